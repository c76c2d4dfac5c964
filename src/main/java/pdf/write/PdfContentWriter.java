package pdf.write;

import pdfencoding.Encodings;
import pdfobjects.PdfArray;
import pdfobjects.PdfBase;
import pdfobjects.PdfBoolean;
import pdfobjects.PdfDictionary;
import pdfobjects.PdfFloat;
import pdfobjects.PdfInteger;
import pdfobjects.PdfName;
import pdfobjects.PdfNull;
import pdfobjects.PdfString;
import pdfoperators.ContentOperator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes content-stream operands and operators to the stream. Each operand is followed by a space
 * and each operator by a newline, so tokens never run together.
 */
public class PdfContentWriter {

    public static final byte[] SPACE = {(byte) ' '};
    public static final byte[] NEWLINE = {(byte) '\n'};
    private final OutputStream out;

    public PdfContentWriter(OutputStream out) {
        this.out = out;
    }

    private void writeObject(Object op) throws IOException {
        if (op instanceof PdfString) {
            PdfSyntaxWriter.writeString((PdfString) op, out);
            out.write(SPACE);
        } else if (op instanceof PdfFloat) {
            ((PdfFloat) op).writePdf(out);
            out.write(SPACE);
        } else if (op instanceof PdfInteger) {
            ((PdfInteger) op).writePdf(out);
            out.write(SPACE);
        } else if (op instanceof PdfBoolean) {
            ((PdfBoolean) op).writePdf(out);
            out.write(SPACE);
        } else if (op instanceof PdfName) {
            ((PdfName) op).writePdf(out);
            out.write(SPACE);
        } else if (op instanceof PdfArray) {
            PdfArray array = (PdfArray) op;
            out.write(PdfSyntaxWriter.ARRAY_OPEN);
            for (int i = 0; i < array.size(); i++) {
                writeObject(array.get(i));
            }
            out.write(PdfSyntaxWriter.ARRAY_CLOSE);
            out.write(SPACE);
        } else if (op instanceof PdfDictionary) {
            PdfDictionary obj = (PdfDictionary) op;
            out.write(PdfSyntaxWriter.DICT_OPEN);
            // Entries with a null value are skipped, so a key is never written without its value.
            for (Map.Entry entry : (Set<Map.Entry>) obj.entrySet()) {
                if (entry.getValue() != null) {
                    writeObject(entry.getKey());
                    writeObject(entry.getValue());
                }
            }
            out.write(PdfSyntaxWriter.DICT_CLOSE);
            out.write(SPACE);
        } else if (op instanceof ContentOperator) {
            ContentOperator st = (ContentOperator) op;
            if (st.getName().equals("BI")) {
                // inline image: parameters, then the raw data, then the end marker
                out.write("BI".getBytes(Encodings.TOKEN));
                out.write(NEWLINE);
                PdfDictionary dict = st.getImageParameters();
                // Inline image parameters go one pair per line: the key, a space, then the value
                // with its own trailing space.
                for (PdfName key : (Set<PdfName>) dict.keySet()) {
                    PdfBase value = dict.getItem(key);
                    key.writePdf(out);
                    out.write(SPACE);
                    writeObject(value);
                    out.write(NEWLINE);
                }
                out.write("ID".getBytes(Encodings.TOKEN));
                out.write(NEWLINE);
                // The image bytes are copied as they are, without encoding. The newline that
                // follows keeps them apart from the EI marker.
                out.write(st.getImageData());
                out.write(NEWLINE);
                out.write("EI".getBytes(Encodings.TOKEN));
                out.write(NEWLINE);
            } else {
                out.write(st.getName().getBytes(Encodings.TOKEN));
                out.write(NEWLINE);
            }
        } else if (op instanceof PdfNull) {
            out.write("null".getBytes(Encodings.TOKEN));
            out.write(SPACE);
        } else {
            // Any other type stops the write here, and whatever was already written stays in the
            // stream.
            throw new IOException("Error:Unknown type in content stream:" + op);
        }
    }

    public void writeList(List ops) throws IOException {
        for (Object op : ops) {
            writeObject(op);
        }
    }

    public void writeLine(Object... ops) throws IOException {
        for (Object op : ops) {
            writeObject(op);
        }
        // This is added after the per-object separators, so a line ending in an operator gets two
        // newlines.
        out.write("\n".getBytes(Encodings.LINE));
    }
}
