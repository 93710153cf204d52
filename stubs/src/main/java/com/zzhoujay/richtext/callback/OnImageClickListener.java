// Stand-in for RichText's OnImageClickListener (com.zzhoujay.richtext, not served by any registry):
// told the URLs of all images in the rendered text, in order, and the index of the tapped one.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
