/*
 * Loads and shows one splash ad of a given type: either a video cached through an
 * HttpProxyCacheServer, or an image preloaded with Glide and shown in a full-size Banner overlay.
 * loadAds picks a config and starts the download, moving the shared mLoadState from 0 through 1 to
 * 2 and telling the user listener OnLoad or OnLoadFailed. show must come after that, since it
 * refuses while mLoadState is below 2. A video is handed to Exoplayer.navigation. An image is
 * added to the parent view with a countdown, after which a skip button appears that hides it
 * again, and a banner click opens the ad page and reports OnClick.
 */
package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zk.banner.Banner;
import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHUserListener;
import io.dcloud.uniplugin.http.AppServer;
import io.dcloud.uniplugin.http.VideoPreLoader;
import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.uicomp.TasksCompletedView;
import io.dcloud.uniplugin.utils.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uni.dcloud.io.uniplugin_component.R;

public class SHSplashAd extends SHImageView {
    public Button goBack;
    private View viewSplash;
    private Button btnSkip;
    private TasksCompletedView mTasksView;
    /**
     * Countdown length in seconds and the seconds elapsed so far, shared between initVariable and
     * the ProgressRunable thread.
     */
    private int mTotalProgress;
    private int mCurrentProgress;
    private Banner mBanner;
    /**
     * Proxy URL of the video material, set by loadAds and passed to Exoplayer.navigation in show.
     */
    private String videoUrl;

    /**
     * Cache listener for the current video download, kept so it can be unregistered on success, on
     * failure or before the next load.
     */
    private CacheListener mVideoCacheListener = null;
    private RequestListener<Drawable> loadRequestListener = null;

    /**
     * Ad type key passed to getRandomConfig on each loadAds call.
     */
    public int mAdsType;

