/*
 * Robolectric tests of choosing a photo on the home screen. Media is registered under the media
 * authority, so the activity's queries and inserts on MediaStore image URIs reach its static paths
 * list, which is cleared before each test. pick opens the source dialog, taps a button and takes
 * the resulting request. Each test then hands back a result and checks either that EditPhoto is
 * started with Constant.startBmp turned upright or that a toast appears instead. Native graphics
 * lets JPEG encoding and Exif run for real.
 */
package com.pelvolin.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotoTest {

    /** Stands in for the phone's MediaStore: a row with the DATA path for each inserted image. */
    public static class Media extends ContentProvider {
        /**
         * Row ids are list indexes: the n-th inserted path answers queries for an id of n. The
         * list is static and shared by the provider and the tests.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            // The URI's last segment is the row id. For example, .../media/7 with one stored path
            // gives 7, which is past the end, so the cursor comes back empty.
            int row = Integer.parseInt(uri.getLastPathSegment());
            if (row < paths.size()) {
                cursor.addRow(new Object[] { paths.get(row) });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size() - 1));
        }

        /** The camera intent asks the store to scan its file:// output; this store finds nothing. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private HomeActivity home;

    @Before
    public void setUp() {
        // The list is static, so paths from an earlier test would otherwise still answer queries.
        Media.paths.clear();
        // MediaStore's image URIs use the media authority, so this sends them to Media.
        Robolectric.setupContentProvider(Media.class, "media");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Cleared after setup so any bitmap found later can only come from the pick.
        Constant.startBmp = null;
    }

    /** A 40x20 JPEG whose Exif says to turn it by 90 degrees. */
    static void writeTurnedJpeg(File file) throws Exception {
        // 40 wide and 20 high, so a 90-degree turn gives 20 by 40, as
        // assertEditPhotoOpensWithTheTurnedPhoto checks.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFCC3366);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The pixels stay unturned and only the Exif tag asks for the turn, so the app must apply
        // it itself.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    private ShadowActivity.IntentForResult pick(int button) {
        home.OnStart(null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Robolectric also queues a for-result start among the started activities; taking it off
        // here means later calls see only what the result starts.
        shadowOf(home).getNextStartedActivity();
        return request;
    }

    private void assertEditPhotoOpensWithTheTurnedPhoto() {
        assertEquals(EditPhoto.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, Constant.startBmp.getWidth());
        assertEquals(40, Constant.startBmp.getHeight());
    }

    @Test
    public void galleryPickOpensEditPhotoWithThePhotoTurnedByItsExif() throws Exception {
        File jpeg = File.createTempFile("pick", ".jpg");
        writeTurnedJpeg(jpeg);
        // Inserting empty values stores a null path at row 0 and returns its URI; the next line
        // puts the JPEG's path there.
        Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Media.paths.set(0, jpeg.getPath());

        ShadowActivity.IntentForResult request = pick(R.id.galleryBtn);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(101, request.requestCode);
        // Hands the picked row's URI back as the gallery's answer to request 101.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEditPhotoOpensWithTheTurnedPhoto();
    }

    @Test
    public void cameraResultOpensEditPhotoWithTheShot() throws Exception {
        ShadowActivity.IntentForResult request = pick(R.id.cameraBtn);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(202, request.requestCode);
        // cameraPath is set when the camera button is tapped; the shot is written there as a
        // camera would.
        File shot = new File(home.cameraPath);
        try {
            writeTurnedJpeg(shot);
            // No data comes back, so the activity must read the file at cameraPath.
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
            assertEditPhotoOpensWithTheTurnedPhoto();
            assertEquals(home.cameraPath, Media.paths.get(0));
        } finally {
            shot.delete();
        }
    }

    @Test
    public void pickWithoutARowShowsTheToastAndStaysHome() {
        ShadowActivity.IntentForResult request = pick(R.id.galleryBtn);
        // Row 7 was never inserted, so the query finds no row.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
