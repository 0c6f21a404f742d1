/* Stand-in for com.zk.banner (not served): fills one banner item's view with a video. */
package com.zk.banner.loader;

import android.content.Context;
import android.view.View;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class VideoLoader {
    public abstract void displayView(Context context, Object path, View view, OnVideoStateListener videoStateListener);
}
