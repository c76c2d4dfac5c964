/*
 * Wraps a PDF image stream and decodes it once at construction only when its last filter is
 * JPXDecode and its dictionary lacks width, height or colour space. The decoder's parameters are
 * merged into the stream dictionary, and its JPX colour space is kept, so later reads find those
 * entries. Other streams are left undecoded.
 */
package xobject;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSInputStream;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.filter.DecodeResult;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDJPXColorSpace;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import pdf.xobject.XObject;

/**
 * Image XObject whose stream is decoded in the constructor only when required; jpxColorSpace stays null
 * on every early return.
 */
public final class ImageXObject extends XObject {
    private final PDResources resources;

    private PDJPXColorSpace jpxColorSpace;

    private int cachedImageSubsampling = Integer.MAX_VALUE;

    public ImageXObject(PDStream xobject,
                        PDResources resources)
        throws IOException {
        super(xobject, COSName.IMAGE);

        this.resources = resources;

        List<COSName> filters = xobject.getFilters();
        if (filters == null || filters.isEmpty()) {
            return;
        }


        // Only the last filter is checked: filters [FlateDecode, JPXDecode] continue, while
        // [JPXDecode, FlateDecode] return.
        if (!COSName.JPX_DECODE.equals(filters.get(filters.size() - 1))) {
            return;
        }

        List<COSName> mandatoryProperties = Arrays.asList(COSName.WIDTH,
            COSName.HEIGHT,
            COSName.COLORSPACE);

        COSDictionary properties = xobject.getCOSObject();

        boolean hasAllMandatoryProperties = true;
        // The loop stops at the first missing key; for example, a dictionary with Width and Height
        // but no ColorSpace sets the flag to false.
        for (COSName name : mandatoryProperties) {
            if (!properties.containsKey(name)) {
                hasAllMandatoryProperties = false;
                break;
            }
        }

        // the stream only has to be decoded when one of these entries is missing
        if (hasAllMandatoryProperties) {
            return;
        }

        COSInputStream decoded = null;
        try {
            decoded = xobject.createInputStream();
            DecodeResult decodeResult = decoded.getDecodeResult();

            // copy the decoded parameters into the stream's dictionary
            xobject.getCOSObject().addAll(decodeResult.getParameters());
            jpxColorSpace = decodeResult.getJPXColorSpace();
        } finally {
            // The stream is closed whether or not decoding throws, and an IOException from
            // decoding still propagates out of the constructor.
            IOUtils.closeQuietly(decoded);
        }
    }

}
