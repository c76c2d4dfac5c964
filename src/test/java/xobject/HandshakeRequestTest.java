package xobject;

import static org.junit.Assert.*;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandshakeRequestTest {
  private static COSStream jpx(int width, int height) throws IOException {
    COSStream s = new COSStream();
    try (OutputStream out = s.createRawOutputStream()) {
      out.write(new byte[] {(byte) width, (byte) height});
    }
    s.setItem(COSName.FILTER, COSName.JPX_DECODE);
    return s;
  }

  @Test public void jpxImageGetsTheDecodedParameters() throws IOException {
    COSStream s = jpx(2, 3);
    new HandshakeRequest(new PDStream(s), null);
    assertEquals(2, s.getInt(COSName.WIDTH));
    assertEquals(3, s.getInt(COSName.HEIGHT));
    assertEquals("Image", s.getNameAsString(COSName.SUBTYPE));
  }

  @Test public void completeDictionaryIsNotDecoded() throws IOException {
    COSStream s = jpx(0, 0); // decoding this would fail
    s.setInt(COSName.WIDTH, 7);
    s.setInt(COSName.HEIGHT, 8);
    s.setItem(COSName.COLORSPACE, COSName.DEVICERGB);
    new HandshakeRequest(new PDStream(s), null);
    assertEquals(7, s.getInt(COSName.WIDTH));
  }
}
