package app.settings;

import pdf.common.PdfObjectHolder;

import pdf.objects.PdfArray;
import pdf.objects.PdfDictionary;
import pdf.objects.PdfName;
import pdf.objects.PdfNumber;

import pdf.token.AuthToken;
import pdf.token.TokenFormat;

import pdf.xobject.LineDashPattern;

/**
 * Typed view over a PdfDictionary. Getters for array entries create and store defaults on first
 * read, so reading can change the dictionary.
 */
public class SettingsStore implements PdfObjectHolder {
  public static final String MODE_S = "S";
  public static final String MODE_D = "D";

  private final PdfDictionary store;

  public SettingsStore() {
    this.store = new PdfDictionary();
  }

  public SettingsStore(PdfDictionary inner) {
    this.store = inner;
  }

  @Override
  public PdfDictionary getObject() {
    return store;
  }

  /**
   * A missing entry is filled with three default values and written back before the token is
   * built.
   */
  public AuthToken getAuthToken() {
    PdfArray values = (PdfArray) this.store.getItem(PdfName.AUTH_TOKEN);
    if (values == null) {
      values = new PdfArray();
      values.add(PdfNumber.DEFAULT_TOKEN_VALUE);
      values.add(PdfNumber.DEFAULT_TOKEN_VALUE);
      values.add(PdfNumber.DEFAULT_TOKEN_VALUE);
      this.store.setItem(PdfName.AUTH_TOKEN, values);
    }
    return new AuthToken(values.toValues(), TokenFormat.DEFAULT);
  }

  public String getMode() {
    return this.store.getString(PdfName.MODE, MODE_S);
  }
  
  public float getScale() {
    return this.store.getFloat(PdfName.SCALE, 1.0f);
  }

  /**
   * Wraps the stored array in another array, then builds the pattern from it with phase 0.
   */
  public LineDashPattern getRegionInfo() {
    PdfArray values = (PdfArray) this.store.getItem(PdfName.REGION_INFO);
    if (values == null) {
      values = new PdfArray();
      values.add(PdfNumber.DEFAULT_REGION_VALUE);
      this.store.setItem(PdfName.REGION_INFO, values);
    }
    PdfArray tmp = new PdfArray();
    tmp.add(values);
    LineDashPattern p = new LineDashPattern(tmp, 0);
    return p;
  }

  /**
   * A null token stores null under the key.
   */
  public void setAuthToken(AuthToken token) {
    PdfArray values = token != null ? token.toArray() : null;
    this.store.setItem(PdfName.AUTH_TOKEN, values);
  }

  public void setMode(String mode) {
    this.store.setString(PdfName.MODE, mode);
  }

  public void setScale(float value) {
    this.store.setFloat(PdfName.SCALE, value);
  }

  public void setRegionInfo(PdfArray region) {
    PdfArray values = region != null ? region : null;
    this.store.setItem(PdfName.REGION_INFO, values);
  }
}
