// Stand-in for the image preview library's MySimpleTarget (com.previewlibrary, not served by any
// registry): the IZoomMediaLoader reports through it when an image has loaded or failed.
package com.previewlibrary.loader;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed();
}
