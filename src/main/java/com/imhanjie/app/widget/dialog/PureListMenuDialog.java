/*
 * Adds each item as a clickable text row above the button bar, in call order. A row click passes
 * this dialog to the item's listener and, unlike the buttons, does not dismiss it.
 */
package com.imhanjie.app.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.imhanjie.app.widget.model.ListMenuItem;

/**
 * 菜单对话框，每行一个图标和标题
 */
public class PureListMenuDialog extends PureAlertDialog {

    public PureListMenuDialog(Context context) {
        super(context);
    }

    public void addItem(ListMenuItem item) {
        // Inflated without a parent; addContent supplies its layout parameters.
        TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
        row.setText(item.title);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
        row.setCompoundDrawablePadding(dp(16));
        row.setOnClickListener(v -> item.listener.onClick(this));
        addContent(row);
    }
}
