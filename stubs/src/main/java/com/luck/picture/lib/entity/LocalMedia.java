// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib, not served by any registry):
// one picked or photographed item, copied into the app's cache dir. Nothing is compressed or
// cropped here, so the path, the compressed path and the Android Q sandbox path are the same file.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String mimeType;

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public String getAndroidQToPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }
}
