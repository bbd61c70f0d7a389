/*
 * Lets the user build a square picture. The photo named in the launch intent becomes the first
 * movable sticker on mainLayout, and toolbar buttons open panels for wallpapers, frame themes,
 * sticker packs and text. Each toolbar click hides the other panels and swaps button icons so the
 * active tool is highlighted. The sticker-pack buttons reload one shared horizontal list with a
 * different icon set and click listener. Listener classes are handed this activity, and
 * insertSticker and saveImage are public hooks for them. saveImage writes a JPEG to the app's
 * Pictures folder and opens ShareActivity.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.textedit.AppConfig;
import app.textedit.TextDialog;
import photo.editor.core.WallpaperSource;
import ui.lists.IconAdapter;
import ui.lists.ThemeAdapter;
import ui.lists.WallAdapter;
import app.listeners.FrameSelectListener;
import app.listeners.InterstitialAdClickListener;
import app.listeners.NativeAdLoadListener;
import app.listeners.GoggleStickerClickListener;
import app.listeners.GirlHairStickerClickListener;
import app.listeners.EmojiStickerClickListener;
import app.listeners.CapStickerClickListener;
import app.listeners.BeardStickerClickListener;
import app.listeners.BoyHairStickerClickListener;
import app.listeners.HostActivity;
import photo.editor.core.model.ThemeItem;
import photo.editor.core.sticker.ControllableShapeView;
import photo.editor.core.sticker.StickerBase;

import com.welnolin.gardenphotoeditor.R;
import com.welnolin.gardenphotoeditor.stikerview.HorizontalListView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PositionActivity extends Activity implements HostActivity {
    /**
     * Static, so it is shared by every instance of the activity. addStickerView reads it to switch
     * off edit mode on the previous sticker before replacing it.
     */
    public static ControllableShapeView currentStickerView;
    public static StickerBase stickerBase;
    /**
     * Holds each ControllableShapeView added by addStickerView, in insertion order. Text stickers
     * from TextListenerImpl go straight onto mainLayout and are not recorded here.
     */
    public ArrayList<View> stickerViews;

    public ImageView backButton;
    public ImageView backEmojiButton;
    public ImageView backFilterButton;
    public ImageView backgroundImage;
    public ImageView bgButton;
    public ImageView boyHairButton;
    public ImageView capButton;
    public ImageView emojiButton;
    public ImageView beardButton;
    public ImageView stickerButton;
    public LinearLayout emojiLayout;
    /**
     * 110 dp in pixels, truncated: a density of 2.75 gives 110 × 2.75 = 302.5, stored as 302.
     * stickerSize below is 170 dp computed the same way.
     */
    public int emojiSize;
    public ImageView filterButton;
    public RelativeLayout filterLayout;
    public ImageView goggleButton;
    public ImageView girlHairButton;
    public RelativeLayout mainLayout;
    /**
     * Display width in pixels; it is the target size when the sampling scale for the main photo is
     * chosen.
     */
    public int screenWidth;
    public int stickerSize;
    public String imagePath;
    public Intent launchIntent;
    public ContentResolver contentResolver;
    /**
     * Multiplier from dp to pixels, for example 3.0 on a 480 dpi screen (480 / 160).
     */
    public double density;
    /**
     * Built while the activity object is constructed, before onCreate runs, so the listener holds
     * this activity from the start; the text dialog reports back through it.
     */
    public TextListener textListener = new TextListenerImpl(this);

    public InterstitialAd interstitialAd;


    public IconAdapter emojiAdapter;
    public HorizontalListView emojiList;
    public RelativeLayout emojiLayoutRel;


    public ThemeAdapter themeAdapter;
    /**
     * Rebuilt on each filter-button tap, after which it holds 16 entries: the none panel, then
     * t1/e1 through t15/e15.
     */
    public ArrayList<ThemeItem> themes;
    public HorizontalListView themeList;
    public ImageView themeFrame;
    public RecyclerView recyclerView;
    /**
     * Replaced with a fresh Random each time TextListenerImpl adds a text sticker.
     */
    public Random random;
    public ImageView saveButton;
    public ImageView textButton;
    public SharedPreferences prefs;

    /**
     * Opens the dialog with empty starting text; the result comes back through
     * textListener.addText.
     */
    public static void showTextDialog(PositionActivity positionActivity) {
        new TextDialog(positionActivity, "", positionActivity.textListener).show();
    }

    /**
     * An inner, non-static callback type whose addText does nothing. TextListenerImpl overrides
     * it, and because it is inner, any instance needs an enclosing PositionActivity.
     */
    public class TextListener {
        public void addText(String text, int color, String fontName, String txtStyle) {

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position2);
        stickerViews = new ArrayList<>();

        prefs = getSharedPreferences("Apps", MODE_PRIVATE);
        this.stickerButton = (ImageView) findViewById(R.id.stiker);
        this.bgButton = (ImageView) findViewById(R.id.btn_bgrumd);
        this.emojiLayoutRel = (RelativeLayout) findViewById(R.id.emogylay);
        this.backEmojiButton = (ImageView) findViewById(R.id.back_emogy);
        this.filterButton = (ImageView) findViewById(R.id.filter);
        this.themeFrame = (ImageView) findViewById(R.id.iv_Theme);
        this.filterLayout = (RelativeLayout) findViewById(R.id.filterlay);
        this.backFilterButton = (ImageView) findViewById(R.id.back_filter);
        this.goggleButton = (ImageView) findViewById(R.id.sticker_goggles);
        this.girlHairButton = (ImageView) findViewById(R.id.stikcer_girl_hair);
        this.emojiButton = (ImageView) findViewById(R.id.sticker_emoji);
        this.capButton = (ImageView) findViewById(R.id.sticker_cap);
        this.beardButton = (ImageView) findViewById(R.id.sticker_beard);
        this.boyHairButton = (ImageView) findViewById(R.id.sticker_boyh_air);
        this.emojiLayout = (LinearLayout) findViewById(R.id.linear_emoji);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.textButton = (ImageView) findViewById(R.id.iv_text);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycle_modul);

        // The final orientation is horizontal, because setOrientation overrides the vertical value
        // passed to the constructor.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Wallpaper choices come from the static WallpaperSource.images; bgButton shows and hides
        // this list.
        this.recyclerView.setAdapter(new WallAdapter(WallpaperSource.images, this, this));

        // Native banner ad keyed by the face_native_banner string; NativeAdLoadListener receives
        // both the activity and the ad object.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.face_native_banner));
        nativeBannerAd.setAdListener(new NativeAdLoadListener(this,nativeBannerAd));
        nativeBannerAd.loadAd();

        this.contentResolver = getContentResolver();
        this.launchIntent = getIntent();
        // Path of the photo to edit, read from the imagePath extra; every later decode builds a
        // File from it.
        this.imagePath = this.launchIntent.getStringExtra("imagePath");
        this.backgroundImage = (ImageView) findViewById(R.id.bgrund);
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayoutt);
        android.view.ViewGroup.LayoutParams mainImagessize = this.mainLayout.getLayoutParams();
        DisplayMetrics mainImagedm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mainImagedm);
        // Height and width are both set to the screen width, which makes the canvas square. The
        // second getLayoutParams returns the same params object, so both edits land on it before
        // the first layout pass.
        mainImagessize.height = mainImagedm.widthPixels;
        mainImagessize = this.mainLayout.getLayoutParams();
        mainImagedm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mainImagedm);
        mainImagessize.width = mainImagedm.widthPixels;
        this.density = getResources().getDisplayMetrics().density;
        this.emojiSize = (int) (110.0d * this.density);
        this.stickerSize = (int) (170.0d * this.density);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        try {
            InputStream mainImage = this.contentResolver.openInputStream(Uri.fromFile(new File(this.imagePath)));
            BitmapFactory.Options mainOptions = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight without allocating pixels, so the
            // stream has to be reopened for the second pass.
            mainOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(mainImage, null, mainOptions);
            mainImage.close();
            int mainImageWidth = this.screenWidth;
            int scale = 1;
            // Sampling is considered only when either side is larger than the screen width;
            // otherwise scale stays 1.
            if (mainOptions.outHeight > mainImageWidth || mainOptions.outWidth > mainImageWidth) {
                // scale is 2 raised to the rounded base-0.5 log of screenWidth divided by the
                // longer side. With a 1080 px screen and a 4320 px photo the ratio is 0.25, the
                // log is 2 and scale is 4. With a 1620 px side the ratio is 0.667, the log is
                // 0.58, which rounds to 1, so scale is 2.
                scale = (int) Math.pow(2.0d, (int) Math.round(Math.log((double) (((double) this.screenWidth) / ((double) Math.max(mainOptions.outHeight, mainOptions.outWidth)))) / Math.log(0.5d)));
            }
            BitmapFactory.Options mainBitmapOptions = new BitmapFactory.Options();
            // An inSampleSize of scale keeps one pixel in scale along each axis, so 4 leaves a
            // sixteenth of the pixels.
            mainBitmapOptions.inSampleSize = scale;
            mainImage = this.contentResolver.openInputStream(Uri.fromFile(new File(this.imagePath)));
            BitmapFactory.decodeStream(mainImage, null, mainBitmapOptions);
            mainImage.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The photo itself becomes the first sticker, decoded at full size from its path and left
        // in edit mode.
        addStickerView(BitmapFactory.decodeFile(new File(this.imagePath).getAbsolutePath()));

        // bgButton highlights itself and hides the sticker and filter panels. Unlike the other
        // tool buttons, it toggles the wallpaper list between visible and gone instead of always
        // showing its panel.
        this.bgButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayoutRel.setVisibility(View.GONE);
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.filterLayout.setVisibility(View.GONE);
                PositionActivity.this.bgButton.setImageResource(R.drawable.blue_bg);
                PositionActivity.this.filterButton.setImageResource(R.drawable.blck_filter);
                PositionActivity.this.stickerButton.setImageResource(R.drawable.blck_sticker);
                PositionActivity.this.textButton.setImageResource(R.drawable.icon_font);

                if (PositionActivity.this.recyclerView.getVisibility()==View.VISIBLE){
                    PositionActivity.this.recyclerView.setVisibility(View.GONE);
                }
                else {
                    PositionActivity.this.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shows emojiLayout and closes emojiLayoutRel. The category buttons below do the reverse,
        // and backEmojiButton returns from emojiLayoutRel to emojiLayout.
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayoutRel.setVisibility(View.GONE);
                PositionActivity.this.stickerButton.setImageResource(R.drawable.blue_sticker);
                PositionActivity.this.bgButton.setImageResource(R.drawable.blck_bg);
                PositionActivity.this.filterButton.setImageResource(R.drawable.blck_filter);
                PositionActivity.this.textButton.setImageResource(R.drawable.icon_font);
                PositionActivity.this.emojiLayout.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);
                PositionActivity.this.filterLayout.setVisibility(View.GONE);
            }
        });
        this.backEmojiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayout.setVisibility(View.VISIBLE);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.GONE);
            }
        });
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayoutRel.setVisibility(View.GONE);
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.filterButton.setImageResource(R.drawable.blue_filter);
                PositionActivity.this.bgButton.setImageResource(R.drawable.blck_bg);
                PositionActivity.this.stickerButton.setImageResource(R.drawable.blck_sticker);
                PositionActivity.this.textButton.setImageResource(R.drawable.icon_font);
                PositionActivity.this.filterLayout.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);

                // The theme list is rebuilt on every tap of the filter button.
                PositionActivity.this.themes = new ArrayList<>();
                // The first entry repeats ic_panel_none in both slots; each later entry pairs tN
                // with eN for N from 1 to 15.
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t1, R.drawable.e1));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t2, R.drawable.e2));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t3, R.drawable.e3));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t4, R.drawable.e4));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t5, R.drawable.e5));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t6, R.drawable.e6));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t7, R.drawable.e7));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t8, R.drawable.e8));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t9, R.drawable.e9));

                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t10, R.drawable.e10));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t11, R.drawable.e11));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t12, R.drawable.e12));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t13, R.drawable.e13));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t14, R.drawable.e14));
                PositionActivity.this.themes.add(new ThemeItem(R.drawable.t15, R.drawable.e15));
                // Each tap replaces the previous adapter and click listener with new ones.
                PositionActivity.this.themeList = (HorizontalListView) PositionActivity.this.findViewById(R.id.grid_Theme);
                PositionActivity.this.themeAdapter = new ThemeAdapter(PositionActivity.this, PositionActivity.this.themes);
                PositionActivity.this.themeList.setAdapter(PositionActivity.this.themeAdapter);
                PositionActivity.this.themeList.setOnItemClickListener(new FrameSelectListener(PositionActivity.this));

            }
        });
        this.backFilterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.filterLayout.setVisibility(View.GONE);
            }
        });
        // The six category buttons follow one pattern. Each shows emojiLayoutRel, hides
        // emojiLayout and the wallpaper list, then sets a new IconAdapter over a static AppConfig
        // icon array on grid_emogy with the matching click listener. So the last category tapped
        // decides what a list click does.
        this.goggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayoutRel.setVisibility(View.GONE);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);
                PositionActivity.this.emojiList = (HorizontalListView) PositionActivity.this.findViewById(R.id.grid_emogy);
                PositionActivity.this.emojiAdapter = new IconAdapter(PositionActivity.this, AppConfig.goggleStickers);
                PositionActivity.this.emojiList.setAdapter(PositionActivity.this.emojiAdapter);
                PositionActivity.this.emojiList.setOnItemClickListener(new GoggleStickerClickListener(PositionActivity.this));
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
            }
        });
        this.girlHairButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);

                PositionActivity.this.emojiList = (HorizontalListView) PositionActivity.this.findViewById(R.id.grid_emogy);
                PositionActivity.this.emojiAdapter = new IconAdapter(PositionActivity.this, AppConfig.girlHairStickers);
                PositionActivity.this.emojiList.setAdapter(PositionActivity.this.emojiAdapter);
                PositionActivity.this.emojiList.setOnItemClickListener(new GirlHairStickerClickListener(PositionActivity.this));
            }
        });
        this.emojiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);
                PositionActivity.this.emojiList = (HorizontalListView) PositionActivity.this.findViewById(R.id.grid_emogy);
                PositionActivity.this.emojiAdapter = new IconAdapter(PositionActivity.this, AppConfig.emojiStickers);
                PositionActivity.this.emojiList.setAdapter(PositionActivity.this.emojiAdapter);
                PositionActivity.this.emojiList.setOnItemClickListener(new EmojiStickerClickListener(PositionActivity.this));
            }
        });
        this.capButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);
                PositionActivity.this.emojiList = (HorizontalListView) PositionActivity.this.findViewById(R.id.grid_emogy);
                PositionActivity.this.emojiAdapter = new IconAdapter(PositionActivity.this, AppConfig.capStickers);
                PositionActivity.this.emojiList.setAdapter(PositionActivity.this.emojiAdapter);
                PositionActivity.this.emojiList.setOnItemClickListener(new CapStickerClickListener(PositionActivity.this));
            }
        });
        this.beardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);
                PositionActivity.this.emojiList = (HorizontalListView) PositionActivity.this.findViewById(R.id.grid_emogy);
                PositionActivity.this.emojiAdapter = new IconAdapter(PositionActivity.this, AppConfig.beardStickers);
                PositionActivity.this.emojiList.setAdapter(PositionActivity.this.emojiAdapter);
                PositionActivity.this.emojiList.setOnItemClickListener(new BeardStickerClickListener(PositionActivity.this));
            }
        });
        this.boyHairButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.VISIBLE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);
                PositionActivity.this.emojiList = (HorizontalListView) PositionActivity.this.findViewById(R.id.grid_emogy);
                PositionActivity.this.emojiAdapter = new IconAdapter(PositionActivity.this, AppConfig.boyHairStickers);
                PositionActivity.this.emojiList.setAdapter(PositionActivity.this.emojiAdapter);
                PositionActivity.this.emojiList.setOnItemClickListener(new BoyHairStickerClickListener(PositionActivity.this));
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PositionActivity.this.finish();
            }
        });
        this.textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is shown first, then the panels are hidden and the text icon is
                // highlighted behind it.
                PositionActivity.showTextDialog(PositionActivity.this);
                PositionActivity.this.emojiLayoutRel.setVisibility(View.GONE);
                PositionActivity.this.recyclerView.setVisibility(View.GONE);
                PositionActivity.this.filterLayout.setVisibility(View.GONE);
                PositionActivity.this.emojiLayout.setVisibility(View.GONE);
                PositionActivity.this.textButton.setImageResource(R.drawable.blue_font);
                PositionActivity.this.bgButton.setImageResource(R.drawable.blck_bg);
                PositionActivity.this.filterButton.setImageResource(R.drawable.blck_filter);
                PositionActivity.this.stickerButton.setImageResource(R.drawable.blck_sticker);
            }
        });

        // Clears any image in backgroundImage, so the canvas starts with no wallpaper.
        this.backgroundImage.setImageBitmap(null);

        this.saveButton = (ImageView) findViewById(R.id.saveButton);
        // Saving goes through InterstitialAdClickListener, which is given this activity; nothing
        // here calls saveImage directly.
        this.saveButton.setOnClickListener(new InterstitialAdClickListener(this));
    }

    /**
     * Static entry point that puts a bitmap on the canvas as a new sticker through addStickerView.
     */
    public static void insertSticker(PositionActivity activity, Bitmap bitmap) {
        activity.addStickerView(bitmap);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the app_name folder under Pictures, the
     * folder MyCreation lists, creating it if needed. It then has the media scanner index the file
     * and opens ShareActivity.
     */
    public void saveImage(Bitmap imageToSave) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        myDir.mkdirs();
        // The name is Photo plus a yyyyMMdd_HHmmss timestamp and .jpg, so it changes only once per
        // second; two saves within the same second map to the same file.
        String mImageName = "Photo" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(myDir, mImageName);


        // The path is published before writing; the share screen opens only if the write succeeds.
        AppConfig.selectedImagePath = file.getPath();
        // A file already at this path, for example from a save in the same second, is removed
        // before writing.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Only an exception here or on flush or close counts as failure and takes the
            // toast-and-return path, in which case ShareActivity is not opened.
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Registers the new file with the media scanner so other apps can find it; the callback
        // only logs the path and content URI.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
        Intent startIntent = new Intent(getApplicationContext(), ShareActivity.class);
        // fromCreations is false here, while MyCreation sets it true before opening the same
        // ShareActivity; selectedImagePath was set above.
        AppConfig.fromCreations = false;
        startActivity(startIntent);
        Log.d("URV", "" + imagePath);
    }


    /**
     * Wraps the bitmap in a ControllableShapeView that fills mainLayout, records it in
     * stickerViews and moves edit mode to it. The previous current sticker, if any, leaves edit
     * mode first, so only the newest sticker added here stays in edit mode.
     */
    public final void addStickerView(Bitmap stickerBitmap) {
        ControllableShapeView sticker = new ControllableShapeView(this);
        sticker.setBitmap(stickerBitmap);
        // An empty anonymous listener compiles only if OperationListener declares no abstract
        // methods, so every callback keeps its default behaviour.
        sticker.setOperationListener(new ControllableShapeView.OperationListener() {
        });
        // MATCH_PARENT in both directions lets the view cover the whole square canvas;
        // RelativeLayout draws later children above earlier ones.
        this.mainLayout.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.stickerViews.add(sticker);
        if (this.currentStickerView != null) {
            this.currentStickerView.setInEdit(false);
        }
        this.currentStickerView = sticker;
        sticker.setInEdit(true);
    }
}
