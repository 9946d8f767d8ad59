/*
 * Builds a horizontal bar in code, adding its children in the order back icon, title, secondary
 * right icon, right icon, each configured from its styleable attribute. Each icon gets a fixed id
 * and a 48dp square, and it is hidden when its resource is 0. The back icon finishes the hosting
 * Activity until setOnLeftClickListener replaces that action.
 */
package com.imhanjie.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import dorvidor.app.pureweather.R;

/**
 * 顶部栏：左侧返回、标题、右侧两个按钮（有图标时才显示）
 */
public class PureTopBar extends LinearLayout {

    private final ImageView leftIv;
    private final ImageView rightIv;
    private final ImageView rightSecondaryIv;
    private final TextView titleTv;

    public PureTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PureTopBar);
        // topBarShowLeft defaults to true; false passes 0, which makes the icon gone.
        leftIv = icon(R.id.top_bar_left, a.getBoolean(R.styleable.PureTopBar_topBarShowLeft, true)
                ? R.drawable.ic_arrow_back_white_24dp : 0);
        titleTv = new TextView(context);
        titleTv.setId(R.id.top_bar_title);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(18);
        titleTv.setSingleLine();
        titleTv.setPadding(dp(16), 0, 0, 0);
        titleTv.setCompoundDrawablePadding(dp(4));
        titleTv.setText(a.getString(R.styleable.PureTopBar_topBarTitle));
        // Width 0 with weight 1 makes the title take all the space the icons leave, which pushes
        // both right icons to the end.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // It is added before the right icon, so it sits to its left; a missing attribute gives 0
        // and hides it.
        rightSecondaryIv = icon(R.id.top_bar_right_secondary, a.getResourceId(R.styleable.PureTopBar_topBarRightSecondaryIcon, 0));
        rightIv = icon(R.id.top_bar_right, a.getResourceId(R.styleable.PureTopBar_topBarRightIcon, 0));
        // The TypedArray is recycled only after its last read.
        a.recycle();
        // The cast requires the view's context to be an Activity; otherwise a click throws
        // ClassCastException.
        setOnLeftClickListener(v -> ((Activity) getContext()).finish());
    }

    private ImageView icon(int id, int res) {
        ImageView iv = new ImageView(getContext());
        iv.setId(id);
        iv.setImageResource(res);
        iv.setPadding(dp(12), dp(12), dp(12), dp(12));
        iv.setVisibility(res == 0 ? GONE : VISIBLE);
        // With 12dp of padding on each side, the 48dp square leaves 24dp for the image.
        addView(iv, dp(48), dp(48));
        return iv;
    }

    private int dp(int value) {
        // The conversion truncates: 12 at density 2.75 gives 33.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setTitleStartIcon(@DrawableRes int icon) {
        // Passing 0 removes the start icon; the 4dp drawable padding set in the constructor keeps
        // it apart from the text.
        titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftIv.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightIv.setOnClickListener(listener);
    }

    public void setOnRightSecondaryClickListener(OnClickListener listener) {
        rightSecondaryIv.setOnClickListener(listener);
    }
}
