/*
 * Shows the image whose path is in AppConfig.selectedImagePath and lets the user share it.
 * onCreate reads that path once and decodes it into sharedBitmap for sharing. Glide loads the same
 * file into the preview, so AppConfig.selectedImagePath must be set before this screen starts. One
 * click listener dispatches on view id to the back action, three share targets fixed to a package,
 * one that goes to a single package first and a system chooser. Every share path first passes
 * sharedBitmap through saveBitmapToUri, which inserts it into the MediaStore image collection and
 * returns the Uri placed in EXTRA_STREAM.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import app.textedit.AppConfig;
import app.listeners.DialogDismissListener;
import app.listeners.RateDialogYesListener;

import com.welnolin.gardenphotoeditor.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Shows the image just saved at AppConfig.selectedImagePath and offers ways to share it, either to a
 * fixed app or through a chooser.
 */
public class ShareActivity extends AppCompatActivity {


     public CardView shareCard;
     /**
      * screenImage and previewImage are both looked up from R.id.screen, so they are the same
      * view. The five share buttons and backButton all use shareClickListener.
      */
     public ImageView previewImage,backButton,whatsappButton,facebookButton,instaButton,twitterButton,moreButton,screenImage;
     public TextView savedPathView;
     public SharedPreferences prefs;
     /**
      * A copy of AppConfig.selectedImagePath taken in onCreate, so later changes to AppConfig do
      * not reach this screen.
      */
     public String savedPath;
     /**
      * Decoded once from savedPath in onCreate and reused by every share tap, so each tap inserts
      * the same pixels again.
      */
     public Bitmap sharedBitmap;


     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        screenImage =(ImageView)findViewById(R.id.screen);


        // The rating prompt shows whenever "ratedia" in "RatePref" is 1, and a missing key also
        // reads as 1, so it appears until something stores another value. Both buttons are handled
        // by listeners that receive this activity.
        prefs = this.getSharedPreferences("RatePref", Context.MODE_PRIVATE);
        if (prefs.getInt("ratedia", 1) == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.ok, new RateDialogYesListener(this));
            builder.setNegativeButton(R.string.Canceled, new DialogDismissListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(getResources().getString(R.string.app_name));
            alertDialog.setMessage("Do you Like App..?");
            Drawable d = getResources().getDrawable(R.drawable.logo);
            alertDialog.setIcon(d);
            alertDialog.show();
        }

