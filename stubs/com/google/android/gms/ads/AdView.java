// Stand-in for the Google Mobile Ads service, which can't be had here: a banner view that logs its requests.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * It only logs, while the real view fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd");
    }

    public void destroy() {
        Log.d("AdView", "destroy");
    }
}
