// Stand-in for the image preview library's IThumbViewInfo (com.previewlibrary, not served by any
// registry): one item of the list handed to GPreviewBuilder.setData; the preview shows its URL.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
