package app.textedit.drawing;

import android.content.Context;

import photo.editor.core.sticker.StickerBase;

/**
 * A drawing item kind the save hides the controls of; nothing creates one.
 */
public class ControllableDrawView extends StickerBase {
    /**
     * Its content stays 0 by 0, so it draws only the controls.
     */
    public ControllableDrawView(Context context) {
        super(context);
    }
}
