/*
 * Builds its content in code: a centred vertical LinearLayout on a rounded, translucent black
 * panel, holding a 36 dp spinner above a white caption. The window's own background is made
 * transparent so only the rounded panel shows, and touches outside the panel do not close the
 * dialog.
 */
package com.zalvorix.jinkairuiguanwang.uitls;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "加载中..." progress dialog. show() does nothing when the activity is finishing or gone,
 * dismiss() nothing when it is gone, because answers can arrive late.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept for its resources and for the lifecycle checks in show() and dismiss().
     */
    private final Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Window features have to be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(DrawableUtils.getGradientDrawable(dp(8), Color.parseColor("#CC000000")));

        ProgressBar progressBar = new ProgressBar(activity);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        TextView textView = new TextView(activity);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        layout.addView(textView, params);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // Without a transparent window background, the default dialog frame would show around the
        // panel's rounded corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    @Override
    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Only a destroyed activity is checked here, so the dialog can still be closed while its
        // activity is finishing.
        if (activity.isDestroyed()) {
            return;
        }
        super.dismiss();
    }
}
