/* Test stand-in for the JP2ForAndroid native decoder: the first two bytes give width and height. */
package com.gemalto.jp2;

import android.graphics.Bitmap;
import java.io.IOException;
import java.io.InputStream;

public class JP2Decoder {
  private final InputStream in;

  public JP2Decoder(InputStream in) {
    this.in = in;
  }

  public Bitmap decode() throws IOException {
    return Bitmap.createBitmap(in.read(), in.read(), Bitmap.Config.ARGB_8888);
  }
}
