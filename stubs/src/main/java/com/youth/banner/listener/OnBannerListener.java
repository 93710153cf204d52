// Stand-in for youth banner 1.x's OnBannerListener (not served by any registry): the click
// callback of com.youth.banner.Banner, given the index of the tapped image in setImages' list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
