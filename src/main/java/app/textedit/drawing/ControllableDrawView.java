package app.textedit.drawing;

import android.content.Context;

import photo.editor.core.sticker.StickerBase;

/**
 * SKELETON
 */
public class ControllableDrawView extends StickerBase {
    public ControllableDrawView(Context context) {
        super(context);
    }
}
