/*
 * Logs each interstitial ad event for the start activity under the tag given at construction. Only
 * dismissal changes state: it writes "1" under AppConfig.KEY_INTERSTITIAL_AD in the activity's
 * appPrefs and closes the activity's progress dialog. Both fields must therefore be set on the
 * activity before the ad is dismissed.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import app.textedit.AppConfig;

import com.welnolin.gardenphotoeditor.Activity.StartActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdHandler implements InterstitialAdListener {
	
	public final StartActivity activity;
	public final String logTag;

	public InterstitialAdHandler(StartActivity activity, String logTag) {
		this.activity = activity;
		this.logTag = logTag;
		}

	@Override
	public void onAdClicked(Ad ad) {
		Log.d(logTag, "Interstitial ad clicked!");
		}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
		}

	@Override
	public void onError(Ad ad, AdError adError) {
		Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
		}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		Log.e(logTag, "Interstitial ad displayed.");
		}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		Log.e(logTag, "Interstitial ad dismissed.");     
		// Records in the app preferences that the interstitial was shown, so later code reading
		// AppConfig.KEY_INTERSTITIAL_AD sees "1" after the first dismissal.
		SharedPreferences.Editor editor = activity.appPrefs.edit();
		editor.putString(AppConfig.KEY_INTERSTITIAL_AD, "1");
		// apply writes asynchronously, so a read on the next line would already see "1" in memory
		// even though the disk write may still be pending.
		editor.apply();     
		// onError only logs, so a failed load leaves the dialog for other code to close.
		activity.progressDialog.dismiss();
		}

	@Override
	public void onLoggingImpression(Ad ad) {
		Log.d(logTag, "Interstitial ad impression logged!");
		}
}
