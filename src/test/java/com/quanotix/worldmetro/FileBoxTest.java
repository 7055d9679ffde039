/*
 * Tests the photo box. pictures() is the app's external pictures directory that the box reads, and
 * jpeg writes test images into it or into a camera output stream. The tests cover the grid and its
 * photo-count title and opening the pager at a tapped photo. They also cover a camera capture
 * saved at half size and upright, the alert shown when no camera exists, deleting checked photos
 * in edit mode, and the first-run alert shown only once.
 */
package com.quanotix.worldmetro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.GridView;

import com.quanotix.worldmetro.filebox.FileBoxActivity;
import com.quanotix.worldmetro.filebox.PhotoActivity;
import com.quanotix.worldmetro.views.ContinentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileBoxTest {

    /**
     * The directory the tests fill with pictures and then list to see what the box kept or
     * deleted.
     */
    private static File pictures() {
        return App.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * A JPEG of that size; with an Exif orientation tag when orientation is not 0.
     */
    private static void jpeg(File file, int width, int height, int orientation) throws IOException {
        jpeg(new FileOutputStream(file), width, height, orientation);
    }

    /**
     * Encodes a blank RGB image with ImageIO, then copies it out in two parts. That split lets an
     * Exif segment go right after the two-byte start-of-image marker, where JPEG places
     * application segments. The try block closes the given stream, including a content-resolver
     * stream.
     */
    private static void jpeg(OutputStream file, int width, int height, int orientation) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] bytes = jpeg.toByteArray();
        try (OutputStream out = file) {
            // The two-byte start-of-image marker.
            out.write(bytes, 0, 2);
            if (orientation != 0) {
                // APP1 Exif, big-endian TIFF with one IFD entry: Orientation (0x0112), SHORT.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                        'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1,
                        0, (byte) orientation, 0, 0, 0, 0, 0, 0});
            }
            // The rest of the encoded image, after any inserted segment.
            out.write(bytes, 2, bytes.length - 2);
        }
    }

    private static FileBoxActivity open() {
        return App.open(R.id.action_camera, FileBoxActivity.class);
    }

    private static GridView grid(Activity fileBox) {
        return (GridView) fileBox.findViewById(R.id.photosGrid);
    }

    @Test
    public void gridCountsThePicturesAndATapOpensThePagerAtThatPhoto() throws IOException {
        jpeg(new File(pictures(), "JPEG_20161201_100000_.jpg"), 40, 20, 0);
        jpeg(new File(pictures(), "JPEG_20161202_100000_.jpg"), 60, 50, 0);
        FileBoxActivity fileBox = open();

        // The title counts the photos: plural here, and "1 Photo" for a single one.
        assertEquals("2 Photos", App.title(fileBox));
        assertEquals(2, grid(fileBox).getCount());
        // The photo at grid position 1 is the 60-pixel-wide one, so the pager must open on page 1
        // and show that file.
        grid(fileBox).performItemClick(null, 1, 0);

        PhotoActivity photos = App.next(fileBox, PhotoActivity.class);
        ViewPager pager = App.find(photos.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem returns the fragment for page 1, whose view is the PhotoView holding the
        // decoded bitmap.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(60, ((BitmapDrawable) ((PhotoView) page.getView()).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aCaptureIsSavedHalfSizeAndUprightInTheGrid() throws IOException {
        PackageManager packageManager = App.context().getPackageManager();
        // Declares a camera and registers an activity that answers ACTION_IMAGE_CAPTURE in the
        // default category, so the box finds a camera app to start.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(packageManager).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(camera, filter);
        FileBoxActivity fileBox = open();
        assertEquals(0, grid(fileBox).getCount());

        App.click(fileBox, App.menu(fileBox), R.id.action_photo);
        Intent capture = shadowOf(fileBox).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes to the content URI it was handed, and the file lands in the box.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", uri.getScheme());
        // Writes an 80 by 60 image with an orientation tag through the content URI, as a camera
        // app would. The file then exists in the pictures directory as its only entry.
        jpeg(App.context().getContentResolver().openOutputStream(uri), 80, 60, 6);
        File output = new File(pictures(), pictures().list()[0]);
        // Delivers a successful result for the capture intent, so the box processes the new file
        // and refreshes.
        shadowOf(fileBox).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals("1 Photo", App.title(fileBox));
        assertEquals(1, grid(fileBox).getCount());
        BufferedImage saved = ImageIO.read(output);
        // 80 by 60 halved is 40 by 30, and turning it upright by its orientation tag gives 30 wide
        // and 40 high.
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void withoutACameraTheAlertSaysSo() {
        // Without the camera feature, the photo item shows an alert instead of starting a capture.
        shadowOf(App.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        FileBoxActivity fileBox = open();
        App.click(fileBox, App.menu(fileBox), R.id.action_photo);

        assertEquals(fileBox.getString(R.string.etc_camera_not_work),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void editModeDeletesTheCheckedPhotos() throws IOException {
        jpeg(new File(pictures(), "JPEG_20161201_100000_.jpg"), 40, 20, 0);
        jpeg(new File(pictures(), "JPEG_20161202_100000_.jpg"), 40, 20, 0);
        jpeg(new File(pictures(), "JPEG_20161203_100000_.jpg"), 40, 20, 0);
        FileBoxActivity fileBox = open();
        Menu menu = App.menu(fileBox);

        App.click(fileBox, menu, R.id.action_edit);
        // onPrepareOptionsMenu is called by hand because App.menu builds the menu only once. With
        // nothing checked, the delete item stays hidden.
        fileBox.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        grid(fileBox).performItemClick(null, 0, 0);
        // Checks positions 0 and 2, so the middle-named file is the one left and the title returns
        // to the singular.
        grid(fileBox).performItemClick(null, 2, 0);
        fileBox.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        App.click(fileBox, menu, R.id.action_delete);

        String[] left = pictures().list();
        assertEquals(1, left.length);
        assertEquals("JPEG_20161202_100000_.jpg", left[0]);
        assertEquals(1, grid(fileBox).getCount());
        assertEquals("1 Photo", App.title(fileBox));

        // Leaving edit mode: a tap opens the photo again.
        App.click(fileBox, menu, R.id.action_edit);
        grid(fileBox).performItemClick(null, 0, 0);
        App.next(fileBox, PhotoActivity.class);
    }

    @Test
    public void theFirstRunAlertShowsOnce() {
        // Keeps the same continent screen, so the second opening comes after the box has already
        // run once.
        ContinentActivity continents = App.start();
        continents.findViewById(R.id.action_camera).performClick();
        ActivityController<FileBoxActivity> fileBox = Robolectric.buildActivity(FileBoxActivity.class,
                shadowOf(continents).getNextStartedActivity()).setup();
        assertEquals(fileBox.get().getString(R.string.etc_save_picture),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Clears the recorded dialog so the null check below sees only an alert from the second
        // opening.
        ShadowAlertDialog.reset();
        fileBox.pause().stop().destroy();

        continents.findViewById(R.id.action_camera).performClick();
        App.next(continents, FileBoxActivity.class);
        // The second opening shows no alert, since the first run is remembered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
