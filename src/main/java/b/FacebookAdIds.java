/*
 * Holds two static, reassignable placement id strings, one for banner and one for interstitial
 * ads.
 */
package b;

public class FacebookAdIds {
    public static String bannerPlacementId = "YOUR_BANNER_PLACEMENT_ID";
    public static String interstitialPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
}
