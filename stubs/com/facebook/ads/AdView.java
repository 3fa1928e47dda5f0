// Stand-in for Facebook's Audience Network SDK (not served here): the banner is an empty view in
// its slot and no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
