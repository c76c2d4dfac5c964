package pdf.xobject;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;

import java.util.Arrays;

/**
 * A line dash pattern.
 *
 */
public final class LineDashPattern implements COSObjectable
{
    private final float[] dashArray;
    private final int phase;

    /**
     * The dash values are read once here through toFloatArray; the phase is kept exactly as given.
     */
    public LineDashPattern(COSArray array, int phase)
    {
        dashArray = array.toFloatArray();
        this.phase = phase;
    }

    @Override
    public COSBase getCOSObject()
    {
        COSArray array = new COSArray();
        COSArray dashes = new COSArray();
        dashes.setFloatArray(dashArray);
        array.add(dashes);
        array.add(COSInteger.get(phase));
        return array;
    }

    @Override
    public String toString()
    {
        return "PDLineDashPattern{" + "array=" + Arrays.toString(dashArray) + ", phase=" + phase + '}';
    }
}
