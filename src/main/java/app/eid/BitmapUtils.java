/*
 * Static helpers for camera frames: decode an Image into a Bitmap, rotate a bitmap, and encode a
 * bitmap as Base64 JPEG text.
 */
package app.eid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BitmapUtils {

    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        Bitmap rotated = bitmap;

        // 0 and 360 return the same instance, uncopied. Any other angle makes a new filtered
        // bitmap; for 90 its width and height are swapped.
        if (rotation != 0 && rotation != 360) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return rotated;
    }

    public static Bitmap imageToBitmap(Image image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        ((Buffer) buffer).rewind();
        // Only plane 0 is read, and all of it goes to BitmapFactory. This suits frames whose first
        // plane holds a compressed image such as JPEG; decodeByteArray returns null if it cannot
        // decode the bytes.
        byte[] data = new byte[buffer.capacity()];
        buffer.get(data);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

}
