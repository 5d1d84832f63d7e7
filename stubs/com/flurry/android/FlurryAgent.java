// Stand-in for the Flurry analytics service, which can't be had here: it logs the session's start and end.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    /**
     * The key is neither checked nor sent anywhere.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d("FlurryAgent", "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d("FlurryAgent", "onEndSession");
    }
}
