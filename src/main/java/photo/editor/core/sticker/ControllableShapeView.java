package photo.editor.core.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The picture item of the editor: a bitmap (the cut-out or a sticker); a null bitmap draws
 * nothing.
 */
public class ControllableShapeView extends StickerBase {
    /** Told of the item's operations; the editor passes an empty one. */
    public interface OperationListener {
    }

    public Bitmap bitmap;
    public OperationListener operationListener;

    public ControllableShapeView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap gives a 0 by 0 content, so touches go to the views below except on the
        // delete handle.
        contentWidth = bitmap == null ? 0 : bitmap.getWidth();
        contentHeight = bitmap == null ? 0 : bitmap.getHeight();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
