// Stand-in for the AdBuddiz SDK, which no registry here serves: only what MainActivity calls.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * With no ad network here, no ad is ever cached, so showAd has nothing to show.
 */
public class AdBuddiz {

    private static final String TAG = "AdBuddiz stand-in";

    public static void setPublisherKey(String publisherKey) {
        Log.i(TAG, "publisher key " + publisherKey);
    }

    public static void cacheAds(Activity activity) {
        Log.i(TAG, "cacheAds: no ad network, nothing cached");
    }

    public static void showAd(Activity activity) {
        Log.i(TAG, "showAd: no ad to show");
    }
}
