/*
 * Receives item taps, with an extra id, and long presses by position.
 */
package com.zalvorix.jinkairuiguanwang.uitls;

import android.view.View;

public interface OnItemClickLitener {
    void onItemClick(View view, int position, int id);

    void onItemLongClick(View view, int position);
}
