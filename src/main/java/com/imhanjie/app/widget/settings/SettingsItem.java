/*
 * Lays out the row in code: a vertical stack of title and description takes the remaining width,
 * so views that subclasses append land at the end. Both texts come from styleable attributes, and
 * only the description can change later.
 */
package com.imhanjie.app.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

/**
 * 设置项：标题与说明，整行接收点击（布局里用 android:onClick 指定处理方法）；
 * 不可用时变淡
 */
class SettingsItem extends LinearLayout {

    private final TextView descTv;

    SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp of padding on every side, truncated to whole pixels.
        int p = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        // Clickable so that taps anywhere on the row reach its click handler.
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView titleTv = new TextView(context);
        titleTv.setTextSize(16);
        titleTv.setText(a.getString(R.styleable.SettingsItem_itemTitle));
        texts.addView(titleTv);
        descTv = new TextView(context);
        descTv.setTextSize(13);
        descTv.setTextColor(Color.GRAY);
        texts.addView(descTv);
        // Going through setDescText hides the line when itemDesc is absent.
        setDescText(a.getString(R.styleable.SettingsItem_itemDesc));
        a.recycle();
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setDescText(String text) {
        descTv.setText(text);
        descTv.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // super.setEnabled does not reach the child views, so the disabled look comes from alpha
        // 0.4 on the whole row.
        setAlpha(enabled ? 1 : 0.4f);
    }
}
