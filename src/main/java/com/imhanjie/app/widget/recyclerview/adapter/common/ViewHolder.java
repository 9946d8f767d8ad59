/*
 * Generic holder that finds child views by id on each call and adds typed shortcuts for text and
 * images.
 */
package com.imhanjie.app.widget.recyclerview.adapter.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(@IdRes int id) {
        // Nothing is cached, and the inferred type is cast unchecked, so a wrong V fails with
        // ClassCastException at the caller.
        return itemView.findViewById(id);
    }

    public void setText(@IdRes int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
    }

    public void setImageResource(@IdRes int id, @DrawableRes int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
    }
}
