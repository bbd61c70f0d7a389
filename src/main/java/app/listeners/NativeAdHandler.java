/*
 * Fills the start activity's native ad container once its native ad has loaded; every other ad
 * callback does nothing. onAdLoaded acts only when the loaded ad is the very object the activity
 * holds in nativeAd. It inflates a row into the container, puts an options view into the
 * ad-choices container and copies the ad's texts into the row. It then registers the row so taps
 * on chosen views reach the ad.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.gardenphotoeditor.Activity.StartActivity;
import com.welnolin.gardenphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

public class NativeAdHandler implements NativeAdListener {
  public final StartActivity activity;

  public NativeAdHandler(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMediaDownloaded(Ad ad) {
  }

  @Override
  public void onLoggingImpression(Ad ad) {
  }

  @Override
  public void onAdClicked(Ad ad) {
  }

  @Override
  public void onError(Ad ad, AdError adError) {
  }

  @Override
  public void onAdLoaded(Ad ad) {
    // This compares references, so a callback for an ad the activity has since replaced, or one
    // that arrives after nativeAd is cleared, lands in the empty branch.
    if (activity.nativeAd == null || activity.nativeAd != ad) {
    } else {
      // Bind the loaded ad into the native ad container
      NativeAd nativeAd = activity.nativeAd;
      // This drops any earlier view binding, since registerViewForInteraction below binds the ad
      // to the newly inflated row.
      nativeAd.unregisterView();
      NativeAdLayout adContainer = (NativeAdLayout) activity.findViewById(R.id.native_ad_container);
      LayoutInflater inflater = LayoutInflater.from(activity);
      LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.navtiveads1, adContainer, false);
      // The container is not cleared first, so each handled load adds one more row; only the
      // ad-choices container is emptied, on the line after next.
      adContainer.addView(adView);
      LinearLayout adChoicesContainer = (LinearLayout) activity.findViewById(R.id.ad_choices_container);
      AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adContainer);
      adChoicesContainer.removeAllViews();
      adChoicesContainer.addView(adOptionsView, 0);
      AdIconView adIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon_lv);
      TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title_lv);
      MediaView adMedia = (MediaView) adView.findViewById(R.id.native_ad_media_lv);
      TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
      TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
      TextView adSponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label_lv);
      Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
      adTitle.setText(nativeAd.getAdvertiserName());
      adBody.setText(nativeAd.getAdBodyText());
      adSocialContext.setText(nativeAd.getAdSocialContext());
      // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no call
      // to action.
      adCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
      adCallToAction.setText(nativeAd.getAdCallToAction());
      adSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
      // Only the title and the button are passed as clickable; media and icon go to
      // registerViewForInteraction as separate arguments.
      ArrayList<View> clickableViews = new ArrayList<>();
      clickableViews.add(adTitle);
      clickableViews.add(adCallToAction);
      nativeAd.registerViewForInteraction(adView, adMedia, adIcon, clickableViews);
    }
  }
}
