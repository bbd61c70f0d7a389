/*
 * Serves as the process-wide Application. On creation it stores itself in a static field and
 * starts Mobile Ads initialization with a callback that does nothing. It also keeps one Volley
 * request queue, created on first use by addToRequestQueue.
 */
package com.welnolin.gardenphotoeditor;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    public static AppController instance;
    public RequestQueue requestQueue;

    /**
     * Returns the instance stored in onCreate, or null if it is called before the application has
     * been created.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Tags the request and adds it to the Volley queue, which is made on first use.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        if (requestQueue == null) {
            // The queue is built from the application context, so it is not tied to any single
            // activity's lifetime.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
