/*
 * Shows a full-screen splash for 3000 ms, then opens StartActivity and finishes. First it writes
 * "0" to five ad keys in the "Apps" preferences, the same file StartActivity reads its cached app
 * list from, and initializes the Audience Network SDK.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.textedit.AppConfig;

import com.welnolin.gardenphotoeditor.R;
import com.facebook.ads.AudienceNetworkAds;

public class SplashScreen extends AppCompatActivity {

    public Handler delayHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activirt_splash);

        // Every launch overwrites these five keys with "0" before StartActivity starts. apply
        // writes in the background without blocking the splash.
        SharedPreferences.Editor editor = this.getSharedPreferences("Apps", Context.MODE_PRIVATE).edit();
        editor.putString(AppConfig.KEY_NATIVE_ADS, "0");
        editor.putString(AppConfig.KEY_GOOGLE_NATIVE_ADS, "0");
        editor.putString(AppConfig.KEY_GOOGLE_BANNER_ADS, "0");
        editor.putString(AppConfig.KEY_GOOGLE_INTERSTITIAL_ADS, "0");
        editor.putString(AppConfig.KEY_INTERSTITIAL_AD, "0");
        editor.apply();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AudienceNetworkAds.initialize(this);

        delayHandler = new Handler();

        //Navigate with delay
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openStartActivity();
            }
        }, 3000);
    }

    private void openStartActivity(){
        Intent i = new Intent(SplashScreen.this, StartActivity.class);
        startActivity(i);
        // finish removes the splash from the back stack, so back from StartActivity does not
        // return here.
        finish();
    }

}
