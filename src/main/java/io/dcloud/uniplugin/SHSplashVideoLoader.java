/*
 * Supplies the banner library's VideoLoader hook. Its displayView leaves the given view untouched.
 */
package io.dcloud.uniplugin;

import android.content.Context;
import android.view.View;

import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.VideoLoader;

public class SHSplashVideoLoader extends VideoLoader {
    @Override
    public void displayView(Context context, Object path, View view, OnVideoStateListener videoStateListener) {
    }
}
