package com.zalvorix.jinkairuiguanwang.uitls;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A rectangle filled with argbColor, its corners rounded by radius pixels.
     */
    public static GradientDrawable getGradientDrawable(int radius, int argbColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(argbColor);
        return drawable;
    }
}
