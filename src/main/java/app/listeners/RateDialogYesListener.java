/*
 * Positive button of a rate dialog. It tries to open this app's store page and records the result
 * in the activity's prefs under "ratedia". Value 2 means a store or web page was launched. Value 1
 * means AppConfig.isStoreAvailable returned false and nothing was opened.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.textedit.AppConfig;

import com.welnolin.gardenphotoeditor.Activity.ShareActivity;

public class RateDialogYesListener implements DialogInterface.OnClickListener {

    public final ShareActivity activity;

    public RateDialogYesListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        	if(AppConfig.isStoreAvailable(activity)) {
				Uri uri = Uri.parse(new StringBuilder("market://details?id=")
						.append(activity.getPackageName())
						.toString());
				Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
				// NO_HISTORY keeps the store page out of the back stack once the user leaves it.
				// MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate document task.
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				try {
					activity.startActivity(viewIntent);
					SharedPreferences.Editor ratePref = activity.prefs.edit();
					ratePref.putInt("ratedia", 2);
					ratePref.commit();
				} catch (ActivityNotFoundException e) {
					// Reached when no app resolves the market: URI. The web store page opens
					// instead, and the same value 2 is stored.
					activity.startActivity(
							new Intent("android.intent.action.VIEW", Uri
									.parse(new StringBuilder("http://play.google.com/store/apps/details?id=")
											.append(activity.getPackageName())
											.toString())));
					SharedPreferences.Editor ratePref = activity.prefs.edit();
					ratePref.putInt("ratedia", 2);
					ratePref.commit();

				}
			}else{
				// Value 1 records that no store page was opened. commit writes it synchronously
				// before returning.
				SharedPreferences.Editor ratePref = activity.prefs.edit();
				ratePref.putInt("ratedia", 1);
				ratePref.commit();

			}

    }

}
