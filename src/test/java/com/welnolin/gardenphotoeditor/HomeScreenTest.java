/*
 * Tests the splash and home screens and the two ad listeners under Robolectric. Shared helpers
 * build the app-list JSON, open the Apps preference file that the screens cache it in, cut the
 * network, and report the next started intent. Gallery answers content queries, so that a picked
 * image resolves to a real file. The online-list test serves the JSON from a JDK HttpServer and
 * polls with awaitList, and refusedServer resets the static list URL before each test so that
 * every test starts from the same address.
 */
package com.welnolin.gardenphotoeditor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.sun.net.httpserver.HttpServer;
import com.welnolin.gardenphotoeditor.Activity.EraserActivity;
import com.welnolin.gardenphotoeditor.Activity.ExitActivity;
import com.welnolin.gardenphotoeditor.Activity.MyCreation;
import com.welnolin.gardenphotoeditor.Activity.SplashScreen;
import com.welnolin.gardenphotoeditor.Activity.StartActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import app.listeners.InterstitialAdHandler;
import app.listeners.NativeAdHandler;
import app.textedit.AppConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: launch, picking a picture, its buttons, the other apps' list and the ad listeners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /**
     * The file path Gallery returns for every query; the pick test sets it before the result
     * arrives.
     */
    static String picture;

    /** The gallery's row for a picked image: its file path under "_data". */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // One-column cursor with a single row, whatever the URI, projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{picture});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** {"Apps":[...]} with n apps named App0.. linking to https://apps.example/0.. */
    static String apps(int n) {
        StringBuilder b = new StringBuilder("{\"Apps\":[");
        for (int i = 0; i < n; i++) {
            // Logos are empty strings, and names and links differ only by index; for example,
            // apps(2) gives App0 and App1.
            b.append(i > 0 ? "," : "").append("{\"app_name\":\"App").append(i)
                    .append("\",\"app_logo\":\"\",\"app_link\":\"https://apps.example/").append(i).append("\"}");
        }
        return b.append("]}").toString();
    }

    static SharedPreferences prefs() {
        // The preference file the screens read and write, opened through the application context.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Apps", Context.MODE_PRIVATE);
    }

    static void offline() {
        Context c = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the screens act as offline, as the toast and
        // null-intent checks show.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents report their class name and link intents their data string, or null
        // when nothing started; each call consumes one started intent.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    /** Idles the main looper until the list has an adapter and laid-out rows, or 5 s pass. */
    static void awaitList(StartActivity a) throws Exception {
        // Up to 100 rounds of 50 ms real sleep, so work off the main looper can finish, each
        // followed by 20 ms of looper time to run what it posted back; the loop stops as soon as a
        // row is laid out.
        for (int i = 0; i < 100 && (a.appsRecycler.getAdapter() == null || a.appsRecycler.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Before
    public void refusedServer() {
        // A static field, so it is reset here before each test; the online test replaces it with
        // its own server's address.
        AppConfig.appsUrl = "http://127.0.0.1:9/apps.json";
    }

    @Test
    public void launchResetsAdKeysAndOpensHomeAfterThreeSeconds() {
        // The stored "1" must be overwritten with "0" at launch, as must every other key checked
        // below.
        prefs().edit().putString(AppConfig.KEY_INTERSTITIAL_AD, "1").commit();
        SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (String k : new String[]{AppConfig.KEY_NATIVE_ADS, AppConfig.KEY_GOOGLE_NATIVE_ADS,
                AppConfig.KEY_GOOGLE_BANNER_ADS, AppConfig.KEY_GOOGLE_INTERSTITIAL_ADS, AppConfig.KEY_INTERSTITIAL_AD}) {
            assertEquals("0", prefs().getString(k, null));
        }
        // At 2.9 s nothing has started yet; the next 100 ms pass the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(next(s));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(StartActivity.class.getName(), next(s));
        assertTrue(s.isFinishing());
    }

    @Test
    public void pickedPictureIsShownAndHandedToEraserAsJpeg() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        picture = f.getPath();
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        StartActivity a = start();
        a.pickImageButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0, pick.requestCode);

        // receiveResult delivers the pick result to the activity as if the gallery had returned
        // the URI.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        assertEquals(8, ((BitmapDrawable) a.selectedImageView.getDrawable()).getBitmap().getWidth());
        Intent eraser = shadowOf(a).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        byte[] jpeg = eraser.getByteArrayExtra("byteArray");
        // The second byte of any JPEG stream is D8, from its FF D8 start-of-image marker.
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals(6, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());

        // A camera-sized photo goes to the eraser at most 1024 px a side.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        jpeg = shadowOf(a).getNextStartedActivity().getByteArrayExtra("byteArray");
        // 3000 / 4 = 750, which is within the 1024 limit.
        assertEquals(750, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // A pick that no provider answers has no path: a toast, and no eraser.
        shadowOf(a).clearNextStartedActivities();
        // No provider has the authority "nobody", so the query finds no path.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
        assertEquals("Select Image From Gellary", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void homeButtonsAndRateOnlyWithNetwork() {
        StartActivity a = start();
        a.creationButton.performClick();
        assertEquals(MyCreation.class.getName(), next(a));
        a.previewPlaceLabel.performClick();
        // The label opens a web link rather than an activity.
        assertTrue(next(a).startsWith("https://"));
        a.rateButton.performClick();
        assertEquals("market://details?id=com.welnolin.gardenphotoeditor", next(a));
        a.onBackPressed();
        // Back on the home screen opens the exit screen.
        assertEquals(ExitActivity.class.getName(), next(a));
        offline();
        a.rateButton.performClick();
        assertNull(next(a));
    }

    @Test
    public void onlineListIsFetchedCachedCappedAtFourAndOpensLinks() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = apps(6).getBytes("UTF-8");
        server.createContext("/apps.json", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            // Closing the exchange finishes the response after the body is written.
            x.close();
        });
        server.start();
        AppConfig.appsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
        try {
            StartActivity a = start();
            awaitList(a);
            // All six apps are cached, even though only four are shown.
            assertEquals(6, new JSONObject(prefs().getString("key_data", "")).getJSONArray("Apps").length());
            assertEquals(4, a.appsRecycler.getAdapter().getItemCount());
            View row = a.appsRecycler.getChildAt(0);
            assertEquals("App0", ((TextView) row.findViewById(R.id.txt_appname_cut)).getText().toString());
            row.performClick();
            assertEquals("https://apps.example/0", next(a));
            offline();
            row.performClick();
            assertNull(next(a));
            assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server listening.
            server.stop(0);
        }
    }

    @Test
    public void listFallsBackToCacheOnFailureOrOfflineAndNotWithoutCache() throws Exception {
        prefs().edit().putString("key_data", apps(2)).commit();
        StartActivity failed = start();
        // The fetch fails against the URL set in refusedServer, so the list comes from the two
        // cached apps.
        awaitList(failed);
        assertEquals(2, failed.appsRecycler.getAdapter().getItemCount());
        offline();
        // Offline, the cached list is there straight after launch, without waiting.
        assertEquals(2, start().appsRecycler.getAdapter().getItemCount());
        prefs().edit().clear().commit();
        // With no cache there is nothing to show, so the list gets no adapter.
        assertNull(start().appsRecycler.getAdapter());
    }

    @Test
    public void dismissedInterstitialIsRecordedAndOnlyTheOwnNativeAdIsBound() {
        StartActivity a = start();
        new InterstitialAdHandler(a, "test").onInterstitialDismissed(a.interstitialAd);
        // Dismissing the interstitial stores "1" under its key.
        assertEquals("1", a.appPrefs.getString(AppConfig.KEY_INTERSTITIAL_AD, null));
        ViewGroup container = a.findViewById(R.id.native_ad_container);
        // A native ad other than the activity's own is ignored and adds no view.
        new NativeAdHandler(a).onAdLoaded(new NativeAd(a, "other"));
        assertEquals(0, container.getChildCount());
        new NativeAdHandler(a).onAdLoaded(a.nativeAd);
        assertEquals(1, container.getChildCount());
        // Binding the activity's own ad also fills the ad-choices container.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ad_choices_container)).getChildCount());
    }
}
