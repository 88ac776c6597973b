// Stand-in for the ad SDK's OnInitializationCompleteListener: no registry here serves the SDK, and an ad service is not rebuilt.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
