// Stand-in for the Google Mobile Ads service, which can't be had here: as with the real one, loading
// finishes later, on the main looper, where the ad becomes loaded and its listener is told.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.d("InterstitialAd", "setAdUnitId " + adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * This load always succeeds, while the real one can fail and report that instead.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * It only logs, and nothing is displayed.
     */
    public void show() {
        Log.d("InterstitialAd", "show");
    }
}
