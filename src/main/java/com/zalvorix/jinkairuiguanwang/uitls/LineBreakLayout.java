/*
 * Builds one rounded, single-line TextView per string and places the labels in rows, with an 8 dp
 * gap between labels and between rows. onMeasure and onLayout walk the children with the same
 * wrapping rule, so the positions set in onLayout agree with the size reported in onMeasure. A tap
 * on a label passes its text to whatever CallBackListener is set at the time of the tap.
 */
package com.zalvorix.jinkairuiguanwang.uitls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its labels out left to right, wrapping to a new line when a label does not fit.
 */
public class LineBreakLayout extends ViewGroup {

    /**
     * Gap in pixels, fixed at 8 dp when the view is built, used both between labels on a line and
     * between lines.
     */
    private final int spacing;
    private CallBackListener callBackListener;

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    /**
     * Shows one tappable label per text, replacing the labels shown before. Both screens pass
     * the whole list each time (with true).
     */
    public void setLables(List<String> lables, boolean b) {
        removeAllViews();
        for (final String text : lables) {
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(Color.parseColor("#333333"));
            label.setSingleLine(true);
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setBackground(DrawableUtils.getGradientDrawable(dp(14), Color.parseColor("#F2F2F2")));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so setCallBackListener can be called
                    // before or after setLables.
                    if (callBackListener != null) {
                        callBackListener.Xz(text);
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        void Xz(String text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every label stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each label is capped at the inner width, so a label wider than a row is clipped to
            // the row, and its height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 test puts a label first on its line even when it alone fills the
            // row, so no line is empty. Example: inner width 300, spacing 16, labels 120, 120 and
            // 80: 120+16+120=256 fits, 256+16+80=352 does not, so the third label starts line two.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > available) {
                // Wrap: close this line.
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Only a wrap closes a line inside the loop, so the last line is added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;

        // Under AT_MOST the width shrinks to the widest line plus padding, but never beyond the
        // size offered.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width given by the parent, which can differ from the measured one, with
        // the same wrap test as onMeasure.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Spacing is added only between labels on the same line, never before the first label
            // of a line.
            if (x > 0 && x + spacing + childWidth > available) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            } else if (x > 0) {
                x += spacing;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + childWidth, y + childHeight);
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Converts dp to pixels for this screen, dropping the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
