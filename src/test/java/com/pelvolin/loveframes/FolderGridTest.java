/*
 * Tests FolderGridActivity over the Pelvolin/LoveFrames_gif folder in external storage. Two saved
 * files fill the grid with date titles, and a tap opens ImageDisplayScreen on the tapped file. An
 * empty folder shows the warning until a file appears and the screen resumes.
 */
package com.pelvolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvolin.loveframes.galleryadapter.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FolderGridTest {

    private File folder;

    @Before
    public void setUp() {
        // Storage must read as mounted before the folder is made and the activity looks at it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "Pelvolin/LoveFrames_gif");
        folder.mkdirs();
    }

    @Test
    public void listsTheSavedGifsWithTheirDatesAndOpensOneOnTap() throws Exception {
        // File names are epoch milliseconds, from which the titles are expected to be formatted.
        long[] times = { 1700000000000L, 1710000000000L };
        for (long time : times) {
            // The same asset is copied under each name, so only the names differ.
            Files.copy(new File("assets/tempgif.GIF").toPath(), new File(folder, time + ".gif").toPath());
        }
        FolderGridActivity grid = Robolectric.buildActivity(FolderGridActivity.class).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.gridView);
        assertEquals(2, gridView.getAdapter().getCount());
        assertEquals(View.GONE, grid.findViewById(R.id.textWarn).getVisibility());
        View cell = gridView.getAdapter().getView(0, null, gridView);
        String title = ((TextView) cell.findViewById(R.id.text)).getText().toString();
        String path = ((ImageItem) gridView.getAdapter().getItem(0)).getImagePath();
        // No item order is assumed: the expected title comes from item 0's own file name.
        long time = Long.parseLong(new File(path).getName().replace(".gif", ""));
        // Month, day, 12-hour time and AM/PM, in the default locale and time zone.
        assertEquals(new SimpleDateFormat("MMM dd hh:mm aaa").format(new Date(time)), title);

        gridView.performItemClick(cell, 0, 0);
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImageDisplayScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("imgPath"));

        // Building the screen from the captured intent shows the path reaching GifMovieView.
        ImageDisplayScreen screen = Robolectric.buildActivity(ImageDisplayScreen.class, open).setup().get();
        assertEquals(new File(path), ((GifMovieView) screen.findViewById(R.id.gif1)).movieFile);
    }

    @Test
    public void anEmptyFolderShowsTheWarningUntilAGifIsSaved() throws Exception {
        ActivityController<FolderGridActivity> controller = Robolectric.buildActivity(FolderGridActivity.class).setup();
        FolderGridActivity grid = controller.get();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.gridView).getVisibility());
        Files.copy(new File("assets/tempgif.GIF").toPath(), new File(folder, "1700000000000.gif").toPath());
        // Pause and resume must reload the folder, since the grid is expected to show afterwards.
        controller.pause().resume();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.gridView).getVisibility());
        grid.onBackPressed();
        // A back press must finish the screen.
        assertTrue(grid.isFinishing());
    }
}
