// Stand-in for the Google Mobile Ads service, which can't be had here: a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /**
     * It has no builder options, unlike the real one.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
