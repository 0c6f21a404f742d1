/*
 * Small helpers: a null-or-empty string check, a fixed mode flag and the uniform draw used for
 * mixing ads.
 */
package io.dcloud.uniplugin.utils;

import java.util.Random;

public class util {
    private static final Random random = new Random();

    public static boolean isStringNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * false: httpMgr talks to the release server.
     */
    public static boolean isTestModel() {
        return false;
    }

    /**
     * The draw, from 1 to 100, that isShowSelfAds compares with the type's threshold.
     */
    public static int getAdsMixRandom(int type) {
        // nextInt(100) gives 0 to 99, so adding 1 makes every value from 1 to 100 equally likely.
        return random.nextInt(100) + 1;
    }
}
