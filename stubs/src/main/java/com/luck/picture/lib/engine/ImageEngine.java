// Stand-in for PictureSelector 2.x's ImageEngine (com.luck.picture.lib, not served by any registry):
// the image loader given to loadImageEngine; the external preview loads its images through it.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
