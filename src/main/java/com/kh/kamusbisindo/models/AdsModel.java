/*
 * Keeps six ad unit ids as private compile-time constants, each returned unchanged by its own
 * static getter, so callers read them without an instance and cannot alter them.
 */
package com.kh.kamusbisindo.models;

public class AdsModel {
    private static final String banner = "YOUR_BANNER_AD_UNIT_ID";
    private static final String interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Three of the ids are empty strings, and the getters return them as they are without any
     * check.
     */
    private static final String interstitialVideo = "";
    private static final String rewardedVideo = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    private static final String nativeAdvance = "";
    private static final String nativeAdvanceVideo = "";

    public static String getBanner() {
        return banner;
    }

    public static String getInterstitial() {
        return interstitial;
    }

    public static String getInterstitialVideo() {
        return interstitialVideo;
    }

    public static String getRewardedVideo() {
        return rewardedVideo;
    }

    public static String getNativeAdvance() {
        return nativeAdvance;
    }

    public static String getNativeAdvanceVideo() {
        return nativeAdvanceVideo;
    }
}
