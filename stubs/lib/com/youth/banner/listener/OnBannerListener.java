// Stand-in for youth5201314's Banner 1.4 (com.youth.banner:banner), which no reachable Maven
// registry serves: the click callback, given the index into the list passed to setImages.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
