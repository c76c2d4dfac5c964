package app.eid;

import eidserver.EidServer;

/**
 * The server stand-in of the eID tests, for the liveness tests: EciesCipher takes one server key
 * per process, so all tests share one server.
 */
public final class StandInAccess {

    public static EidServer server() throws Exception {
        return EidStandIn.start();
    }

    private StandInAccess() {
    }
}
