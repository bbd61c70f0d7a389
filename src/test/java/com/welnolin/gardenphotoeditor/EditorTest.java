/*
 * Robolectric tests of PositionActivity, run with native graphics so that pixels are real. Each
 * test writes a solid green PNG to external storage, opens the activity on its path as
 * EraserActivity's Next does, and idles the main looper so that layout and posted work finish.
 * Touches go through touch, which builds multi-finger events and dispatches them to mainLayout, so
 * the topmost StickerBase child sees them first. save taps Save and checks that no item still
 * shows its controls, that ShareActivity starts next, and that AppConfig.selectedImagePath names a
 * JPEG under Pictures/<app name> as wide as the canvas.
 */
package com.welnolin.gardenphotoeditor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;
import com.welnolin.gardenphotoeditor.Activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.textedit.AppConfig;
import photo.editor.core.sticker.ControllableShapeView;
import photo.editor.core.sticker.StickerBase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** Opens the editor as EraserActivity's Next does, on a green w x h PNG. */
    static PositionActivity open(int w, int h) throws Exception {
        Bitmap png = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.GREEN);
        // The name is fixed, so every call overwrites the same file.
        File file = new File(Environment.getExternalStorageDirectory(), "cut.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent next = new Intent(RuntimeEnvironment.getApplication(), PositionActivity.class)
                .putExtra("imagePath", file.getPath());
        PositionActivity a = Robolectric.buildActivity(PositionActivity.class, next).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch to the canvas with a finger at each x, y pair; true if an item took it. */
    static boolean touch(PositionActivity a, int action, float... xy) {
        int n = xy.length / 2;
        int[] ids = new int[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids equal indices 0..n-1, and the POINTER_DOWN/UP actions carry the index in
        // their high bits. Both times are 0, both precisions are 1 and the other fields are 0. The
        // result is mainLayout's own answer, which is false when no child takes the ACTION_DOWN.
        return a.mainLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    static Bitmap bitmap(Drawable d) {
        // The first test's null result for the empty background means that ImageView holds a
        // BitmapDrawable with no bitmap; a drawable of another kind would throw ClassCastException
        // here.
        return ((BitmapDrawable) d).getBitmap();
    }

    /** Taps Save: every item hides its controls, and ShareActivity opens on the JPEG it wrote. */
    static Bitmap save(PositionActivity a) {
        a.saveButton.performClick();
        for (int i = 0; i < a.mainLayout.getChildCount(); i++) {
            View v = a.mainLayout.getChildAt(i);
            assertFalse(v instanceof StickerBase && ((StickerBase) v).controlsVisible);
        }
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        File file = new File(AppConfig.selectedImagePath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                a.getString(R.string.app_name)), file.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(file.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(a.mainLayout.getWidth(), saved.getWidth());
        // The control paint 0xFF2196F3 has blue 243, so any frame line or handle pixel left in the
        // JPEG fails here, while the green cut-out stays under the limit.
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                assertTrue("control drawn", Color.blue(saved.getPixel(x, y)) < 100);
            }
        }
        return saved;
    }

    @Test
    public void cutOutInEditModeMovesScalesAndRotates() throws Exception {
        PositionActivity a = open(100, 50);
        ControllableShapeView item = PositionActivity.currentStickerView;
        assertSame(item, a.mainLayout.getChildAt(a.mainLayout.getChildCount() - 1));
        assertTrue(item.inEdit && item.controlsVisible);
        assertNull(bitmap(a.backgroundImage.getDrawable()));
        assertNull(a.backgroundImage.getBackground());
        float c = a.mainLayout.getWidth() / 2f;
        assertFalse(touch(a, MotionEvent.ACTION_DOWN, 2, c));  // beside the picture: left to what is under
        assertTrue(touch(a, MotionEvent.ACTION_DOWN, c, c));
        touch(a, MotionEvent.ACTION_MOVE, c + 20, c + 10);
        touch(a, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, c + 20, c + 10, c + 40, c + 10);
        touch(a, MotionEvent.ACTION_MOVE, c + 20, c + 10, c + 20, c + 50);  // span doubled, turned 90 degrees
        // Lifting finger 1 restarts the move from finger 0 alone with span 0, so the later moves
        // neither scale nor rotate.
        touch(a, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, c + 20, c + 10, c + 20, c + 50);
        touch(a, MotionEvent.ACTION_UP, c + 20, c + 10);
        // Trace with the picture centred at (c,c) at scale 1, since it fits. The drag moves
        // (50,25) to (c+20,c+10). The pinch starts with centre (c+30,c+10), span 20 and angle 0,
        // and ends with centre (c+20,c+30), span 40 and angle 90. So (50,25) shifts to
        // (c+10,c+30), scales about the centre to (c,c+30), then turns back to (c+20,c+10); the
        // unit x vector becomes (2,0) and then (0,2).
        float[] p = {50, 25, 1, 0};
        item.matrix.mapPoints(p, 0, p, 0, 1);
        item.matrix.mapVectors(p, 2, p, 2, 1);
        assertArrayEquals(new float[]{c + 20, c + 10, 0, 2}, p, 0.01f);
    }

    @Test
    public void backgroundStripTogglesAndWallpaperGoesBehindCanvas() throws Exception {
        PositionActivity a = open(100, 50);
        a.bgButton.performClick();
        assertEquals(View.VISIBLE, a.recyclerView.getVisibility());
        // The RecyclerView creates its children only on a layout pass, so getChildAt(1) needs the
        // looper idled first.
        idle();
        a.recyclerView.getChildAt(1).performClick();
        // The second strip item sets wall_2 as the background drawable, which draws behind the
        // canvas content.
        assertTrue(bitmap(a.backgroundImage.getBackground())
                .sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.wall_2)));
        a.bgButton.performClick();
        assertEquals(View.GONE, a.recyclerView.getVisibility());
    }

    @Test
    public void filterShowsSixteenThemesEachWithItsFrameAndFirstClears() throws Exception {
        PositionActivity a = open(100, 50);
        a.filterButton.performClick();
        ViewGroup row = (ViewGroup) a.themeList.getChildAt(0);
        assertEquals(16, row.getChildCount());
        Resources r = a.getResources();
        // Going from 15 down to 0 leaves a frame set when index 0 is tapped, so the null check
        // shows that the first item clears an existing frame.
        for (int i = 15; i >= 0; i--) {
            row.getChildAt(i).performClick();
            if (i == 0) {
                assertNull(a.themeFrame.getDrawable());
                continue;
            }
            Bitmap thumb = bitmap(((ImageView) row.getChildAt(i)).getDrawable());
            assertTrue(thumb.sameAs(BitmapFactory.decodeResource(r, r.getIdentifier("t" + i, "drawable", a.getPackageName()))));
            assertTrue(bitmap(a.themeFrame.getDrawable()).sameAs(
                    BitmapFactory.decodeResource(r, r.getIdentifier("e" + i, "drawable", a.getPackageName()))));
        }
    }

    @Test
    public void eachCategoryFillsStripAndTapAddsOnlyEditedStickerThatHandleDeletes() throws Exception {
        PositionActivity a = open(100, 50);
        View[] categories = {a.goggleButton, a.girlHairButton, a.emojiButton, a.capButton, a.beardButton, a.boyHairButton};
        Integer[][] packs = {AppConfig.goggleStickers, AppConfig.girlHairStickers, AppConfig.emojiStickers,
                AppConfig.capStickers, AppConfig.beardStickers, AppConfig.boyHairStickers};
        // k % 3 taps the first, second and third sticker of successive packs, since each pack
        // holds three.
        for (int k = 0; k < 6; k++) {
            a.stickerButton.performClick();
            categories[k].performClick();
            assertEquals(View.VISIBLE, a.emojiLayoutRel.getVisibility());
            ViewGroup row = (ViewGroup) a.emojiList.getChildAt(0);
            assertEquals(packs[k].length, row.getChildCount());
            row.getChildAt(k % 3).performClick();
            ControllableShapeView added = PositionActivity.currentStickerView;
            assertSame(added, a.mainLayout.getChildAt(a.mainLayout.getChildCount() - 1));
            assertTrue(added.bitmap.sameAs(BitmapFactory.decodeResource(a.getResources(), packs[k][k % 3])));
        }
        int edited = 0;
        for (int i = 0; i < a.mainLayout.getChildCount(); i++) {
            View v = a.mainLayout.getChildAt(i);
            edited += v instanceof StickerBase && ((StickerBase) v).inEdit ? 1 : 0;
        }
        // Only the newest item stays in edit mode, so adding a sticker takes the earlier ones out
        // of it.
        assertEquals(1, edited);
        // Idling lets the last sticker be laid out, so its matrix has the fitted position before
        // the handle point is mapped.
        idle();
        ControllableShapeView last = PositionActivity.currentStickerView;
        float[] handle = {0, 0};
        last.matrix.mapPoints(handle);
        // A tap on the mapped top-left corner lands on the delete handle, so the UP removes that
        // view from mainLayout.
        touch(a, MotionEvent.ACTION_DOWN, handle);
        touch(a, MotionEvent.ACTION_UP, handle);
        assertNull(last.getParent());
        assertEquals(8, a.mainLayout.getChildCount());  // frame layers, cut-out, five stickers
    }

    @Test
    public void saveWritesJpegWithoutControlsAndBackCloses() throws Exception {
        PositionActivity a = open(100, 50);
        int c = a.mainLayout.getWidth() / 2;
        int px = save(a).getPixel(c, c);
        // The thresholds allow for JPEG loss: the pixel at the canvas centre must come from the
        // green cut-out.
        assertTrue(Color.green(px) > 200 && Color.red(px) < 60);
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void largePictureIsShownUnsampledAndFittedToCanvas() throws Exception {
        PositionActivity a = open(1000, 500);
        ControllableShapeView item = PositionActivity.currentStickerView;
        // A width of 1000 shows the file was decoded without sampling. The fit scale min(1,
        // W/1000, H/500) then spreads picture x 0..1000 exactly over canvas x 0..W.
        assertEquals(1000, item.bitmap.getWidth());
        float[] corners = {0, 0, 1000, 500};
        item.matrix.mapPoints(corners);
        assertEquals(0, corners[0], 0.01f);
        assertEquals(a.mainLayout.getWidth(), corners[2], 0.01f);
    }

    @Test
    public void nativeBannerNeverLoads() throws Exception {
        PositionActivity a = open(100, 50);
        // Five seconds of looper time lets any delayed work run. The banner container must stay
        // empty and the activity must stay open.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_banner_ad_container)).getChildCount());
        assertFalse(a.isFinishing());
    }
}
