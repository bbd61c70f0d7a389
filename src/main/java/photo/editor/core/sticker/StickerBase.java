package photo.editor.core.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Common base of the editor's movable items. Each fills its parent and draws its content
 * (contentWidth x contentHeight at 0,0, through matrix), first centred and shrunk to fit. One
 * finger drags it, two fingers scale and rotate it. In edit mode (the start) it draws a frame and
 * a delete handle on the top-left corner whose tap removes it from its parent;
 * setControlsVisibility(false) hides both. A touch outside the content is left to the views under
 * it. Subclasses set the content size and draw in drawContent.
 */
public class StickerBase extends View {
    public final Matrix matrix = new Matrix();
    public float contentWidth, contentHeight;
    public boolean inEdit = true;
    public boolean controlsVisible = true;
    public final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float handleRadius;

    /** The matrix and the fingers' centre, span and angle when the current move began. */
    public final Matrix startMatrix = new Matrix();
    public float[] start;
    public boolean deleting;

    public StickerBase(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        controlPaint.setColor(0xFF2196F3);
        controlPaint.setStrokeWidth(2 * density);
    }

    public void drawContent(Canvas canvas) {
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fits only on the first layout (old size 0 by 0); later resizes keep the user's moves.
        // Content 2000x1000 in a 1000x1000 view scales by 0.5 and sits 250 down.
        if (oldw == 0 && oldh == 0) {
            // Never enlarges: content smaller than the view stays at scale 1. The content size
            // must be set before the first layout.
            float scale = Math.min(1, Math.min(w / contentWidth, h / contentHeight));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - contentWidth * scale) / 2, (h - contentHeight * scale) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (inEdit && controlsVisible) {
            // Corners top-left, top-right, bottom-right, bottom-left; the loop joins each to the
            // next and wraps to close the frame.
            float[] c = {0, 0, contentWidth, 0, contentWidth, contentHeight, 0, contentHeight};
            matrix.mapPoints(c);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], controlPaint);
            }
            // The handle sits on the mapped top-left corner, so it follows moves and rotation.
            canvas.drawCircle(c[0], c[1], handleRadius, controlPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corner = {0, 0};
                matrix.mapPoints(corner);
                // Tested in view pixels before the content test, so a handle overhanging the
                // content still counts.
                deleting = inEdit && controlsVisible
                        && Math.hypot(event.getX() - corner[0], event.getY() - corner[1]) <= handleRadius;
                float[] p = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(p);
                // Returning false on the down gives the whole gesture to the views underneath.
                if (!deleting && (p[0] < 0 || p[1] < 0 || p[0] > contentWidth || p[1] > contentHeight)) {
                    return false;
                }
                begin(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                begin(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers left go on from where they are.
                begin(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                if (deleting) {
                    break;
                }
                // Only the first two fingers count.
                float[] now = fingers(event, 0, event.getPointerCount() > 1 ? 1 : 0);
                matrix.set(startMatrix);
                matrix.postTranslate(now[0] - start[0], now[1] - start[1]);
                // With one finger the span is 0, so only translation applies and no division by
                // zero occurs.
                if (start[2] > 0) {
                    // Scales and rotates about the fingers' current centre: a span going from 100
                    // to 150 scales by 1.5.
                    matrix.postScale(now[2] / start[2], now[2] / start[2], now[0], now[1]);
                    matrix.postRotate(now[3] - start[3], now[0], now[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (deleting) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                break;
        }
        return true;
    }

    /** Starts a move from the current matrix with the first one or two fingers other than skip. */
    public void begin(MotionEvent event, int skip) {
        startMatrix.set(matrix);
        // The first two indices other than skip: skip 0 gives 1 and 2, skip 1 gives 0 and 2,
        // otherwise 0 and 1. If b is past the last finger, a is used twice and the span is 0.
        int a = skip == 0 ? 1 : 0, b = skip == 0 || skip == 1 ? 2 : 1;
        start = fingers(event, a, b < event.getPointerCount() ? b : a);
    }

    /** Centre x, y, span and angle (degrees) of fingers a and b. */
    public static float[] fingers(MotionEvent event, int a, int b) {
        float dx = event.getX(b) - event.getX(a), dy = event.getY(b) - event.getY(a);
        return new float[]{(event.getX(a) + event.getX(b)) / 2, (event.getY(a) + event.getY(b)) / 2,
                (float) Math.hypot(dx, dy), (float) Math.toDegrees(Math.atan2(dy, dx))};
    }
}
