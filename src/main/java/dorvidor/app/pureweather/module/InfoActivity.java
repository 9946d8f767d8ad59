/*
 * Shows the app name and its installed version name in one text view under the top bar. The static
 * start helper opens the screen from any context.
 */
package dorvidor.app.pureweather.module;

import android.content.*;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

public class InfoActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InfoActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_info;
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Flag 0 requests only the basic package info, which is enough for versionName. The
            // text is the app name, a newline, then the version label.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.info_tv)).setText(getString(R.string.app_name) + "\n版本 " + version);
        } catch (PackageManager.NameNotFoundException ignored) {
            // 自身的包总能查到
        }
    }
}
