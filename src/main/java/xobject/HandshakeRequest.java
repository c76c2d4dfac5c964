package xobject;

import filter.DecodeResult;

import io.StreamUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import objects.PdfDictionary;
import objects.PdfInputStream;
import objects.PdfName;

import payload.DecodedPayload;

import pdf.xobject.XObject;

import resources.ResourceStore;

import stream.PdfStream;

/**
 * Image XObject whose stream is decoded in the constructor only when required; payload stays null
 * on every early return.
 */
public final class HandshakeRequest extends XObject {
    private final ResourceStore store;

    private DecodedPayload payload;

    private int minVersion = Integer.MAX_VALUE;

    public HandshakeRequest(PdfStream xobject,
                            ResourceStore sessionStore)
        throws IOException {
        super(xobject, PdfName.IMAGE);

        store = sessionStore;

        List<PdfName> filters = xobject.getFilters();
        if (filters == null || filters.isEmpty()) {
            return;
        }


        // Only the last filter in the chain is checked, so the self-describing filter must be the
        // final entry.
        if (!PdfName.SELF_DESCRIBING_FILTER.equals(filters.get(filters.size() - 1))) {
            return;
        }

        List<PdfName> mandatoryProperties = Arrays.asList(PdfName.WIDTH,
            PdfName.HEIGHT,
            PdfName.COLOR_SPACE);

        PdfDictionary properties = xobject.getDictionary();

        boolean hasAllMandatoryProperties = true;
        for (PdfName name : mandatoryProperties) {
            // Stops at the first missing key, since one absence is enough to require decoding.
            if (!properties.containsKey(name)) {
                hasAllMandatoryProperties = false;
                break;
            }
        }

        // the stream only has to be decoded when one of these entries is missing
        if (hasAllMandatoryProperties) {
            return;
        }

        PdfInputStream decryptedXObject = null;
        try {
            // Errors from opening or decoding the stream leave the constructor, but the finally
            // block still runs closeQuietly.
            decryptedXObject = xobject.createInputStream();
            DecodeResult decryptedHandshake = decryptedXObject.getDecodeResult();

            // copy the decoded parameters into the stream's dictionary
            xobject.getDictionary().addAll(decryptedHandshake.getParameters());
            payload = decryptedHandshake.getPayload();
        } finally {
            StreamUtils.closeQuietly(decryptedXObject);
        }
    }

}
