/*
 * Copies a TextView's text to the system clipboard as plain text when init() runs, using the
 * context given at construction, then shows a short confirmation toast.
 */
package com.zalvorix.jinkairuiguanwang.uitls;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Copies a TextView's text to the clipboard.
 */
public class CopyButtonLibrary {

    private final Context context;
    private final TextView textView;

    public CopyButtonLibrary(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    /**
     * Copies the text now and says so.
     */
    public void init() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read at the moment init() runs, so edits made to the view after construction
        // are what gets copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
