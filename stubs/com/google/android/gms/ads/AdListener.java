// Stand-in for the Google Mobile Ads service, which can't be had here: told when an ad has loaded.
package com.google.android.gms.ads;

/**
 * It has only onAdLoaded, while the real class has more callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
