// Stand-in for Google Mobile Ads' MobileAds: no ad service is reached; initialize accepts.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
