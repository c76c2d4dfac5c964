package pdf.xobject;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;

public class ImageXObject extends XObject
{
    /**
     * Marks the given dictionary with subtype PS, the value create maps to this class.
     */
    public ImageXObject(COSStream dictionary)
    {
        super(dictionary, COSName.PS);
    }
}
