/*
 * Robolectric tests of start-up. The launcher intent must reach SplashScreen, which must start
 * StartActivity once three seconds of looper time pass and then finish. The application object
 * must be the AppController singleton, and MainActivity must open with exactly one content root.
 */
package com.welnolin.gardenphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;


import com.welnolin.gardenphotoeditor.Activity.MainActivity;
import com.welnolin.gardenphotoeditor.Activity.SplashScreen;
import com.welnolin.gardenphotoeditor.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.textedit.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentGoesThroughSplashToStartActivity() throws Exception {
        // Sends StartActivity's fetch of the apps list to this machine instead of the public
        // address.
        AppConfig.appsUrl = "http://127.0.0.1:9/apps.json";
        Context context = RuntimeEnvironment.getApplication();
        // The application class is AppController, and getInstance returns that same object.
        assertTrue(context instanceof AppController);
        assertEquals(context, AppController.getInstance());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Nothing may start while the main looper's clock stands still. Idling three seconds runs
        // the splash's delayed start.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Finding get_img shows that StartActivity inflated its layout.
        assertNotNull(start.findViewById(R.id.get_img));
    }

    @Test
    public void mainActivityOpensWithItsLayout() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The activity's layout is the single child placed under android.R.id.content.
        assertEquals(1, content.getChildCount());
    }
}
