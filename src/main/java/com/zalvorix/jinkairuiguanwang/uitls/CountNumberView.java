package com.zalvorix.jinkairuiguanwang.uitls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that counts up from 0 to a number.
 */
public class CountNumberView extends TextView {

    private ValueAnimator animator;

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Animates 0 -> number over one second; each frame shows String.format(format, value), so
     * format takes a floating-point value (e.g. "%1$01.0f").
     */
    public void showNumberWithAnimation(float number, final String format) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.format(format, (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
