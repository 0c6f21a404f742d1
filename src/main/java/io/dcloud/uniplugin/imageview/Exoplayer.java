/*
 * Full-screen activity that plays one ad video and counts down the ad's time on a progress ring.
 * navigation stores the URL and splash ad in static fields before starting the activity, and
 * onCreate and the timer read them, so they must be set first. A one-second CountDownTimer
 * advances prTime up to the ad time; when it finishes, the close button appears and reward ads
 * report the reward. onPause halts playback and the timer, and onResume restarts both, rebuilding
 * the timer for the seconds left.
 */
package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.dcloud.uniplugin.AdsData;
import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.uicomp.TasksCompletedView;

import uni.dcloud.io.uniplugin_component.R;

public class Exoplayer extends Activity{

    public static String mVideoUrl;
    public static SHSplashAd mSplashAd;

    private ExoPlayer player = null;
    private PlayerView playerView;
    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;
    private TasksCompletedView mTasksView; //圆
    public Button goBack;  //关闭
    public int prTime = 0;
    public MyCountDownTimer mCountDownTimer;
    public Boolean countdownPaused = false;

    /**
     * Sets the static fields the new activity reads, then launches it with request code 1000.
     */
    public static void navigation(Activity context, String videoUrl,SHSplashAd splashAd) {
        mSplashAd = splashAd;
        mVideoUrl=videoUrl;
        Intent intent = new Intent(context, Exoplayer.class);
        context.startActivityForResult(intent,1000);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exoplayer);
        mTasksView = findViewById(R.id.mTasksView);
        playerView=findViewById(R.id.video_view);
        LinearLayout view = findViewById(R.id.view);
        if (player == null) {
            //创建一个普通的播放器SimpleExoPlayer
            SimpleExoPlayer simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
            player = simpleExoPlayer;
            playerView.setPlayer(simpleExoPlayer);
            // The saved fields still hold their defaults here, so the player starts at position 0,
            // paused until onResume calls startPlayer.
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(currentWindow, playbackPosition);
            initializePlayer();
        }
        goBack = findViewById(R.id.backPage);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the activity and calls show(false), which in SHImageView
                // requests the next ad and fires OnClose.
                finish();
                if (mSplashAd != null)
                    mSplashAd.show(false);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the timer as paused while the web page opens, though onPause recomputes
                // this flag from the close button's visibility.
                countdownPaused = true;
                if (mSplashAd != null) {
                    WebViewActivity.navigation((Activity) AdsMgr.getInstance().getContext(),mSplashAd.getConfig(),mSplashAd.getListener());
                    mSplashAd.getListener().OnClick(mSplashAd.getConfig());
                }
            }
        });
    }
    private void initializePlayer() {
        // The ring's total is the ad time in seconds, matching the prTime values onTick sets.
        mTasksView.setTotalProgress(mSplashAd.getConfig().getAdvTime());
        Uri uri = Uri.parse(mVideoUrl);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter);
        //将视频资源转换为MediaSource
        ExtractorMediaSource videoSource = new ExtractorMediaSource
                .Factory(dataSourceFactory).createMediaSource(uri);
        //隐藏播放控制栏，并在其显示时立即再隐藏
        playerView.hideController();
        playerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE)
                    playerView.hideController();
            }
        });
        //让SimpleExoPlayer准备就绪
        player.prepare(videoSource, false, true);
        // Example: an ad time of 5 gives a 5000 ms timer that ticks every 1000 ms.
        mCountDownTimer = new MyCountDownTimer(mSplashAd.getConfig().getAdvTime() * 1000, 1000);
        mCountDownTimer.start();
    }
    private void pausePlayer() {
        if (player == null) return;
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void startPlayer() {
        if (player == null) return;
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Each new timer registers itself, so onPause cancels whichever timer is current,
            // including those made in onResume.
            mCountDownTimer = this;
        }

        @Override
        public void onFinish() {
            // Hides the ring and shows the close button; onPause later reads that visibility to
            // tell whether the countdown ended.
            this.cancel();
            mTasksView.setVisibility(View.GONE);
            goBack.setVisibility(View.VISIBLE);
            if (mSplashAd != null)
                if (mSplashAd.getConfig().getAdsTypeEnum() == AdsData.ADS_REWARD)
                    mSplashAd.getListener().OnGetReward(mSplashAd.getConfig());

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // prTime counts elapsed seconds; at the ad time the timer is cancelled and prTime is
            // reset to 0 instead of advancing.
            if(prTime==mSplashAd.getConfig().getAdvTime()){
                mCountDownTimer.cancel();
                prTime = 0;
                return;
            }
            prTime++;
            mTasksView.setProgress(prTime);

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's resources, and nulling it makes pausePlayer and startPlayer
        // do nothing afterward.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        // Cancels the current timer; prTime keeps the seconds already counted so onResume can
        // continue from there.
        mCountDownTimer.cancel();
        countdownPaused = goBack.getVisibility() != View.VISIBLE; // the countdown had not ended
    }
    @Override
    protected void onResume() {
        super.onResume();
        startPlayer();
        // On the first resume after onCreate the flag is still false, so only the timer from
        // initializePlayer runs. Example: with an ad time of 5 and prTime at 3 when paused, the
        // replacement timer runs for 2000 ms.
        if(countdownPaused){
            // a new timer for the seconds left, so the count reaches the ad time as it finishes
            new MyCountDownTimer((mSplashAd.getConfig().getAdvTime() - prTime) * 1000L, 1000).start();
            countdownPaused = false;
        }
    }
}
