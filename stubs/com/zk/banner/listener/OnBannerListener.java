/* Stand-in for com.zk.banner (not served): called when the shown item is tapped. */
package com.zk.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
