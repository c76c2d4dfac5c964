package app.settings;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;

import pdf.xobject.LineDashPattern;

/**
 * Typed view over a COSDictionary. Getters for array entries create and store defaults on first
 * read, so reading can change the dictionary.
 */
public class SettingsStore implements COSObjectable {
  public static final String MODE_S = "S";
  public static final String MODE_D = "D";

  private final COSDictionary store;

  public SettingsStore() {
    this.store = new COSDictionary();
  }

  public SettingsStore(COSDictionary inner) {
    this.store = inner;
  }

  @Override
  public COSDictionary getCOSObject() {
    return store;
  }

  /**
   * A missing entry is filled with three default values and written back before the token is
   * built.
   */
  public PDColor getAuthToken() {
    COSArray values = (COSArray) this.store.getItem(COSName.C);
    if (values == null) {
      values = new COSArray();
      values.add(COSInteger.ZERO);
      values.add(COSInteger.ZERO);
      values.add(COSInteger.ZERO);
      this.store.setItem(COSName.C, values);
    }
    return new PDColor(values.toFloatArray(), PDDeviceRGB.INSTANCE);
  }

  public String getMode() {
    return this.store.getNameAsString(COSName.S, MODE_S);
  }
  
  public float getScale() {
    return this.store.getFloat(COSName.W, 1.0f);
  }

  /**
   * Builds the pattern from the stored array with phase 0.
   */
  public LineDashPattern getRegionInfo() {
    COSArray values = (COSArray) this.store.getItem(COSName.D);
    if (values == null) {
      values = new COSArray();
      values.add(COSInteger.THREE);
      this.store.setItem(COSName.D, values);
    }
    LineDashPattern p = new LineDashPattern(values, 0);
    return p;
  }

  /**
   * A null token stores null under the key.
   */
  public void setAuthToken(PDColor token) {
    COSArray values = token != null ? token.toCOSArray() : null;
    this.store.setItem(COSName.C, values);
  }

  public void setMode(String mode) {
    this.store.setName(COSName.S, mode);
  }

  public void setScale(float value) {
    this.store.setFloat(COSName.W, value);
  }

  public void setRegionInfo(COSArray region) {
    COSArray values = region != null ? region : null;
    this.store.setItem(COSName.D, values);
  }
}
