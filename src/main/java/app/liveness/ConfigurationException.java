/*
 * Reports a missing or refused configuration as SDK error code 15, with the flag set so its
 * message may reach the user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

/**
 * The flow was started without a configuration, or with one whose licence is refused.
 */
public final class ConfigurationException extends NorritixException {

    public ConfigurationException() {
        super("Configuration does not set or is invalid", 15);
        eligibleToShowToUser = true;
    }
}
