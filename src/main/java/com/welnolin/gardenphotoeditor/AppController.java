package com.welnolin.gardenphotoeditor;

import a.b.k.k;

import android.app.Application;
import android.os.RemoteException;

import b.b.b.p;
import b.e.b.a.a.o;
import b.e.b.a.a.w.c_2;
import b.e.b.a.c.b_2;
import b.e.b.a.e.a.cm;
import b.e.b.a.e.a.hg2;
import b.e.b.a.e.a.ia;
import b.e.b.a.e.a.na;
import b.e.b.a.e.a.r;
import b.e.b.a.e.a.ri2;
import b.e.b.a.e.a.si2;
import b.e.b.a.e.a.ti2;
import b.e.b.a.e.a.ui2;

import com.google.android.gms.internal.ads.zzzw;

/**
 * Application subclass that records the running instance and starts the ads SDK once per process
 * before any activity is created.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    public static AppController instance;
    public p adInitializer;

    public static synchronized AppController getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the ads setup so getInstance returns this object even if the setup below
        // throws.
        instance = this;

        c_2 initializationListener = new c_2() {};
        si2 settingManager = si2.c();
        // The lock plus the c flag make the setup run at most once, even if onCreate were reached
        // twice.
        synchronized (settingManager.a_5) {
            if (!settingManager.c) {
                try {
                    if (ia.b == null) {
                        ia.b = new ia();
                    }
                    ia.b.b(this, null);
                    settingManager.b(this);
                    // The flag is set before the remote calls, so a RemoteException later in this
                    // block does not allow a second attempt.
                    settingManager.c = true;
                    settingManager.b_4.G1(settingManager.new a_2(initializationListener, null));
                    settingManager.b_4.Q1(new na());
                    settingManager.b_4.initialize();
                    settingManager.b_4.V6(null, new b_2<>(new ri2(settingManager, this)));
                    // A value of -1 in both fields means no custom request configuration, so
                    // nothing is sent.
                    if (settingManager.e.a != -1 || settingManager.e.b != -1) {
                        o requestConfiguration = settingManager.e;
                        try {
                            settingManager.b_4.E6(new zzzw(requestConfiguration));
                        } catch (RemoteException e) {
                            k.i.j4("Unable to set request configuration parcel.", e);
                        }
                    }
                    r.a(this);
                    // When this branch runs, the listener is posted to cm.b_4 instead of being
                    // called by the remote initialize callback.
                    if (!hg2.j.f.a(r.v2).booleanValue() && !settingManager.a().endsWith("0")) {
                        k.i.F4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.f = new ti2(settingManager);
                        cm.b_4.post(new ui2(settingManager, initializationListener));
                    }
                } catch (RemoteException e2) {
                    // A failure is only logged; the app keeps starting without ads.
                    k.i.n4("MobileAdsSettingManager initialization failed", e2);
                }
            }
        }
    }
}
