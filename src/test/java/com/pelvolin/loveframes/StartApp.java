/*
 * Runs the app once by hand rather than testing it. It serves the promo files on the fixed port
 * 8089 without redirecting the app's URLs, then builds HomeActivity from the launcher intent and
 * waits, as the tests do, for the right-hand promo task. It then prints what was promoted and
 * renders the window's decor view into a PNG. The server is stopped in finally even when a step
 * throws.
 */
package com.pelvolin.loveframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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

import promo.PromoServer;

/**
 * Starts the app as the launcher does, in Robolectric, with the promo stand-in serving on the
 * app's own port, and writes the home screen to target/home.png. Not part of the test run:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = PromoServer.start(8089, TestSupport.SERVED);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.pelvolin.loveframes");
            // Printed so that a run shows which intent, possibly null, the package manager
            // returned.
            System.out.println("Launcher intent: " + launch);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
            TestSupport.waitFor(() -> home.get_home_static_right_task != null
                    && home.get_home_static_right_task.getStatus() == AsyncTask.Status.FINISHED);
            System.out.println("Promoted: " + home.txt_home_static_left.getText() + " | " + home.txt_home_static_right.getText());
            View screen = home.getWindow().getDecorView();
            // The decor view's size after setup sets the bitmap's size, so drawing it paints the
            // whole window.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(shot));
            // The path is relative to the working directory, so target must exist there.
            try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen written to target/home.png");
        } finally {
            server.stop(0);
        }
    }
}
