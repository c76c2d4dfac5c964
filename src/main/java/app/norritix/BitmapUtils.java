/*
 * Converts camera frames and bitmaps for image processing. imageToBitmap repacks a three-plane YUV
 * Image into an NV21 array, JPEG-compresses it and decodes a Bitmap. It uses copyPlane when the
 * chroma planes are separate. A static flag records the chroma layout of the first frame and
 * reuses it for every later frame.
 */
package app.norritix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.media.Image;
import android.util.Base64;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BitmapUtils {
  /**
   * Each direct neighbour counts once and the centre counts minus four, so a uniform region sums
   * to zero.
   */
  public static final int LAPLACIAN_KERNEL[][] = {
      {0, 1, 0},
      {1, -4, 1},
      {0, 1, 0}
  };

  /**
   * The origin is clamped to zero and the size is trimmed to what fits past it. For a 100x100
   * bitmap and a rect at left 80 with width 40, x is 80 and the width becomes min(40, 20) = 20.
   * The rect must overlap the bitmap, because createBitmap throws on a zero or negative size.
   */
  public static Bitmap cropBitmap(Bitmap bitmap, RectF rect) {
    int x = (int) Math.max(0f, rect.left);
    int y = (int) Math.max(0f, rect.top);
    int width = (int) Math.min(rect.width(), bitmap.getWidth());
    int height = (int) Math.min(rect.height(), bitmap.getHeight());

    return Bitmap.createBitmap(bitmap, x, y,
        Math.min(width, bitmap.getWidth() - x),
        Math.min(height, bitmap.getHeight() - y));
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, Size size) {
    return Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true);
  }

  /**
   * Null until the first imageToBitmap call detects the layout; after that it is never re-checked.
   */
  public static Boolean interleaved;

  public static Bitmap imageToBitmap(final Image image) {
    final Image.Plane[] planes = image.getPlanes();
    final int w = image.getWidth();
    final int h = image.getHeight();
    int chromaBufferOffset = w * h;

    // NV21 holds the luma bytes plus half as many chroma bytes, so a 640x480 frame needs 307200 +
    // 153600 = 460800 bytes.
    byte[] yuvBytes = new byte[chromaBufferOffset / 4 * 2 + chromaBufferOffset];

    if (interleaved == null) {
      final ByteBuffer uPlane = planes[1].getBuffer();
      final ByteBuffer vPlane = planes[2].getBuffer();
      final int vPosition = vPlane.position();
      final int ulimit = uPlane.limit();

      // interleaved chroma: the V buffer shifted by one byte matches the U buffer
      ((Buffer) vPlane).position(vPosition + 1);
      ((Buffer) uPlane).limit(ulimit - 1);

      // Matching contents and the expected length show that U and V view the same interleaved
      // memory, with V one byte ahead. The saved position and limit are restored afterwards, so
      // the copy below starts from the original state.
      boolean isInterleaved =
          vPlane.remaining() == chromaBufferOffset * 2 / 4 - 2 && vPlane
              .compareTo(uPlane) == 0;

      ((Buffer) vPlane).position(vPosition);
      ((Buffer) uPlane).limit(ulimit);

      interleaved = isInterleaved;
    }

    if (interleaved) {
      planes[0].getBuffer().get(yuvBytes, 0, chromaBufferOffset);
      final ByteBuffer uPlane = planes[1].getBuffer();
      // NV21 chroma starts with a V byte. From there the U buffer already alternates U and V, so
      // it supplies the remaining w*h/2 - 1 bytes.
      planes[2].getBuffer().get(yuvBytes, chromaBufferOffset, 1);
      uPlane.get(yuvBytes, chromaBufferOffset + 1, chromaBufferOffset * 2 / 4 - 1);

    } else {
      // With an output step of two, V fills the even chroma slots and U the odd ones, which gives
      // NV21's VU order.
      copyPlane(planes[0], w, h, yuvBytes, 0, 1);
      copyPlane(planes[1], w, h, yuvBytes, chromaBufferOffset + 1, 2);
      copyPlane(planes[2], w, h, yuvBytes, chromaBufferOffset, 2);
    }

    ByteBuffer yuvBuffer = ByteBuffer.wrap(yuvBytes);

    Bitmap bitmap = null;

    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();

    ((Buffer) yuvBuffer).rewind();
    int yuvBufferSize = yuvBuffer.limit();
    byte[] yuvBufferArray = new byte[yuvBufferSize];
    yuvBuffer.get(yuvBufferArray, 0, yuvBufferSize);

    try {
      // The returned Bitmap has been through JPEG at quality 80, so it carries compression loss.
      // Any exception here returns null.
      YuvImage yuvImage = new YuvImage(yuvBufferArray, ImageFormat.NV21, imageWidth, imageHeight, null);

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      yuvImage.compressToJpeg(new Rect(0, 0, imageWidth, imageHeight), 80, out);


      byte[] imageBytes = out.toByteArray();
      bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      out.close();
    } catch (Exception exception) {
      bitmap = null;
    }

    return bitmap;
  }

  public static void copyPlane(Image.Plane plane, int width, int height, byte[] yuvBytes, int offset,
                               int pixelStride) {
    final ByteBuffer buffer = plane.getBuffer();
    ((Buffer) buffer).rewind();

    final int bufferSize = buffer.limit();
    // The row count rounds up so that a final row shorter than rowStride still counts. The scale
    // is 1 for a full-size plane and 2 for a half-height chroma plane. Example: width 640, height
    // 480, rowStride 640 and limit 153599 give 240 rows, scale 2 and 320 columns.
    int numRow = (bufferSize + plane.getRowStride() - 1) / plane.getRowStride();
    if (numRow == 0) {
      return;
    }
    int scaleFactor = height / numRow;
    int numCol = width / scaleFactor;

    // Copy the plane row by row into yuvBytes, starting at offset.
    int bufferOffset = 0;
    int position = offset;
    for (int i = 0; i < numRow; i++) {
      int pixelPosition = bufferOffset;
      for (int j = 0; j < numCol; j++) {
        // Absolute reads leave the buffer position untouched. The source advances by the plane's
        // pixel stride and the destination by the caller's stride.
        yuvBytes[position] = buffer.get(pixelPosition);
        pixelPosition += plane.getPixelStride();
        position += pixelStride;
      }
      bufferOffset += plane.getRowStride();
    }
  }

  /**
   * The matrix is indexed [y][x], and each entry is an opaque ARGB grey pixel, not a 0-255 level;
   * source alpha is ignored. For pure red, grey is (int)(255 * 0.3) = 76, stored as 0xFF4C4C4C.
   */
  public static int[][] toGrayscaleMatrix(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

    int[][] matrix = new int[height][width];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int pixel = pixels[y * width + x];

        int red = (pixel >> 16) & 0xFF;
        int green = (pixel >> 8) & 0xFF;
        int blue = pixel & 0xFF;
        int grey = (int) (blue * 0.11 + (green * 0.59 + red * 0.3));

        matrix[y][x] = (255 << 24) | (grey << 16) | (grey << 8) | grey;
      }
    }
    return matrix;
  }

  /**
   * A bitmap within the budget is returned as the same instance. A larger one keeps its
   * height/width ratio: 4000x3000 with a budget of 2 gives width (int) sqrt(2e6 / 0.75) = 1632 and
   * height 1224.
   */
  public static Bitmap scaleToMegapixels(Bitmap bitmap, float megapixels) {
    int currentSize = bitmap.getHeight() * bitmap.getWidth();
    if (currentSize / 1000000f > megapixels) {
      float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
      int width = (int) Math.sqrt(megapixels * 1E06 / ratio);
      int height = (int) (ratio * width);
      return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
    return bitmap;
  }

  /**
   * JPEG at quality 100; Base64.DEFAULT inserts line breaks into the text.
   */
  public static String bitmapToBase64(Bitmap bitmap) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
    byte[] imageBytes = bos.toByteArray();
    return Base64.encodeToString(imageBytes, Base64.DEFAULT);
  }
}
