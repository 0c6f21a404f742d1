/*
 * Checks the splash image ad. It refuses to show until loaded, reports a poll on load and a show
 * on display, and opens the ad page on a tap. It reveals skip after the countdown, closes on skip,
 * then loads the next ad and can be shown again in the same parent. A second test checks that a
 * missing image or an empty link makes the load fail.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import io.dcloud.uniplugin.imageview.SHSplashAd;
import io.dcloud.uniplugin.imageview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import uni.dcloud.io.uniplugin_component.R;

@RunWith(RobolectricTestRunner.class)
public class ImageAdTest {
    @Test
    public void imageAdLoadsShowsCountsDownAndSkips() {
        Ads ads = Ads.init();
        SHSplashAd ad = new SHSplashAd(AdsData.ADS_SPLASH, ads.activity, ads.parent, ads);
        ad.loadAds();
        assertFalse("refused before the image is loaded", ad.show(true));
        ads.waitForEvent("OnLoad");
        ads.waitForReport(3, "pollNum");

        // A one-second countdown keeps the wait for the skip button short.
        ad.getConfig().setAdvTime(1);
        assertTrue(ad.show(true));
        assertEquals(1, ads.parent.getChildCount());
        // Exactly these two so far: no click or close yet.
        assertEquals(Arrays.asList("OnLoad", "OnShow"), ads.events);
        ads.waitForReport(3, "showNum");

        ViewGroup banner = ads.parent.findViewById(R.id.shSplash);
        banner.getChildAt(0).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(ads.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ads.events.contains("OnClick"));

        View skip = ads.parent.findViewById(R.id.backBtn);
        assertEquals(View.GONE, skip.getVisibility());
        ads.waitFor(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertEquals(0, ads.parent.getChildCount());
        assertTrue(ads.events.contains("OnClose"));
        // After the close, a second OnLoad shows the next ad was fetched at once.
        ads.waitFor(() -> Collections.frequency(ads.events, "OnLoad") == 2);

        // When shown again, the countdown ring is back and skip stays hidden until the new
        // countdown ends.
        assertTrue("shown again in the same view", ad.show(true));
        assertEquals(View.VISIBLE, ads.parent.findViewById(R.id.mTasksView).getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        ad.show(false);
    }

    @Test
    public void missingImageOrLinkFailsToLoad() {
        Ads ads = Ads.init();
        SHSplashAd ad = new SHSplashAd(AdsData.ADS_SPLASH, ads.activity, ads.parent, ads);
        ad.loadAds();
        ads.waitForEvent("OnLoad");
        // The server answers a file that does not exist with 404, so this reload fails.
        ad.getConfig().setAdvMaterial(Ads.server.getUrl() + "missing.png");
        ad.loadAds();
        ads.waitForEvent("OnLoadFailed");
        assertFalse(ad.show(true));

        ad.getConfig().setAdvUrl("");
        ads.events.clear();
        // An empty link fails at once: OnLoadFailed is already in events without any looper pass.
        ad.loadAds();
        assertEquals(Collections.singletonList("OnLoadFailed"), ads.events);
    }
}
