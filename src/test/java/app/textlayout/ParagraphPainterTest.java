/*
 * Lays text with ParagraphPainter into a 30-point-wide box at (5, 50), inside a PDF appearance
 * content stream. It compares the emitted operators for left, centre, right and justified
 * alignment, and for unwrapped lines. Each Td moves relative to the previous line start, so the
 * numbers are offsets, not positions.
 */
package app.textlayout;

import static org.junit.Assert.*;

import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDAppearanceContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParagraphPainterTest {
  /** Lays "aa bb cc" (Helvetica 10: "aa " and "bb " are 13.9 wide, "cc" 10) into 30 points. */
  private static String draw(int alignment) throws IOException {
    return draw(alignment, true, "aa bb cc");
  }

  /**
   * The painter writes into a byte buffer between BT and ET. ISO-8859-1 maps each byte to one
   * character, and newlines become spaces so the operators compare as one line.
   */
  private static String draw(int alignment, boolean wrap, String text) throws IOException {
    PDAppearanceStream ap = new PDAppearanceStream(new COSStream());
    ap.setResources(new PDResources());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDAppearanceContentStream cs = new PDAppearanceContentStream(ap, out);
    cs.beginText();
    cs.setFont(PDType1Font.HELVETICA, 10);
    new ParagraphPainter.Builder(cs).setStyle(new TextStyle(PDType1Font.HELVETICA, 10, 12)).setWrap(wrap)
        .setWidth(30).setAlignment(alignment).setPosition(5, 50).setParagraph(new Paragraph(text))
        .build().draw();
    cs.endText();
    cs.close();
    return out.toString("ISO-8859-1").replace('\n', ' ');
  }

  @Test public void wrapsAndAlignsEachLine() throws IOException {
    String text = "BT /F1 10 Tf %s 50 Td (aa ) Tj %s 0 Td (bb ) Tj %s -12 Td (cc) Tj ET ";
    // Left: "aa " starts at 5 and "bb " 13.9 further; then −13.9 and −12 bring "cc" back to x 5 on
    // the line below.
    assertEquals(String.format(text, "5", "13.9", "-13.9"), draw(0)); // left
    // Centre: the line "aa bb" is 25.02 wide, so (30 − 25.02) / 2 = 2.49 gives 7.49; "cc" then
    // starts at 15, which is −6.39 from 21.39.
    assertEquals(String.format(text, "7.49", "13.9", "-6.39"), draw(1)); // centre: second line at 5 + 10
    assertEquals(String.format(text, "9.98", "13.9", "1.12"), draw(2)); // right: second line at 5 + 20
    // Justify: the 4.98 of spare width goes into the single gap, so "bb " moves 13.9 + 4.98 =
    // 18.88 along.
    assertEquals(String.format(text, "5", "18.88", "-18.88"), draw(4)); // justify: first line ends at 35
  }

  @Test public void unwrappedSegmentsGoOneLeadingLower() throws IOException {
    // right aligned: "aa" (11.12 wide) at 5 + 18.88, "b" (5.56) at 5 + 24.44, 12 lower
    assertEquals("BT /F1 10 Tf 23.88 50 Td (aa) Tj 5.56 -12 Td (b) Tj ET ", draw(2, false, "aa\nb"));
  }
}
