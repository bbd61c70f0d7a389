/*
 * Each click on a grid cell decodes one drawable from the owning activity's resources into a
 * Bitmap and hands it to the static PositionActivity.insertSticker. The activity is both the
 * resource source and the insert target.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import app.textedit.AppConfig;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;

/**
 * Inserts a sticker of the emoji pack; the clicked position indexes AppConfig.emojiStickers
 * directly.
 */
public class EmojiStickerClickListener implements AdapterView.OnItemClickListener {

    public final PositionActivity activity;

    public EmojiStickerClickListener(PositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        System.out.println("RR Clicked Stiker");

        // The adapter must list no more cells than emojiStickers has entries: on a five-entry
        // array, position 5 throws ArrayIndexOutOfBoundsException.
        Bitmap b = BitmapFactory.decodeResource(activity.getResources(), AppConfig.emojiStickers[i]);
        PositionActivity.insertSticker(activity, b);
    }

}
