// Stand-in for PictureSelector 2.x's PictureSelector (com.luck.picture.lib, not served by any
// registry): the chained calls the app makes. forResult starts the system's picker
// (ACTION_GET_CONTENT, several items allowed when maxSelectNum > 1) or camera (ACTION_IMAGE_CAPTURE,
// which returns its thumbnail) for a result; obtainMultipleResult copies what came back into the
// app's cache dir as LocalMedia. openExternalPreview / externalPictureVideo show the items in
// PictureExternalPreviewActivity. compress, imageSpanCount, freeStyleCropEnabled, minSelectNum,
// videoMaxSecond, recordVideoSecond, maxVideoSelectNum and isNotPreviewDownload are accepted but
// change nothing here (the system picker has no such options; the preview offers no download).
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    // Read by PictureExternalPreviewActivity.
    static ImageEngine imageEngine;
    // obtainMultipleResult has no Context of its own: the one of the last create().
    private static Context appContext;

    private final Activity activity;
    private boolean camera;
    private int chooseMode = PictureConfig.TYPE_ALL;
    private int maxSelectNum = 9;
    private int themeStyleId;
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int chooseMode) {
        this.camera = false;
        this.chooseMode = chooseMode;
        return this;
    }

    /** The camera only takes photos, whatever the type. */
    public PictureSelector openCamera(int chooseMode) {
        this.camera = true;
        return this;
    }

    public PictureSelector loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelector compress(boolean isCompress) {
        return this;
    }

    public PictureSelector imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelector minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector videoMaxSecond(int videoMaxSecond) {
        return this;
    }

    public PictureSelector recordVideoSecond(int recordVideoSecond) {
        return this;
    }

    public PictureSelector maxVideoSelectNum(int maxVideoSelectNum) {
        return this;
    }

    public PictureSelector isNotPreviewDownload(boolean isNotPreviewDownload) {
        return this;
    }

    /** The theme of the preview screen. */
    public PictureSelector themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /** The orientation of the preview screen. */
    public PictureSelector setRequestedOrientation(int requestedOrientation) {
        this.requestedOrientation = requestedOrientation;
        return this;
    }

    public void forResult(int requestCode) {
        if (camera) {
            // With CAMERA in the manifest, the capture intent needs the permission granted.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
                return;
            }
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (chooseMode == PictureConfig.TYPE_IMAGE) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picker's items (getClipData or getData), or the camera's thumbnail (extra "data"), as files in the cache dir. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = appContext.getContentResolver();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String mimeType = resolver.getType(uri);
            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            if (mimeType == null) {
                mimeType = "image/jpeg";
            }
            File file = cacheFile(mimeType, i);
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                result.add(new LocalMedia(file.getAbsolutePath(), mimeType));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (uris.isEmpty()) {
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                File file = cacheFile("image/jpeg", 0);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    result.add(new LocalMedia(file.getAbsolutePath(), "image/jpeg"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private static File cacheFile(String mimeType, int index) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String name = "picture_" + System.currentTimeMillis() + "_" + index;
        return new File(appContext.getCacheDir(), extension == null ? name : name + "." + extension);
    }

    /** Shows the items' images, opened at position. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putStringArrayListExtra(PictureExternalPreviewActivity.KEY_PATHS, paths);
        intent.putExtra(PictureExternalPreviewActivity.KEY_POSITION, position);
        intent.putExtra(PictureExternalPreviewActivity.KEY_THEME, themeStyleId);
        intent.putExtra(PictureExternalPreviewActivity.KEY_ORIENTATION, requestedOrientation);
        activity.startActivity(intent);
    }

    /** Plays the video file. */
    public void externalPictureVideo(String path) {
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureExternalPreviewActivity.KEY_VIDEO, path);
        activity.startActivity(intent);
    }
}