    public SHSplashAd(int type, Context context, ViewGroup parentView, SHUserListener listener) {
        this.mAdsType = type;
        this.mContext = context;
        this.mViewGroup = parentView;
        setUserListener(listener);

        // Glide callbacks for the image preload: failure sets state 0 and reports OnLoadFailed,
        // success sets state 2 and reports OnLoad; both return false so Glide still handles the
        // result itself.
        loadRequestListener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                mLoadState = 0;
                mListener.OnLoadFailed(mConfig);
                AdsMgr.getInstance().debug("onLoadFailed: " + e.getMessage());
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mLoadState = 2;
                mListener.OnLoad(mConfig);
                return false;
            }
        };
    }

    @Override
    public void loadAds() {

        AdvConfig config = httpMgr.getInstance().getData().getRandomConfig(mAdsType);

        setAdvConfig(config);

        // Both the click-through URL and the material must be non-empty; otherwise nothing is
        // loaded and the listener gets OnLoadFailed at once.
        if (util.isStringNotEmpty(mConfig.getAdvUrl()) && util.isStringNotEmpty(mConfig.getAdvMaterial())) {
            // showType 1 takes the video path; any other value is handled as an image.
            if (mConfig.getShowType() == 1) {
                mLoadState = 0;
                HttpProxyCacheServer proxy = AppServer.getProxy(mContext);
                // A listener left from an earlier loadAds call is dropped first, so it cannot
                // report OnLoad for this new config.
                if (mVideoCacheListener != null)
                    proxy.unregisterCacheListener(mVideoCacheListener);
                mVideoCacheListener = new CacheListener() {
                    @Override
                    public void onCacheAvailable(File file, String url, int percentsAvailable) {
                        // Only a finished download while still in state 1 counts; partial
                        // percentages are ignored, and setting state 2 first keeps a repeated 100
                        // from firing OnLoad twice.
                        if (mLoadState == 1 && percentsAvailable == 100) {
                            mLoadState = 2;
                            mListener.OnLoad(mConfig);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The null check covers the case where onLoadVideoFailed or a
                                    // new loadAds has already removed the listener before this
                                    // posted task runs.
                                    if (mVideoCacheListener != null) {
                                        HttpProxyCacheServer proxy = AppServer.getProxy(mContext);
                                        proxy.unregisterCacheListener(mVideoCacheListener);
                                        mVideoCacheListener = null;
                                    }
                                }
                            });
                        }
                    }
                };

                // Registered before the cache check so progress for this material is reported once
                // downloading starts, and dropped again when the file is already cached.
                proxy.registerCacheListener(mVideoCacheListener, mConfig.getAdvMaterial());

                // Uncached: start the download through the proxy URL and wait in state 1 for the
                // listener. Cached: mark ready at once, drop the listener and report OnLoad with
                // no download.
                if (!proxy.isCached(mConfig.getAdvMaterial())) {
                    videoUrl = proxy.getProxyUrl(mConfig.getAdvMaterial());
                    VideoPreLoader.getInstance().startCache(videoUrl, 0, this);
                    mLoadState = 1;
                } else {
                    mLoadState = 2;
                    proxy.unregisterCacheListener(mVideoCacheListener);
                    mVideoCacheListener = null;
                    videoUrl = proxy.getProxyUrl(mConfig.getAdvMaterial());
                    mListener.OnLoad(mConfig);
                }

            } else {
                // The splash view, skip button and banner are built on the first image load and
                // reused by later loads.
                if (viewSplash == null) {
                    viewSplash = LayoutInflater.from(mContext).inflate(R.layout.activity_startupadpage, null, false);
                    btnSkip = viewSplash.findViewById(R.id.backBtn);
                    mTasksView = viewSplash.findViewById(R.id.mTasksView);

                    btnSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skip hides the overlay through the same path as show(false).
                            show(false);
                        }
                    });

                    mBanner = viewSplash.findViewById(R.id.shSplash);
                    mBanner.setImageLoader(new ImageLoader() {

                        @Override
                        public void displayView(Context context, Object path, ImageView imageViews, OnVideoStateListener videoStateListener) {
                            // Uses the same rounded-corner transform and ALL disk strategy as the
                            // preload in loadAds, so this request matches the preloaded one.
                            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(context).load(path).apply(requestOptions).into(imageViews);
                        }
                    });

                    // Auto play and swiping stay off here; show turns auto play on and the banner
                    // only ever holds one item.
                    mBanner.isAutoPlay(false).setViewPagerIsScroll(false).setOnBannerListener(new OnBannerListener() {

                        @Override
                        public void OnBannerClick(int position) {
                            SHSplashAd.this.openWebActivity();

                            if (mListener != null) {
                                mListener.OnClick(mConfig);
                            }
                        }
                    });
                }
                // State 1 holds until loadRequestListener reports success (2) or failure (0).
                mLoadState = 1;

                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                // preload fetches into Glide's caches without a target view; the image is
                // displayed later by the banner.
                Glide.with(mContext).load(mConfig.getAdvMaterial()).listener(loadRequestListener).apply(requestOptions).preload();
            }
        } else {
            AdsMgr.getInstance().debug("Ads Data is error: " + mConfig.toString());
            mListener.OnLoadFailed(mConfig);

        }
    }

    /**
     * Failure path for the video download: the cache listener is unregistered on the UI thread,
     * the listener gets OnLoadFailed and state goes back to 0, so show refuses the video until a
     * new loadAds succeeds.
     */
    @Override
    public void onLoadVideoFailed() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoCacheListener != null) {
                    HttpProxyCacheServer proxy = AppServer.getProxy(mContext);
                    proxy.unregisterCacheListener(mVideoCacheListener);
                    mVideoCacheListener = null;
                }
            }
        });

        mListener.OnLoadFailed(mConfig);
        mLoadState = 0;
    }

    /**
     * Starts the countdown for an image splash. With advTime 5, the view's total is 6 and
     * mTotalProgress is 5. The thread then ticks once a second, and when mCurrentProgress reaches
     * 6 it hides the countdown and shows the skip button, so skipping becomes possible after about
     * six seconds.
     */
    private void initVariable() {
        mTasksView.setTotalProgress(mConfig.getAdvTime() + 1);
        mTotalProgress = mConfig.getAdvTime();
        mCurrentProgress = 0;
        mTasksView.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.GONE);
        new Thread(new ProgressRunable()).start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }

        }, mConfig.getAdvTime() * 1000);
    }

    /**
     * Runs the countdown off the UI thread; the visibility swap at the end is posted back with
     * runOnUiThread.
     */
    class ProgressRunable implements Runnable {

        @Override
        public void run() {
            // The loop goes one tick past the switch point: with mTotalProgress 5 it sets progress
            // 1 through 7 and exits once mCurrentProgress is 7.
            while (mCurrentProgress <= mTotalProgress + 1) {
                try {
                    mCurrentProgress += 1;
                    mTasksView.setProgress(mCurrentProgress);

                    Thread.sleep(1000);
                    System.out.println("---" + mCurrentProgress);
                    if (mCurrentProgress == mTotalProgress + 1) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTasksView.setVisibility(View.GONE);
                                btnSkip.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                } catch (Exception e) {
                    // An interrupt or other exception is printed and the loop keeps counting.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lifecycle hooks that forward to the banner's auto play; the banner exists only after an
     * image load, so for video ads they do nothing.
     */
    public void onStart() {
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    public void onStop() {
        if (mBanner != null)
            mBanner.stopAutoPlay();

    }

    /**
     * 显示隐藏广告(视频和图片的显示处理不一样)
     */
    @Override
    public boolean show(boolean value) {

        // Asking for the current state again does nothing and reports success.
        if (this.showState == value)
            return true;

        if (mConfig.getShowType() == 1) {
            if (value) {
                // false means the video is not fully cached yet, and nothing is shown.
                if (mLoadState < 2)
                    return false;

                Exoplayer.navigation((Activity) (AdsMgr.getInstance().getContext()), videoUrl, this);
                // State 3 marks the video as launched. value is forced to false so showState stays
                // false and a later show(true) is not cut short; since 3 is not below 2, the same
                // cached video can be launched again.
                mLoadState = 3;
                value = false;
            }
        } else {
            if (value) {
                if (mLoadState < 2)
                    return false;

                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fl.gravity = Gravity.CENTER;
                // initVariable runs before the view is attached, so each showing starts with a
                // fresh countdown and a hidden skip button.
                initVariable();
                mViewGroup.addView(viewSplash, fl);

                List<String> bannerData = new ArrayList<>();
                // The banner gets a single item, the material that loadAds preloaded.
                bannerData.add(mConfig.getAdvMaterial());
                mBanner.update(bannerData);
                mBanner.isAutoPlay(true);
                mBanner.startAutoPlay();
            } else {
                mBanner.stopAutoPlay();
                mViewGroup.removeView(viewSplash);
            }
        }

        this.showState = value;

        // The parent is told the resulting state, which for a video is false.
        super.show(this.showState);

        return true;
    }
}
