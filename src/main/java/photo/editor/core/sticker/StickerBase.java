package photo.editor.core.sticker;

import android.content.Context;
import android.view.View;

/**
 * SKELETON: common base of the editor's movable items.
 */
public class StickerBase extends View {
    public boolean inEdit;
    public boolean controlsVisible = true;

    public StickerBase(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }
}
