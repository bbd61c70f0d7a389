package app.textedit.text;

import android.content.Context;

import photo.editor.core.sticker.StickerBase;

/**
 * A text item kind the save hides the controls of; nothing creates one.
 */
public class ControllableTextView extends StickerBase {
    public ControllableTextView(Context context) {
        // Its content stays 0 by 0, so it draws only the controls.
        super(context);
    }
}
