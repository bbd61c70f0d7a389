package app.textedit.text;

import android.content.Context;

import photo.editor.core.sticker.StickerBase;

/**
 * SKELETON
 */
public class ControllableTextView extends StickerBase {
    public ControllableTextView(Context context) {
        super(context);
    }
}
