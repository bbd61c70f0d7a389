package app.listeners;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import app.textedit.drawing.ControllableDrawView;
import app.textedit.shape.ControllableShapeView;
import app.textedit.text.ControllableStickerView;
import app.textedit.text.ControllableTextView;

import b.e.b.a.e.a.pi2;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;

/**
 * Saves the composed layout as an image, then shows the interstitial if one is ready.
 */
public class InterstitialAdClickListener implements View.OnClickListener {

    public final PositionActivity activity;

    public InterstitialAdClickListener(PositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Hide all controllable view settings icon
        for (int i = 0; i < activity.mainLayout.getChildCount(); i++) {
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
        // Edit controls are hidden first so the icons do not appear in the captured bitmap.
        activity.mainLayout.setDrawingCacheEnabled(true);
        Bitmap  image = Bitmap.createBitmap(activity.mainLayout.getDrawingCache());
        // The image is saved here before any ad check, so every path saves at least once.
        activity.saveImage(image);

        try {
            pi2 ad = activity.adHelper.a_5;

            boolean isLoaded = false;;

            if (ad == null) {
                // Throwing null raises a NullPointerException that the outer catch swallows,
                // ending the click silently.
                throw null;
            } else {
                try {
                    if(ad.e!=null) {
                        isLoaded = ad.e.h0();
                    }
                }  catch (RemoteException e) {
                    a.b.k.k.i.s4("#007 Could not call remote method.", e);
                }
            }
            // When no ad is ready the image is saved a second time.
            if (isLoaded) {
                activity.adHelper.c();
            } else {
                activity.saveImage(image);
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } catch (Exception e) {}
    }

}
