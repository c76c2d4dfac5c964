package app.eid;

import android.graphics.Bitmap;

/**
 * One process-wide holder. EnrollmentTask reads image when registering, and it stays null until
 * set.
 */
public final class CapturedImage {
    public static final CapturedImage INSTANCE = new CapturedImage();
    public Bitmap image;
}
