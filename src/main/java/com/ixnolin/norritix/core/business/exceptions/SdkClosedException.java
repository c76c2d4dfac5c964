package com.ixnolin.norritix.core.business.exceptions;

import java.io.IOException;

/**
 * Extends IOException, not NorritixException, so it has no code or display flag and isn't caught by
 * NorritixException handlers.
 */
public final class SdkClosedException extends IOException {
    public SdkClosedException() {
        super("SDK closed with error");
    }
}
