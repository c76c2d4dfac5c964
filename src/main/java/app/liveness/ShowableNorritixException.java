package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class ShowableNorritixException extends NorritixException {

    public ShowableNorritixException(String s, Exception e, int i) {
        super(s, e, i);
        // Only code 1, which is subtractOne(2), is marked as showable to the user.
        if (i == ValueMapper.subtractOne(2))
            eligibleToShowToUser = true;
    }
}
