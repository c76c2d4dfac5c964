/*
 * Wraps a COSStream as a PostScript XObject by giving the base class the subtype PS.
 */
package pdf.xobject;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;

public class PostScriptXObject extends XObject
{
    /**
     * Marks the given stream with subtype PS, the value create maps to this class.
     */
    public PostScriptXObject(COSStream stream)
    {
        super(stream, COSName.PS);
    }
}
