/*
 * Keeps the plug-in's single manager, which stores the host's Context on init and passes the app
 * key and code to httpMgr to fetch the ad settings; the listener gets the outcome. getContext and
 * dip2px read that Context, so init must run before them.
 */
package io.dcloud.uniplugin;

import android.content.Context;
import android.util.Log;

import io.dcloud.uniplugin.http.httpMgr;

/**
 * Entry point of the plug-in: keeps the app's context and asks the ad server for the ad settings.
 */
public class AdsMgr {
    private static final AdsMgr ourInstance = new AdsMgr();
    private static final String TAG = "SHAds";
    private Context mContext;

    public static AdsMgr getInstance() {
        return ourInstance;
    }

    /**
     * 初始化: keeps the context, gives httpMgr the app key for its reports and fetches the ads.
     */
    public void init(Context context, String appKey, String code, SHEventListener listener) {
        mContext = context;
        httpMgr.getInstance().mAppkey = appKey;
        httpMgr.getInstance().applyAdsInfo(appKey, code, listener);
    }

    public Context getContext() {
        return mContext;
    }

    public int dip2px(int dp) {
        // Rounds to nearest: at density 2.0, 50 dp gives 100.5, cast to 100; at density 1.5, 25 dp
        // gives 37.5 + 0.5 = 38.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Called once the ad settings have arrived.
     */
    public void onMsgAds() {
        debug("onMsgAds => ad types: " + httpMgr.getInstance().getData().mapAds.keySet());
    }
}
