package app.textedit.core.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.welnolin.gardenphotoeditor.Activity.EraserActivity;

import java.util.ArrayList;

/**
 * SKELETON: the eraser view.
 */
public class ImageEraserView extends View {
    public static final int MODE_ERASE = 0;
    public static final int MODE_UNERASE = 1;
    public static final int MODE_MAGIC_REMOVE = 2;
    public static final int MODE_MAGIC_RESTORE = 3;
    public static final int MODE_POSITION = 4;

    public EraserActivity eraserActivity;
    public String logTag = "ImageEraserView";
    public String fileName;
    public Bitmap imageBitmap, maskBitmap;
    public int imageWidth, imageHeight;
    public int[] originalPixels, maskPixels;
    public PointF seedPoint;
    public int magicThreshold;
    public int mode;
    public int eraseOffset;
    public ArrayList<int[]> history = new ArrayList<>();
    public ArrayList<Boolean> flipHistory = new ArrayList<>();
    public int historyIndex;
    public Canvas historyCanvas;

    public ImageEraserView(EraserActivity activity, Bitmap picture, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(activity);
        eraserActivity = activity;
        imageBitmap = picture;
        maskBitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        imageWidth = bitmapWidth;
        imageHeight = bitmapHeight;
        originalPixels = new int[imageWidth * imageHeight];
        maskPixels = new int[imageWidth * imageHeight];
        historyCanvas = new Canvas(maskBitmap);
        fileName = "Image_" + System.currentTimeMillis() + ".png";
        saveHistory(false);
        historyIndex = 0;
    }

    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
    public void setEraseOffset(int offset) { eraseOffset = offset; }
    public void setMagicThreshold(int threshold) { magicThreshold = threshold; }
    public boolean canUndo() { return historyIndex > 0; }
    public void beforeHistoryChange() { }
    public void refreshPixels() { }

    public void saveHistory(boolean flip) {
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        int[] pixels = new int[imageWidth * imageHeight];
        maskBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        history.add(pixels);
        flipHistory.add(flip);
        historyIndex = history.size() - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }
}
