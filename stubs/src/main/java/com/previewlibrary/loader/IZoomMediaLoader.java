// Stand-in for the image preview library's IZoomMediaLoader (com.previewlibrary, not served by any
// registry): the image loader the app registers with ZoomMediaLoader; the preview screen loads each
// image through it, stops it with the page's fragment and clears its memory when it closes.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void onStop(Fragment context);

    void clearMemory(Context context);
}
