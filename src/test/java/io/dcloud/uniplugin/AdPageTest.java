/*
 * Checks WebViewActivity, the page an ad opens. It loads the ad's link and follows further links
 * inside its own WebView. It reports the close to the listener given to navigation, whether the
 * close comes from its button or from the back key.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.imageview.WebViewActivity;
import io.dcloud.uniplugin.msgdata.AdvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uni.dcloud.io.uniplugin_component.R;

@RunWith(RobolectricTestRunner.class)
public class AdPageTest {
    @Test
    public void pageLoadsTheAdsLinkKeepsLinksInsideAndCloses() {
        Ads ads = Ads.init();
        // The first banner in the settings Ads.init has already fetched.
        AdvConfig config = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER).get(0);
        AdvConfig[] closed = new AdvConfig[1];
        WebViewActivity.navigation(ads.activity, config, new SHSplashListener() {
            @Override
            public void OnWebClose(AdvConfig advConfig) {
                closed[0] = advConfig;
            }
        });
        // Under Robolectric, navigation only records an Intent, so the page is built from that
        // Intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(ads.activity).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.wv_webview);
        assertEquals(config.getAdvUrl(), shadowOf(webView).getLastLoadedUrl());
        // true means the WebView handles the link itself, which the next line confirms through the
        // URL it then loaded.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        assertEquals("http://127.0.0.1/next", shadowOf(webView).getLastLoadedUrl());

        page.findViewById(R.id.backPage).performClick();
        assertTrue(page.isFinishing());
        assertEquals(config, closed[0]);

        closed[0] = null;
        // This page is built without an Intent, yet the listener and the config given to
        // navigation earlier still receive the close, so they outlive the first page.
        page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals("the back key reports the close too", config, closed[0]);
    }

}
