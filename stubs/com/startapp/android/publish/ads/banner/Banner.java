// Stand-in for the StartApp SDK (not served here): the banner is an empty view in its slot.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}
