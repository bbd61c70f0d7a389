package photo.editor.core.model;

/**
 * A theme of the editor: the thumbnail shown in the strip and the frame drawn over the canvas.
 */
public class ThemeItem {
    /**
     * Both ids are final and set only by the constructor.
     */
    public final int thumbId;
    public final int frmId;

    public ThemeItem(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
