/*
 * Checks AdsData's choices without a server: isShowSelfAds, driven by per-type modes and
 * thresholds in the message, and getRandomConfig, driven by per-id weights from the config. The
 * data is built straight from JSON strings, whose unquoted keys fastjson accepts.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.msgdata.AdvConfigCtl;
import io.dcloud.uniplugin.msgdata.AdvPollCtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    private static AdsData withMessage(String json) {
        AdsData data = new AdsData();
        data.message = JSON.parseObject(json, AdvPollCtl.class);
        return data;
    }

    @Test
    public void modesDecideThenTheDrawAgainstEachTypesOwnThreshold() {
        // Mode 1 gives true even with threshold 0 and mode 2 gives false even with 100, so these
        // two modes ignore the draw.
        assertTrue(withMessage("{advMovie:1,movieHeight:0}").isShowSelfAds(AdsData.ADS_REWARD));
        assertFalse(withMessage("{advMovie:2,movieHeight:100}").isShowSelfAds(AdsData.ADS_REWARD));
        // The order follows the types ADS_REWARD to ADS_BANNER, so thresholds[own] belongs to type
        // own + 1.
        String[] thresholds = {"movieHeight", "screenHeight", "plaqueHeight", "bannerHeight"};
        for (int own = 0; own < thresholds.length; own++) {
            StringBuilder json = new StringBuilder("{advMovie:3,advScreen:0,advPlaque:3,advBanner:3");
            // Only type own gets threshold 100 and the rest get 0; advScreen is 0, yet the screen
            // type still follows its threshold, as the loop asserts.
            for (int i = 0; i < thresholds.length; i++) json.append(',').append(thresholds[i]).append(':').append(i == own ? 100 : 0);
            AdsData data = withMessage(json + "}");
            for (int type = AdsData.ADS_REWARD; type <= AdsData.ADS_BANNER; type++) {
                // With draws from 1 to 100, thresholds of 100 and 0 fix the answer, so all 20
                // repeats must agree.
                for (int i = 0; i < 20; i++) assertEquals(type == own + 1, data.isShowSelfAds(type));
            }
        }
        AdsData half = withMessage("{advBanner:3,bannerHeight:50}");
        Set<Boolean> seen = new HashSet<>();
        // Threshold 50 must give both answers within 200 draws; the chance of seeing only one is
        // about 2 in 2^200.
        for (int i = 0; i < 200; i++) seen.add(half.isShowSelfAds(AdsData.ADS_BANNER));
        assertEquals(2, seen.size());
    }

    private static AdsData withBanners(String weights) {
        AdsData data = new AdsData();
        data.mapAds.put(AdsData.ADS_BANNER, JSON.parseArray("[{id:5},{id:6}]", AdvConfig.class));
        data.advConfigCtl = JSON.parseObject("{pollBannerConfig:'" + weights + "'}", AdvConfigCtl.class);
        // Turns the weight string into the per-id map that getRandomConfig reads.
        data.InitData();
        return data;
    }

    @Test
    public void randomConfigFollowsTheWeights() {
        AdsData data = withBanners("{\"5\":1,\"6\":3}");
        Map<Integer, Integer> counts = new HashMap<>();
        for (int i = 0; i < 4000; i++) counts.merge(data.getRandomConfig(AdsData.ADS_BANNER).getId(), 1, Integer::sum);
        // Weights 1 and 3 give id 6 three quarters of 4000 picks, about 3000; the range 2800 to
        // 3200 leaves room for chance.
        assertTrue(counts.toString(), counts.get(6) > 2800 && counts.get(6) < 3200);
        assertEquals(4000, counts.get(5) + counts.get(6));
    }

    @Test
    public void randomConfigIsNullWithoutWeights() {
        assertNull(withBanners("").getRandomConfig(AdsData.ADS_BANNER));
        // An empty weight string, or one that leaves an ad without a weight, gives no pick at all.
        assertNull("an ad without a weight", withBanners("{\"5\":1}").getRandomConfig(AdsData.ADS_BANNER));
    }
}
