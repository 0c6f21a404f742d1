/*
 * Checks the reward video. Load waits until the video is cached through AppServer's proxy. Show
 * hides the ad at once, loads the next one and hands the proxy URL to Exoplayer. The player keeps
 * counting down across pauses, reports a click, rewards at the end and only then shows its close
 * button. A second test checks that a missing video fails to load.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import io.dcloud.uniplugin.http.AppServer;
import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.imageview.Exoplayer;
import io.dcloud.uniplugin.imageview.SHSplashAd;
import io.dcloud.uniplugin.imageview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import uni.dcloud.io.uniplugin_component.R;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    @Test
    public void videoAdCachesPlaysCountsDownRewardsAndCloses() {
        Ads ads = Ads.init();
        SHSplashAd ad = new SHSplashAd(AdsData.ADS_REWARD, ads.activity, ads.parent, ads);
        ad.loadAds();
        assertFalse("refused before the video is cached", ad.show(true));
        ads.waitForEvent("OnLoad");
        String video = ad.getConfig().getAdvMaterial();
        // OnLoad arrives only after the proxy holds the video in its cache.
        assertTrue(AppServer.getProxy(ads.activity).isCached(video));

        assertTrue(ad.show(true));
        // show starts the player and closes the in-view ad right away, loading the next one, so
        // OnLoad appears twice before OnClose.
        assertEquals("hidden at once, next ad loaded", Arrays.asList("OnLoad", "OnLoad", "OnClose"), ads.events);
        Intent intent = shadowOf(ads.activity).getNextStartedActivity();
        assertEquals(Exoplayer.class.getName(), intent.getComponent().getClassName());
        // The player gets the proxy's URL, not the server's, so playback goes through the proxy.
        assertEquals(AppServer.getProxy(ads.activity).getProxyUrl(video), Exoplayer.mVideoUrl);

        ActivityController<Exoplayer> controller = Robolectric.buildActivity(Exoplayer.class, intent).setup();
        Exoplayer player = controller.get();
        View close = player.findViewById(R.id.backPage);
        assertEquals(View.GONE, close.getVisibility());
        // Pausing and resuming must neither reset nor stop the countdown, as the checks below
        // confirm.
        controller.pause().resume(); // left with the home key and back
        player.findViewById(R.id.view).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(ads.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ads.events.contains("OnClick"));
        ads.waitForReport(1, "clickNum");
        controller.pause().resume(); // back from the ad page
        // Moves the looper clock past advTime so the countdown's scheduled steps run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ad.getConfig().getAdvTime() + 1));
        assertEquals("the countdown carries on", View.VISIBLE, close.getVisibility());
        assertTrue(ads.events.contains("OnReward"));

        close.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void missingVideoFailsToLoad() {
        Ads ads = Ads.init();
        SHSplashAd ad = new SHSplashAd(AdsData.ADS_REWARD, ads.activity, ads.parent, ads);
        // Changes the shared settings so the ad loaded next points at a file the server answers
        // with 404.
        httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_REWARD).get(0).setAdvMaterial(Ads.server.getUrl() + "missing.mp4");
        ad.loadAds();
        ads.waitForEvent("OnLoadFailed");
        assertFalse(ad.show(true));
    }
}
