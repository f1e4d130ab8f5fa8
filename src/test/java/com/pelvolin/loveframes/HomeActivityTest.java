/*
 * Robolectric tests of the home screen. homeWithPromo starts a local HTTP server through
 * TestSupport.serve, which points the helper's static promo URLs at a folder of JSON files, then
 * runs the main looper until the right-hand promo task has finished. The server it keeps in a
 * field is stopped after each test. The promo, store dialog and policy tests go through it, while
 * the storage prompt, rating and back-key tests build the activity with no server.
 */
package com.pelvolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvolin.loveframes.exit.ExitListActivity;
import com.pelvolin.loveframes.exit.PolicyWebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set only by homeWithPromo, so it stays null in tests that build the activity directly;
     * stopServer checks for that.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 closes the port at once, before the next test starts its own server.
            server.stop(0);
        }
    }

    private HomeActivity homeWithPromo(File folder) throws Exception {
        server = TestSupport.serve(folder);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The null check comes first because the task field can still be unset on the first looper
        // pass; a test below shows it stays null when the left answer is not JSON.
        TestSupport.waitFor(() -> home.get_home_static_right_task != null
                && home.get_home_static_right_task.getStatus() == AsyncTask.Status.FINISHED);
        return home;
    }

    @Test
    public void startsWithItsLayoutPromoHiddenAndAsksForStorage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to grant access to Storage",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void showsServedAppsButNeverItsOwn() throws Exception {
        HomeActivity home = homeWithPromo(TestSupport.SERVED);
        List<String> left = Arrays.asList("Heart Stickers", "Rose Collage", "Quiet Notes");
        List<String> right = Arrays.asList("Photo Hearts", "Sweet Quotes", "Blank Diary");
        assertEquals(View.VISIBLE, home.rel_home_static_main.getVisibility());
        // contains accepts any entry of each list, so the check does not depend on which one the
        // activity picks.
        assertTrue(left.contains(home.txt_home_static_left.getText().toString()));
        assertTrue(right.contains(home.txt_home_static_right.getText().toString()));
        // Only the entries without an icon URL hide their slot.
        assertEquals(home.static_left_app_icon_url.isEmpty() ? View.GONE : View.VISIBLE,
                home.rel_home_static_left.getVisibility());
        assertEquals(home.static_right_app_icon_url.isEmpty() ? View.GONE : View.VISIBLE,
                home.rel_home_static_right.getVisibility());
    }

    @Test
    public void emptyIconHidesItsSlotAndAnAnswerThatIsNoJsonHidesTheSection() throws Exception {
        File folder = Files.createTempDirectory("promo").toFile();
        // The first entry carries the app's own package, so the activity must pass over it and
        // show the second, whose icon is empty.
        Files.write(new File(folder, "home_left.json").toPath(), ("{\"data\":[{\"app_name\":\"Own\","
                + "\"package_name\":\"com.pelvolin.loveframes\",\"app_icon\":\"x\"},"
                + "{\"app_name\":\"No Icon\",\"package_name\":\"a.b\",\"app_icon\":\"\"}]}").getBytes());
        // An HTML body is an answer that cannot be parsed as JSON.
        Files.write(new File(folder, "home_right.json").toPath(), "<html>down</html>".getBytes());
        HomeActivity home = homeWithPromo(folder);
        assertEquals("No Icon", home.txt_home_static_left.getText().toString());
        // The name is still set even though the slot is hidden for its empty icon.
        assertEquals(View.GONE, home.rel_home_static_left.getVisibility());

        // The next activity's left request now gets HTML from the same running server.
        Files.write(new File(folder, "home_left.json").toPath(), "<html>down</html>".getBytes());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An effectively final copy, since the lambda below cannot capture home, which is
        // reassigned.
        HomeActivity second = home;
        // Waits on the left task, because in this case the right one is never started.
        TestSupport.waitFor(() -> second.get_home_static_left_task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(View.GONE, home.rel_home_static_main.getVisibility());
        assertNull(home.get_home_static_right_task);
    }

    @Test
    public void yesInTheStoreDialogOpensTheTappedApp() throws Exception {
        HomeActivity home = homeWithPromo(TestSupport.SERVED);
        home.rel_home_static_right.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Read after the click so the expected text uses the name the activity holds for the right
        // slot.
        String name = home.static_right_app_name;
        assertEquals("Are you sure you want to open " + name + " in Play Store?",
                ((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
        dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data URI is the Play Store details address followed by the right slot's package
        // name.
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + home.static_right_app_pakage),
                store.getData());
        assertNotEquals("com.pelvolin.loveframes", store.getData().getQueryParameter("id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void footerOpensThePrivacyPolicy() throws Exception {
        HomeActivity home = homeWithPromo(TestSupport.SERVED);
        home.txt_ads_footer.performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(PolicyWebActivity.class.getName(), policy.getComponent().getClassName());
        // Built from the very intent the footer started, so the page sees the same extras.
        PolicyWebActivity page = Robolectric.buildActivity(PolicyWebActivity.class, policy).setup().get();
        // The WebView is expected as the first child of the content frame, that is, as the
        // activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The expected URL is the one serve pointed at the local server's privacy_policy.html.
        assertEquals(LittlePrincessHelper.privacy_policy_url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rateOpensTheAppsOwnStorePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The clicked view is passed as null; the test relies on OnRate not using it.
        home.OnRate(null);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(HomeActivity.rate_url + "com.pelvolin.loveframes", rate.getDataString());
    }

    @Test
    public void backOpensTheExitScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        assertEquals(ExitListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
