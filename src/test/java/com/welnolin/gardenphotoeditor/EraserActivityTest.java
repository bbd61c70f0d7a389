/*
 * Drives the eraser screen under Robolectric with native graphics and checks its mask, its history
 * and its saved output pixel by pixel. Each test builds its input with start, which draws vertical
 * colour stripes, packs them as JPEG and launches the activity with them. touch, stroke and tap
 * then send synthetic pointer events to the eraser view, and release imitates lifting a finger off
 * the threshold bar. Results are read back as alpha strings from the view's mask or the saved PNG,
 * and from the undo and redo buttons' alpha and enabled state. A 320 x 190 picture fills the area
 * exactly, so the tests use the same coordinates for the view and the mask.
 */
package com.welnolin.gardenphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welnolin.gardenphotoeditor.Activity.EraserActivity;
import com.welnolin.gardenphotoeditor.Activity.PositionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import app.textedit.core.views.ImageEraserView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The eraser screen on the default 320 x 470 screen: the picture area is 320 x 190. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {

    /** Starts the eraser as StartActivity does, with a JPEG of vertical colour stripes. */
    static EraserActivity start(int w, int h, int... stripes) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        for (int i = 0; i < stripes.length; i++) {
            p.setColor(stripes[i]);
            // Stripe i spans x from w*i/n up to w*(i+1)/n in integer arithmetic, so for w = 321
            // and three stripes the edges fall at 107 and 214, and the last stripe ends exactly at
            // w.
            new Canvas(b).drawRect(w * i / stripes.length, 0, w * (i + 1) / stripes.length, h, p);
        }
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        // Quality 100 is still lossy JPEG, so decoded colours can drift a little from the stripe
        // colours; the threshold test reads them back from the view for that reason.
        b.compress(Bitmap.CompressFormat.JPEG, 100, s);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class).putExtra("byteArray", s.toByteArray());
        // setup runs create, start and resume, so the views and bitmaps exist when the test gets
        // the activity.
        return Robolectric.buildActivity(EraserActivity.class, i).setup().get();
    }

    /**
     * Builds one MotionEvent with a pointer for each x, y pair, with pointer ids 0, 1 and so on in
     * order; n rounds down, so an odd trailing value is ignored.
     */
    static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0 and precision is 1 on both axes; meta state, button state,
        // device, edge flags, source and flags are all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void stroke(View v, float x0, float y0, float x1, float y1) {
        // One down, a single move and an up, so the view sees the path as one straight segment
        // from (x0, y0) to (x1, y1).
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    static void tap(View v, float x, float y) {
        // A zero-length stroke: in magic mode it sets the seed point, and in erase mode it clears
        // one brush spot.
        stroke(v, x, y, x, y);
    }

    /** The alphas at the given x, y pairs. */
    static String alphas(Bitmap b, int... xy) {
        StringBuilder s = new StringBuilder();
        // Pairs are read as (x, y) and the alphas are joined with single spaces, for example "0
        // 255" for one erased pixel and one opaque pixel.
        for (int i = 0; i < xy.length; i += 2) s.append(i > 0 ? " " : "").append(Color.alpha(b.getPixel(xy[i], xy[i + 1])));
        return s.toString();
    }

    /** Moves the threshold bar and lets go of it. */
    static void release(EraserActivity a, int threshold) {
        a.magicSeekBar.setProgress(threshold);
        // setProgress alone reports only a progress change, so the listener's onStopTrackingTouch
        // is called directly; the tests see the mask change only after this call.
        shadowOf(a.magicSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.magicSeekBar);
    }

    static void buttons(EraserActivity a, boolean undo, boolean redo) {
        // Enabled history buttons are fully opaque and disabled ones are drawn at 0.3 alpha; a
        // delta of 0 demands exact values.
        assertEquals(undo ? 1f : 0.3f, a.undoButton.getAlpha(), 0);
        assertEquals(undo, a.undoButton.isEnabled());
        assertEquals(redo ? 1f : 0.3f, a.redoButton.getAlpha(), 0);
        assertEquals(redo, a.redoButton.isEnabled());
    }

    static boolean redLeft(ImageEraserView v) {
        // With a red stripe drawn on the left, a red channel above 200 at (40, 95) means the
        // picture is unmirrored; with a blue stripe on the left, it means the picture is mirrored.
        return Color.red(v.imageBitmap.getPixel(40, 95)) > 200;
    }

    static void icon(ImageView view, int drawable) {
        Bitmap expected = ((BitmapDrawable) view.getContext().getDrawable(drawable)).getBitmap();
        // Compares the pixels of the shown drawable with the resource's bitmap, so the check holds
        // whichever drawable instance the activity set.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
    }

    @Test
    public void eraseThenUneraseWithTwoBrushSizesIsSavedAlongThePath() {
        EraserActivity a = start(320, 190, Color.GRAY);
        a.brushSize2Button.performClick();
        stroke(a.eraserView, 40, 95, 280, 95);
        Bitmap shot = Bitmap.createBitmap(320, 190, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);  // the layout's background shows through the erased path
        a.eraserView.draw(new Canvas(shot));
        assertEquals(Color.BLUE, shot.getPixel(90, 95));
        a.unEraseSubButton.performClick();
        a.eraseSeekBar.setProgress(30);
        stroke(a.eraserView, 120, 95, 200, 95);
        a.nextButton.performClick();
        Bitmap png = BitmapFactory.decodeFile(shadowOf(a).getNextStartedActivity().getStringExtra("imagePath"));
        // a 60 px erase brush along y = 95 from x 40 to 280, then a 30 px unerase from 120 to 200
        assertEquals("0 0 0 0 0 0 0", alphas(png, 40, 95, 90, 95, 280, 95, 300, 95, 100, 70, 160, 70, 160, 120));
        // The brushes reach 30 px and 15 px from the path, which gives these results: (300, 95)
        // lies 20 px past the end and is erased, and (100, 60) lies 35 px off and is kept. (110,
        // 95) lies 10 px before the unerase start and is restored, (160, 84) and (160, 106) lie 11
        // px off it and are restored, and (160, 70), 25 px off, stays erased.
        assertEquals("255 255 255 255 255 255 255", alphas(png, 5, 95, 315, 95, 160, 95, 110, 95, 100, 60, 160, 106, 160, 84));
    }

    @Test
    public void magicRemoveFollowsTheThresholdAndRestoreBringsBackOnlyItsColour() {
        // A width of 321 gives stripes at x 0 to 106, 107 to 213 and 214 to 320, so taps at 50,
        // 160 and 270 each land in a different stripe.
        EraserActivity a = start(321, 190, 0xFF3060C0, 0xFF40C040, 0xFFC04040);
        ImageEraserView v = a.eraserView;
        a.magicButton.performClick();
        tap(v, 50, 95);
        release(a, 30);
        // Threshold 30 takes only the tapped stripe: (100, 5) lies in the same stripe far from the
        // tap, and (160, 95) lies in the next stripe.
        assertEquals("0 0 255", alphas(v.maskBitmap, 50, 95, 100, 5, 160, 95));
        release(a, 0);
        // Dropping the threshold to 0 gives back even the tapped pixel, so the live selection
        // follows the latest release.
        assertEquals("255", alphas(v.maskBitmap, 50, 95));
        release(a, 30);
        tap(v, 160, 95);
        assertEquals("0", alphas(v.maskBitmap, 160, 95));
        release(a, 0);
        // The tap on the second stripe fixed the first removal, so moving to 0 now restores only
        // (160, 95).
        assertEquals("255 0", alphas(v.maskBitmap, 160, 95, 50, 95));
        tap(v, 270, 95);
        release(a, 30);
        // a mirror ends the selection and its undo keeps the removal
        a.mirrorButton.performClick();
        release(a, 0);
        // After the mirror, a release at 0 restores nothing, and the two removed outer stripes
        // trade places, so both still read 0.
        assertEquals("0 255 0", alphas(v.maskBitmap, 50, 95, 160, 95, 270, 95));
        a.undoButton.performClick();
        // Undo reverts only the flip: the left stripe's red channel is below 200 again, while the
        // mask keeps both removals.
        assertTrue(!redLeft(v) && alphas(v.maskBitmap, 50, 95, 160, 95, 270, 95).equals("0 255 0"));
        a.magicRestoreButton.performClick();
        tap(v, 270, 95);
        release(a, 30);
        // Restore brings back the tapped colour at 270 but leaves (50, 95) at 0, because it was
        // removed by its own earlier tap.
        assertEquals("255 0", alphas(v.maskBitmap, 270, 95, 50, 95));
    }

    @Test
    public void magicTapAndItsReleasesAreOneStepThatTheNextStepEnds() {
        EraserActivity a = start(320, 190, Color.BLUE, Color.RED);
        ImageEraserView v = a.eraserView;
        a.magicButton.performClick();
        tap(v, 40, 95);
        release(a, 12);
        a.eraseButton.performClick();
        stroke(v, 200, 95, 280, 95);
        a.undoButton.performClick();
        // The first undo takes back only the erase stroke, so the tap and its release count as one
        // step.
        assertEquals("0 255", alphas(v.maskBitmap, 40, 95, 240, 95));
        a.undoButton.performClick();
        // The second undo takes back the magic removal.
        assertEquals("255", alphas(v.maskBitmap, 40, 95));
        a.redoButton.performClick();
        assertEquals("0 255", alphas(v.maskBitmap, 40, 95, 240, 95));
        a.redoButton.performClick();
        a.magicButton.performClick();
        release(a, 12);
        // The stroke ended the selection, so this release changes nothing: (240, 95) stays erased
        // by the stroke and (240, 40), far above it, stays opaque.
        assertEquals("0 0 255", alphas(v.maskBitmap, 40, 95, 240, 95, 240, 40));
        // Redo is dimmed because both undone steps were redone before the release.
        buttons(a, true, false);
    }

    @Test
    public void mirrorUndoAndRedoStepThroughHistoryAndDimTheButtons() {
        EraserActivity a = start(320, 190, Color.RED, Color.BLUE);
        ImageEraserView v = a.eraserView;
        buttons(a, false, false);
        // In the default erase mode a tap clears one brush spot and enables undo.
        tap(v, 40, 95);
        buttons(a, true, false);
        a.mirrorButton.performClick();
        // Mirroring moves the spot from x 40 to 320 − 1 − 40 = 279 and swaps the stripes.
        assertTrue(!redLeft(v) && alphas(v.maskBitmap, 279, 95, 40, 95).equals("0 255"));
        // A mirror is a history step of its own, so undo stays on and redo stays off.
        buttons(a, true, false);
        a.undoButton.performClick();
        // The first undo unflips the picture: red is back on the left and the spot is back at x
        // 40.
        assertTrue(redLeft(v) && alphas(v.maskBitmap, 40, 95).equals("0"));
        buttons(a, true, true);
        a.undoButton.performClick();
        assertEquals("255", alphas(v.maskBitmap, 40, 95));
        buttons(a, false, true);
        a.redoButton.performClick();
        a.redoButton.performClick();
        assertTrue(!redLeft(v) && alphas(v.maskBitmap, 279, 95).equals("0"));
        buttons(a, true, false);
    }

    @Test
    public void positionDragsAndZoomsThenTheBrushErasesUnderTheFinger() {
        EraserActivity a = start(320, 190, Color.GRAY);
        View v = a.eraserView;
        a.positionButton.performClick();
        // Dragging from (100, 100) to (110, 90) shifts the picture by (10, −10).
        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 110, 90);
        touch(v, MotionEvent.ACTION_UP, 110, 90);
        touch(v, MotionEvent.ACTION_DOWN, 140, 95);
        // The second pointer goes down as index 1, which is encoded in the action's pointer-index
        // bits.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 95, 180, 95);
        // The fingers move from 40 px apart to 80 px apart around x 160, which doubles the zoom.
        touch(v, MotionEvent.ACTION_MOVE, 120, 95, 200, 95);
        a.eraseButton.performClick();
        tap(v, 200, 135);
        // moved by (10, -10), zoomed x2 about (160, 95): view (200, 135) is picture (170, 125), and
        // the 40 px brush covers 20 picture pixels
        assertEquals("0 0 255 255", alphas(a.eraserView.maskBitmap, 170, 125, 177, 125, 183, 125, 200, 135));
    }

    @Test
    public void colourCyclesTheBackgroundAndToolsSwitchPanelsAndIcons() {
        EraserActivity a = start(320, 190, Color.GRAY);
        a.colorButton.performClick();
        // Each Colour click moves to the next background: white, then black, then a bitmap.
        assertEquals(Color.WHITE, ((ColorDrawable) a.mainLayout.getBackground()).getColor());
        icon(a.colorButton, R.drawable.blue_png_new);
        a.colorButton.performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) a.mainLayout.getBackground()).getColor());
        a.colorButton.performClick();
        assertTrue(a.mainLayout.getBackground() instanceof BitmapDrawable);

        a.eraseButton.performClick();
        assertEquals(View.VISIBLE, a.eraserLayout.getVisibility());
        icon(a.eraseIcon, R.drawable.blue_erase_new);
        // Choosing a tool turns the previously highlighted icon back to black.
        icon(a.colorButton, R.drawable.blck_png);
        a.unEraseSubButton.performClick();
        assertEquals(ImageEraserView.MODE_UNERASE, a.eraserView.getMode());
        // A second click on Erase closes its panel and falls back to erase mode, even though
        // unerase was chosen.
        a.eraseButton.performClick();
        assertEquals(View.GONE, a.eraserLayout.getVisibility());
        assertEquals(ImageEraserView.MODE_ERASE, a.eraserView.getMode());

        a.magicButton.performClick();
        assertEquals(View.VISIBLE, a.magicWandLayout.getVisibility());
        icon(a.magicIcon, R.drawable.blue_auto_erase_new);
        icon(a.eraseIcon, R.drawable.blck_erase);
        a.magicRestoreButton.performClick();
        // The remove and restore buttons are mutually exclusive in their selected state.
        assertTrue(a.magicRestoreButton.isSelected() && !a.magicRemoveButton.isSelected());
        assertEquals(ImageEraserView.MODE_MAGIC_RESTORE, a.eraserView.getMode());

        a.positionButton.performClick();
        assertEquals(View.GONE, a.magicWandLayout.getVisibility());
        assertEquals(ImageEraserView.MODE_POSITION, a.eraserView.getMode());
        icon(a.positionButton, R.drawable.blue_zoom_new);
        icon(a.magicIcon, R.drawable.blck_auto_erase);
        a.mirrorButton.performClick();
        icon(a.mirrorButton, R.drawable.blue_flip_new);
        icon(a.positionButton, R.drawable.blck_zoom);
    }

    @Test
    public void nextSavesTheCutOutUnderBackgroundRemoverAndOpensPositionActivity() throws Exception {
        EraserActivity a = start(320, 190, Color.RED, Color.BLUE);
        tap(a.eraserView, 40, 95);
        // A file where the folder should be: the cut-out can't be written, so nothing opens.
        File folder = new File(Environment.getExternalStorageDirectory(), "BackgroundRemover");
        // A plain file named BackgroundRemover stops the folder from being made, so the save
        // fails.
        assertTrue(folder.createNewFile());
        shadowOf(a).clearNextStartedActivities();
        a.nextButton.performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once the file is gone, the folder can be created and the save goes through.
        folder.delete();
        a.nextButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(Environment.getExternalStorageDirectory(), "BackgroundRemover/" + a.eraserView.fileName);
        assertEquals(file.getPath(), next.getStringExtra("imagePath"));
        assertTrue(file.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        // Comparing the pixel count checks that the PNG has 320 × 190 pixels in all.
        assertEquals(320 * 190, png.getWidth() * png.getHeight());
        assertEquals("0", alphas(png, 40, 95));
        // Unerased pixels match the view's picture exactly, since PNG is lossless.
        assertEquals(a.eraserView.imageBitmap.getPixel(300, 95), png.getPixel(300, 95));
    }

    @Test
    public void pictureFitsTheAreaByItsAspectRatioAndIsCentred() {
        EraserActivity wide = start(200, 50, Color.GRAY), tall = start(100, 200, Color.GRAY);
        // The wide picture fills the width, 50 × 320 / 200 = 80, and the tall one fills the
        // height, 100 × 190 / 200 = 95.
        assertEquals("320x80 95x190", wide.bitmapWidth + "x" + wide.bitmapHeight + " " + tall.bitmapWidth + "x" + tall.bitmapHeight);
        Bitmap shot = Bitmap.createBitmap(320, 190, Bitmap.Config.ARGB_8888);
        tall.eraserView.draw(new Canvas(shot));
        // The tall picture is centred on (320 − 95) / 2 = 112.5, and its drawn columns run from
        // 112 to 206.
        assertEquals("0 255 255 0", alphas(shot, 111, 95, 112, 95, 206, 95, 207, 95));
        // Clears the shot to transparent before drawing the second view.
        shot.eraseColor(0);
        wide.eraserView.draw(new Canvas(shot));
        // (190 − 80) / 2 = 55, so rows 55 to 134 are drawn.
        assertEquals("0 255 255 0", alphas(shot, 160, 54, 160, 55, 160, 134, 160, 135));
    }

    @Test
    public void magicPassTakesColoursCloserThanTheThresholdOnly() {
        EraserActivity a = start(320, 190, 0xFF808080, 0xFF8C8080, 0xFF8080A0);
        Bitmap mask = a.eraserView.maskBitmap;
        int s = a.eraserView.imageBitmap.getPixel(50, 95), t = a.eraserView.imageBitmap.getPixel(160, 95);
        // d is the largest per-channel gap between the tapped colour and the middle stripe's
        // colour.
        int d = Math.max(Math.abs(Color.red(s) - Color.red(t)), Math.max(Math.abs(Color.green(s) - Color.green(t)), Math.abs(Color.blue(s) - Color.blue(t))));
        a.magicButton.performClick();
        tap(a.eraserView, 50, 95);
        release(a, d);
        // The middle stripe stays at threshold d and goes at d + 1, so a colour is taken only when
        // its gap is below the threshold.
        assertEquals("0 255", alphas(mask, 50, 95, 160, 95));
        release(a, d + 1);
        assertEquals("0 0 255", alphas(mask, 50, 95, 160, 95, 270, 95));
        a.magicRestoreButton.performClick();
        tap(a.eraserView, 50, 95);
        release(a, d);
        // Restore follows the same rule: at d it brings back the tapped stripe but not the middle
        // one.
        assertEquals("255 0", alphas(mask, 50, 95, 160, 95));
        release(a, d + 1);
        assertEquals("255", alphas(mask, 160, 95));
    }

    @Test
    public void historyKeepsItsBoundsFlipStepsAndEndsTheMagicSelection() {
        EraserActivity a = start(320, 190, Color.RED, Color.BLUE);
        ImageEraserView v = a.eraserView;
        a.undoButton.performClick();
        // Undo with nothing to undo leaves the index at 0.
        assertEquals(0, v.historyIndex);
        a.mirrorButton.performClick();
        a.mirrorButton.performClick();
        // Two mirrors cancel out, so undoing one leaves the picture flipped.
        a.undoButton.performClick();
        assertTrue(!redLeft(v));
        a.redoButton.performClick();
        a.redoButton.performClick();
        // The second redo is past the end and is ignored, which leaves index 2 after the two
        // mirrors.
        assertTrue(redLeft(v) && v.historyIndex == 2);
        a.undoButton.performClick();
        a.magicButton.performClick();
        tap(v, 40, 95);
        // The tap after the undo drops the redo entry and records a new entry; the flags hold one
        // entry per step and are true only for the mirror.
        assertEquals(Arrays.asList(false, true, false), v.flipHistory);
        buttons(a, true, false);
        release(a, 30);
        assertEquals("0", alphas(v.maskBitmap, 40, 95));
        a.undoButton.performClick();
        // Undo ends the selection by clearing its seed, so the following release changes nothing.
        assertNull(v.seedPoint);
        release(a, 30);
        assertEquals("255", alphas(v.maskBitmap, 40, 95));
    }
}
