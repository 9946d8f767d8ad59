/*
 * Intent helpers. shareViewAsImage renders a view off screen at the display width into a PNG in
 * the app cache and offers it through the system share chooser as a FileProvider URI. openUrl
 * opens a link in whichever app handles it.
 */
package support.toolkit.android.core.common.utils;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.*;

public class IntentUtils {

    public static void shareViewAsImage(Activity activity, View view, String dirName, String fileName, String authority) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is fixed at the screen width. A height spec of 0 means UNSPECIFIED, so the
        // view takes its full content height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The FileProvider named by authority must cover this cache folder, or getUriForFile
        // throws.
        File file = new File(activity.getCacheDir(), dirName + "/" + fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If writing fails, the share is dropped without any message to the user.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, authority, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享天气"));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
