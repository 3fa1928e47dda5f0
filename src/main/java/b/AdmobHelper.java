/*
 * Builds an ad view for the activity, sets its size, appends it to the end of the given layout and
 * starts loading an ad request; the two-argument form uses the standard banner size.
 */
package b;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobHelper {
    public static String adUnitId = "ca-app-pub-0000000000000000/0000000001";

    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdSize.BANNER);
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
