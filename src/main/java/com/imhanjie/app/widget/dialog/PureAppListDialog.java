/*
 * At construction it asks the PackageManager for every launcher activity, sorts them by label and
 * shows them in a ListView placed above the button bar through addContent. Each row shows the
 * label next to a 40dp icon. A click hands the app's label and package to the listener as an
 * AppInfo, and the neutral button serves as the reset action.
 */
package com.imhanjie.app.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.imhanjie.app.widget.model.AppInfo;

import java.util.Collections;
import java.util.List;

/**
 * 列出可启动的应用供选择，选中后关闭
 */
public class PureAppListDialog extends PureAlertDialog {

    public interface OnAppSelectedListener {
        void onAppSelected(PureAppListDialog dialog, AppInfo info);
    }

    private final ListView listView;
    private final PackageManager pm;
    private final List<ResolveInfo> apps;

    public PureAppListDialog(Context context) {
        super(context);
        setTitleText("选择应用");
        pm = context.getPackageManager();
        // The apps are queried only once, so apps installed while the dialog exists do not appear.
        apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // The list is sorted before the adapter gets it, and the click handler indexes the same
        // list, so positions match.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<ResolveInfo>(getContext(), android.R.layout.simple_list_item_1, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row is simple_list_item_1's TextView; its text is replaced because
                // ArrayAdapter would otherwise show ResolveInfo.toString().
                TextView row = (TextView) super.getView(position, convertView, parent);
                ResolveInfo info = apps.get(position);
                row.setText(info.loadLabel(pm));
                Drawable icon = info.loadIcon(pm);
                // setCompoundDrawablesRelative draws at the drawable's own bounds, so the bounds
                // are first set to a 40dp square.
                icon.setBounds(0, 0, dp(40), dp(40));
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding(dp(16));
                return row;
            }
        });
        addContent(listView);
    }

    public void setResetText(String text) {
        setNeutralText(text);
    }

    public void setOnResetClickListener(OnClickListener listener) {
        setOnNeutralClickListener(listener);
    }

    public void setOnAppSelectedListener(OnAppSelectedListener listener) {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ResolveInfo info = apps.get(position);
            listener.onAppSelected(this, new AppInfo(info.loadLabel(pm).toString(), info.activityInfo.packageName));
            // Dismissal follows the callback; if no listener is set, rows ignore clicks.
            dismiss();
        });
    }
}
