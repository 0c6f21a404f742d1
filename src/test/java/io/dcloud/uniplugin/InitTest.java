/*
 * Checks init against the server. The file's key and code bring onInit plus the parsed ads,
 * weights, country and banner image list. A wrong code brings only onInitFail with the server's
 * 100001 status.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;

import io.dcloud.uniplugin.http.httpMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void goodKeyAndCodeGiveTheServersAds() {
        Ads ads = Ads.init(Ads.server.ads.getString("code"));
        assertEquals(Collections.singletonList("onInit"), ads.events);
        AdsData data = httpMgr.getInstance().getData();
        assertEquals(2, data.mapAds.get(AdsData.ADS_BANNER).size());
        // mapWeights is keyed by ad type, then by ad id: banner 6 has weight 3.
        assertEquals(Integer.valueOf(3), data.mapWeights.get(AdsData.ADS_BANNER).get(6));
        assertEquals("CN", data.message.getAdvCountry());
        assertEquals(Arrays.asList(Ads.server.getUrl() + "banner1.png", Ads.server.getUrl() + "banner2.png"), data.getBannerList());
    }

    @Test
    public void wrongCodeGivesTheServersStatus() {
        assertEquals(Collections.singletonList("onInitFail 100001"), Ads.init("wrong").events);
    }
}
