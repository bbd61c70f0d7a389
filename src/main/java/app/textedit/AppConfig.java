package app.textedit;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.welnolin.gardenphotoeditor.R;

/**
 * App-wide settings: preference keys, the app-list address, ad units, the sticker sets and the
 * path of the picture last saved or opened.
 */
public class AppConfig {

    public static final String KEY_NATIVE_ADS = "native_Ads";
    public static final String KEY_GOOGLE_NATIVE_ADS = "google_native_Ads";
    public static final String KEY_GOOGLE_BANNER_ADS = "google_Banner_Ads";
    public static final String KEY_GOOGLE_INTERSTITIAL_ADS = "google_interstitial_Ads";
    public static final String KEY_INTERSTITIAL_AD = "interstitial_Ad";

    /**
     * Where StartActivity fetches the other apps' list; runs and tests point it at this machine.
     */
    public static String appsUrl = "https://apps.example/apps.json";

    /**
     * A listener's position i picks element i, so the order here must match the list's order and
     * the length bounds the valid positions.
     */
    public static Integer[] goggleStickers = {R.drawable.goggle_1, R.drawable.goggle_2, R.drawable.goggle_3};
    public static Integer[] girlHairStickers = {R.drawable.girl_hair_1, R.drawable.girl_hair_2, R.drawable.girl_hair_3};
    public static Integer[] emojiStickers = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3};
    public static Integer[] capStickers = {R.drawable.cap_1, R.drawable.cap_2, R.drawable.cap_3};
    public static Integer[] beardStickers = {R.drawable.beard_1, R.drawable.beard_2, R.drawable.beard_3};
    public static Integer[] boyHairStickers = {R.drawable.boy_hair_1, R.drawable.boy_hair_2, R.drawable.boy_hair_3};

    /**
     * The picture the share screen shows: set by the editor's save and by a tap in My Creations.
     */
    public static String selectedImagePath;
    public static boolean fromCreations;

    /**
     * False with no active network or one not connected; getActiveNetworkInfo returns null when
     * there is none.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when an installed app answers the store's market:// links.
     */
    public static boolean isStoreAvailable(Context context) {
        // The id is this app's own package, and the query only checks for a handler; nothing is
        // started.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
