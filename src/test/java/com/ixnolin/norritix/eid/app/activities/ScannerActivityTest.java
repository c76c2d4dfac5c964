/*
 * Drives ScannerActivity under Robolectric without a camera. The picture helper wraps a Bitmap in
 * an ImageProxy, so a capture can be fed straight into the preview's capture callback. One test
 * denies the camera permission that the activity asks for during setup. The other lays out and
 * draws the card overlay so that its hole exists, then captures and reads the crop back from
 * EnrollmentState. ServiceLocator must be set before a crop is made, and tearDown clears it so
 * that changed settings don't reach the next test.
 */
package com.ixnolin.norritix.eid.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import app.core.SdkSettings;
import app.eid.EnrollmentState;
import app.eid.ServiceLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /** The camera is a device: a still picture as CameraX would hand it over. */
    private static ImageProxy picture(Bitmap bitmap, int rotation) {
        // Only the rotation carries meaning here; the empty tag bundle, the zero timestamp and the
        // empty Exif hook just fill out the interface.
        ImageInfo info = new ImageInfo() {
            @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
            @Override public long getTimestamp() { return 0; }
            @Override public int getRotationDegrees() { return rotation; }
            @Override public void populateExifData(ExifData.Builder exifBuilder) { }
        };
        // Pixels reach the code only through toBitmap, because the plane array is empty and
        // getImage returns null. The crop rectangle always covers the whole bitmap, and
        // setCropRect and close do nothing.
        return new ImageProxy() {
            @Override public void close() { }
            @Override public Rect getCropRect() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
            @Override public void setCropRect(Rect rect) { }
            @Override public int getFormat() { return 0; }
            @Override public int getHeight() { return bitmap.getHeight(); }
            @Override public int getWidth() { return bitmap.getWidth(); }
            @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
            @Override public ImageInfo getImageInfo() { return info; }
            @Override public Image getImage() { return null; }
            @Override public Bitmap toBitmap() { return bitmap; }
        };
    }

    @After
    public void tearDown() {
        ServiceLocator.instance = null;
    }

    private static ScannerActivity scanner(String side) {
        // The ARG_TYPE extra picks the card side, and the tests pass "FRONT" or "REAR". setup
        // takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class).putExtra("ARG_TYPE", side);
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
    }

    @Test
    public void cameraDenialClosesWithAMessage() {
        ScannerActivity activity = scanner("REAR");
        // Setup alone must have asked for the camera. The request holds the request code that the
        // denial has to send back.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(com.ixnolin.norritix.R.string.eid_camera_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void capturedCardIsCroppedToTheHoleCappedAndStored() {
        ServiceLocator.instance = new ServiceLocator(new SdkSettings(), null);
        ScannerActivity activity = scanner("FRONT");
        assertEquals(activity.getString(com.ixnolin.norritix.R.string.eid_front_card_title), activity.titleText.getText().toString());
        // The overlay as laid out and drawn on a 1080x1920 screen, 24px margins: hole 1032x661 at (24, 629).
        activity.cardOverlay.layout(0, 0, 1080, 1920);
        // The hole width is the screen minus both margins, 1080 − 2×24 = 1032. The hole is read
        // after a draw, so layout and draw both run before the capture.
        activity.cardOverlay.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        // A landscape sensor picture, turned upright by its rotation.
        activity.cameraPreview.captureCallback.onCaptureSuccess(picture(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888), 90));
        // Rotated by 90, the 1920x1080 picture stands 1080x1920, the same size as the overlay, so
        // the stored crop comes out at the hole's own 1032x661.
        Bitmap front = (Bitmap) EnrollmentState.INSTANCE.frontCardImage.getValue();
        assertEquals(1032, front.getWidth());
        assertEquals(661, front.getHeight());
        assertTrue(activity.isFinishing());

        // A cap of 0.25 megapixels means 250,000 pixels. The hole is 1032×661 = 682,152 pixels, so
        // the rear crop must be scaled down by about 0.6 on each side while keeping its shape.
        ServiceLocator.getInstance().settings.cardMegaPixels = 0.25f;
        ScannerActivity rear = scanner("REAR");
        rear.cardOverlay.layout(0, 0, 1080, 1920);
        rear.cardOverlay.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // cropCardImage is called directly with a bitmap that is already upright, which skips the
        // capture callback and its rotation.
        rear.cropCardImage(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        Bitmap back = (Bitmap) EnrollmentState.INSTANCE.rearCardImage.getValue();
        assertTrue(back.getWidth() * back.getHeight() <= 250_000);
        assertEquals(1032f / 661, (float) back.getWidth() / back.getHeight(), 0.01f);
    }
}
