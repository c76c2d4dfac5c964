/*
 * Drives the image convertor module end to end. Test images are drawn from the glyph shapes in the
 * shipped recognition assets, sent as Base64 PNGs the way JavaScript would send them, and the one
 * device event the module emits is read back through JsSide. setUp makes AsyncTasks run inline and
 * scan() drains the main looper, so each scan's event has arrived by the time scan returns. The
 * motif picks the output: a card number, an IBAN, or for any other motif a JSON list of every
 * detection with its type.
 */
package com.britenix.utils.imageConvertorModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The module's jobs, with images written in the glyphs of the shipped recognition assets. */
@RunWith(RobolectricTestRunner.class)
public class ImageConvertorModuleTest {
  private static final String IBAN = "IR062960000000100324200001";

  /** Stands in for the JS side: records the device events the module emits. */
  static class JsSide extends ReactApplicationContext {
    final List<String> events = new ArrayList<>();

    JsSide(Context context) { super(context); }

    /**
     * Returns a lambda emitter whatever type is asked for; each emit is stored as "name:data".
     */
    @Override public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
      DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> events.add(name + ":" + data);
      return type.cast(emitter);
    }
  }

  private JsSide js;
  private ImageConvertorModule module;

  @Before public void setUp() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    js = new JsSide(RuntimeEnvironment.getApplication());
    module = (ImageConvertorModule) new ImageConvertorPackage().createNativeModules(js).get(0);
  }

  /**
   * Clears earlier events and passes null bins as null, so "no filter" stays distinct from a list.
   * It then asserts exactly one event.
   */
  private String scan(List<String> images, String motif, String... bins) {
    js.events.clear();
    module.convertImageToCardNumber(JavaOnlyArray.from(images), bins == null ? null : JavaOnlyArray.of((Object[]) bins), motif);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(js.events.toString(), 1, js.events.size());
    return js.events.get(0);
  }

  @Test public void cardEmitsFirstLuhnValidNumberMatchingBins() throws IOException {
    // A whole number on one line, then one in groups far enough apart to be read as four boxes.
    List<String> images = List.of(image("4111111111111111", "6037  9975  1234  5670", "6037997512345671"));
    // With bin 603799 the first line fails the prefix, the grouped number passes and the last
    // fails the Luhn check. With no bins the first valid number wins. With a bin nothing matches,
    // the event carries no number.
    assertEquals("onCardScanCompleted:6037997512345670", scan(images, "CARD", "603799"));
    assertEquals("onCardScanCompleted:4111111111111111", scan(images, "CARD", (String[]) null));
    assertEquals("onCardScanCompleted:", scan(images, "CARD", "999999"));
  }

  @Test public void ibanIsNormalised() throws IOException {
    assertEquals("onCardScanCompleted:" + IBAN,
        scan(List.of(image("4111111111111111", "1R06-2960-0000-0010-0324-2000-01")), "IBAN"));
    assertEquals("onCardScanCompleted:" + IBAN, scan(List.of(image("R06 2960 0000 0010 0324 2000 01")), "IBAN"));
  }

  @Test public void otherMotifListsEveryDetectionWithItsType() throws IOException {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Standard output is captured so the test can check that recognised numbers are never printed.
    System.setOut(new PrintStream(printed, true));
    String event;
    try {
      event = scan(List.of(image("R06 2960 0000 0010 0324 2000 01", "12", "4111111111111111")), "TEXT");
    } finally {
      System.setOut(stdout);
    }
    // "12" is not listed; the IBAN and the card number follow in image order, each with its type.
    assertEquals("onCardScanCompleted:[{\"text\":\"" + IBAN + "\",\"type\":\"IBAN\"},"
        + "{\"text\":\"4111111111111111\",\"type\":\"CARD\"}]", event);
    // What was read reaches JavaScript only, not the device log.
    String log = printed + ShadowLog.getLogs().toString();
    assertFalse(log, log.contains(IBAN) || log.contains("4111111111111111"));
  }

  @Test public void badInputFails() throws IOException {
    assertEquals("onCardScanFailed:", scan(List.of("@@ not base64 @@"), "CARD"));
    // Eleven images make the whole call fail, as does a string that isn't Base64.
    String[] eleven = new String[11];
    Arrays.fill(eleven, image("4111111111111111"));
    assertEquals("onCardScanFailed:", scan(Arrays.asList(eleven), "CARD"));
  }

  /** A Base64 PNG of the lines. */
  public static String image(String... lines) throws IOException {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    drawn(lines).compress(Bitmap.CompressFormat.PNG, 100, png);
    return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
  }

  /** The lines black on white, each glyph cell 3 pixels wide. */
  public static Bitmap drawn(String... lines) throws IOException {
    Context context = RuntimeEnvironment.getApplication();
    // labels.txt gives the character for each glyph index. recognition.nb holds 7 rows of 5 cells
    // per glyph, where 'X' marks ink, and "#" lines are dropped before indexing.
    List<String> labels = read(context, "labels.txt");
    List<String> rows = new ArrayList<>();
    for (String row : read(context, "recognition.nb")) if (!row.startsWith("#")) rows.add(row);
    // s scales each cell to s-by-s pixels. A character takes 6 cell columns (5 glyph columns and a
    // gap) and a line takes 10 rows, with margins around. For example, the single line "12" gives
    // columns 12, width (12+4)*3 = 48 and height (10+3)*3 = 39.
    int s = 3, columns = 0;
    for (String line : lines) columns = Math.max(columns, line.length() * 6);
    int width = (columns + 4) * s, height = (lines.length * 10 + 3) * s;
    int[] pixels = new int[width * height];
    Arrays.fill(pixels, 0xFFFFFFFF);
    for (int l = 0; l < lines.length; l++) {
      for (int i = 0; i < lines[l].length(); i++) {
        // Characters missing from labels get -1, and the loop condition leaves them blank.
        int glyph = labels.indexOf(String.valueOf(lines[l].charAt(i)));
        for (int r = 0; glyph >= 0 && r < 7; r++) {
          for (int c = 0; c < 5; c++) {
            if (rows.get(glyph * 7 + r).charAt(c) != 'X') continue;
            for (int p = 0; p < s * s; p++) {
              // Cell (row 2+l*10+r, column 2+i*6+c) becomes an s-by-s block: p/s chooses the pixel
              // row inside it and p%s the pixel column.
              pixels[((2 + l * 10 + r) * s + p / s) * width + (2 + i * 6 + c) * s + p % s] = 0xFF000000;
            }
          }
        }
      }
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }

  private static List<String> read(Context context, String asset) throws IOException {
    try (InputStream in = context.getAssets().open(asset)) {
      List<String> lines = new ArrayList<>();
      // Blank lines are dropped so glyph rows line up with glyph index times 7.
      for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
        if (!line.isEmpty()) lines.add(line);
      }
      return lines;
    }
  }
}
