// Stand-in for PictureSelector 2.x's external preview screen (com.luck.picture.lib, not served by
// any registry): black full screen showing either the picked images (a ViewPager opened at the
// chosen one, each loaded through the ImageEngine given to loadImageEngine; a tap closes it) or
// one video (a VideoView with playback controls). Views are built in code; declared in the app's
// manifest.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PictureExternalPreviewActivity extends Activity {

    static final String KEY_PATHS = "paths";
    static final String KEY_POSITION = "position";
    static final String KEY_THEME = "themeStyle";
    static final String KEY_ORIENTATION = "orientation";
    static final String KEY_VIDEO = "videoPath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeStyleId = getIntent().getIntExtra(KEY_THEME, 0);
        if (themeStyleId != 0) {
            setTheme(themeStyleId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        String videoPath = getIntent().getStringExtra(KEY_VIDEO);
        if (videoPath != null) {
            VideoView videoView = new VideoView(this);
            root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(videoPath);
            videoView.start();
        } else {
            final ArrayList<String> paths = getIntent().getStringArrayListExtra(KEY_PATHS);
            ViewPager viewPager = new ViewPager(this);
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return paths.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    ImageView imageView = new ImageView(PictureExternalPreviewActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    PictureSelector.imageEngine.loadImage(PictureExternalPreviewActivity.this, paths.get(position), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }
            });
            viewPager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0), false);
            root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        setContentView(root);
    }
}
