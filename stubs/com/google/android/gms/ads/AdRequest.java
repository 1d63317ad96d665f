// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MainActivity calls.
package com.google.android.gms.ads;

import android.util.Log;

/**
 * An ad request. The test devices it names change nothing here, as no ad is ever served.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    private static final String TAG = "AdRequest stand-in";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // Only logs; the real Builder records this test device.
            Log.i(TAG, "test device " + deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
