/*
 * Tests XObject.create, which picks a class from a stream's Subtype. Image gives ImageXObject.
 * Form gives PDFormXObject, or PDTransparencyGroup when a Group dictionary has S Transparency. PS
 * gives a PostScriptXObject that wraps the same stream. A null stream gives null, while a
 * dictionary that is not a stream or an unknown subtype throws IOException. LineDashPattern's COS
 * form and its text are checked too.
 */
package pdf.xobject;

import static org.junit.Assert.*;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDTransparencyGroup;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import xobject.ImageXObject;

@RunWith(RobolectricTestRunner.class)
public class XObjectTest {
  /**
   * Builds a bare stream that has only a Subtype, the key that create dispatches on.
   */
  private static COSStream stream(COSName subtype) {
    COSStream s = new COSStream();
    s.setItem(COSName.SUBTYPE, subtype);
    return s;
  }

  @Test public void createPicksTheClassForEachSubtype() throws IOException {
    PDResources res = new PDResources();
    assertTrue(XObject.create(stream(COSName.IMAGE), res) instanceof ImageXObject);
    assertEquals(PDFormXObject.class, XObject.create(stream(COSName.FORM), res).getClass());
    COSStream group = stream(COSName.FORM);
    COSDictionary g = new COSDictionary();
    g.setItem(COSName.S, COSName.TRANSPARENCY);
    group.setItem(COSName.GROUP, g);
    // The resources argument may be null, and the transparency group is still built.
    assertTrue(XObject.create(group, null) instanceof PDTransparencyGroup);
    COSStream ps = stream(COSName.PS);
    XObject x = (XObject) XObject.create(ps, res);
    assertTrue(x instanceof PostScriptXObject);
    assertSame(ps, x.getCOSObject());
    // Creating the PostScript XObject also writes Type XObject into the stream it wraps.
    assertEquals("XObject", ps.getNameAsString(COSName.TYPE));
    assertNull(XObject.create(null, res));
  }

  @Test public void createRejectsNonStreamsAndUnknownSubtypes() {
    assertThrows(IOException.class, () -> XObject.create(new COSDictionary(), null));
    assertThrows(IOException.class, () -> XObject.create(stream(COSName.getPDFName("Foo")), null));
  }

  @Test public void lineDashPatternGivesArrayAndPhase() {
    COSArray dashes = new COSArray();
    dashes.add(COSInteger.get(3));
    dashes.add(new COSFloat(1.5f));
    // Dashes [3, 1.5] with phase 2 become a two-item COSArray: the dash array first, then the
    // phase as a COSInteger. toString prints the dashes as floats, 3.0 and 1.5.
    LineDashPattern p = new LineDashPattern(dashes, 2);
    COSArray cos = (COSArray) p.getCOSObject();
    assertEquals(2, cos.size());
    assertArrayEquals(new float[] {3f, 1.5f}, ((COSArray) cos.get(0)).toFloatArray(), 0f);
    assertEquals(2, ((COSInteger) cos.get(1)).intValue());
    assertEquals("PDLineDashPattern{array=[3.0, 1.5], phase=2}", p.toString());
  }
}
