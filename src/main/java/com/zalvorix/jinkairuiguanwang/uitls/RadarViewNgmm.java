/*
 * Draws a five-sided web of four rings and five spokes, then a filled and outlined polygon whose
 * vertex on each spoke sits at the score divided by the scale maximum. setData copies the scores
 * and either redraws at full size or animates progress from 0 to 1 over 600 ms. Each animation
 * frame scales every vertex distance by progress and invalidates the view.
 */
package com.zalvorix.jinkairuiguanwang.uitls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A radar (spider) chart of five scores on a 0..100 scale (if a score is above 100, the largest
 * score is the rim). The first axis points up, the others follow clockwise.
 */
public class RadarViewNgmm extends View {

    /**
     * COUNT sets the number of axes, and so the number of scores drawn; RINGS sets the number of
     * web rings.
     */
    private static final int COUNT = 5;
    private static final int RINGS = 4;

    private final List<Double> data = new ArrayList<>();
    // 0..1, how far the score polygon has grown.
    private float progress = 1f;
    /**
     * Only the latest animator is kept, so a new setData can cancel one that is still running.
     */
    private ValueAnimator animator;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused for every ring and for the score polygon and reset before each, so onDraw
     * allocates no paths.
     */
    private final Path path = new Path();

    public RadarViewNgmm(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths scale with screen density: 1 dp for the web, 2 dp for the score outline.
        float density = getResources().getDisplayMetrics().density;
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(density);
        webPaint.setColor(Color.parseColor("#DDDDDD"));
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#663F7BFF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#3F7BFF"));
    }

    /**
     * Shows the scores; with animate true the polygon grows from the centre.
     */
    public void setData(List<Double> values, boolean animate) {
        // The caller reuses its list, so keep a copy.
        data.clear();
        data.addAll(values);
        if (animator != null) {
            // Cancelling first stops an older animation from overwriting progress after the new
            // one has started.
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The web fills 90% of half the shorter side, which leaves a margin for the outline; a 200
        // by 300 px view gets a radius of 90.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        if (radius <= 0) {
            return;
        }

        // The web: rings and spokes.
        for (int ring = 1; ring <= RINGS; ring++) {
            // Ring k of 4 sits at k/4 of the radius, and the fourth ring is the rim.
            float r = radius * ring / RINGS;
            path.reset();
            for (int i = 0; i < COUNT; i++) {
                float x = x(cx, r, i);
                float y = y(cy, r, i);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, webPaint);
        }
        for (int i = 0; i < COUNT; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i), y(cy, radius, i), webPaint);
        }

        if (data.isEmpty()) {
            return;
        }
        double max = 100;
        for (Double value : data) {
            if (value > max) {
                max = value;
            }
        }
        path.reset();
        for (int i = 0; i < COUNT; i++) {
            // Example: radius 90, score 50, max 100 and progress 0.5 give r = 22.5. Indexes 0 to 4
            // are read, so the list must hold at least five scores; any more are ignored.
            float r = (float) (radius * data.get(i) / max) * progress;
            float x = x(cx, r, i);
            float y = y(cy, r, i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        // The fill is drawn first and the outline on top of it, so the edge stays visible.
        canvas.drawPath(path, areaPaint);
        canvas.drawPath(path, linePaint);
    }

    private static float x(float cx, float r, int i) {
        return (float) (cx + r * Math.cos(angle(i)));
    }

    private static float y(float cy, float r, int i) {
        return (float) (cy + r * Math.sin(angle(i)));
    }

    private static double angle(int i) {
        // -PI/2 points up because screen y grows downward, and each index adds 2*PI/5 (72
        // degrees), so i = 1 lies at -18 degrees, to the upper right.
        return -Math.PI / 2 + 2 * Math.PI * i / COUNT;
    }
}
