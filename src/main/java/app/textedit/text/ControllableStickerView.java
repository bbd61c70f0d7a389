package app.textedit.text;

import android.content.Context;

import photo.editor.core.sticker.StickerBase;

/**
 * SKELETON: a movable text item.
 */
public class ControllableStickerView extends StickerBase {
    public String text;
    public int color;
    public String font;

    public ControllableStickerView(Context context) {
        super(context);
    }

    public void setText(String text) { this.text = text; }
    public void setColor(int color) { this.color = color; }
    public void setFont(String font) { this.font = font; }
}
