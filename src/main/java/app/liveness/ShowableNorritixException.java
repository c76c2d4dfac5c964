/*
 * Wraps a cause with a message and code. Only code 1, the value ValueMapper.subtractOne(2)
 * returns, is marked as showable to the user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class ShowableNorritixException extends NorritixException {

    public ShowableNorritixException(String message, Exception cause, int code) {
        super(message, cause, code);
        if (code == ValueMapper.subtractOne(2))
            eligibleToShowToUser = true;
    }
}
