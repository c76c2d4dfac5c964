/*
 * Abstracts where an InputStream comes from; open may throw IOException.
 */
package app.scan.io;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource {
    public abstract InputStream open() throws IOException;
}
