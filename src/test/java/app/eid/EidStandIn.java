/*
 * Starts one eID server per test process and points the client singletons at it, so each call to
 * start or open begins a fresh session on that server. Then await pumps the Robolectric main
 * looper until a LiveData holds a finished ResourceState. open reads the server's keys from the
 * static field, so start must have run before open is called directly.
 */
package app.eid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.norritix.EciesCipher;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;
import com.ixnolin.norritix.eid.business.models.ServiceType;

import eidserver.EidServer;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts the eID server stand-in once and opens a session on it as EidActivity.initSession does. */
final class EidStandIn {
    /**
     * Shared by all tests and never stopped; only the first start creates it, so later tests reuse
     * the same server and the customers it already stored.
     */
    static EidServer server;
    /**
     * Errors the client hands to the callback given in open; open empties it so each session
     * starts with none.
     */
    static final List<EidBaseException> reported = new CopyOnWriteArrayList<>();

    static EidServer start() throws Exception {
        if (server == null) {
            server = new EidServer(Paths.get(EidServer.DATA)).start(0);
        }
        // Runs on every call, even when the server already exists, so each test gets a new
        // commission token.
        open(server.baseUrl(), server.host(), server.newCommissionToken(600_000L));
        return server;
    }

    /** The licence's values after it was found valid: server URL, API key, domain, pin, ECIES key. */
    static void open(String baseUrl, String domain, String commissionToken) throws Exception {
        reported.clear();
        EciesCipher.init(server.eciesPublicKey());
        EidApiClient.init(baseUrl, server.apiKey(), domain, server.publicKeyPin(), commissionToken,
                ServiceType.DEFINE_CUSTOMER_WITH_ETEMAD_CERTIFICATE.name(), reported::add);
    }

    /** Runs the main looper until the state is no longer loading. */
    static ResourceState await(LiveData<?> live) throws InterruptedException {
        // Gives up after 20 seconds of wall time; each pass idles the looper and then sleeps 10 ms
        // so work off the main thread can post its result.
        long end = System.currentTimeMillis() + 20_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Object value = live.getValue();
            // A null value, or one still at status 2, keeps the loop going; any other status,
            // success or error, is returned.
            if (value instanceof ResourceState && ((ResourceState) value).status != 2) {
                return (ResourceState) value;
            }
            if (System.currentTimeMillis() > end) fail("no result; last " + value);
            Thread.sleep(10);
        }
    }

    private EidStandIn() {
    }
}
