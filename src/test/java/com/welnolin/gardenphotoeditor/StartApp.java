package com.welnolin.gardenphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.textedit.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric as a phone would, from the launcher
 * intent through SplashScreen to StartActivity, prints the activity on screen and writes a picture
 * of it to target/start-screen.png. The app list comes from a server on this machine. Not a test:
 * surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the server listens on loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single app entry with an empty logo.
        byte[] apps = "{\"Apps\":[{\"app_name\":\"Collage\",\"app_logo\":\"\",\"app_link\":\"https://apps.example/collage\"}]}"
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/apps.json", exchange -> {
            // The length given is the exact body size, so the reply is not chunked.
            exchange.sendResponseHeaders(200, apps.length);
            exchange.getResponseBody().write(apps);
            exchange.close();
        });
        server.start();
        // Set before any activity is built, so the app list request goes to this server.
        AppConfig.appsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";

        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest, so no splash class is named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the looper clock by 3 s so the splash's delayed start can run. A longer delay
        // would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // This gives the reply up to 50 × 40 ms = 2 s of real time, idling so main-thread posts
        // are applied.
        for (int i = 0; i < 50; i++) {  // let the app list's answer arrive
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);

        View root = screen.getWindow().getDecorView();
        // Uses the decor view's size after setup laid it out. A zero size would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path, so the file lands under the working directory.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("On screen: " + screen.getClass().getName() + " (splash finished: " + splash.isFinishing() + ")");
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
