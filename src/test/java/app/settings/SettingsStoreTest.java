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
public class SettingsStoreTest {
  @Test public void borderStyleWidthAndDashesLiveInTheDictionary() {
    COSDictionary d = new COSDictionary();
    SettingsStore s = new SettingsStore(d);
    assertEquals(SettingsStore.MODE_S, s.getMode());
    assertEquals(1f, s.getScale(), 0f);
    assertEquals("PDLineDashPattern{array=[3.0], phase=0}", s.getRegionInfo().toString());
    assertNotNull(d.getItem(COSName.D));

    s.setMode(SettingsStore.MODE_D);
    s.setScale(2.5f);
    COSArray dash = new COSArray();
    dash.add(COSInteger.get(4));
    dash.add(COSInteger.get(2));
    s.setRegionInfo(dash);
    assertEquals(COSName.D, d.getCOSName(COSName.S));
    assertEquals(2.5f, d.getFloat(COSName.W), 0f);
    assertEquals("PDLineDashPattern{array=[4.0, 2.0], phase=0}", new SettingsStore(d).getRegionInfo().toString());
  }
}
