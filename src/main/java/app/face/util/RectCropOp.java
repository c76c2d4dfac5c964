/*
 * A TensorFlow Lite support image operator. apply replaces the loaded bitmap with the clipped
 * crop, the size methods report that crop's size, and inverseTransform maps a point in the crop
 * back to the full image. The rectangle must overlap the image with positive area, because
 * Bitmap.createBitmap rejects a zero or negative size.
 */
package app.face.util;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import org.tensorflow.lite.support.image.ImageOperator;
import org.tensorflow.lite.support.image.TensorImage;

/**
 * Crops the image to a rectangle in pixels, clipped to the image: a crop that leaves the frame
 * keeps only its part inside, and callers pad the rest.
 */
public final class RectCropOp implements ImageOperator {
    private final RectF rect;

    public RectCropOp(RectF rect) {
        this.rect = rect;
    }

    @Override
    public TensorImage apply(TensorImage image) {
        Bitmap bitmap = image.getBitmap();
        int left = clip(rect.left, bitmap.getWidth());
        int top = clip(rect.top, bitmap.getHeight());
        // The interface passes height before width, and these calls keep that order.
        int width = getOutputImageWidth(bitmap.getHeight(), bitmap.getWidth());
        int height = getOutputImageHeight(bitmap.getHeight(), bitmap.getWidth());
        image.load(Bitmap.createBitmap(bitmap, left, top, width, height));
        return image;
    }

    @Override
    public int getOutputImageWidth(int inputImageHeight, int inputImageWidth) {
        return clip(rect.right, inputImageWidth) - clip(rect.left, inputImageWidth);
    }

    @Override
    public int getOutputImageHeight(int inputImageHeight, int inputImageWidth) {
        return clip(rect.bottom, inputImageHeight) - clip(rect.top, inputImageHeight);
    }

    @Override
    public PointF inverseTransform(PointF point, int inputImageHeight, int inputImageWidth) {
        // Adds back the clipped offset. With a left edge of -10, the offset is 0, so a crop point
        // at x 5 stays at 5.
        return new PointF(point.x + clip(rect.left, inputImageWidth), point.y + clip(rect.top, inputImageHeight));
    }

    private static int clip(float value, int size) {
        // The cast truncates toward zero before clamping to 0..size. On a width of 80, -10 becomes
        // 0, 90 becomes 80, and 12.7 becomes 12.
        return Math.max(0, Math.min((int) value, size));
    }
}
