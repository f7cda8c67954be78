// Stand-in for the Google Mobile Ads SDK, which is not served here: ads are a service that is not
// rebuilt. Only the members that the app calls; it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
