/*
 * Stand-in for the banner library com.zk.banner, which no registry serves: a working
 * replacement with only the members that the plug-in calls. One ImageView per item, one shown
 * at a time; no swiping.
 */
package com.zk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<ImageView> mItemViews = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private int mCurrent;

    private final Runnable mNextItem = new Runnable() {
        @Override
        public void run() {
            showItem((mCurrent + 1) % mItemViews.size());
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** This stand-in never swipes, so there is nothing to turn off. */
    public Banner setViewPagerIsScroll(boolean scroll) {
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Makes one ImageView per item, fills each through the ImageLoader and shows the first. */
    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        mItemViews.clear();
        for (int i = 0; i < mImages.size(); i++) {
            final int position = i;
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(position);
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mItemViews.add(view);
            mImageLoader.displayView(getContext(), mImages.get(i), view, null);
        }
        showItem(0);
        startAutoPlay();
        return this;
    }

    public void update(List<?> images) {
        mImages = images;
        start();
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (mAutoPlay && !mItemViews.isEmpty()) postDelayed(mNextItem, mDelayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(mNextItem);
    }

    /** Hidden items stay INVISIBLE, not GONE, so that they are laid out and their images load. */
    private void showItem(int position) {
        mCurrent = position;
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }
}
