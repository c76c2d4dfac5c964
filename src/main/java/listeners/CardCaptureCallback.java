/*
 * Handles a CameraX still capture for the card scanner. On success it converts the frame to a
 * Bitmap, turns it upright by the reported degrees, closes the image and hands the bitmap to
 * ScannerActivity for cropping. On failure it wraps the error in a CameraException and reports it
 * through the preview.
 */
package listeners;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import com.ixnolin.norritix.eid.app.activities.ScannerActivity;
import com.ixnolin.norritix.eid.app.custom_views.CameraPreview;

import core.CameraException;

/**
 * Receives the still picture of the card scanner: turns it upright and hands it to the scanner to
 * crop, or reports the capture failure through the preview.
 */
public final class CardCaptureCallback extends ImageCapture.OnImageCapturedCallback {
    private final CameraPreview preview;

    public CardCaptureCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onCaptureSuccess(ImageProxy image) {
        Bitmap bitmap;
        try {
            bitmap = image.toBitmap();
            int rotation = image.getImageInfo().getRotationDegrees();
            // A zero rotation skips the bitmap copy. A rotation of 90 turns a width×height frame
            // into height×width.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } finally {
            // Closing in finally frees the image even if conversion throws, so the camera can
            // deliver further images.
            image.close();
        }
        ((ScannerActivity) preview.previewListener).cropCardImage(bitmap);
    }

    @Override
    public void onError(ImageCaptureException exception) {
        // The original ImageCaptureException is kept as the cause.
        preview.reportError(new CameraException("Failed to capture the card image", exception));
    }
}
