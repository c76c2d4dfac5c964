/*
 * Reads and writes a PDF border style dictionary, with the color under C, the style name under S,
 * the width under W and the dash array under D. All access goes through the wrapped COSDictionary,
 * so a wrapper built on an existing dictionary edits that dictionary in place. The style and width
 * getters return defaults without writing anything.
 */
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
public class BorderStyleDictionary implements COSObjectable {
  /**
   * Style values are written as PDF names, and getStyle falls back to solid.
   */
  public static final String STYLE_SOLID = "S";
  public static final String STYLE_DASHED = "D";

  private final COSDictionary store;

  public BorderStyleDictionary() {
    this.store = new COSDictionary();
  }

  /**
   * Wraps the given dictionary without copying it, so both sides see every change.
   */
  public BorderStyleDictionary(COSDictionary dictionary) {
    this.store = dictionary;
  }

  @Override
  public COSDictionary getCOSObject() {
    return store;
  }

  /**
   * A missing entry is filled with three default values and written back before the color is
   * built.
   */
  public PDColor getColor() {
    COSArray values = (COSArray) this.store.getItem(COSName.C);
    if (values == null) {
      values = new COSArray();
      // Three zero components in DeviceRGB, which is black.
      values.add(COSInteger.ZERO);
      values.add(COSInteger.ZERO);
      values.add(COSInteger.ZERO);
      this.store.setItem(COSName.C, values);
    }
    return new PDColor(values.toFloatArray(), PDDeviceRGB.INSTANCE);
  }

  public String getStyle() {
    // An absent S entry gives solid, and the name is returned as its string.
    return this.store.getNameAsString(COSName.S, STYLE_SOLID);
  }
  
  public float getWidth() {
    // An absent W entry gives a width of 1.
    return this.store.getFloat(COSName.W, 1.0f);
  }

  /**
   * Builds the pattern from the stored array with phase 0.
   */
  public LineDashPattern getDashStyle() {
    COSArray values = (COSArray) this.store.getItem(COSName.D);
    if (values == null) {
      values = new COSArray();
      // A dash array holding a single 3, which means 3 units on and 3 units off.
      values.add(COSInteger.THREE);
      this.store.setItem(COSName.D, values);
    }
    return new LineDashPattern(values, 0);
  }

  /**
   * A null color stores null under the key.
   */
  public void setColor(PDColor color) {
    COSArray values = color != null ? color.toCOSArray() : null;
    this.store.setItem(COSName.C, values);
  }

  public void setStyle(String style) {
    // Written as a name object, which getStyle reads back as a string.
    this.store.setName(COSName.S, style);
  }

  public void setWidth(float width) {
    this.store.setFloat(COSName.W, width);
  }

  /**
   * The array is stored as given, so later changes to it show up in the dictionary.
   */
  public void setDashStyle(COSArray dashArray) {
    this.store.setItem(COSName.D, dashArray);
  }
}
