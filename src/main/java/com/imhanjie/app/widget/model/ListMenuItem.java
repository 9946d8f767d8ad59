/*
 * Immutable data for one PureListMenuDialog row; the callback receives that dialog, so it can
 * dismiss it.
 */
package com.imhanjie.app.widget.model;

import androidx.annotation.DrawableRes;

import com.imhanjie.app.widget.dialog.PureListMenuDialog;

public class ListMenuItem {

    public interface OnClickListener {
        void onClick(PureListMenuDialog dialog);
    }

    public final String title;
    /**
     * A value of 0 shows no icon.
     */
    public final int icon;
    public final OnClickListener listener;

    public ListMenuItem(String title, @DrawableRes int icon, OnClickListener listener) {
        this.title = title;
        this.icon = icon;
        this.listener = listener;
    }
}
