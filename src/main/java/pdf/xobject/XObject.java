package pdf.xobject;

import gi.d_2;
import gi.i_2;
import gi.o_2;

import java.io.IOException;

import li.g_2;

import mi.h_2;

/**
 * Base class for the different types of XObjects.
 *
 */
public abstract class XObject implements mi.c_2
{
    /**
     * Every constructor writes the za and T9 entries into the wrapped dictionary, so wrapping
     * changes the caller's object.
     */
    private final h_2 delegate;

    /**
     * Creates an XObject of the given subtype.
     */
    protected XObject(o_2 dictionary, i_2 subtype)
    {
        delegate = new h_2(dictionary);
        dictionary.h3(i_2.za, i_2.ib.h2());
        dictionary.h3(i_2.T9, subtype.h2());
    }

    /**
     * Creates an XObject of the given subtype.
     *
     * @param stream containing the xobject data.
     * @param subtype name of the subtype
     */
    protected XObject(li.b_2 stream, i_2 subtype) {
        super();

        this.delegate = new h_2(stream);
        this.delegate.i1().h3(i_2.za, i_2.ib.h2());
        this.delegate.i1().h3(i_2.T9, subtype.h2());
    }

    /**
     * Creates an XObject of the given subtype around an existing stream wrapper.
     */
    protected XObject(h_2 stream, i_2 subtype)
    {
        this.delegate = stream;
        this.delegate.i1().h3(i_2.za, i_2.ib.h2());
        this.delegate.i1().h3(i_2.T9, subtype.h2());
    }

    /**
     * Null input gives null. Only a dictionary is accepted, and it is dispatched by its T9
     * subtype; any other object or subtype throws IOException.
     */
    public static XObject create(gi.b_2 base, g_2 resources) throws IOException
    {
        if (base == null)
        {
            return null;
        }
        if (base instanceof o_2)
        {
            o_2 xobject = (o_2) base;
            String subtype = xobject.L2(i_2.T9);
            // The constant sits on the left of equals, so a null subtype reaches the error branch
            // instead of throwing NullPointerException.
            if (i_2.R5.h2().equals(subtype))
            {
                return new vi.a_2(new h_2(xobject), resources);
            }
            else if (i_2.n5.h2().equals(subtype))
            {
                li.i_2 colorSpace = null;
                // Without resources the image is built with a null color space.
                if (resources != null)
                {
                    colorSpace = resources.k();
                }

                // the decode parameters decide which image class is created
                d_2 dp = xobject.q2(i_2.w5);
                // A missing parameter dictionary or any e9 value other than sa falls through to
                // ui.a_2.
                if (dp != null && i_2.sa.equals(dp.r2(i_2.e9)))
                {
                    return new ui.b_2(xobject, colorSpace);
                }
                else
                {
                    return new ui.a_2(xobject, colorSpace);
                }
            }
            else if (i_2.C8.h2().equals(subtype))
            {
                return new ImageXObject(xobject);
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
    public final o_2 i1()
    {
        return delegate.i1();
    }
}
