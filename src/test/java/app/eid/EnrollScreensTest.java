/*
 * Walks the enrollment screens of EIDEnrollActivity under Robolectric. enroll builds the host from
 * a FlowConfiguration and sets by hand what an accepted licence would give. It then lays out the
 * navigation graph, and only after that starts and resumes the activity. Each test reaches a
 * screen through the NavController, reads the current fragment as the nav host's primary
 * navigation fragment, and drives its views. Network steps go to the eID server from EidStandIn
 * and are awaited through their LiveData, while toasts and started intents are read from
 * Robolectric shadows. Every host built is kept and destroyed after the test.
 */
package app.eid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import app.core.SdkSettings;
import app.eid2.EidActivity;

import callbacks.CancelConfirmDialog;

import com.britenix.utils.imageConvertorModule.ImageConvertorModuleTest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.ixnolin.norritix.R;
import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.app.fragments.MelliCardInformationFragment;
import com.ixnolin.norritix.eid.app.fragments.PhoneNumberFragment;
import com.ixnolin.norritix.eid.app.fragments.ScannerResultFragment;
import com.ixnolin.norritix.eid.app.fragments.TicketFragment;

import eidserver.EidServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnrollScreensTest {
    private EidServer server;
    private EIDEnrollActivity activity;
    private NavController nav;
    /**
     * Every controller that enroll builds, including a second one within the same test; closeHosts
     * tears all of them down.
     */
    private final List<ActivityController<EIDEnrollActivity>> hosts = new ArrayList<>();

    /** The repositories are process-wide: hosts left open would go on observing them. */
    @After
    public void closeHosts() {
        for (ActivityController<EIDEnrollActivity> host : hosts) host.pause().stop().destroy();
    }

    /**
     * Only these two switches are set; the other LicenseConfig fields keep what its constructor
     * gives them.
     */
    private static LicenseConfig flow(boolean ocrAllowed, boolean trackingCodeAllowed) {
        LicenseConfig flow = new LicenseConfig();
        flow.ocrAllowed = ocrAllowed;
        flow.trackingCodeAllowed = trackingCodeAllowed;
        return flow;
    }

    /**
     * The enrollment host as EidActivity.onCreate leaves it once initSession has accepted a
     * licence: no issuer key is built in, so the licence check refuses the test's licence, and the
     * test then sets what a valid one gives (flow, client, SDK settings) and lays out the graph.
     */
    private void enroll(LicenseConfig flow, boolean session) throws Exception {
        server = EidStandIn.start();
        // Without a session there is no commission token; the back test relies on this difference.
        String token = session ? server.newCommissionToken(600_000L) : null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EIDEnrollActivity.class)
                .putExtra("CONFIGURATION", new EidActivity.FlowConfiguration("licence", token, "fa", false, false));
        // Only created here, so the flow, the client and the graph below are in place before the
        // activity starts and resumes.
        ActivityController<EIDEnrollActivity> controller = Robolectric.buildActivity(EIDEnrollActivity.class, intent).create();
        hosts.add(controller);
        activity = controller.get();
        activity.flow = flow;
        EidStandIn.open(server.baseUrl(), server.host(), token);
        ServiceLocator.instance = new ServiceLocator(new SdkSettings(), null);
        // The session's phone is in international form with spaces; the phone screen must show it
        // as 09127654321.
        EnrollRepository.instance.pendingData = new EnrollmentData("Ali", "Rezaei", null, null, null, "+98 912 765 4321", "0012345679");
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_host_fragment);
        // the next part's screen after the one-time code comes with its own issue
        host.getChildFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                // Any class name ending in FaceRecognitionFragment gets a plain Fragment, so
                // moving past the one-time code lands on an empty screen; every other class is
                // built as usual.
                return className.endsWith("FaceRecognitionFragment") ? new Fragment() : super.instantiate(classLoader, className);
            }
        });
        nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(activity.getNavGraphId());
        // Without OCR the graph starts at the manual-entry destination instead of the card review,
        // which is why the form test finds the form first.
        if (!flow.ocrAllowed) graph.setStartDestination(activity.getManualEntryDestinationId());
        nav.setGraph(graph);
        activity.setupToolbar();
        controller.start().resume().visible();
        // Runs what start and resume posted, so the first screen exists when a test asks for it.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T screen() {
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void assertToast(int stringId) {
        // Only the latest toast is compared, so each check must come right after the action that
        // raised it.
        assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    /** A card side that shows the national code. */
    private static Bitmap side() throws IOException {
        // An image that carries the session's national code, so reading the card yields
        // 0012345679.
        return ImageConvertorModuleTest.drawn("0012345679");
    }

    @Test
    public void cardScanReviewUploadsBothSidesOrSkipsToTheForm() throws Exception {
        enroll(flow(true, false), true);
        ScannerResultFragment review = screen();
        // Each frame starts ScannerActivity with its side in ARG_TYPE; no scan runs here, and each
        // captured side is set directly on EnrollmentState.
        review.frontCard.frameView.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixnolin.norritix.eid.app.activities.ScannerActivity", scan.getComponent().getClassName());
        assertEquals("FRONT", scan.getStringExtra("ARG_TYPE"));
        review.rearCard.frameView.performClick();
        assertEquals("REAR", shadowOf(activity).getNextStartedActivity().getStringExtra("ARG_TYPE"));

        // ScannerActivity leaves each captured side in EnrollmentState
        EnrollmentState.INSTANCE.frontCardImage.setValue(side());
        assertFalse(review.frontCard.placeholderShown);
        // Next stays disabled until both sides are present, and clearing the front disables it
        // again.
        assertFalse(review.nextButton.isEnabled());
        EnrollmentState.INSTANCE.rearCardImage.setValue(side());
        assertTrue(review.nextButton.isEnabled());
        review.frontCard.clearButton.performClick();
        idle();
        assertTrue(review.frontCard.placeholderShown);
        assertFalse(review.nextButton.isEnabled());
        EnrollmentState.INSTANCE.frontCardImage.setValue(side());

        review.nextButton.performClick();
        // Next uploads both sides, and the result fills personInfoState; the form then shows the
        // code, the serial and the year 1370 read from it.
        assertEquals(1, EidStandIn.await(EnrollmentState.INSTANCE.personInfoState).status);
        MelliCardInformationFragment form = screen();
        assertFalse(form.isOcrSkipped);
        assertEquals("0012345679", form.nationalIdInput.getText());
        assertEquals("1A23456789", form.documentNumberInput.getText());
        assertEquals("1370", form.yearInput.getText());

        nav.popBackStack();
        review = screen();
        // Skip opens the form with isOcrSkipped set and the front image cleared, so the fields
        // start empty.
        review.skipText.performClick();
        form = screen();
        assertTrue(form.isOcrSkipped);
        assertNull(EnrollmentState.INSTANCE.frontCardImage.getValue());
        assertEquals("", form.nationalIdInput.getText());
    }

    @Test
    public void nationalCardFormChecksEachFieldThenStoresThePerson() throws Exception {
        // no OCR: the form is the first screen; the tracking-code flow wants a 10-digit code
        enroll(flow(false, true), true);
        MelliCardInformationFragment form = screen();
        // Submit checks one field at a time and stops at the first error: the national code
        // 0012345678 fails, 0013542419 passes, the serial 1A23456789 fails, the date 1402/12/30
        // fails, and only then is the code compared with the session's.
        form.nationalIdInput.setText("0012345678");
        form.documentNumberInput.setText("1A23456789");
        form.yearInput.setText("1402");
        form.monthInput.setText("12");
        // Submit is enabled only once all five fields hold text; the day is the last one filled
        // here.
        assertFalse(form.submitButton.isEnabled());
        form.dayInput.setText("30");
        assertTrue(form.submitButton.isEnabled());

        form.submitButton.performClick();
        assertToast(resources.EidStringIds.errorNationalId);
        assertTrue(form.nationalIdInput.hasError);
        form.nationalIdInput.setText("0013542419");
        form.submitButton.performClick();
        // This flow accepts only digits in the serial, so 1A23456789, which the OCR flow read
        // without complaint, is refused here.
        assertToast(resources.EidStringIds.errorDocumentNumberDigits);
        form.documentNumberInput.setText("1234567890");
        form.submitButton.performClick();
        // 1402 is no leap year: Esfand has 29 days
        assertToast(resources.EidStringIds.errorBirthDate);
        assertTrue(form.dayInput.hasError);
        form.yearInput.setText("1403");
        assertFalse("an edit clears the date's error", form.dayInput.hasError);
        form.submitButton.performClick();
        // 0013542419 passes the national code check but differs from the session's 0012345679, so
        // the form refuses it and stays put.
        assertToast(resources.EidStringIds.errorNationalIdMismatch);
        assertEquals(R.id.melli_card_information_fragment, nav.getCurrentDestination().getId());

        form.nationalIdInput.setText("0012345679");
        form.submitButton.performClick();
        PersonInfo person = (PersonInfo) EnrollmentState.INSTANCE.personInfoState.getValue().data;
        assertEquals("0012345679", person.getNationalCode());
        assertEquals("1234567890", person.getCardSerial());
        // The date is stored as year, month and day run together: 1403, 12 and 30 give 14031230.
        assertEquals("14031230", person.birthDate);
        assertTrue(screen() instanceof PhoneNumberFragment);
    }

    private PhoneNumberFragment phoneScreen() {
        // Sets a loaded person and goes straight to the phone screen, skipping the card screens.
        EnrollmentState.INSTANCE.personInfoState.setValue(new ResourceState<>(1, new PersonInfo("0012345679", "1A23456789", "13700101"), null));
        nav.navigate(R.id.phone_number_fragment);
        return screen();
    }

    @Test
    public void phoneNumberRequestsACodeOnlyForANewNumberOrAfterTheCountdown() throws Exception {
        enroll(flow(true, false), true);
        TicketRepository tickets = TicketRepository.instance;
        PhoneNumberFragment phone = phoneScreen();
        // the session's number, normalised and read-only
        assertEquals("09127654321", phone.phoneInput.getText());
        assertFalse(phone.phoneInput.isEnabled());
        assertEquals(activity.getString(resources.EidStringIds.sessionPhoneInfo), phone.infoTextView.getText().toString());

        // Nine digits keep Next disabled; ten digits starting with 1 enable it, but the number
        // fails the phone check on submit.
        phone.phoneInput.setText("912765432");
        assertFalse(phone.nextButton.isEnabled());
        phone.phoneInput.setText("1912765432");
        phone.nextButton.performClick();
        assertToast(resources.EidStringIds.errorPhone);

        // Non-ASCII digits mixed with the +98 prefix normalise to the same 09127654321, which is
        // the number the server's SMS is looked up under.
        phone.phoneInput.setText("+98 \u06f9\u06f1\u06f2 765 4321");
        tickets.generateTicketState.setValue(null);
        phone.nextButton.performClick();
        assertEquals(1, EidStandIn.await(tickets.generateTicketState).status);
        String code = server.lastSms("09127654321");
        assertNotNull(code);
        assertTrue(screen() instanceof TicketFragment);

        // back with the same number: no new code
        nav.popBackStack();
        phone = screen();
        phone.nextButton.performClick();
        assertTrue(screen() instanceof TicketFragment);
        // assertSame shows no new code was made: the server still holds the very same string.
        assertSame(code, server.lastSms("09127654321"));

        // once the countdown has ended the same number asks again
        nav.popBackStack();
        phone = screen();
        // 121 seconds of looper time pass the two-minute countdown, after which the same number
        // asks the server again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        tickets.generateTicketState.setValue(null);
        phone.nextButton.performClick();
        assertEquals(1, EidStandIn.await(tickets.generateTicketState).status);
        assertNotSame(code, server.lastSms("09127654321"));
    }

    @Test
    public void oneTimeCodeScreenResendsVerifiesAndStopsAtTheLimit() throws Exception {
        enroll(flow(true, false), true);
        EnrollRepository.instance.pendingData = new EnrollmentData(null, null, null, null, null, "09351112233", "0012345679");
        TicketRepository tickets = TicketRepository.instance;
        tickets.generateTicketState.setValue(null);
        phoneScreen().nextButton.performClick();
        EidStandIn.await(tickets.generateTicketState);
        TicketFragment ticket = screen();
        // The title masks the number to its first four and last four digits, each wrapped in a
        // left-to-right mark so it reads in order inside right-to-left text.
        assertEquals(activity.getString(R.string.eid_ticket_title).replace("%NUMBER%", "\u200e0935***\u200e2233"),
                ticket.titleView.getText().toString());
        assertEquals("2:00", ticket.timerView.getText().toString());
        assertEquals(View.INVISIBLE, ticket.resendView.getVisibility());

        // six digits submit at once
        String code = server.lastSms("09351112233");
        tickets.validateTicketState.setValue(null);
        // Any six digits that differ from the real code: typing the sixth digit submits, and the
        // refusal ends in status 3 with the invalid-code toast.
        ticket.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        assertEquals(3, EidStandIn.await(tickets.validateTicketState).status);
        assertToast(resources.EidStringIds.invalid_code);

        // Once the countdown has ended the resend link appears, and pressing it asks the server
        // for a second code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, ticket.resendView.getVisibility());
        tickets.generateTicketState.setValue(null);
        ticket.resendView.performClick();
        assertEquals(1, EidStandIn.await(tickets.generateTicketState).status);

        // Play services (which holds the sender's permission) hands over the SMS after the user's consent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        idle();
        // The receiver starts the consent intent for a result; the reply carries the message text,
        // and the code taken from it is validated, which moves on to the signature screen.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertSame(consent, asked.intent);
        tickets.validateTicketState.setValue(null);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: " + server.lastSms("09351112233")));
        assertEquals(1, EidStandIn.await(tickets.validateTicketState).status);
        assertEquals(R.id.signature_fragment, nav.getCurrentDestination().getId());

        // the third code is the last this hour: the next request goes back to the number
        nav.popBackStack();
        ticket = screen();
        tickets.generateTicketState.setValue(null);
        // One code came from the phone screen and one from the first resend; this resend gives the
        // third, and the one after it fails with TicketLimitException.
        ticket.resendView.performClick();
        assertEquals(1, EidStandIn.await(tickets.generateTicketState).status);
        tickets.generateTicketState.setValue(null);
        ticket.resendView.performClick();
        assertEquals(eid.TicketLimitException.class, EidStandIn.await(tickets.generateTicketState).error.getClass());
        assertToast(resources.EidStringIds.resend_limit_error);
        assertTrue(screen() instanceof PhoneNumberFragment);
    }

    @Test
    public void backAsksFirstInASessionElseStepsBackOrLeaves() throws Exception {
        // Without a session, back steps down the back stack, and from the first screen it finishes
        // with RESULT_OK and IS_ENROLLED false.
        enroll(flow(true, false), false);
        ScannerResultFragment review = screen();
        review.skipText.performClick();
        assertTrue(screen() instanceof MelliCardInformationFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen() instanceof ScannerResultFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of true makes this check fail if the extra is missing.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("IS_ENROLLED", true));

        // A second host within the same test, now with a session; closeHosts destroys both.
        enroll(flow(true, false), true);
        AppRepository.instance.ticketInfoState.setValue(new TicketInfo("09127654321"));
        nav.navigate(R.id.ticket_fragment);
        assertTrue(screen() instanceof TicketFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // With a session, back opens CancelConfirmDialog under the tag cancelFragment and leaves
        // the navigation where it was.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("cancelFragment") instanceof CancelConfirmDialog);
        assertEquals(R.id.ticket_fragment, nav.getCurrentDestination().getId());
    }
}
