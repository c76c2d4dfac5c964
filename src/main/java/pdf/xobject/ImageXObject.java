package pdf.xobject;

import gi.i_2;
import gi.o_2;

public class ImageXObject extends XObject
{
    /**
     * Marks the given dictionary with subtype C8, the value create maps to this class.
     */
    public ImageXObject(o_2 dictionary)
    {
        super(dictionary, i_2.C8);
    }
}
