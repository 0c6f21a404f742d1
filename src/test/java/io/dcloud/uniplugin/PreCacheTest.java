/*
 * Checks that VideoPreLoader refuses a second startCache for a URL it is already caching, and
 * accepts that URL again once stopCache or stopAll has ended the cache.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.dcloud.uniplugin.http.AppServer;
import io.dcloud.uniplugin.http.VideoPreLoader;
import io.dcloud.uniplugin.imageview.SHSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreCacheTest {
    @Test
    public void aUrlAlreadyCachingIsRefusedUntilItsCacheIsStopped() {
        Ads ads = Ads.init();
        SHSplashAd ad = new SHSplashAd(AdsData.ADS_REWARD, ads.activity, ads.parent, ads);
        // The proxy form of the URL, the same form VideoAdTest sees handed to the player, is what
        // the loader tracks.
        String url = AppServer.getProxy(ads.activity).getProxyUrl(Ads.server.getUrl() + "video.mp4");
        VideoPreLoader loader = VideoPreLoader.getInstance();
        assertTrue(loader.startCache(url, 0, ad));
        assertFalse(loader.startCache(url, 0, ad));
        loader.stopCache(url);
        assertTrue(loader.startCache(url, 0, ad));
        loader.stopAll();
        assertTrue(loader.startCache(url, 0, ad));
        // Stops the last cache started, so none is left running.
        loader.stopAll();
    }
}
