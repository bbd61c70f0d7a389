package app.textedit.core.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import app.listeners.MagicThresholdListener;

import com.welnolin.gardenphotoeditor.Activity.EraserActivity;

import java.util.ArrayList;

/**
 * The eraser's canvas: shows the cut-out (maskBitmap) of the picture centred over the layout's
 * background and changes it with a round brush (erase, unerase) or the magic wand (remove,
 * restore); position mode drags and pinch-zooms it. Every finished step is kept for undo/redo.
 */
public class ImageEraserView extends View {
    /**
     * Any mode value other than these falls to the brush branch of onTouchEvent and acts like
     * unerase.
     */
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
    // The magic wand's colour reference and the cut-out as it was before its pass.
    public int[] originalPixels, maskPixels;
    /**
     * Non-null only while a magic selection is live; beforeHistoryChange clears it.
     */
    public PointF seedPoint;
    public int magicThreshold;
    // Snapshots of maskBitmap (rows of imageWidth); flipHistory is true where the step was a mirror.
    public ArrayList<int[]> history = new ArrayList<>();
    public ArrayList<Boolean> flipHistory = new ArrayList<>();
    /**
     * The entry that matches maskBitmap now; entry 0 is the cut-out as constructed.
     */
    public int historyIndex;
    public Canvas historyCanvas;

    private int mode = MODE_ERASE;
    /**
     * Brush diameter in view pixels until setEraseOffset changes it.
     */
    private int eraseOffset = 40;
    // Picture pixels to view pixels: centred at first, then moved and zoomed in position mode.
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private final Paint brush = new Paint();
    private float lastX, lastY, lastDistance;
    private int lastPointers;

    public ImageEraserView(EraserActivity activity, Bitmap picture, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(activity);
        eraserActivity = activity;
        imageBitmap = picture;
        // A mutable copy, so historyCanvas can draw into it while imageBitmap stays unchanged as
        // unerase's source.
        maskBitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        // A decoded JPEG is marked opaque; the cut-out's erased pixels must show through.
        maskBitmap.setHasAlpha(true);
        imageWidth = bitmapWidth;
        imageHeight = bitmapHeight;
        originalPixels = new int[imageWidth * imageHeight];
        maskPixels = new int[imageWidth * imageHeight];
        historyCanvas = new Canvas(maskBitmap);
        fileName = "Image_" + System.currentTimeMillis() + ".png";
        // Integer halves: a 1080-wide view and a 1000-wide picture give a 40-pixel margin; a
        // picture wider than the view gets a negative one.
        matrix.setTranslate((viewWidth - bitmapWidth) / 2, (viewHeight - bitmapHeight) / 2);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        // Entry 0 is the untouched cut-out, so undo can always get back to the start.
        history.add(snapshot());
        flipHistory.add(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** The brush's diameter in view pixels. */
    public void setEraseOffset(int offset) {
        eraseOffset = offset;
    }

    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    /**
     * Called as a step begins: a live magic selection's entry takes the cut-out as its last
     * release left it, and the selection ends, so a later release changes nothing until a tap.
     */
    public void beforeHistoryChange() {
        if (seedPoint != null) {
            // The live selection's entry takes the cut-out its last release left, not the one its
            // tap saved.
            history.set(historyIndex, snapshot());
        }
        seedPoint = null;
    }

    /** After a mirror: the wand's pixels follow the flipped picture and cut-out. */
    public void refreshPixels() {
        imageBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        maskBitmap.getPixels(maskPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    }

    /** Saves the cut-out as the step after historyIndex, dropping the steps that were undone. */
    public void saveHistory(boolean flip) {
        // With 5 entries and historyIndex 2, entries 3 and 4 are dropped and the new one becomes
        // index 3.
        history.subList(historyIndex + 1, history.size()).clear();
        flipHistory.subList(historyIndex + 1, flipHistory.size()).clear();
        history.add(snapshot());
        flipHistory.add(flip);
        historyIndex = history.size() - 1;
        eraserActivity.updateUndoButton();
        eraserActivity.updateRedoButton();
    }

    private int[] snapshot() {
        int[] pixels = new int[imageWidth * imageHeight];
        maskBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        return pixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(maskBitmap, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (mode == MODE_POSITION) {
            position(event, action);
            return true;
        }
        float[] p = {event.getX(), event.getY()};
        // Recomputed on every event because position mode may have moved or zoomed the picture.
        matrix.invert(inverse);
        inverse.mapPoints(p);
        if (mode == MODE_MAGIC_REMOVE || mode == MODE_MAGIC_RESTORE) {
            // Only a down inside the picture seeds the wand; moves and taps outside are ignored.
            if (action == MotionEvent.ACTION_DOWN && p[0] >= 0 && p[1] >= 0 && p[0] < imageWidth && p[1] < imageHeight) {
                magicTap(p[0], p[1]);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            beforeHistoryChange();
            // Erase clears the cut-out; unerase copies the picture (as now oriented) back into it.
            boolean erase = mode == MODE_ERASE;
            brush.setXfermode(new PorterDuffXfermode(erase ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC));
            brush.setShader(erase ? null : new BitmapShader(imageBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Divided by the zoom so the stroke stays eraseOffset view pixels wide: at 2x, 40
            // becomes 20 picture pixels.
            brush.setStrokeWidth(eraseOffset / matrix.mapRadius(1f));
            // A tap without a move still marks a dot.
            historyCanvas.drawPoint(p[0], p[1], brush);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // lastX and lastY are the previous event's point in picture coordinates.
            historyCanvas.drawLine(lastX, lastY, p[0], p[1], brush);
            if (action == MotionEvent.ACTION_UP) {
                // One history entry per stroke, saved on release.
                saveHistory(false);
            }
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    /** Seeds the wand at a picture point and runs the threshold bar's pass from there. */
    private void magicTap(float x, float y) {
        beforeHistoryChange();
        // Truncated to a whole pixel.
        seedPoint = new PointF((int) x, (int) y);
        imageBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        maskBitmap.getPixels(maskPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        // Reuses the threshold bar's release handler, so a tap and a release run the same pass.
        new MagicThresholdListener(eraserActivity).onStopTrackingTouch(eraserActivity.magicSeekBar);
        saveHistory(false);
    }

    /** One finger drags the picture; two move it by their midpoint and zoom it by their spread. */
    private void position(MotionEvent event, int action) {
        int pointers = event.getPointerCount();
        float x = event.getX(0), y = event.getY(0), distance = 0;
        if (pointers > 1) {
            x = (x + event.getX(1)) / 2;
            y = (y + event.getY(1)) / 2;
            distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
        // A move applies only with the same finger count as the last event, so adding or lifting a
        // finger resets the reference without a jump.
        if (action == MotionEvent.ACTION_MOVE && pointers == lastPointers) {
            matrix.postTranslate(x - lastX, y - lastY);
            // Skips a zero spread, which would divide by zero.
            if (pointers > 1 && lastDistance > 0) {
                // Zooms about the midpoint: a spread going from 200 to 300 zooms by 1.5.
                matrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastPointers = pointers;
    }
}
