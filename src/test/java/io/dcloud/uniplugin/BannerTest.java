/*
 * Checks a banner from init to close. It must be placed at the requested gravity and load twice
 * with one show. A tap must open the tapped ad's page and send only a click report, and
 * show(false) must remove the banner.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.uniplugin.imageview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void bannerLoadsShowsOpensTheTappedAdAndCloses() {
        Ads ads = Ads.init();
        SHBanner shBanner = new SHBanner(ads.activity, ads.parent);
        shBanner.init(Gravity.BOTTOM, 320, 50, ads);
        // The banner container is the parent's first and only child.
        FrameLayout banner = (FrameLayout) ads.parent.getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Two OnLoad events, matching the two banners InitTest finds in the ads file.
        ads.waitFor(() -> Collections.frequency(ads.events, "OnLoad") == 2);
        assertTrue(ads.events.contains("OnShow"));

        // The second child opens the second banner's link (banner=2), and its click is reported
        // under advId 6.
        banner.getChildAt(1).performClick();
        Intent page = shadowOf(ads.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Ads.server.getUrl() + "page.html?banner=2", WebViewActivity.mConfig.getAdvUrl());
        assertTrue(ads.events.contains("OnClick"));
        JSONObject report = ads.waitForReport(6, "clickNum");
        assertEquals(Ads.server.ads.getString("appKey"), report.getString("appKey"));
        assertEquals("CN", report.getString("country"));
        // Only the one click report has an advId of 5 or more, so showing and loading the banners
        // send nothing.
        assertEquals("banner shows and loads are not reported", 1,
                Ads.server.reports.stream().filter(r -> r.getIntValue("advId") >= 5).count());

        shBanner.show(false);
        assertEquals(0, ads.parent.getChildCount());
        assertEquals("OnClose", ads.events.get(ads.events.size() - 1));
    }
}
