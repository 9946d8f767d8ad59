/*
 * Builds the dialog view in code as a vertical root holding the title, the message and then a
 * button bar that always stays the last child. Each button dismisses the dialog on click until a
 * setOn…ClickListener call replaces that default; after that the dialog stays open unless the
 * listener dismisses it. Subclasses reach addContent and dp because both are package-private.
 */
package com.imhanjie.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

/**
 * 提示对话框：标题、内容与三个按钮，未设置文字的部分不显示。
 * 列表类对话框在内容与按钮之间加入自己的视图。
 */
public class PureAlertDialog extends Dialog {

    public interface OnClickListener {
        void onClick(PureAlertDialog dialog);
    }

    private final LinearLayout root;
    private final TextView titleTv;
    private final TextView messageTv;
    private final Button positiveBtn;
    private final Button negativeBtn;
    private final Button neutralBtn;

    public PureAlertDialog(Context context) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, dp(12), 0, dp(8));
        titleTv = text(20, 0);
        messageTv = text(15, 1);
        // Lets a long message scroll inside its own view.
        messageTv.setMovementMethod(new ScrollingMovementMethod());
        LinearLayout bar = new LinearLayout(getContext());
        bar.setPadding(dp(8), 0, dp(8), 0);
        // The order is neutral, then a weight-1 spacer, then negative and positive, so neutral
        // sits at the start and positive at the far end.
        neutralBtn = button(bar, R.id.dialog_neutral);
        bar.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1));
        negativeBtn = button(bar, R.id.dialog_negative);
        positiveBtn = button(bar, R.id.dialog_positive);
        root.addView(bar);
        setContentView(root);
    }

    private TextView text(float sp, float weight) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setPadding(dp(24), dp(12), dp(24), dp(12));
        tv.setVisibility(View.GONE);
        root.addView(tv, params(weight));
        return tv;
    }

    private Button button(LinearLayout bar, int id) {
        Button btn = new Button(getContext(), null, android.R.attr.buttonBarButtonStyle);
        btn.setId(id);
        btn.setVisibility(View.GONE);
        // This is the default action, which setListener replaces.
        btn.setOnClickListener(v -> dismiss());
        bar.addView(btn);
        return btn;
    }

    private static void setText(TextView tv, String text) {
        tv.setText(text);
        // Only null hides the view; any non-null text shows it.
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void setListener(Button btn, OnClickListener listener) {
        // This replaces the dismiss-only listener, so dismissing becomes the listener's job; it
        // receives this dialog for that.
        btn.setOnClickListener(v -> listener.onClick(this));
    }

    /**
     * 加在按钮栏之上，内容过长时它让出高度
     */
    void addContent(View view) {
        // Inserting at childCount − 1 places the view just above the bar; repeated calls keep call
        // order, with each new view going after the earlier ones.
        root.addView(view, root.getChildCount() - 1, params(1));
    }

    /**
     * The weight decides which children share or give up spare height; the width always matches
     * the parent.
     */
    private static LinearLayout.LayoutParams params(float weight) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
    }

    int dp(int value) {
        // A truncating conversion shared with subclasses: 16 at density 2.625 gives 42.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public void setDismissible(boolean dismissible) {
        // Covers both the back key and outside touches, while setCancelableOutside below changes
        // only outside touches.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void setCancelableOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTitleText(String text) {
        setText(titleTv, text);
    }

    public void setMessageText(String text) {
        setText(messageTv, text);
    }

    public void setPositiveText(String text) {
        setText(positiveBtn, text);
    }

    public void setNegativeText(String text) {
        setText(negativeBtn, text);
    }

    public void setNeutralText(String text) {
        setText(neutralBtn, text);
    }

    public void setOnPositiveClickListener(OnClickListener listener) {
        setListener(positiveBtn, listener);
    }

    public void setOnNegativeClickListener(OnClickListener listener) {
        setListener(negativeBtn, listener);
    }

    public void setOnNeutralClickListener(OnClickListener listener) {
        setListener(neutralBtn, listener);
    }
}
