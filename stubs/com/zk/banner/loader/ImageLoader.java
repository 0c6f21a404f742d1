/* Stand-in for com.zk.banner (not served): fills one banner item's ImageView from its path. */
package com.zk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class ImageLoader {
    public abstract void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener);
}
