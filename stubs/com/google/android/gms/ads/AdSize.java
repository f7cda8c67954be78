// Stand-in for the Google Mobile Ads SDK, which is not served here: ads are a service that is not
// rebuilt. Only the banner size that the app asks for.
package com.google.android.gms.ads;

/**
 * The SDK's banner is 320x50; this one carries no size at all.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
