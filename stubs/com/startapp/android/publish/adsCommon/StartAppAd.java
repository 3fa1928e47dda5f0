// Stand-in for the StartApp SDK (not served here): an interstitial is never ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode) {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void onBackPressed() {
    }
}
