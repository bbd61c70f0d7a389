/*
 * On click, hides the controls of each text, sticker, drawing and shape overlay among mainLayout's
 * direct children. It then takes a bitmap of the layout from its drawing cache and passes it to
 * the activity's saveImage. Only after that does it show an interstitial ad, and only if one has
 * loaded. Hiding must come first so the snapshot is taken with the controls turned off.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.textedit.drawing.ControllableDrawView;
import app.textedit.text.ControllableStickerView;
import app.textedit.text.ControllableTextView;
import photo.editor.core.sticker.ControllableShapeView;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;

public class InterstitialAdClickListener implements View.OnClickListener {

    public final PositionActivity activity;

    public InterstitialAdClickListener(PositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Hide all controllable view settings icon
        for (int i = 0; i < activity.mainLayout.getChildCount(); i++) {
            // The four type checks are independent ifs, so one child may match more than one.
            // Children of any other type are left as they are.
            if (activity.mainLayout.getChildAt(i) instanceof ControllableTextView) {
                ((ControllableTextView) activity.mainLayout.getChildAt(i)).setControlsVisibility(false);
            }
            if (activity.mainLayout.getChildAt(i) instanceof ControllableStickerView) {
                ((ControllableStickerView) activity.mainLayout.getChildAt(i)).setControlsVisibility(false);
            }

            if (activity.mainLayout.getChildAt(i) instanceof ControllableDrawView) {
                ((ControllableDrawView) activity.mainLayout.getChildAt(i)).setControlsVisibility(false);
            }

            if (activity.mainLayout.getChildAt(i) instanceof ControllableShapeView) {
                ((ControllableShapeView) activity.mainLayout.getChildAt(i)).setControlsVisibility(false);
            }
        }
        // getDrawingCache only rebuilds the cache while caching is enabled, so this line must come
        // before the snapshot.
        activity.mainLayout.setDrawingCacheEnabled(true);
        Bitmap  image = Bitmap.createBitmap(activity.mainLayout.getDrawingCache());
        // The image is saved here, once, before any ad check.
        activity.saveImage(image);

        try {
            // With no interstitial made, interstitialAd is null: the NullPointerException is
            // swallowed by the outer catch, ending the click silently.
            boolean isLoaded = activity.interstitialAd.isLoaded();
            // When no ad has loaded yet, nothing more happens beyond a debug log line, because the
            // image was already saved above.
            if (isLoaded) {
                activity.interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } catch (Exception e) {}
    }

}
