// Stand-in for the image preview library's preview screen (com.previewlibrary, not served by any
// registry): black full screen, a ViewPager of the images opened at the chosen one, each page a
// small fragment loading its image through ZoomMediaLoader's loader, and an "n/N" indicator.
// Views are built in code; declared in the app's manifest.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {

    static final String KEY_URLS = "urls";
    static final String KEY_POSITION = "position";
    static final String KEY_SINGLE_FLING = "singleFling";
    static final String KEY_NUMBER = "numberIndicator";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(KEY_URLS);
        final boolean singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        int position = getIntent().getIntExtra(KEY_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        indicator.setVisibility(getIntent().getBooleanExtra(KEY_NUMBER, false) ? View.VISIBLE : View.GONE);
        setContentView(root);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return PhotoFragment.newInstance(urls.get(position), singleFling);
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        viewPager.setCurrentItem(position, false);
        indicator.setText((position + 1) + "/" + urls.size());
    }

    @Override
    protected void onDestroy() {
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }

    /** One page: the image, a spinner until the loader reports, and a note if it fails. */
    public static class PhotoFragment extends Fragment {

        static PhotoFragment newInstance(String url, boolean singleFling) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString(KEY_URLS, url);
            args.putBoolean(KEY_SINGLE_FLING, singleFling);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            String url = getArguments().getString(KEY_URLS);
            FrameLayout layout = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final ProgressBar progressBar = new ProgressBar(getContext());
            layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            final TextView failed = new TextView(getContext());
            failed.setTextColor(Color.WHITE);
            failed.setText("图片加载失败");
            failed.setVisibility(View.GONE);
            layout.addView(failed, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (getArguments().getBoolean(KEY_SINGLE_FLING)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed() {
                    progressBar.setVisibility(View.GONE);
                    failed.setVisibility(View.VISIBLE);
                }
            };
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (url.toLowerCase().endsWith(".gif")) {
                loader.displayGifImage(this, url, imageView, target);
            } else {
                loader.displayImage(this, url, imageView, target);
            }
            return layout;
        }

        @Override
        public void onStop() {
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
            super.onStop();
        }
    }
}
