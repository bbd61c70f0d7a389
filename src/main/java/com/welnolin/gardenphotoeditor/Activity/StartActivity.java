/*
 * Home screen where the user picks a gallery photo, which is then sent to EraserActivity. onCreate
 * starts loading an interstitial ad and a native ad, requests storage and camera permissions if
 * any is missing, and wires the buttons. The pick button shows the interstitial when it has loaded
 * and otherwise opens the gallery picker. onActivityResult reads the file path, decodes a
 * downscaled bitmap and passes it on as JPEG bytes. A horizontal app list is requested over the
 * network with Volley or, when offline, rebuilt by loadAppList from JSON cached in the "Apps"
 * preferences.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import app.textedit.AppConfig;
import ui.lists.AppListAdapter;
import app.listeners.InterstitialAdHandler;
import app.listeners.JsonCallback;
import app.listeners.NativeAdHandler;
import app.listeners.StartCallback;
import app.textedit.model.AppInfo;

import com.welnolin.gardenphotoeditor.AppController;
import com.welnolin.gardenphotoeditor.R;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    public Bitmap selectedBitmap;
    public ImageView pickImageButton, creationButton, rateButton;
    public TextView previewPlaceLabel;
    public ImageView selectedImageView;
    public InterstitialAd interstitialAd;
    public RecyclerView appsRecycler;
    public SharedPreferences appPrefs;
    public NativeAd nativeAd;
    public List<AppInfo> appList;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start1);
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);

        appsRecycler = findViewById(R.id.recycler_ads);

        appPrefs = this.getSharedPreferences("Apps", Context.MODE_PRIVATE);

        final String TAG = StartActivity.class.getSimpleName();
        AudienceNetworkAds.initialize(this);

        // Both ads start loading in onCreate, so the pick button can later check isAdLoaded. Each
        // ad handler is given this activity.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.face_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdHandler(this, TAG);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        nativeAd = new NativeAd(this, getResources().getString(R.string.face_native));

       NativeAdListener nativeAdListener = new NativeAdHandler(this);

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();


        pickImageButton = findViewById(R.id.get_img);
        previewPlaceLabel = findViewById(R.id.prvplc);
        selectedImageView = findViewById(R.id.img);
        creationButton = findViewById(R.id.btn_creation);
        rateButton = findViewById(R.id.btn_rate);

        int PERMISSION_ALL = 101;

        boolean granted = false;
        int i = 0;
        // The loop checks the three permissions in order and stops at the first one not granted;
        // granted becomes true only when i runs past all three. For example, if read and write are
        // granted but camera is not, i stops at 2 with granted still false, and all three are
        // requested again under code 101.
        while (true) {
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            int length = permissions.length;
            if (i < length) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                i++;
            } else {
                granted = true;
                break;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, PERMISSION_ALL);
        }

        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // When an interstitial is ready, a dialog shows "AD Loading" for 3000 ms
                    // before the ad appears, and this branch does not call launchImagePicker
                    // itself. The try covers only calls made during the click, because the delayed
                    // run happens later, outside it.
                    if (interstitialAd.isAdLoaded()) {
                        progressDialog.setMessage("AD Loading");
                        progressDialog.show();
                        new Handler().postDelayed(new TimerTask() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                interstitialAd.show();

                            }
                        }, 3000);
                    } else {
                        launchImagePicker();
                    }
                } catch (Exception e) {

                    launchImagePicker();


                }
            }
        });

        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMyCreation();
            }
        });


        // Tapping this label opens a web page in whatever app handles ACTION_VIEW.
        previewPlaceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/2020/10/this-is-free-app.html")));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page opens only when AppConfig.isNetworkAvailable reports a
                // connection; otherwise the tap does nothing. The flags keep the store page out of
                // history and open it as a separate document task.
                if (AppConfig.isNetworkAvailable(StartActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + StartActivity.this.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                }
            }
        });

        // When online, the request goes to AppConfig.appsUrl through the shared Volley queue under
        // the tag "json_obj_req". JsonCallback receives the response and StartCallback receives
        // errors. When offline, loadAppList uses whatever was cached earlier under "key_data".
        if (AppConfig.isNetworkAvailable(this)) {
            final String url = AppConfig.appsUrl;

            Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    url, null, new JsonCallback(this), new StartCallback(this));
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

        } else {
            loadAppList();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 101 matches PERMISSION_ALL from onCreate. The result indices follow the order of
        // the requested array: read storage, write storage, camera.
        if (requestCode == 101) {
            if (grantResults.length > 0) {
                boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean cameraPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Request code 0 is the one onActivityResult checks, so the two must stay in step.
     */
    private void launchImagePicker() {
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    private void openMyCreation() {
        startActivity(new Intent(StartActivity.this, MyCreation.class));
    }

    /**
     * Back from this screen always opens ExitActivity instead of closing it, because super is not
     * called.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(StartActivity.this, ExitActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            // "_data" is the media store column holding the file path, and the bitmap is then
            // decoded straight from that path.
            String[] filePathColumn = {"_data"};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A pick with no row or no "_data" column has no path to read: it ends with a toast.
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                if (cursor != null) {
                    cursor.close();
                }
                Toast.makeText(StartActivity.this, "Select Image From Gellary", Toast.LENGTH_SHORT).show();
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A large photo is read at a power-of-two fraction of its size, at most 1024 px a side,
            // so that the JPEG below fits in the intent.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            options.inSampleSize = 1;
            // The division is integer division. A 4000 x 3000 photo gives 4000 at sample 1, then
            // 2000 at 2, then 1000 at 4, so it decodes at about 1000 x 750. A photo of 1024 px or
            // less keeps sample 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            selectedBitmap = BitmapFactory.decodeFile(picturePath, options);


            selectedImageView.setImageBitmap(selectedBitmap);
            cursor.close();

            // hand the picked image to the eraser screen as compressed bytes
            try {
                if (selectedImageView != null) {
                    // The Parcel is obtained and recycled only to read its dataSize, which becomes
                    // the starting capacity of the byte stream. The stream grows as the JPEG is
                    // written.
                    Parcel parcel = Parcel.obtain();
                    int size = parcel.dataSize();
                    parcel.recycle();
                    final Intent startEraser = new Intent(getApplicationContext(), EraserActivity.class);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(size);
                    // EraserActivity receives a quality-50 JPEG under the key "byteArray". Any
                    // exception here ends in the same toast as a failed pick.
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    startEraser.putExtra("byteArray", stream.toByteArray());
                    startActivity(startEraser);
                    Log.d("Z", "Soniye");
                }
            } catch (Exception e) {
                Toast.makeText(StartActivity.this, "Select Image From Gellary", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final void loadAppList() {
        try {
            Gson gson = new Gson();

            String appsData = appPrefs.getString("key_data", "");
            if (!appsData.equals("")) {
                JSONObject appsJson = new JSONObject(appsData);

                JSONArray appsArray = appsJson.getJSONArray("Apps");

                appList = Arrays.asList(gson.fromJson(appsArray.toString(), AppInfo[].class));
                appsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                AppListAdapter adapter = new AppListAdapter(StartActivity.this, appList);
                appsRecycler.setAdapter(adapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
