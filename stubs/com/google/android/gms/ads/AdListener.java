// Stand-in for the Google Mobile Ads SDK, which is not served here: ads are a service that is not
// rebuilt. The callbacks that the app overrides; the stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
