// Stand-in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib, not served by any
// registry): the request code for forResult and the media types PictureMimeType deals in.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureConfig() {
    }
}
