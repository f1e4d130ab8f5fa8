/*
 * Robolectric tests of saving an edited photo as an animated GIF and sharing it. open puts a 60 by
 * 40 bitmap in Constant.startBmp before EditPhoto is built, and answer taps the done button,
 * checks the save prompt and taps yes or no. After yes, the tests run the main looper until
 * FinalPage is started or the activity finishes, since the save does not complete within the click
 * itself. Other tests feed AnimatedGifEncoder directly and read its output back with the JDK's GIF
 * reader.
 */
package com.pelvolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveGifTest {

    private static EditPhoto open() {
        Constant.startBmp = EditPhotoTest.photo(60, 40);
        return Robolectric.buildActivity(EditPhoto.class).setup().get();
    }

    private static EditPhoto openAndAnswer(int button) {
        return answer(open(), button);
    }

    private static EditPhoto answer(EditPhoto edit, int button) {
        edit.btdone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Would you like to save this image?", dialog.<android.widget.TextView>findViewById(R.id.txtmsg).getText().toString());
        dialog.findViewById(button).performClick();
        return edit;
    }

    private static ImageReader gifReader(Object input) throws Exception {
        // next() takes the JDK's built-in GIF reader.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        // createImageInputStream accepts a File as well as an InputStream, so the saved file and
        // the in-memory bytes share this helper.
        ImageInputStream stream = ImageIO.createImageInputStream(input);
        reader.setInput(stream);
        return reader;
    }

    @Test
    public void yesSavesATwoFrameGifOfThePhotoAreaAndOpensTheFinalPage() throws Exception {
        // The save writes to external storage, so its state is set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditPhoto edit = open();
        List<Thread> drawn = new ArrayList<>();
        // Records the thread of every draw call so the test can tell where the screen captures
        // ran.
        View recorder = new View(edit) {
            @Override public void draw(Canvas canvas) {
                drawn.add(Thread.currentThread());
                super.draw(canvas);
            }
        };
        edit.main.addView(recorder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Waits for layout; the draws made by then are discarded below so that only the captures
        // are counted.
        TestSupport.waitFor(() -> recorder.getWidth() > 0);
        drawn.clear();
        answer(edit, R.id.btyes);
        TestSupport.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        // The captures draw the screen on the UI thread.
        assertTrue(drawn.size() >= 2);
        // Every recorded draw, not just one, must be on the main looper's thread.
        for (Thread thread : drawn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
        assertEquals(FinalPage.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());

        File gif = new File(Constant.savedPath);
        // The GIF goes into a fixed folder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pelvolin/LoveFrames_gif"), gif.getParentFile());
        ImageReader reader = gifReader(gif);
        // Passing true makes the reader scan the whole stream, so the frame count is exact rather
        // than unknown.
        assertEquals(2, reader.getNumImages(true));
        for (int i = 0; i < 2; i++) {
            // Each frame has the size of the photo area, main, not of the 60 by 40 bitmap.
            assertEquals(edit.main.getWidth(), reader.getWidth(i));
            assertEquals(edit.main.getHeight(), reader.getHeight(i));
        }
    }

    @Test
    public void aGifFolderThatCannotBeMadeGivesAMessageInsteadOfTheFinalPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file takes the name of the first folder, so the GIF folder below it cannot be
        // created.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pelvolin").createNewFile());
        EditPhoto edit = openAndAnswer(R.id.btyes);
        // The activity still finishes when saving fails, so this is what the test waits for.
        TestSupport.waitFor(edit::isFinishing);
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Image could not be saved..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noClosesTheEditScreenWithoutSaving() {
        EditPhoto edit = openAndAnswer(R.id.btno);
        assertTrue(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void encoderFramesReadBackInTheirColours() throws Exception {
        int[] colours = { 0xFFE91E63, 0xFF2196F3 };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(out);
        for (int colour : colours) {
            // 300 by 200 frames with one black pixel, so each frame holds two colours that must
            // stay apart after the encoder's colour table.
            Bitmap frame = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colour);
            frame.setPixel(7, 5, 0xFF000000);
            encoder.addFrame(frame);
        }
        encoder.finish();

        ImageReader reader = gifReader(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, reader.getNumImages(true));
        for (int i = 0; i < 2; i++) {
            BufferedImage image = reader.read(i);
            assertEquals(300, image.getWidth());
            // The far corner gives the frame's fill colour, and (7, 5) gives the black pixel.
            assertTrue(close(colours[i], image.getRGB(299, 199)));
            assertTrue(close(0xFF000000, image.getRGB(7, 5)));
        }
    }

    /** Within the rounding of a table with 8 levels of red and green and 4 of blue. */
    private static boolean close(int expected, int actual) {
        // The shifts take the red, green and blue bytes. For example, 0xFFE91E63 gives 233, 30 and
        // 99, and a read-back red of 220 still passes because 13 is within 18.
        return Math.abs((expected >> 16 & 255) - (actual >> 16 & 255)) <= 18
                && Math.abs((expected >> 8 & 255) - (actual >> 8 & 255)) <= 18
                && Math.abs((expected & 255) - (actual & 255)) <= 43;
    }

    @Test
    public void shareSendsTheGifToAChooser() {
        // Only the path matters and no file is needed, since Uri.fromFile just wraps the path.
        Constant.savedPath = new File("/tmp/1700000000000.gif").getPath();
        FinalPage page = Robolectric.buildActivity(FinalPage.class).setup().get();
        page.onShare(null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/gif", share.getType());
        assertEquals(Uri.fromFile(new File(Constant.savedPath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing leaves the final page open.
        assertFalse(page.isFinishing());
    }
}
