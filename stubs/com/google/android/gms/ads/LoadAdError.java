// Stand-in for the ad SDK's LoadAdError: no registry here serves the SDK, and an ad service is not rebuilt.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
