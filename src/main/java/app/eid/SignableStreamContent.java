package app.eid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps a stream as signable content. The stream can be written only once because write() closes
 * it.
 */
public final class SignableStreamContent implements org.bouncycastle.cms.q_2 {
    public final fm.u_2 contentType;
    public final InputStream stream;

    public SignableStreamContent(InputStream inputStream) {
        this(new fm.u_2(im.e_2.q1.w()), inputStream);
    }

    @Override
    public final Object getContent() {
        return this.stream;
    }

    /**
     * The content type is fixed at construction.
     */
    @Override
    public final fm.u_2 getContentType() {
        return this.contentType;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        ii.a_2.c(this.stream, outputStream);
        this.stream.close();
    }

    public SignableStreamContent(fm.u_2 contentType, InputStream inputStream) {
        this.contentType = contentType;
        this.stream = inputStream;
    }
}
