package photo.editor.core.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * SKELETON: the picture item.
 */
public class ControllableShapeView extends StickerBase {
    public interface OperationListener {
    }

    public Bitmap bitmap;
    public OperationListener operationListener;

    public ControllableShapeView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }
}
