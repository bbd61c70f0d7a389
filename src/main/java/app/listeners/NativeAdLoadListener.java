/*
 * Waits for a native banner ad to load, then renders it with the HEIGHT_120 template. The result
 * is appended to the activity's native_banner_ad_container. Errors, clicks, impressions and media
 * downloads get no handling.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;
import com.welnolin.gardenphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

public class NativeAdLoadListener implements NativeAdListener {

    public final PositionActivity activity;

    /**
     * onAdLoaded renders this object, not its Ad argument, so it must be the same ad instance that
     * this listener is registered on.
     */
    public final NativeBannerAd nativeAd;

    public NativeAdLoadListener(PositionActivity activity, NativeBannerAd nativeAd) {
        this.activity = activity;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Inflate Native Banner Ad into Container
        View adView = NativeBannerAdView.render(activity, nativeAd,
                NativeBannerAdView.Type.HEIGHT_120);
        // The activity's current layout must contain a LinearLayout with this id. Otherwise the
        // lookup yields null and addView throws NullPointerException.
        LinearLayout nativeBannerAdContainer = activity.findViewById(R.id.native_banner_ad_container);
        nativeBannerAdContainer.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
