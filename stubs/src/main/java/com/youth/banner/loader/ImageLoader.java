// Stand-in for youth banner 1.x's ImageLoader (not served by any registry): the app supplies a
// subclass that loads one banner image (the Object given to Banner.setImages) into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
