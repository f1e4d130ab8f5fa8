package com.pelvolin.loveframes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import promo.PromoServer;

/** Starts the promo stand-in for a test and waits for work that the app does off the UI thread. */
class TestSupport {

    /**
     * Resolved against the working directory when the class loads.
     */
    static final File SERVED = new File("stubs/server/promo/files").getAbsoluteFile();

    /** Serves the folder on a free port and points the app's promo URLs at it. */
    static HttpServer serve(File folder) throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = PromoServer.start(0, folder);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        LittlePrincessHelper.home_static_left_url = base + "home_left.json";
        LittlePrincessHelper.home_static_right_url = base + "home_right.json";
        LittlePrincessHelper.exit_left_url = base + "exit_left.json";
        LittlePrincessHelper.exit_right_url = base + "exit_right.json";
        LittlePrincessHelper.privacy_policy_url = base + "privacy_policy.html";
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 20 ms each give ten seconds of sleep, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            // Runs posted main-thread work, such as AsyncTask results, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
