/*
 * Holds the ad settings for four ad kinds (reward, splash, interstitial, banner) and decides which
 * ad to show. Once message and advConfigCtl are assigned, InitData turns each kind's JSON weight
 * string into an id-to-weight map in mapWeights. mapAds, which holds each kind's ad list, is read
 * but never written by this class. isShowSelfAds reads message to choose between self-served and
 * other ads, and getRandomConfig picks one listed ad of a kind by weight.
 */
package io.dcloud.uniplugin;

import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.msgdata.AdvConfigCtl;
import io.dcloud.uniplugin.msgdata.AdvPollCtl;
import io.dcloud.uniplugin.utils.JSONUtil;
import io.dcloud.uniplugin.utils.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsData {
    /**
     * Modes that getAdsTypeState returns: 1 always serves self ads, 2 never does, and any other
     * value, 3 included, mixes them by a random draw.
     */
    public static final int MODEL_SELF = 1;
    public static final int MODEL_OTHER = 2;
    public static final int MODEL_MIX = 3;
    /**
     * Ad kind codes, used as keys of mapAds and mapWeights and as the type argument throughout.
     */
    public static final int ADS_REWARD = 1;
    public static final int ADS_SPLASH = 2;
    public static final int ADS_IN = 3;
    public static final int ADS_BANNER = 4;

    public AdvPollCtl message; // 广告控制,激励和开屏
    public AdvConfigCtl  advConfigCtl; // 各类型广告的权重配置
    public Map<Integer, List<AdvConfig>>        mapAds       = new HashMap<>(); // 【广告类型获取对应的广告】
    public     Map<Integer, Map<Integer, Integer>> mapWeights = new HashMap<>(); // 【广告类型获取对应广告的权重】


    /**
     * Requires advConfigCtl to be set. A weight already stored for an id is kept, so a second call
     * adds only new ids and never updates existing weights.
     */
    public void InitData() {
        parseData(advConfigCtl.getPollMovieConfig(), ADS_REWARD); // 激励
        parseData(advConfigCtl.getPollScreenConfig(), ADS_SPLASH); // 开屏
        parseData(advConfigCtl.getPollPlaqueConfig(), ADS_IN); // 插屏
        parseData(advConfigCtl.getPollBannerConfig(), ADS_BANNER); // Banner
    }

    /**
     * weight is a JSON object mapping ad id strings to integer weights; for example {"7":3,"9":1}
     * gives ids 7 and 9 the weights 3 and 1. An empty string, or a parse result of null, leaves
     * the maps unchanged. Keys must parse as int and values must be Integer.
     */
    private void parseData(String weight, int type) {
        if (util.isStringNotEmpty(weight)) {
            Map<String, Object> mapDatas = JSONUtil.json2Map(weight);
            if (mapDatas == null) return;
            for (String key : mapDatas.keySet()) {
                int adsId = Integer.parseInt(key);
                int adsWeight = (Integer) mapDatas.get(key);

                // Creates the kind's weight map on first use, so later ids of the same kind go
                // into the same map.
                if (mapWeights.get(type) == null) {
                    Map<Integer, Integer> map = new HashMap<>();
                    mapWeights.put(type, map);
                }
                Map<Integer, Integer> typeWeights = mapWeights.get(type);
                // 已有该广告ID的权重时保留原值
                if (typeWeights.get(adsId) != null) {
                    AdsMgr.getInstance().debug("mapWeight is hane id: " + adsId);
                    continue;
                }
                typeWeights.put(adsId, adsWeight);
            }
        }
    }

    /**
     * Returns 0 for an unknown kind, which isShowSelfAds then handles as the mixed mode.
     */
    public int getAdsTypeState(int adsType) {
        if (adsType == ADS_REWARD) { // 激励广告的控制条件
            return message.getAdvMovie();
        } else if (adsType == ADS_SPLASH) { // 开屏广告的控制条件
            return message.getAdvScreen();
        } else if (adsType == ADS_IN) { // 插屏广告的控制条件
            return message.getAdvPlaque();
        } else if (adsType == ADS_BANNER) { // Banner广告的控制条件
            return message.getAdvBanner();
        }
        return 0;
    }

    public boolean isShowSelfAds(int type) {
        int state = getAdsTypeState(type);
        if (state == MODEL_SELF) return true;
        else if (state == MODEL_OTHER) return false;
        // In mixed mode the draw for this kind is compared with that kind's threshold from
        // message. A draw at or below the threshold picks a self ad; for example, a draw of 25
        // against a threshold of 30 returns true.
        int randAds = util.getAdsMixRandom(type);
        if (type == ADS_REWARD) { // 激励广告
            if (randAds <= message.getMovieHeight()) return true;
        } else if (type == ADS_SPLASH) { // 开屏广告
            if (randAds <= message.getScreenHeight()) return true;
        } else if (type == ADS_IN) { // 插屏广告
            if (randAds <= message.getPlaqueHeight()) return true;
        } else if (type == ADS_BANNER) { // Banner广告
            if (randAds <= message.getBannerHeight()) return true;
        }
        // An unknown kind matches no branch above and gets no self ad.
        return false;
    }

    /**
     * Returns the banner ads' material strings in list order, or null when there are none.
     * SHBanner relies on this order matching mapAds so that a clicked position maps back to its
     * ad.
     */
    public List<String> getBannerList() {
        List<AdvConfig> list = mapAds.get(ADS_BANNER);
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            strings.add(list.get(i).getAdvMaterial());
        }
        return strings;
    }




    /**
     * Draws once below the type's total weight and returns the ad whose running total first
     * passes the draw, so each ad comes up in proportion to its weight. Returns null when the type
     * has no weights, or when a listed ad has no weight entry.
     */
    public AdvConfig getRandomConfig(int adsType) {
        List<AdvConfig>     listAdConfig = mapAds.get(adsType); // 获取指定类型广告的广告列表
        Map<Integer, Integer> adWeightMap  = mapWeights.get(adsType); // 获取指定类型广告权重列表
        if (adWeightMap == null || adWeightMap.size() == 0) {
            return null;
        }
        // A lone listed ad is returned without its weight being looked up.
        if (listAdConfig.size() == 1) {
            return listAdConfig.get(0);
        }

        // The first pass totals the weights of the listed ads only, so ids in the weight map with
        // no listed ad do not count.
        int totalWeight = 0;
        for (int i = 0; i < listAdConfig.size(); i++) {
            Integer weight = adWeightMap.get(listAdConfig.get(i).getId());
            if (weight == null) {
                AdsMgr.getInstance().debug("getRandomConfig => adWeight == null " + adsType + " " + listAdConfig.get(i).getId());
                return null;
            }
            totalWeight += weight;
        }
        // Example: weights 2, 3 and 5 give a total of 10 and a draw from 0 to 9. For a draw of 4,
        // the running sum is first 2 and then 5, which exceeds 4, so the second ad is returned.
        int draw = (int) (Math.random() * totalWeight); // one draw below the total weight
        totalWeight = 0;
        for (int i = 0; i < listAdConfig.size(); i++) {
            totalWeight += adWeightMap.get(listAdConfig.get(i).getId());
            if (totalWeight > draw) {
                return listAdConfig.get(i);
            }
        }
        // Reached only when the weights sum to zero or less. With a positive total, the last
        // running sum equals the total, which always exceeds the draw.
        return null;
    }
}
