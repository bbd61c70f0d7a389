// Stand-in for Google Mobile Ads' interstitial (not served): no ad ever loads, so isLoaded() is
// always false and show() shows nothing.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
