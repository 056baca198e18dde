// Stand-in for Google Mobile Ads' InterstitialAd: loadAd reports onAdLoaded from the main thread,
// show reports onAdOpened and then onAdClosed. No ad is fetched or drawn. A test may set no fill,
// and loadAd then reports onAdFailedToLoad with the SDK's no-fill code, 3.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static boolean noFill;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public static void setNoFill(boolean noFill) {
        InterstitialAd.noFill = noFill;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !noFill;
                if (adListener != null) {
                    if (noFill) {
                        adListener.onAdFailedToLoad(3);
                    } else {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once; the SDK reports onAdClosed only once the user dismisses the ad.
     */
    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
        }
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
