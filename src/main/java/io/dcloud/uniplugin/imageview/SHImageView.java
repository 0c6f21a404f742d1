/*
 * Base for ad views, holding the ad config, context, size and a listener that reports show, close
 * and click events. Subclasses override loadAds and onLoadVideoFailed, which do nothing here, and
 * show(false) loads the next ad before reporting the close.
 */
package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHSplashListener;
import io.dcloud.uniplugin.SHUserListener;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.utils.util;

public class SHImageView{ //广告类图片 基类
    protected boolean showState = false;//是否显示播放
    protected int mBannerWidth; //banner宽度
    protected int mBannerHeight;//banner高度
    protected Context mContext;

    protected AdvConfig mConfig = null;//广告配置信息
    protected ViewGroup mViewGroup;
    protected int mLoadState = 0;
    /**
     * Created here and never reassigned in this class, so the null checks below matter only if a
     * subclass clears it.
     */
    protected SHSplashListener mListener = new SHSplashListener();



    public boolean isShow() {//是否显示播放
        return showState;
    }

    public void loadAds(){};

    public void onLoadVideoFailed(){};

    /**
     * Always returns true; show(true) only reports OnShow and does not change showState.
     */
    public boolean show(boolean show) {//显示广告
        if(!show)//请求广告
            loadAds();
        if(show){ //OnShow 广告视图展现
            if(mListener!=null)
                mListener.OnShow(mConfig);
        }else{//OnClose 广告视图关闭
            if(mListener!=null)
                mListener.OnClose(mConfig);
        }
        return true;
    }

    protected void setAdvConfig(AdvConfig adv) {
        mConfig = adv;
    }

    public void setUserListener(SHUserListener shUserListener) {
        if(mListener!=null)
            mListener.setUserListener(shUserListener);
    }


    /**
     * mContext must be an Activity for the cast; with no config or an empty ad URL, only a debug
     * message is logged.
     */
    protected void openWebActivity() {
        if(mConfig != null && util.isStringNotEmpty(mConfig.getAdvUrl())) {
            WebViewActivity.navigation((Activity)mContext,mConfig,mListener);
        } else {
            AdsMgr.getInstance().debug("Web url address is null");
        }
    }

    public AdvConfig getConfig(){return  mConfig;}
    public SHSplashListener getListener() {return mListener;}
}
