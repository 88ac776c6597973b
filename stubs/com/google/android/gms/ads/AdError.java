// Stand-in for the ad SDK's AdError: no registry here serves the SDK, and an ad service is not rebuilt.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
