/*
 * Checks TicketRepository's one-time code flow against the eID test server. A ticket is generated,
 * its countdown is watched on the paused main looper, and the code the server texted is then
 * validated as wrong, as right, and again. Each step depends on the previous one, since validation
 * uses the code of the ticket generated first.
 */
package app.eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import eidserver.EidServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketJobTest {
    @Test
    public void ticketIsSentThenOnlyItsCodeVerifies() throws Exception {
        EidServer server = EidStandIn.start();
        EnrollmentState.INSTANCE.personInfoState.setValue(new ResourceState<>(1, new PersonInfo("0012345679", "1A23456789", "13700101"), null));
        AppRepository.instance.ticketInfoState.setValue(new TicketInfo("09121234567"));
        TicketRepository tickets = new OtpViewModel(RuntimeEnvironment.getApplication()).ticketRepository;
        // Each state is set to null before its request, so EidStandIn.await waits for the new
        // result and not for a value left over from before.
        tickets.generateTicketState.setValue(null);

        tickets.generateTicket();
        ResourceState sent = EidStandIn.await(tickets.generateTicketState);
        assertEquals(1, sent.status);
        assertEquals(120_000L, sent.data);
        // the countdown runs from the server's remaining time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int left = (Integer) tickets.remainingSeconds.getValue();
        // The 120 000 ms reported, less the 30 s idled, leaves at most 90 s; the lower bound of 80
        // allows for time passing before the countdown starts.
        assertTrue(String.valueOf(left), left > 80 && left <= 90);

        String code = server.lastSms("09121234567");
        tickets.validateTicketState.setValue(null);
        // The wrong code is whichever of 000000 and 111111 differs from the one sent, so it can
        // never match by chance.
        tickets.validateTicket(code.equals("000000") ? "111111" : "000000");
        ResourceState wrong = EidStandIn.await(tickets.validateTicketState);
        assertEquals(3, wrong.status);
        assertEquals(InvalidTicketException.class, wrong.error.getClass());

        tickets.validateTicketState.setValue(null);
        tickets.validateTicket(code);
        assertEquals(1, EidStandIn.await(tickets.validateTicketState).status);

        // a code is good once
        tickets.validateTicketState.setValue(null);
        tickets.validateTicket(code);
        assertNotEquals(1, EidStandIn.await(tickets.validateTicketState).status);
    }
}
