// Stand-in for Google Mobile Ads (not served): an ad service, not rebuilt. It starts nothing and
// reports itself ready at once, so the app's start goes on as with the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before initialize returns, unlike the SDK.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
