/*
 * Shows a rotating banner of image ads inside a given view group. init checks that every banner ad
 * has a link and a material, makes the first ad current, and calls show(true). show then, on the
 * UI thread, builds the banner once through loadBannerData, sizes it and adds it to the group.
 * Images load through Glide from the material strings. Load results and clicks are matched back to
 * entries in the shared banner list and passed to the inherited listener.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zk.banner.Banner;
import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.imageview.SHImageView;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.utils.util;

import java.util.List;

public class SHBanner extends SHImageView {

    private Banner mBanner;
    private int    mGravity;

    /**
     * Only stores the context and the target group. The context must be an Activity, because show
     * casts it in order to call runOnUiThread.
     */
    public SHBanner(Context mContext, ViewGroup mViewGroup) {
        this.mContext = mContext;
        this.mViewGroup = mViewGroup;
    }

    /**
     * bannerWidth and bannerHeight are in dip, and a value of 0 or less fills the parent in that
     * direction. If any banner ad lacks a link or a material, the method logs it and returns
     * before the listener is set or anything is shown.
     */
    public void init(int gravity, int bannerWidth, int bannerHeight, SHUserListener listener) {
        List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
        for (int i = 0; i < list.size(); i++) {
            if (!util.isStringNotEmpty(list.get(i).getAdvUrl()) || !util.isStringNotEmpty(list.get(i).getAdvMaterial())) {
                AdsMgr.getInstance().debug("Ads Data is error: " + list.get(i).toString());
                return;
            }
        }

        setUserListener(listener); // 设置监听

        // The first ad stays current until a click replaces it.
        setAdvConfig(list.get(0)); // 广告控制信息


        mGravity = gravity;
        mBannerWidth = bannerWidth;
        mBannerHeight = bannerHeight;

        show(true); // 直接开始banner
    }

    /**
     * Builds the banner only once. Later calls keep the existing view, so hiding and then showing
     * again reuses it with its original image list.
     */
    private void loadBannerData() {
        if (null != mBanner) {
            return;
        }
        List<String> list = httpMgr.getInstance().getData().getBannerList();
        mBanner = new Banner(mContext);
        // Advances automatically every 30000 ms, that is every 30 seconds.
        mBanner.isAutoPlay(true).setDelayTime(30000).setViewPagerIsScroll(false).setImages(list);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide reports the model, which is the material string passed to setImages, so
                // each result is matched back to its ad by string equality. Every entry that
                // shares that material is notified.
                Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        String material = (String) model;
                        List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getAdvMaterial().equals(material)) {
                                mListener.OnLoadFailed(list.get(i));
                                AdsMgr.getInstance().debug("can't get Banner Object path: " + material);
                                AdsMgr.getInstance().debug("onLoadFailed: " + e.getMessage());
                            }
                        }
                        // Returning false lets Glide go on with its usual failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        String material = (String) model;

                        List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getAdvMaterial().equals(material)) {
                                mListener.OnLoad(list.get(i));
                            }
                        }
                        // Returning false lets Glide still put the drawable into imageView.
                        return false;
                    }
                }).apply(requestOptions).into(imageView);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
                // The position indexes the same order in which getBannerList produced the images.
                // A position past the end of the list is ignored.
                if (position < list.size()) {
                    // The clicked ad is made current first, so openWebActivity and the OnClick
                    // report use it rather than the ad that init chose.
                    setAdvConfig(list.get(position));
                    openWebActivity();
                    if (null != mListener) {
                        mListener.OnClick(mConfig);
                    }

                }
            }
        });
        mBanner.start();
    }

    /**
     * Does nothing until the banner has been built.
     */
    public void onStart() {
        if (null != mBanner) {
            mBanner.startAutoPlay();
        }
    }

    public void onStop() {
        if (null != mBanner) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public boolean show(boolean showState) {
        // A request for the state already held returns at once, so a repeated show(true) does not
        // add the banner to the group twice.
        if (this.showState == showState) return true;
        if (showState) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBannerData();
                    // Example: a width of 320 becomes dip2px(320) pixels, while a width of 0 gives
                    // MATCH_PARENT.
                    int width = mBannerWidth > 0 ? AdsMgr.getInstance().dip2px(mBannerWidth)
                            : FrameLayout.LayoutParams.MATCH_PARENT;
                    int height = mBannerHeight > 0 ? AdsMgr.getInstance().dip2px(mBannerHeight)
                            : FrameLayout.LayoutParams.MATCH_PARENT;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                    // The gravity passed to init places the banner within the group.
                    lp.gravity = mGravity;
                    mViewGroup.addView(mBanner, lp);
                    onStart();
                }
            });
        } else {
            // Hiding stops autoplay and detaches the view but keeps mBanner, so a later show
            // reattaches the same instance.
            if (null != mBanner) {
                onStop();
                mViewGroup.removeView(mBanner);
            }
        }
        this.showState = showState;
        // The parent class is told the new state only after it has been stored here.
        super.show(this.showState);
        return true;
    }
}
