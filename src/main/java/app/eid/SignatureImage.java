/*
 * A single shared instance with one mutable bitmap field. Any code may overwrite it, and readers
 * must handle null.
 */
package app.eid;

import android.graphics.Bitmap;

/**
 * One process-wide holder of the drawn signature. EnrollmentFlowCallback reads image when registering,
 * and it stays null until set.
 */
public final class SignatureImage {
    public static final SignatureImage INSTANCE = new SignatureImage();
    public Bitmap image;
}
