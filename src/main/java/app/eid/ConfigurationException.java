/*
 * Signals a missing or invalid configuration with error code 2, and flags it as shown to the user.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public final class ConfigurationException extends EidBaseException {
    public ConfigurationException() {
        super("Configuration does not set or is invalid", 2);
        eligibleToShowToUser = true;
    }

}
