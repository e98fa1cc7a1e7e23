// Stand-in for the ad service's InterstitialAd (the ad service is not rebuilt here): it loads
// nothing, so isLoaded stays false and a load reports onAdFailedToLoad to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** The ad service's code for a request that returned no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails at once inside loadAd; the real ad reports its result later, asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
