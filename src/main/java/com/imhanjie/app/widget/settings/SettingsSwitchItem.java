/*
 * Appends a Switch after SettingsItem's text stack, so it sits at the row's end. setChecked drives
 * both the switch and the enabled state of every related view.
 */
package com.imhanjie.app.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关类设置项，开关随整行点击由调用方设置；关联项仅在开启时可用
 */
public class SettingsSwitchItem extends SettingsItem {

    private final Switch switchView;
    private final List<View> relatedItems = new ArrayList<>();

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new Switch(context);
        // The switch is neither clickable nor focusable, so taps go to the row and the switch
        // changes only through setChecked.
        switchView.setClickable(false);
        switchView.setFocusable(false);
        addView(switchView);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
        for (View item : relatedItems) {
            item.setEnabled(checked);
        }
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void addRelatedItem(View item) {
        relatedItems.add(item);
        // Syncs at once, so adding an item before or after setChecked gives the same result.
        item.setEnabled(isChecked());
    }
}
