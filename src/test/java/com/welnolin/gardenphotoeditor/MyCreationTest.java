/*
 * Checks the My Creations screen against real JPEG files written into the public Pictures/Photo
 * Editor folder. It covers listing only that folder's own files, showing the empty view when the
 * folder is absent, opening the share screen on a tap, and deleting only after the confirm
 * dialog's yes. Each test builds the screen through open(); name and delete then read and act on
 * the grid's laid-out rows.
 */
package com.welnolin.gardenphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.*;
import android.view.View;
import android.widget.*;
import app.textedit.AppConfig;
import com.welnolin.gardenphotoeditor.Activity.*;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** My Creations lists, opens and deletes the saved pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {
  /**
   * The same folder ShareScreenTest.open writes into, spelled there as the single path
   * "Pictures/Photo Editor".
   */
  File dir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), "Photo Editor");

  MyCreation open() {
    MyCreation m = Robolectric.buildActivity(MyCreation.class).setup().get();
    // Runs whatever the activity posted to the main looper during setup, so the grid is filled
    // before any assertion reads it.
    shadowOf(Looper.getMainLooper()).idle();
    return m;
  }

  String name(MyCreation m, int row) {
    // Reads a row's file name from its textview; getChildAt only sees rows that have been laid out
    // as children.
    return ((TextView) m.gridView.getChildAt(row).findViewById(R.id.textview)).getText().toString();
  }

  AlertDialog delete(MyCreation m, int button) {
    // Always presses the delete button on the first row, then answers the android.app AlertDialog
    // it raised and idles so the grid update lands.
    m.gridView.getChildAt(0).findViewById(R.id.delete).performClick();
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    d.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return d;
  }

  @Test
  public void listsSavedFilesAndTapOpensShare() throws Exception {
    ShareScreenTest.jpeg(dir, "a.jpg");
    ShareScreenTest.jpeg(dir, "b.jpg");
    // A file in a subfolder must not appear, and the child count of 2 also shows the "sub" folder
    // itself gets no row.
    ShareScreenTest.jpeg(new File(dir, "sub"), "c.jpg");
    MyCreation m = open();
    assertEquals(View.GONE, m.emptyView.getVisibility());
    assertEquals(2, m.gridView.getChildCount());
    // Row order is not fixed, so the test only checks the two names differ and each is a.jpg or
    // b.jpg.
    assertNotEquals(name(m, 0), name(m, 1));
    for (int i = 0; i < 2; i++) {
      assertTrue(name(m, i).matches("[ab].jpg"));
      assertNotNull(((ImageView) m.gridView.getChildAt(i).findViewById(R.id.myImage)).getDrawable());
    }
    // Taps the second row (position 1, id 1); the screen must store that file's full path in
    // AppConfig.selectedImagePath and start ShareActivity.
    m.gridView.performItemClick(m.gridView.getChildAt(1), 1, 1);
    assertEquals(new File(dir, name(m, 1)).getPath(), AppConfig.selectedImagePath);
    assertEquals(ShareActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void emptyViewWhenFolderIsMissing() {
    MyCreation m = open();
    // Opening the screen does not create the folder.
    assertFalse(dir.exists());
    assertEquals(View.VISIBLE, m.emptyView.getVisibility());
    assertEquals(0, m.gridView.getCount());
  }

  @Test
  public void deleteAsksThenYesDropsFileAndRowNoKeepsBoth() throws Exception {
    ShareScreenTest.jpeg(dir, "a.jpg");
    ShareScreenTest.jpeg(dir, "b.jpg");
    MyCreation m = open();
    String first = name(m, 0), second = name(m, 1);
    // No closes the dialog and keeps both the file and its row.
    AlertDialog d = delete(m, AlertDialog.BUTTON_NEGATIVE);
    assertEquals("Are you sure to delete ?", shadowOf(d).getMessage().toString());
    assertFalse(d.isShowing());
    assertTrue(new File(dir, first).exists());
    assertEquals(2, m.gridView.getChildCount());
    // Yes deletes the first row's file and drops its row, so the other file moves up to row 0.
    delete(m, AlertDialog.BUTTON_POSITIVE);
    assertFalse(new File(dir, first).exists());
    assertEquals(1, m.gridView.getChildCount());
    assertEquals(second, name(m, 0));
    // The file is removed behind the screen's back; pressing yes on that stale row leaves the row
    // count at 1.
    new File(dir, second).delete();
    delete(m, AlertDialog.BUTTON_POSITIVE);
    assertEquals(1, m.gridView.getChildCount());
  }
}
