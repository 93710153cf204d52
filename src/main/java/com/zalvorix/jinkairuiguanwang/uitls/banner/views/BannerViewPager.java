package com.zalvorix.jinkairuiguanwang.uitls.banner.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zalvorix.jinkairuiguanwang.bean.Banners;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: a ViewPager of Glide-loaded images that loops, a row of dots, and an
 * optional auto-turn. Configure it with the chain
 * initBanner(...).addPageMargin(..)...finishConfig(), then addBannerListener(..).
 * Sizes are in dp; the timer is in seconds.
 */
public class BannerViewPager extends FrameLayout {

    // The pager holds LOOPS copies of the list, so it can be swiped either way for a long time.
    private static final int LOOPS = 1000;

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final List<String> urls = new ArrayList<>();

    private boolean gallery;
    private int pageMargin;
    private int sideMargin;
    private int pointMargin;
    private int pointBottom;
    private int roundCorners;
    private int seconds;
    private boolean configured;
    private OnClickBannerListener listener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(startItem(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            // onPageSelected schedules the next turn.
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
                // A swipe by hand starts the count again.
                startTimer();
            }
        });
    }

    /**
     * 必须先调用这个. Sets the image URLs; with gallery true the neighbouring pages show at the
     * sides (see addPageMargin). Calling it again replaces the previous banner.
     * data is the list the URLs were taken from (its pics); the view needs only the URLs.
     */
    public BannerViewPager initBanner(List<String> imageUrls, boolean gallery, List<Banners.DataBean> data) {
        removeCallbacks(turnTask);
        configured = false;
        urls.clear();
        urls.addAll(imageUrls);
        this.gallery = gallery;
        pageMargin = 0;
        sideMargin = 0;
        pointMargin = 0;
        pointBottom = 0;
        roundCorners = 0;
        seconds = 0;
        return this;
    }

    /**
     * pageMargin: the gap between two pages; sideMargin: the inset of the current page on the
     * left and right (in gallery mode the neighbours show in it).
     */
    public BannerViewPager addPageMargin(int pageMargin, int sideMargin) {
        this.pageMargin = pageMargin;
        this.sideMargin = sideMargin;
        return this;
    }

    /**
     * The gap between two dots.
     */
    public BannerViewPager addPointMargin(int pointMargin) {
        this.pointMargin = pointMargin;
        return this;
    }

    /**
     * Turns to the next page every given number of seconds. 不需要自动播放就不用写.
     */
    public BannerViewPager addStartTimer(int seconds) {
        this.seconds = seconds;
        return this;
    }

    /**
     * The distance of the dots from the bottom.
     */
    public BannerViewPager addPointBottom(int pointBottom) {
        this.pointBottom = pointBottom;
        return this;
    }

    /**
     * The corner radius of the images.
     */
    public BannerViewPager addRoundCorners(int roundCorners) {
        this.roundCorners = roundCorners;
        return this;
    }

    /**
     * Builds the pages and dots from the settings and starts the timer.
     */
    public BannerViewPager finishConfig() {
        int side = dp(sideMargin);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setClipToPadding(!gallery);
        viewPager.setPageMargin(dp(pageMargin));
        viewPager.setOffscreenPageLimit(2);

        LayoutParams pointParams = (LayoutParams) pointLayout.getLayoutParams();
        pointParams.bottomMargin = dp(pointBottom);
        pointLayout.setLayoutParams(pointParams);
        pointLayout.removeAllViews();
        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                if (i > 0) {
                    params.leftMargin = dp(pointMargin);
                }
                pointLayout.addView(point, params);
            }
        }

        viewPager.setAdapter(new BannerAdapter(new ArrayList<>(urls), roundCorners));
        viewPager.setCurrentItem(startItem(), false);
        selectPoint(viewPager.getCurrentItem());
        configured = true;
        startTimer();
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickBannerListener {
        /**
         * position is the index in the URL list given to initBanner.
         */
        void onBannerClick(int position);
    }

    private int startItem() {
        // A multiple of the size, so the first page shown is the first URL.
        return urls.size() > 1 ? urls.size() * (LOOPS / 2) : 0;
    }

    private void startTimer() {
        removeCallbacks(turnTask);
        if (configured && seconds > 0 && urls.size() > 1 && isAttachedToWindow()) {
            postDelayed(turnTask, seconds * 1000L);
        }
    }

    private void selectPoint(int position) {
        int selected = urls.isEmpty() ? 0 : position % urls.size();
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {

        // Its own copy, so a later initBanner does not change a running adapter.
        private final List<String> images;
        private final int corners;

        BannerAdapter(List<String> images, int corners) {
            this.images = images;
            this.corners = corners;
        }

        @Override
        public int getCount() {
            return images.size() > 1 ? images.size() * LOOPS : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % images.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView).load(images.get(index))
                    .transform(new CenterCrop(), new RoundedCorners(dp(corners)))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBannerClick(index);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
