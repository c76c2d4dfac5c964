/*
 * Serializes PDFBox content-stream tokens, both operands and operators, back into PDF syntax on an
 * output stream. Each operand is followed by a space and each operator ends its line, so a token
 * list from a parsed content stream comes out as operand-then-operator lines. Arrays and
 * dictionaries recurse through the same dispatch, and inline images are written as BI parameters,
 * ID, raw bytes and EI. Nothing is flushed or closed; the caller owns the stream.
 */
package pdf.write;

import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSBoolean;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNull;
import com.tom_roush.pdfbox.cos.COSString;
import com.tom_roush.pdfbox.pdfwriter.COSWriter;
import com.tom_roush.pdfbox.util.Charsets;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class PdfContentWriter {

    public static final byte[] SPACE = {(byte) ' '};
    public static final byte[] NEWLINE = {(byte) '\n'};
    private final OutputStream out;

    public PdfContentWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * Dispatches on the runtime type, and each operand writes a trailing space to keep the next
     * token separate; anything else, null included, raises IOException.
     */
    private void writeObject(Object op) throws IOException {
        if (op instanceof COSString) {
            COSWriter.writeString((COSString) op, out);
            out.write(SPACE);
        } else if (op instanceof COSFloat) {
            ((COSFloat) op).writePDF(out);
            out.write(SPACE);
        } else if (op instanceof COSInteger) {
            ((COSInteger) op).writePDF(out);
            out.write(SPACE);
        } else if (op instanceof COSBoolean) {
            ((COSBoolean) op).writePDF(out);
            out.write(SPACE);
        } else if (op instanceof COSName) {
            ((COSName) op).writePDF(out);
            out.write(SPACE);
        } else if (op instanceof COSArray) {
            COSArray array = (COSArray) op;
            out.write(COSWriter.ARRAY_OPEN);
            // Elements recurse, each with its own trailing space, so an array of 1 and 2 comes out
            // as "[1 2 ] ".
            for (int i = 0; i < array.size(); i++) {
                writeObject(array.get(i));
            }
            out.write(COSWriter.ARRAY_CLOSE);
            out.write(SPACE);
        } else if (op instanceof COSDictionary) {
            COSDictionary dictionary = (COSDictionary) op;
            out.write(COSWriter.DICT_OPEN);
            for (Map.Entry<COSName, COSBase> entry : dictionary.entrySet()) {
                // An entry whose value is null is skipped, key included.
                if (entry.getValue() != null) {
                    writeObject(entry.getKey());
                    writeObject(entry.getValue());
                }
            }
            out.write(COSWriter.DICT_CLOSE);
            out.write(SPACE);
        } else if (op instanceof Operator) {
            Operator operator = (Operator) op;
            if (operator.getName().equals("BI")) {
                // inline image: parameters, then the raw data, then the end marker
                out.write("BI".getBytes(Charsets.ISO_8859_1));
                out.write(NEWLINE);
                COSDictionary dict = operator.getImageParameters();
                // Each parameter goes on its own line as key, space and value, and the value adds
                // its own trailing space.
                for (COSName key : dict.keySet()) {
                    COSBase value = dict.getItem(key);
                    key.writePDF(out);
                    out.write(SPACE);
                    writeObject(value);
                    out.write(NEWLINE);
                }
                out.write("ID".getBytes(Charsets.ISO_8859_1));
                out.write(NEWLINE);
                // The image bytes are copied unchanged, and the newline after them separates the
                // data from EI.
                out.write(operator.getImageData());
                out.write(NEWLINE);
                out.write("EI".getBytes(Charsets.ISO_8859_1));
                out.write(NEWLINE);
            } else {
                // Any other operator is written by name and ends the line.
                out.write(operator.getName().getBytes(Charsets.ISO_8859_1));
                out.write(NEWLINE);
            }
        } else if (op instanceof COSNull) {
            out.write("null".getBytes(Charsets.ISO_8859_1));
            out.write(SPACE);
        } else {
            throw new IOException("Error:Unknown type in content stream:" + op);
        }
    }

    /**
     * No line break is added at the end, since operators already end their own lines; each element
     * must be a type that writeObject handles.
     */
    public void writeList(List ops) throws IOException {
        for (Object op : ops) {
            writeObject(op);
        }
    }

    public void writeLine(Object... ops) throws IOException {
        for (Object op : ops) {
            writeObject(op);
        }
        // This newline is always added, so operands /F1 and 12 followed by the Tf operator give
        // "/F1 12 Tf" and then two newlines, one from the operator and one from here.
        out.write("\n".getBytes(Charsets.US_ASCII));
    }
}
