/*
 * Runs EnrollRepository's network jobs end to end against the eID server that EidStandIn starts,
 * under Robolectric. Each job posts into a LiveData, EidStandIn.await polls that LiveData until it
 * settles, and the test then checks the result or the record the server kept. setUp opens a fresh
 * session, gets an authentication token for one national code and seeds the person state. The
 * birth date in that state decides whether the registry accepts the card. The repository, the
 * enrollment state and the service locator are process-wide singletons, so each check first sets
 * the LiveData it awaits to null; otherwise await could return an earlier call's result.
 */
package app.eid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidkeystore.AndroidKeyStoreProvider;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.models.CertificateType;

import eid.flow.EidActivityLauncher;
import eidserver.EidServer;

import java.lang.reflect.Method;
import java.security.cert.X509Certificate;

import model.City;
import model.IdentityInfo;
import model.NamadInformationDto;
import model.ProvinceItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The enrollment repository's calls against the eID server stand-in, as the enrollment screens make them. */
@RunWith(RobolectricTestRunner.class)
public class EnrollJobsTest {
    /**
     * The national code behind the token and the seeded person; only the last step of
     * customerIsRegistered asks for a token under another code.
     */
    private static final String NATIONAL_CODE = "0012345679";

    /**
     * A shared singleton, so state one test leaves in it stays visible to the next.
     */
    private final EnrollRepository repository = EnrollRepository.instance;
    private EidServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = EidStandIn.start();
        token = StandInAccess.authenticationToken(NATIONAL_CODE);
        // The birth date the registry accepts; the foreign-names test later switches to one it
        // refuses.
        person("13700101");
    }

    /** The card read or typed in: national code, card serial, birth date. */
    private static void person(String birthDate) {
        // Status 1 marks the state as loaded, the same value the tests expect from a successful
        // job.
        EnrollmentState.INSTANCE.personInfoState.setValue(new ResourceState<>(1, new PersonInfo(NATIONAL_CODE, "1A23456789", birthDate), null));
    }

    @Test
    public void customerInformationGivesTheForeignNames() throws Exception {
        // a NAMAD registration sends no foreign names: they come from the registry
        register(token, enrollActivity(CertificateType.NAMAD));
        assertEquals(1, EidStandIn.await(repository.enrollResultState).status);
        // Cleared so await cannot return the value left by an earlier call.
        repository.foreignNamesState.setValue(null);
        repository.fetchCustomerInformation(token);
        ForeignNameInfo names = (ForeignNameInfo) EidStandIn.await(repository.foreignNamesState).data;
        assertEquals("Ali", names.foreignFirstName);
        assertEquals("Ahmadi", names.foreignLastName);
        assertEquals("Reza", names.foreignFatherName);

        // a card that does not match the civil registry
        person("13700102");
        repository.foreignNamesState.setValue(null);
        repository.fetchCustomerInformation(token);
        assertEquals(InvalidDataException.class, EidStandIn.await(repository.foreignNamesState).error.getClass());
    }

    @Test
    public void addressComesFromThePostalCode() throws Exception {
        repository.postalAddressState.setValue(null);
        repository.fetchAddressByPostalCode(token, "1345678911");
        AddressInfo address = (AddressInfo) EidStandIn.await(repository.postalAddressState).data;
        assertEquals("خیابان آزادی، کوچه یکم، پلاک ۱۲", address.address);
        // An address found by postal code comes back marked as not editable.
        assertFalse(address.addressEditable);
        // Only the hash's length is checked; its value is not asserted.
        assertEquals(64, address.hashedAddress.length());

        repository.postalAddressState.setValue(null);
        // An unknown postal code yields InvalidDataException rather than an empty address.
        repository.fetchAddressByPostalCode(token, "1111111111");
        assertEquals(InvalidDataException.class, EidStandIn.await(repository.postalAddressState).error.getClass());
    }

    /** The flow host as the launcher starts it; the licence refuses it, but its certificate type is set. */
    private EIDEnrollActivity enrollActivity(CertificateType type) throws Exception {
        AndroidKeyStoreProvider.install();
        // Deleting the type's key first means every enrollment builds a new key pair instead of
        // finding one from an earlier run.
        CertificateHandlerFactory.create(type).certificateStore.deleteKey();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        NamadInformationDto enrollee = new NamadInformationDto(null, null, "ali@example.org", null, "09121234567", NATIONAL_CODE);
        if (type == CertificateType.ETEMAD) EidActivityLauncher.enrollWithEtemad(host, "licence", enrollee, null, false, false, false);
        else EidActivityLauncher.enrollWithNamad(host, "licence", enrollee, null, false, false);
        // The launcher only records an intent on the host; building EIDEnrollActivity from that
        // intent gives the activity the launcher would have started, with the chosen certificate
        // type.
        EIDEnrollActivity activity = Robolectric.buildActivity(EIDEnrollActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // what the flow has gathered by the confirmation screen
        ServiceLocator.instance = new ServiceLocator(new app.core.SdkSettings(), null);
        person("13700101");
        AppRepository.instance.ticketInfoState.setValue(new TicketInfo("09121234567"));
        // A 60 by 30 bitmap erased to black becomes the signature image, so the enrollment has
        // pixels to send.
        Bitmap signature = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.BLACK);
        SignatureImage.INSTANCE.image = signature;
        // Cleared last, so await sees only the result of the coming enrollment.
        repository.enrollResultState.setValue(null);
        return activity;
    }

    /**
     * Submits one fixed form: city 801 in province 8, and postal code 1345678911, the same code
     * the address test looks up.
     */
    private void register(String token, EIDEnrollActivity activity) {
        repository.submitEnrollment(token, "Ali", "Ahmadi", "Reza", "ali@example.org", MaritalStatus.MARRIED,
                LabeledAddressType.HOME, new City(801, "تهران", 8), new ProvinceItem(8, "تهران"),
                "1345678911", "Azadi St.", "12", "3", activity);
    }

    @Test
    public void customerIsRegistered() throws Exception {
        EIDEnrollActivity activity = enrollActivity(CertificateType.ETEMAD);
        register(token, activity);
        assertEquals(1, EidStandIn.await(repository.enrollResultState).status);
        // server.customer returns the JSON the server stored, so these checks cover field names
        // and values as sent: MaritalStatus.MARRIED arrives as the string MARRIED, and City(801,
        // …, 8) arrives as cityCode 801 and provinceCode 8.
        JsonObject kept = server.customer(NATIONAL_CODE);
        assertEquals("Ali", kept.get("foreignName").getAsString());
        assertEquals("Reza", kept.get("foreignFatherName").getAsString());
        assertEquals("ali@example.org", kept.get("email").getAsString());
        assertEquals("MARRIED", kept.get("marriageStatus").getAsString());
        JsonObject address = kept.getAsJsonArray("customerRegisterAddresses").get(0).getAsJsonObject();
        assertEquals("801", address.get("cityCode").getAsString());
        assertEquals("8", address.get("provinceCode").getAsString());
        assertEquals("HOME", address.get("addressType").getAsString());
        // Besides the server record, the repository keeps an IdentityInfo: the phone is the one
        // from the ticket info set in enrollActivity, and the postal code is the one from the
        // form.
        IdentityInfo user = (IdentityInfo) ((ResourceState) repository.customerInfoState.getValue()).data;
        assertEquals(NATIONAL_CODE, user.getNationalCode());
        assertEquals("09121234567", user.getPhoneNumber());
        assertEquals("1345678911", user.getPostalCode());

        // a token the face match issued for someone else
        repository.enrollResultState.setValue(null);
        // Only the token changes; the seeded person and the activity stay the same, and the server
        // refuses the submission with AuthTokenInvalidException.
        register(StandInAccess.authenticationToken("0087654326"), activity);
        assertEquals(AuthTokenInvalidException.class, EidStandIn.await(repository.enrollResultState).error.getClass());
    }

    @Test
    public void enrollmentsStartedByTheLauncherEndEnrolled() throws Exception {
        String previousTrace = null;
        // All certificate types run in one test so that previousTrace can show each flow gets its
        // own trace id; enrollActivity deletes the type's key first, so every pass enrolls from
        // scratch.
        for (CertificateType type : CertificateType.values()) {
            EIDEnrollActivity activity = enrollActivity(type);
            CertificateHandler handler = CertificateHandlerFactory.create(type);
            repository.startEnrollment(token, "Ali", "Ahmadi", "Reza", "ali@example.org", MaritalStatus.SINGLE,
                    LabeledAddressType.HOME, new City(801, "تهران", 8), new ProvinceItem(8, "تهران"),
                    "1345678911", "Azadi St.", "12", "3", activity);
            // Nothing is enrolled yet: the handler holds an EnrollmentFlowCallback, and the work
            // waits on the biometric prompt.
            assertTrue(handler.listener instanceof EnrollmentFlowCallback);
            // behind the biometric prompt, at the callback it was opened with: key pair and CSR,
            // register, issue, store
            Method callback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
            callback.setAccessible(true);
            ((BiometricPrompt.AuthenticationCallback) callback.invoke(new ViewModelProvider(activity).get(BiometricViewModel.class)))
                    .onAuthenticationSucceeded(null);
            ResourceState done = EidStandIn.await(repository.enrollResultState);
            assertNull(done.error);
            assertEquals(1, done.status);

            // The stored certificate must chain to the server's CA for this type: the issuer name
            // matches, verify throws unless the CA key checks the signature, and its public key is
            // that of the key pair in the handler's store.
            X509Certificate certificate = (X509Certificate) handler.certificateStore.getCertificate();
            X509Certificate ca = server.caCertificate(type.name());
            assertEquals(ca.getSubjectX500Principal(), certificate.getIssuerX500Principal());
            certificate.verify(ca.getPublicKey());
            assertTrue(certificate.getSubjectX500Principal().getName().contains("Ali Ahmadi"));
            assertEquals(handler.certificateStore.getKeyPair().getPublic(), certificate.getPublicKey());
            assertTrue(EidActivityLauncher.hasEnrollment(activity, type));
            // the user record keeps the trace id of the flow that stored it; each flow has its own
            IdentityInfo user = EidActivityLauncher.getUserInformation(activity);
            assertEquals(NATIONAL_CODE, user.getNationalCode());
            // TraceInfo still holds the id of the flow that just ended, and that is the id the
            // stored record must carry.
            assertEquals(TraceInfo.getInstance().traceId, user.getTraceId());
            assertNotEquals(previousTrace, user.getTraceId());
            previousTrace = user.getTraceId();
        }
    }
}
