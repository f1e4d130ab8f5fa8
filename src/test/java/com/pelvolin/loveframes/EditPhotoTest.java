/*
 * Robolectric tests of the EditPhoto screen: its opening state, the effect gallery, each
 * BitmapFilter style on a two-colour photo, the frame gallery and dragging. setUp puts the photo
 * in Constant.startBmp and only then builds the activity. shownPhoto reads whatever bitmap the
 * image view holds at that moment.
 */
package com.pelvolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.Ragnarok.BitmapFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Native graphics mode gives getPixel and setPixel real pixel data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {

    private EditPhoto edit;

    /** A photo whose left half is red and right half blue. */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, x < width / 2 ? Color.rgb(200, 30, 40) : Color.rgb(20, 60, 220));
            }
        }
        return photo;
    }

    @Before
    public void setUp() {
        // Set before the activity is built, because the first test expects that very bitmap object
        // to be shown.
        Constant.startBmp = photo(60, 40);
        // Storage is not mounted, as Robolectric starts.
        edit = Robolectric.buildActivity(EditPhoto.class).setup().get();
    }

    private Bitmap shownPhoto() {
        return ((BitmapDrawable) edit.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void opensShowingThePhotoWithBothGalleriesHidden() {
        assertSame(Constant.startBmp, shownPhoto());
        assertEquals(View.GONE, edit.effectGallery.getVisibility());
        assertEquals(View.GONE, edit.frameGallery.getVisibility());
        // The gif folder must exist even with storage unmounted.
        assertTrue(edit.destination_gif.isDirectory());
    }

    @Test
    public void effectTapShowsTheFilteredPhoto() throws Exception {
        edit.bteffect.performClick();
        assertEquals(View.VISIBLE, edit.effectGallery.getVisibility());
        // Position 7 is expected to invert: 255 minus each channel gives (55,225,215) on the red
        // side and (235,195,35) at the blue corner (59,39).
        edit.effectGallery.performItemClick(null, 7, 7);
        // Polled, since the filtered bitmap may arrive after the click returns.
        TestSupport.waitFor(() -> shownPhoto() != Constant.startBmp);
        assertEquals(Color.rgb(55, 225, 215), shownPhoto().getPixel(0, 0));
        assertEquals(Color.rgb(235, 195, 35), shownPhoto().getPixel(59, 39));

        edit.effectGallery.performItemClick(null, 0, 0);
        // Position 0 must give back the original bitmap object itself.
        TestSupport.waitFor(() -> shownPhoto() == Constant.startBmp);
    }

    @Test
    public void filtersFollowTheirRules() {
        Bitmap src = photo(60, 40);
        // (0,0) lies in the red half and (59,0) in the blue half.
        int red = src.getPixel(0, 0), blue = src.getPixel(59, 0);
        Bitmap gray = BitmapFilter.changeStyle(src, BitmapFilter.GRAY_STYLE);
        int g = gray.getPixel(0, 0);
        assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
        assertEquals(Color.rgb(55, 225, 215), BitmapFilter.changeStyle(src, BitmapFilter.INVERT_STYLE).getPixel(0, 0));
        // Relief and neon see only edges: flat areas are mid grey and black.
        assertEquals(Color.rgb(128, 128, 128), BitmapFilter.changeStyle(src, BitmapFilter.RELIEF_STYLE).getPixel(10, 10));
        // The colour arguments 200, 100, 50 must show as red > green > blue at edge column 29.
        Bitmap neon = BitmapFilter.changeStyle(src, BitmapFilter.NEON_STYLE, 200, 100, 50);
        assertEquals(Color.BLACK, neon.getPixel(10, 10));
        int edge = neon.getPixel(29, 10);
        assertTrue(Color.red(edge) > Color.green(edge) && Color.green(edge) > Color.blue(edge));
        // Oil painting keeps flat areas.
        assertEquals(red, BitmapFilter.changeStyle(src, BitmapFilter.OIL_STYLE, 5).getPixel(10, 10));
        // Pixelate: every 10x10 block is one colour, the mean of its pixels.
        Bitmap pixelated = BitmapFilter.changeStyle(src, BitmapFilter.PIXELATE_STYLE, 10);
        // (20,0) and (29,9) are corners of the block covering columns 20-29 and rows 0-9.
        assertEquals(pixelated.getPixel(20, 0), pixelated.getPixel(29, 9));
        // The block at columns 30-39 is all blue, so its mean is exactly blue.
        assertEquals(blue, pixelated.getPixel(30, 30));
        Bitmap tv = BitmapFilter.changeStyle(src, BitmapFilter.TV_STYLE);
        // Neighbouring rows differ, row 0 being redder than row 1.
        assertTrue(Color.red(tv.getPixel(0, 0)) > Color.red(tv.getPixel(0, 1)));
        Bitmap block = BitmapFilter.changeStyle(src, BitmapFilter.BLOCK_STYLE);
        assertEquals(Color.BLACK, block.getPixel(0, 0));
        int aged = BitmapFilter.changeStyle(src, BitmapFilter.OLD_STYLE).getPixel(59, 0);
        // The blue pixel must come out with red ≥ green ≥ blue.
        assertTrue(Color.red(aged) >= Color.green(aged) && Color.green(aged) >= Color.blue(aged));
        int gotham = BitmapFilter.changeStyle(src, BitmapFilter.GOTHAM_STYLE).getPixel(0, 0);
        assertTrue(Color.blue(gotham) > Color.red(gotham));
    }

    @Test
    public void frameTapSetsBothFramesAndPositionZeroTakesItAway() {
        edit.btframe.performClick();
        assertEquals(View.VISIBLE, edit.frameGallery.getVisibility());
        edit.frameGallery.performItemClick(null, 3, 3);
        // Runs main-looper work posted in the next 200 ms, so the frame tap has finished before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(edit.img_frame.getBackground() instanceof BitmapDrawable);
        assertTrue(edit.img_frame_second.getBackground() instanceof BitmapDrawable);
        // Both frames get a bitmap background, but the second stays invisible.
        assertEquals(View.INVISIBLE, edit.img_frame_second.getVisibility());

        edit.frameGallery.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(edit.img_frame.getBackground());
        assertNull(edit.img_frame_second.getBackground());
    }

    @Test
    public void dragMovesThePhoto() {
        long now = SystemClock.uptimeMillis();
        edit.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Translation must equal the finger's move: 40 - 10 = 30 and 30 - 10 = 20.
        edit.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, edit.imageView.getTranslationX(), 0.01f);
        assertEquals(20f, edit.imageView.getTranslationY(), 0.01f);
    }
}
