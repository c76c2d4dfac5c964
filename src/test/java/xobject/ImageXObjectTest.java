/*
 * Saves a PDF whose page resources hold two JPX-filtered image streams, loads it again and runs
 * XObject.create on each. The stream read from the image.jp2 resource has no Width or Height and
 * gets them filled from the decoded image. The stream that already has Width, Height and
 * ColorSpace is left as it is, and its empty data is never decoded.
 */
package xobject;

import static org.junit.Assert.*;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pdf.xobject.XObject;

@RunWith(RobolectricTestRunner.class)
public class ImageXObjectTest {
  /**
   * Writes the data through the raw stream, so the bytes are stored as given without encoding. It
   * then marks the stream as an Image with the JPXDecode filter.
   */
  private static COSStream jpx(byte[] data) throws IOException {
    COSStream s = new COSStream();
    try (OutputStream out = s.createRawOutputStream()) {
      out.write(data);
    }
    s.setItem(COSName.SUBTYPE, COSName.IMAGE);
    s.setItem(COSName.FILTER, COSName.JPX_DECODE);
    return s;
  }

  /** A saved PDF's JPX images read back: the 5x3 one without size gets it, the complete one is not decoded. */
  @Test public void jpxImageFromPdfGetsItsDecodedSize() throws IOException {
    COSDictionary images = new COSDictionary();
    images.setItem("Bare", jpx(getClass().getResourceAsStream("/xobject/image.jp2").readAllBytes()));
    COSStream complete = jpx(new byte[0]); // decoding this would fail
    complete.setInt(COSName.WIDTH, 7);
    complete.setInt(COSName.HEIGHT, 8);
    complete.setItem(COSName.COLORSPACE, COSName.DEVICERGB);
    images.setItem("Complete", complete);
    PDResources resources = new PDResources();
    // Sets the image dictionary directly under the XObject key, so both streams are saved as the
    // page's named XObjects.
    resources.getCOSObject().setItem(COSName.XOBJECT, images);
    PDPage page = new PDPage();
    page.setResources(resources);
    ByteArrayOutputStream pdf = new ByteArrayOutputStream();
    // The save-and-load round trip makes create see the streams as a parsed document gives them,
    // not the objects built above.
    try (PDDocument doc = new PDDocument()) {
      doc.addPage(page);
      doc.save(pdf);
    }

    try (PDDocument doc = PDDocument.load(pdf.toByteArray())) {
      PDResources read = doc.getPage(0).getResources();
      COSDictionary xobjects = read.getCOSObject().getCOSDictionary(COSName.XOBJECT);
      COSStream bare = (COSStream) xobjects.getDictionaryObject("Bare");
      assertTrue(XObject.create(bare, read) instanceof ImageXObject);
      // The values 5 and 3 are the size of the image in the resource, which create wrote into the
      // stream's own dictionary.
      assertEquals(5, bare.getInt(COSName.WIDTH));
      assertEquals(3, bare.getInt(COSName.HEIGHT));
      COSStream kept = (COSStream) xobjects.getDictionaryObject("Complete");
      XObject.create(kept, read);
      // A Width still at 7 after create shows the given size was kept.
      assertEquals(7, kept.getInt(COSName.WIDTH));
    }
  }
}
