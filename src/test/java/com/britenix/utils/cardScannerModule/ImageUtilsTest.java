/*
 * Checks the card scanner's image helpers under Robolectric. The first test decodes a tiny NV21
 * camera frame straight to ARGB pixels. The second runs the asynchronous crop task, which decodes
 * the frame into a bitmap, draws it through a rotation matrix, scales the result and hands it to a
 * listener. The task's executor is forced to run inline and the main looper is then drained, so
 * the listener has been called before anything is asserted.
 */
package com.britenix.utils.cardScannerModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
  /**
   * These are the exact ARGB values decodeYuv420 must give for FRAME, so any change to the
   * conversion's rounding fails the tests.
   */
  private static final int GREY = 0xFFFEFEFE, RED = 0xFFFE0000;
  // A 4x2 NV21 frame: luma rows, then one V,U pair per 2x2 block (grey left, red right).
  private static final byte[] FRAME = {
      (byte) 235, (byte) 235, 81, 81, (byte) 235, (byte) 235, 81, 81, (byte) 128, (byte) 128, (byte) 240, 90};

  @Test public void nv21FrameToArgbPixels() {
    int[] argb = new int[8];
    ImageUtils.decodeYuv420(FRAME, 4, 2, argb);
    assertArrayEquals(new int[]{GREY, GREY, RED, RED, GREY, GREY, RED, RED}, argb);
  }

  @Test public void cropTaskCropsThroughMatrixScalesAndCallsListener() {
    // With an inline executor the background step runs on the test thread, and the later idle()
    // delivers the result to the listener.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Bitmap frame = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
    Bitmap cropped = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
    // Maps the 4x2 frame onto a 2x4 bitmap; the recorded drawing checked below shows this as
    // translate, rotate by 90 degrees, then translate.
    Matrix matrix = ImageUtils.createRotationMatrix(4, 2, 2, 4);
    List<Object[]> results = new ArrayList<>();
    new ImageUtils.CropTask((bitmap, image) -> results.add(new Object[]{bitmap, image}), 4, 2, new int[8], frame, cropped, matrix)
        .execute(FRAME);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, results.size());
    Bitmap result = (Bitmap) results.get(0)[0];
    assertSame(FRAME, results.get(0)[1]);
    // The listener's bitmap is 500 x 300 whatever the crop size, matching "scaled to 500 x 300" in
    // the recorded drawing.
    assertEquals(500, result.getWidth());
    assertEquals(300, result.getHeight());
    // The task fills the frame bitmap in place, so its bottom-right pixel holds the decoded red.
    assertEquals(RED, frame.getPixel(3, 1));
    // Robolectric's legacy canvas records what was drawn: the decoded frame through the matrix.
    String drawn = shadowOf(result).getDescription();
    assertTrue(drawn, drawn.contains("Bitmap (4 x 2) transformed by Matrix[pre=[], set={}, post=[translate -1.0 1.0, rotate 90.0, translate 4.0 0.0]] scaled to 500 x 300"));
  }
}
