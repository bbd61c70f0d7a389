/*
 * Checks the text dialog opened from PositionActivity's text button: its font list, colour bar,
 * input limits, and that a confirmed text becomes a ControllableStickerView added to mainLayout
 * and shown in the saved picture. Each test opens a 100 by 50 editor through EditorTest.open, taps
 * the text button, takes the newest dialog and idles. confirm types the text, presses OK, checks
 * the dialog closed and returns mainLayout's last child, where the new item lands.
 */
package com.welnolin.gardenphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.textedit.TextDialog;
import app.textedit.text.ControllableStickerView;
import app.textedit.text.FontFactory;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDialogTest {
    PositionActivity a;
    TextDialog d;

    @Before
    public void openTextDialog() throws Exception {
        a = EditorTest.open(100, 50);
        a.textButton.performClick();
        d = (TextDialog) ShadowDialog.getLatestDialog();
        EditorTest.idle();
    }

    ControllableStickerView confirm(String text) {
        d.mInputText.setText(text);
        d.mOkButton.performClick();
        assertFalse(d.isShowing());
        return (ControllableStickerView) a.mainLayout.getChildAt(a.mainLayout.getChildCount() - 1);
    }

    @Test
    public void addsTextInFontAndColourThatSaveCapturesWithoutControls() {
        // Position 0 is the "Select font" placeholder, so real fonts start at 1.
        d.fontList.performItemClick(null, 1, 1);  // Black Jar
        // The bar blends black to red over its first 100 steps, so progress 100 is pure red (stop
        // 1, fraction 0).
        d.colorPicker.setProgress(100);           // red
        ControllableStickerView item = confirm("Hello World");
        assertArrayEquals(new String[]{"Hello World"}, item.lines);
        assertEquals(Color.RED, item.textPaint.getColor());
        assertSame(FontFactory.forName(a, "Black Jar"), item.textPaint.getTypeface());
        // The new item starts in edit mode with its controls shown, yet the saved picture must
        // still hold more than 100 strong red text pixels.
        assertTrue(item.inEdit && item.controlsVisible);
        EditorTest.idle();
        Bitmap saved = EditorTest.save(a);
        int red = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int px = saved.getPixel(x, y);
                red += Color.red(px) > 200 && Color.green(px) < 60 ? 1 : 0;
            }
        }
        assertTrue(red > 100);
    }

    @Test
    public void textConfirmedWithTheBarUntouchedIsDrawnInOpaqueBlack() {
        // Setting the colour listener reports the bar's current colour at once, and progress 0
        // gives black, so untouched text is black.
        ControllableStickerView item = confirm("Garden Party");
        EditorTest.idle();
        Bitmap shot = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(shot));
        int black = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                // Only exact opaque black counts; antialiased edge pixels are left out, so at
                // least 51 must be fully black.
                black += shot.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertTrue(black > 50);
    }

    @Test
    public void fontRowsInOwnTypefaceAndSelectFontKeepsCurrentFont() {
        ListAdapter rows = d.fontList.getAdapter();
        // Starts at 1 to skip the placeholder; each row must use the very Typeface instance
        // FontFactory.forName returns for its name.
        for (int i = 1; i < rows.getCount(); i++) {
            TextView row = (TextView) rows.getView(i, null, d.fontList);
            assertEquals(d.fontNames[i], row.getText().toString());
            assertSame(FontFactory.forName(a, d.fontNames[i]), row.getTypeface());
        }
        d.fontList.performItemClick(null, 7, 7);  // Font Style1
        // Picking the placeholder after Font Style1 keeps Font Style1 as the chosen font and input
        // typeface.
        d.fontList.performItemClick(null, 0, 0);
        assertEquals("Font Style1", d.fontName);
        assertSame(FontFactory.forName(a, "Font Style1"), d.mInputText.getTypeface());
    }

    @Test
    public void blankTextKeepsDialogOpenAndCancelAddsNothing() {
        int items = a.mainLayout.getChildCount();
        // Whitespace only counts as blank: OK sets an error and leaves the dialog open.
        d.mInputText.setText("   ");
        d.mOkButton.performClick();
        assertTrue(d.isShowing());
        assertEquals("Please enter text.", d.mInputText.getError().toString());
        d.mCancelBtn.performClick();
        assertFalse(d.isShowing());
        assertEquals(items, a.mainLayout.getChildCount());
    }

    @Test
    public void thirdLineIsCutBackToTwo() {
        // Input is held to two lines, so the third line is dropped as it is typed.
        d.mInputText.setText("one\ntwo\nthree");
        assertEquals("one\ntwo", d.mInputText.getText().toString());
    }

    @Test
    public void pickerEndsAndPlaceholderFontKeepDefaults() {
        TextView placeholder = (TextView) d.fontList.getAdapter().getView(0, null, d.fontList);
        assertEquals("Select font", placeholder.getText().toString());
        // getMax is (8 stops minus 1) times 100, which is 700; colorAt(700) clamps to stop 6 with
        // fraction 1, giving white.
        d.colorPicker.setProgress(d.colorPicker.getMax());
        assertEquals(Color.WHITE, d.textColor);
        d.colorPicker.setProgress(0);
        assertEquals(Color.BLACK, d.textColor);
        d.fontList.performItemClick(null, 0, 0);
        // Choosing the placeholder on a fresh dialog keeps the default name NexaLight, and the
        // confirmed item has a null typeface in default black.
        assertEquals("NexaLight", d.fontName);
        ControllableStickerView item = confirm("Hi");
        assertNull(item.textPaint.getTypeface());
        assertEquals(Color.BLACK, item.textPaint.getColor());
    }
}
