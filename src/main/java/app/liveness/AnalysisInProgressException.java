/*
 * An exception built with no arguments that always carries the same message and code.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class AnalysisInProgressException extends NorritixException {

    public AnalysisInProgressException() {
        // Code 3: a check was started while another one is still running.
        super("Another liveness analysis is in progress", 3);
    }
}
