// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * An interstitial ad with no ad network behind it: every load fails, so it is never loaded or
 * shown.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd stand-in";
    private static final int ERROR_NO_AD_NETWORK = 2;

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "load of " + adUnitId + " failed: no ad network");
        if (adListener != null) {
            // Reports failure synchronously inside loadAd; the real SDK calls listeners later,
            // after its request.
            adListener.onAdFailedToLoad(ERROR_NO_AD_NETWORK);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i(TAG, "show: nothing loaded");
    }
}
