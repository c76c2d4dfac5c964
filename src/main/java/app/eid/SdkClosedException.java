/*
 * IOException that the result callbacks here ignore instead of posting an error.
 */
package app.eid;

import java.io.IOException;

public final class SdkClosedException extends IOException {
    public SdkClosedException() {
        super("SDK closed with error");
    }
}
