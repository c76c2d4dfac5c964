/*
 * Checks that BorderStyleDictionary reads and writes its fields straight in the wrapped
 * COSDictionary. An empty dictionary yields a solid style, width 1 and a [3] dash with phase 0.
 * Reading the dash style stores that default under D. After the setters run, a second wrapper over
 * the same dictionary reads the new values.
 */
package app.settings;

import static org.junit.Assert.*;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BorderStyleDictionaryTest {
  @Test public void borderStyleWidthAndDashesLiveInTheDictionary() {
    COSDictionary d = new COSDictionary();
    BorderStyleDictionary s = new BorderStyleDictionary(d);
    assertEquals(BorderStyleDictionary.STYLE_SOLID, s.getStyle());
    assertEquals(1f, s.getWidth(), 0f);
    assertEquals("PDLineDashPattern{array=[3.0], phase=0}", s.getDashStyle().toString());
    // Reading the dash style also writes the default array into the dictionary.
    assertNotNull(d.getItem(COSName.D));

    s.setStyle(BorderStyleDictionary.STYLE_DASHED);
    s.setWidth(2.5f);
    COSArray dash = new COSArray();
    dash.add(COSInteger.get(4));
    dash.add(COSInteger.get(2));
    s.setDashStyle(dash);
    // The dashed style is kept as the name D under key S.
    assertEquals(COSName.D, d.getCOSName(COSName.S));
    assertEquals(2.5f, d.getFloat(COSName.W), 0f);
    // A new wrapper sees [4, 2], so setDashStyle wrote through to the dictionary.
    assertEquals("PDLineDashPattern{array=[4.0, 2.0], phase=0}", new BorderStyleDictionary(d).getDashStyle().toString());
  }
}
