/*
 * Wraps an InputStream as CMS typed content so a CMS generator can stream it instead of holding
 * the bytes. The one-argument constructor tags the content with the CMS data type. write copies
 * the stream to the output and then closes it, so the content can be written only once.
 */
package app.eid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.tom_roush.pdfbox.io.IOUtils;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.cms.CMSTypedData;

public final class SignableStreamContent implements CMSTypedData {
    public final ASN1ObjectIdentifier contentType;
    public final InputStream stream;

    public SignableStreamContent(InputStream inputStream) {
        // Builds a fresh ASN1ObjectIdentifier from the string id of the CMS data type.
        this(new ASN1ObjectIdentifier(CMSObjectIdentifiers.data.getId()), inputStream);
    }

    @Override
    public final Object getContent() {
        return this.stream;
    }

    @Override
    public final ASN1ObjectIdentifier getContentType() {
        return this.contentType;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        IOUtils.copy(this.stream, outputStream);
        this.stream.close();
    }

    public SignableStreamContent(ASN1ObjectIdentifier contentType, InputStream inputStream) {
        this.contentType = contentType;
        this.stream = inputStream;
    }
}
