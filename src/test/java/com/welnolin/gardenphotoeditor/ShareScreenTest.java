/*
 * Checks ShareActivity's preview of the saved picture, its rate dialog that counts answers under
 * "ratedia" in RatePref, and the share buttons that insert the picture into a media provider and
 * send it to one app or through a chooser. open() writes a red JPEG, points
 * AppConfig.selectedImagePath at it, registers a new Media provider under the "media" authority
 * and builds the activity. register makes the package manager resolve an exact intent to a made-up
 * app. click presses a button on the newest dialog and idles the main looper.
 */
package com.welnolin.gardenphotoeditor;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.textedit.AppConfig;
import com.welnolin.gardenphotoeditor.Activity.ShareActivity;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** The share screen's preview, rate dialog and share buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
  /**
   * Package names in button order, so PKG[i] belongs to the i-th share button in the tests below.
   */
  static final String[] PKG = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android"};
  Application app = RuntimeEnvironment.getApplication();
  /**
   * Mode 0 is MODE_PRIVATE; the test reads the same preferences file the activity writes.
   */
  SharedPreferences prefs = app.getSharedPreferences("RatePref", 0);
  Media media;

  /** The host's media store: numbers each insert and gives it a file to write. */
  public static class Media extends ContentProvider {
    /**
     * Counts inserts; openFile uses it, so a write right after an insert goes to cache file "m"
     * plus that count, for example the fifth insert writes m5.
     */
    int rows;
    public boolean onCreate() { return true; }
    /**
     * The pre-increment numbers the first insert 1, so URIs end in 1, 2, 3 and so on.
     */
    public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "" + ++rows); }
    public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException {
      // The file is chosen by the latest insert count, not by the URI asked for; parseMode turns
      // the mode string such as "w" into open flags.
      return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "m" + rows), ParcelFileDescriptor.parseMode(m));
    }
    /**
     * Reports one row changed for any update.
     */
    public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    public String getType(Uri u) { return null; }
  }

  /** Writes a red JPEG and returns its path. */
  static String jpeg(File dir, String name) throws Exception {
    // mkdirs also creates nested folders such as "sub"; its false result when the folder exists is
    // ignored.
    dir.mkdirs();
    // A solid 40 by 40 red square; JPEG at quality 90 only keeps it near red, so the tests check
    // ranges (red above 200, green below 60), not exact values.
    Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.RED);
    File f = new File(dir, name);
    try (OutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
    return f.getPath();
  }

  ShareActivity open() throws Exception {
    AppConfig.selectedImagePath = jpeg(Environment.getExternalStoragePublicDirectory("Pictures/Photo Editor"), "a.jpg");
    // A fresh provider on each open, so media.rows counts only the inserts made since then.
    media = Robolectric.setupContentProvider(Media.class, "media");
    return Robolectric.buildActivity(ShareActivity.class).setup().get();
  }

  void register(Intent i, String pkg) {
    ResolveInfo r = new ResolveInfo();
    r.activityInfo = new ActivityInfo();
    r.activityInfo.packageName = pkg;
    r.activityInfo.name = pkg + ".Main";
    // Only an intent matching i resolves to pkg; anything else still finds no app.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(i, r);
  }

  AlertDialog click(int button) {
    // The rate dialog is an androidx AlertDialog, unlike the android.app dialog in MyCreationTest.
    AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
    d.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return d;
  }

  @Test
  public void showsSavedPictureAndPath() throws Exception {
    ShareActivity a = open();
    // The preview arrives asynchronously, so this polls up to 500 times, 10 ms apart (about 5
    // seconds), idling the looper each round so a posted result is applied.
    for (int i = 0; i < 500 && a.previewImage.getDrawable() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    int px = ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap().getPixel(5, 5);
    assertTrue(Color.red(px) > 200 && Color.green(px) < 60);
    assertEquals("Saved Path- " + AppConfig.selectedImagePath, a.savedPathView.getText().toString());
  }

  @Test
  public void rateDialogWhileRatediaIsOne() throws Exception {
    ShareActivity a = open();
    // No closes the dialog, stores nothing and starts nothing.
    assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
    assertFalse(prefs.contains("ratedia"));
    assertNull(shadowOf(a).getNextStartedActivity());
    a = open();
    // Yes counts the answer (ratedia becomes 1) even though no store app can open the link, so
    // nothing is started.
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals(1, prefs.getInt("ratedia", 0));
    assertNull(shadowOf(a).getNextStartedActivity());
    Uri market = Uri.parse("market://details?id=" + app.getPackageName());
    // With a store registered for the exact market URI, the next yes can open it.
    register(new Intent(ACTION_VIEW, market), "com.android.vending");
    a = open();
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals(market, shadowOf(a).getNextStartedActivity().getData());
    // The second yes raises the count to 2.
    assertEquals(2, prefs.getInt("ratedia", 0));
    open();
    // Once ratedia is 2, opening again shows no new rate dialog; the latest dialog is not showing.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void eachShareButtonInsertsAndSends() throws Exception {
    for (String p : PKG) register(new Intent(ACTION_SEND).setType("image/*").setPackage(p), p);
    ShareActivity a = open();
    // Each target must get exactly one intent, which the following null check proves for WhatsApp.
    a.whatsappButton.performClick();
    assertEquals(PKG[0], shadowOf(a).getNextStartedActivity().getPackage());
    assertNull(shadowOf(a).getNextStartedActivity());
    View[] b = {a.whatsappButton, a.facebookButton, a.instaButton, a.twitterButton, a.moreButton};
    for (int i = 1; i < 5; i++) {
      b[i].performClick();
      Intent s = shadowOf(a).getNextStartedActivity();
      // The more button (i equals 4) sends a chooser whose wrapped share intent sits in
      // EXTRA_INTENT; the other buttons name their app's package directly.
      if (i == 4) s = s.getParcelableExtra(EXTRA_INTENT);
      else assertEquals(PKG[i], s.getComponent().getPackageName());
      assertEquals("image/*", s.getType());
      // Every click inserts the picture again, so the stream URI counts up: WhatsApp got 1,
      // Facebook 2, and the more button 5.
      assertEquals("content://media/external/images/media/" + (i + 1), s.getParcelableExtra(EXTRA_STREAM).toString());
    }
    assertEquals(5, media.rows);
    // The fifth file has bytes, so the picture was written through openFile and not only inserted.
    assertTrue(new File(app.getCacheDir(), "m5").length() > 0);
    a.backButton.performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void eachTargetWithoutItsAppShowsItsToast() throws Exception {
    ShareActivity a = open();
    // checkActivities(true) makes starting an unresolvable intent fail; no target app is
    // registered here, so every button must fall back to its toast.
    shadowOf(app).checkActivities(true);
    View[] b = {a.whatsappButton, a.facebookButton, a.instaButton, a.twitterButton};
    String[] t = {"Whatsapp have not been installed.", "Facebook", "Instagram", "Twitter"};
    for (int i = 0; i < 4; i++) {
      b[i].performClick();
      // WhatsApp's message is worded on its own; the other three read "<name> App is not
      // installed".
      assertEquals(i == 0 ? t[0] : t[i] + " App is not installed", ShadowToast.getTextOfLatestToast());
    }
    assertNull(shadowOf(a).getNextStartedActivity());
  }
}
