package pdf.xobject;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.ResourceCache;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDTransparencyGroup;

import java.io.IOException;

import xobject.ImageXObject;

/**
 * Base class for the different types of XObjects.
 *
 */
public abstract class XObject implements COSObjectable
{
    /**
     * Every constructor writes the Type and Subtype entries into the wrapped dictionary, so wrapping
     * changes the caller's object.
     */
    private final PDStream delegate;

    /**
     * Creates an XObject of the given subtype.
     */
    protected XObject(COSStream stream, COSName subtype)
    {
        delegate = new PDStream(stream);
        stream.setName(COSName.TYPE, COSName.XOBJECT.getName());
        stream.setName(COSName.SUBTYPE, subtype.getName());
    }

    /**
     * Creates an XObject of the given subtype.
     *
     * @param document the document the new stream is created in.
     * @param subtype name of the subtype
     */
    protected XObject(PDDocument document, COSName subtype) {
        super();

        this.delegate = new PDStream(document);
        this.delegate.getCOSObject().setName(COSName.TYPE, COSName.XOBJECT.getName());
        this.delegate.getCOSObject().setName(COSName.SUBTYPE, subtype.getName());
    }

    /**
     * Creates an XObject of the given subtype around an existing stream wrapper.
     */
    protected XObject(PDStream stream, COSName subtype)
    {
        this.delegate = stream;
        this.delegate.getCOSObject().setName(COSName.TYPE, COSName.XOBJECT.getName());
        this.delegate.getCOSObject().setName(COSName.SUBTYPE, subtype.getName());
    }

    /**
     * Null input gives null. Only a stream is accepted, and it is dispatched by its
     * subtype; any other object or subtype throws IOException.
     */
    public static COSObjectable create(COSBase base, PDResources resources) throws IOException
    {
        if (base == null)
        {
            return null;
        }
        if (base instanceof COSStream)
        {
            COSStream xobject = (COSStream) base;
            String subtype = xobject.getNameAsString(COSName.SUBTYPE);
            // The constant sits on the left of equals, so a null subtype reaches the error branch
            // instead of throwing NullPointerException.
            if (COSName.IMAGE.getName().equals(subtype))
            {
                return new ImageXObject(new PDStream(xobject), resources);
            }
            else if (COSName.FORM.getName().equals(subtype))
            {
                ResourceCache cache = null;
                // Without resources the form is built with a null resource cache.
                if (resources != null)
                {
                    cache = resources.getResourceCache();
                }

                // the group dictionary decides which form class is created
                COSDictionary group = xobject.getCOSDictionary(COSName.GROUP);
                // A missing group dictionary or any S value other than Transparency falls through to
                // PDFormXObject.
                if (group != null && COSName.TRANSPARENCY.equals(group.getCOSName(COSName.S)))
                {
                    return new PDTransparencyGroup(xobject, cache);
                }
                else
                {
                    return new PDFormXObject(xobject, cache);
                }
            }
            else if (COSName.PS.getName().equals(subtype))
            {
                return new PostScriptXObject(xobject);
            }
            else
            {
                throw new IOException("Invalid XObject Subtype: " + subtype);
            }
        }
        else 
        {
            throw new IOException("Unexpected object type: " + base.getClass().getName());
        }
    }

    /**
     * Returns the underlying stream.
     */
    @Override
    public final COSStream getCOSObject()
    {
        return delegate.getCOSObject();
    }
}
