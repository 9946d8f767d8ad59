/*
 * Adds nothing to SettingsItem; callers show the current choice through setDescText.
 */
package com.imhanjie.app.widget.settings;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 选择类设置项，说明文字显示当前选择
 */
public class SettingsSelectItem extends SettingsItem {

    public SettingsSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
