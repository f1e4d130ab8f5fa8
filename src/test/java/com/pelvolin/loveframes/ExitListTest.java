/*
 * Runs ExitListActivity against a local HTTP server serving TestSupport.SERVED. It checks the
 * listed names, the store link a tap opens and the two buttons.
 */
package com.pelvolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.loveframes.exit.ExitListActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitListTest {

    private HttpServer server;
    private ExitListActivity exit;

    @Before
    public void setUp() throws Exception {
        // Started before the activity, whose onCreate begins the fetch.
        server = TestSupport.serve(TestSupport.SERVED);
        exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
        // onPostExecute fills the left column before the right, so a non-empty right column means
        // both are done.
        TestSupport.waitFor(() -> ((LinearLayout) exit.findViewById(R.id.exit_right_list)).getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Text of each row in a column, top to bottom.
     */
    private List<String> names(int listId) {
        LinearLayout list = (LinearLayout) exit.findViewById(listId);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.exit_txt_app_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheServedAppsWithoutItsOwn() {
        assertEquals(Arrays.asList("Heart Stickers", "Rose Collage"), names(R.id.exit_left_list));
        assertEquals(Arrays.asList("Photo Hearts", "Sweet Quotes"), names(R.id.exit_right_list));
    }

    @Test
    public void tapOnAnAppOpensItsStorePage() {
        ((LinearLayout) exit.findViewById(R.id.exit_right_list)).getChildAt(1).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.sweetquotes", store.getDataString());
    }

    @Test
    public void yesLeavesAndNoGoesBackHome() {
        exit.findViewById(R.id.exit_btn_no).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // A fresh activity, since the first one is already finishing.
        ExitListActivity other = Robolectric.buildActivity(ExitListActivity.class).setup().get();
        other.findViewById(R.id.exit_btn_yes).performClick();
        assertTrue(other.isFinishing());
        // Yes finishes without starting anything.
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
