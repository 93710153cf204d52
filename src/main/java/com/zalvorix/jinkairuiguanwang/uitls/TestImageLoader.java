/*
 * Adapts the preview library's loader interface to Glide. Still images and GIFs both load through
 * Glide with a listener that reports success or failure to the preview's MySimpleTarget. The stop
 * hook pauses the fragment's Glide requests, and the memory hook clears Glide's memory cache.
 */
package com.zalvorix.jinkairuiguanwang.uitls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * The image preview's loader (ZoomMediaLoader.init): loads with Glide and tells the preview
 * when the image is there or has failed.
 */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget) {
        // The explicit <Drawable> type argument fits the listener to the resource type of a plain
        // load.
        Glide.with(context).load(path).listener(TestImageLoader.<Drawable>tell(simpleTarget)).into(imageView);
    }

    @Override
    public void displayGifImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget) {
        // asGif() makes Glide decode the path as an animated GIF, so the listener is typed for
        // GifDrawable.
        Glide.with(context).asGif().load(path).listener(TestImageLoader.<GifDrawable>tell(simpleTarget)).into(imageView);
    }

    /** Tells the preview when the image is there or has failed; Glide still shows it. */
    private static <T> RequestListener<T> tell(final MySimpleTarget simpleTarget) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                simpleTarget.onLoadFailed();
                // Returning false lets Glide carry on with its normal failure handling, such as
                // showing an error placeholder if one is set.
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                simpleTarget.onResourceReady();
                return false;
            }
        };
    }

    @Override
    public void onStop(Fragment context) {
        // Pauses this fragment's Glide requests when the preview stops.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