        shareCard = findViewById(R.id.img_share);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.insta);
        twitterButton = findViewById(R.id.twitter);
        moreButton = findViewById(R.id.more);
        previewImage = findViewById(R.id.screen);
        backButton = findViewById(R.id.img_back);
        savedPathView = findViewById(R.id.txt_savedpath);

        // All six clickable views share one listener that tells them apart only by view id, so a
        // new button needs its id added as a case in shareClickListener.
        whatsappButton.setOnClickListener(shareClickListener);
        facebookButton.setOnClickListener(shareClickListener);
        instaButton.setOnClickListener(shareClickListener);
        twitterButton.setOnClickListener(shareClickListener);
        moreButton.setOnClickListener(shareClickListener);
        backButton.setOnClickListener(shareClickListener);


         savedPath = AppConfig.selectedImagePath;
         // sharedBitmap is decoded at full size from the same path that Glide loads. The preview
         // is filled by Glide on its own, and this bitmap is used only by the share actions.
         sharedBitmap = BitmapFactory.decodeFile(savedPath);
         // load the saved image into the preview
         Glide.with(this).load(AppConfig.selectedImagePath).into(previewImage);
         savedPathView.setText("Saved Path- "+savedPath);


    }





    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View btn) {
            switch (btn.getId()) {

                case R.id.img_back:
                    onBackPressed();
                    break;
                case R.id.whatsapp:
                    // This target relies on startActivity throwing ActivityNotFoundException when
                    // the fixed package has no matching activity, while the other fixed targets
                    // query the package manager first. The extra text carries a store link built
                    // from this app's own package name.
                    Intent whatsappIntent = new Intent("android.intent.action.SEND");
                    whatsappIntent.setType("image/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra("android.intent.extra.TEXT",
                            "Download and Share app with friends https://play.google.com/store/apps/details?id=" + getPackageName());
                    whatsappIntent.putExtra("android.intent.extra.STREAM", saveBitmapToUri(ShareActivity.this,sharedBitmap));
                    try {
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ShareActivity.this,
                                "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                                .show();
                    }



                    break;
                case R.id.facebook:

                    Intent shareComposer = new Intent(Intent.ACTION_SEND);
                    shareComposer.setType("image/*");
                    shareComposer.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(ShareActivity.this,sharedBitmap));
                    shareComposer.setPackage("com.facebook.katana");
                    final PackageManager pm = getPackageManager();
                    // setPackage limits the query to that one package, and MATCH_DEFAULT_ONLY
                    // keeps only activities that accept the default category. An empty list means
                    // the app is absent or cannot take an image send.
                    final List activityList = pm.queryIntentActivities(shareComposer, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntentSafe = false;
                    //Check if Facebook app is installed
                    for (int i = 0; i < activityList.size(); i++) {
                        ResolveInfo app = (ResolveInfo) activityList.get(i);
                        if ((app.activityInfo.packageName).startsWith("com.facebook.katana")) {
                            ActivityInfo activity = app.activityInfo;
                            shareComposer.setClassName(activity.packageName, activity.name);
                            isIntentSafe = true;
                            break;
                        }
                    }
                    if (isIntentSafe) {
                        startActivity(shareComposer);
                    } else {
                        Toast.makeText(ShareActivity.this, "Facebook App is not installed", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.insta:

                    // Same query-then-pin pattern as the previous case, with its own package name,
                    // result list and flag.
                    Intent shareInsta = new Intent(Intent.ACTION_SEND);
                    shareInsta.setType("image/*");
                    shareInsta.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(ShareActivity.this,sharedBitmap));
                    shareInsta.setPackage("com.instagram.android");
                    final PackageManager pmInsta = getPackageManager();
                    final List activityListInsta = pmInsta.queryIntentActivities(shareInsta, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntentSafeInsta = false;
                    //Check if Instagram app is installed
                    for (int i = 0; i < activityListInsta.size(); i++) {
                        ResolveInfo app = (ResolveInfo) activityListInsta.get(i);
                        if ((app.activityInfo.packageName).startsWith("com.instagram.android")) {
                            ActivityInfo activity = app.activityInfo;
                            shareInsta.setClassName(activity.packageName, activity.name);
                            isIntentSafeInsta = true;
                            break;
                        }
                    }
                    if (isIntentSafeInsta) {
                        startActivity(shareInsta);
                    } else {
                        Toast.makeText(ShareActivity.this, "Instagram App is not installed", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.twitter:


                    // Same pattern again for a third package; these three blocks differ only in
                    // the package string and the toast text.
                    Intent shareTwitter = new Intent(Intent.ACTION_SEND);
                    shareTwitter.setType("image/*");
                    shareTwitter.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(ShareActivity.this,sharedBitmap));
                    shareTwitter.setPackage("com.twitter.android");
                    final PackageManager pmTwitter = getPackageManager();
                    final List activityListTwitter = pmTwitter.queryIntentActivities(shareTwitter, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntentSafeTwitter = false;
                    //Check if Twitter app is installed
                    for (int i = 0; i < activityListTwitter.size(); i++) {
                        ResolveInfo app = (ResolveInfo) activityListTwitter.get(i);
                        if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
                            ActivityInfo activity = app.activityInfo;
                            shareTwitter.setClassName(activity.packageName, activity.name);
                            isIntentSafeTwitter = true;
                            break;
                        }
                    }
                    if (isIntentSafeTwitter) {
                        startActivity(shareTwitter);
                    } else {
                        Toast.makeText(ShareActivity.this, "Twitter App is not installed", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.more:
                    Context mContext = getApplicationContext();

                    Uri bmpUri = saveBitmapToUri(mContext,sharedBitmap);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(sendIntent, "Share Image"));
                    break;
            }
        }
    };

    /**
     * Returns a content Uri for inImage by having MediaStore.Images.Media.insertImage store it
     * under the title "Title". Each call adds a new entry to the device gallery, so tapping share
     * three times stores three copies.
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
}
