/*
 * Checks the exact text PdfContentWriter writes. writeList prints each operand followed by a space
 * and ends with the operator and a newline. writeLine on an inline-image BI operator prints its
 * parameter dictionary, then ID, the raw image bytes and EI, each on its own line.
 */
package pdf.write;

import static org.junit.Assert.*;

import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBoolean;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNull;
import com.tom_roush.pdfbox.cos.COSString;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfContentWriterTest {
  @Test public void writesOperandsOperatorsAndInlineImages() throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PdfContentWriter w = new PdfContentWriter(out);
    COSArray arr = new COSArray();
    arr.add(COSInteger.get(1));
    arr.add(COSBoolean.TRUE);
    COSDictionary dict = new COSDictionary();
    dict.setInt(COSName.getPDFName("MCID"), 0);
    w.writeList(Arrays.asList(new COSFloat(1.5f), COSName.getPDFName("F1"), new COSString("Hi"), arr, dict,
        COSNull.NULL, Operator.getOperator("Tj")));
    Operator bi = Operator.getOperator("BI");
    COSDictionary params = new COSDictionary();
    params.setInt(COSName.W, 1);
    bi.setImageParameters(params);
    bi.setImageData(new byte[] {'x'});
    w.writeLine(bi);
    // Each dictionary key and value, like each array item, is followed by a space. The image byte
    // 'x' appears unchanged between ID and EI. The output is read as ISO-8859-1 so that every byte
    // maps to one char.
    assertEquals("1.5 /F1 (Hi) [1 true ] <</MCID 0 >> null Tj\nBI\n/W 1 \nID\nx\nEI\n\n", out.toString("ISO-8859-1"));
    // A plain Java String is not something writeLine can write, so it throws IOException.
    assertThrows(IOException.class, () -> w.writeLine("x"));
  }
}
