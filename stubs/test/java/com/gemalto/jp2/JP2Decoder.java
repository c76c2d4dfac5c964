// Test stand-in for the JP2ForAndroid native decoder: a blank bitmap of the size in the JP2 header.
package com.gemalto.jp2;

import android.graphics.Bitmap;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JP2Decoder {
  private final InputStream in;

  public JP2Decoder(InputStream in) {
    this.in = in;
  }

  /**
   * Only the box headers are read; the image data itself is never decoded, unlike the real
   * decoder.
   */
  public Bitmap decode() throws IOException {
    DataInputStream data = new DataInputStream(in);
    while (true) { // boxes of length and type; the jp2h box holds ihdr: height, then width
      int length = data.readInt();
      String type = new String(data.readNBytes(4), "US-ASCII");
      if (type.equals("ihdr")) {
        int height = data.readInt();
        return Bitmap.createBitmap(data.readInt(), height, Bitmap.Config.ARGB_8888);
      }
      if (!type.equals("jp2h")) data.skipNBytes(length - 8);
    }
  }
}
