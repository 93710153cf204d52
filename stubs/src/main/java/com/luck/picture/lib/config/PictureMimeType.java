// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib, not served by any
// registry): the media type to choose for openGallery/openCamera, and a LocalMedia's mime type
// ("image/jpeg", "video/mp4", ...) turned into PictureConfig.TYPE_IMAGE or TYPE_VIDEO.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
