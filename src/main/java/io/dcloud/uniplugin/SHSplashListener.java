/*
 * Passes ad events on to an optional SHUserListener. Show, load and click events are first
 * reported by the ad's id through httpMgr.
 */
package io.dcloud.uniplugin;

import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.msgdata.AdvConfig;

public class SHSplashListener {
    public SHUserListener       mUserListener;

    public void setUserListener(SHUserListener listener) {
        mUserListener = listener;
    }

    public void OnShow(AdvConfig config) {

        // Show and load reports skip banner ads. A null config only logs a message, and the user
        // listener still hears the event.
        if(config != null){
            // 广告操作日志
            if (config.getAdsTypeEnum() != AdsData.ADS_BANNER) {
                httpMgr.getInstance().msgShow(config.getId());
            }
        }else {
            AdsMgr.getInstance().debug("OnShow => config == null");
        }

        if (null != mUserListener) mUserListener.OnShow();

    }

    public void OnLoad(AdvConfig config) {

        if(config != null){
            // 广告操作日志
            if (config.getAdsTypeEnum() != AdsData.ADS_BANNER) {
                httpMgr.getInstance().msgLoad(config.getId());
            }
        }else {
            AdsMgr.getInstance().debug("OnLoad => config == null");
        }

        if (null != mUserListener) mUserListener.OnLoad();
    }

    public void OnClick(AdvConfig config) {

        // Clicks are reported for every ad kind, banners included.
        if(config != null){
            // 广告操作日志
            httpMgr.getInstance().msgClick(config.getId());
        }else {
            AdsMgr.getInstance().debug("OnClick => config == null");
        }

        if (null != mUserListener) mUserListener.OnClick();

    }

    /**
     * Close, reward and load-failure events send no report; they are only forwarded to the user
     * listener when one is set.
     */
    public void OnClose(AdvConfig config) {
        if (null != mUserListener) mUserListener.OnClose();
    }

    /**
     * Accepts the event and does nothing with it.
     */
    public void OnWebClose(AdvConfig config) {

    }

    public void OnGetReward(AdvConfig config) {
        if (null != mUserListener) mUserListener.OnReward();
    }

    public void OnLoadFailed(AdvConfig config) {
        if (null != mUserListener) mUserListener.OnLoadFailed();
    }
}
