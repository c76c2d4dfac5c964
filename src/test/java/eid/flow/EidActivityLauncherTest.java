/*
 * Tests the static entry points of EidActivityLauncher against a real activity: whether a
 * certificate type counts as enrolled, removing an enrollment, reading the stored user, and the
 * checks made before a flow is started. An enrollment is three stored pieces: a key pair in the
 * type's certificate store, a per-type flag in DatabaseHelper and a user record shared by both
 * types. setUp clears all of them so each test starts unenrolled. Build tags stand for a rooted
 * device, and tearDown restores release-keys so that a test setting test-keys does not affect the
 * next.
 */
package eid.flow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import androidkeystore.AndroidKeyStoreProvider;

import app.eid.AppInitializer;
import app.eid.CertificateHandler;
import app.eid.CertificateHandlerFactory;
import app.eid.EnrollRepository;

import com.ixnolin.norritix.eid.app.activities.EIDAuthenticateActivity;
import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.exceptions.DeviceRootedException;
import com.ixnolin.norritix.eid.business.exceptions.InvalidDataException;
import com.ixnolin.norritix.eid.business.exceptions.MelliCodeWrongException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;
import com.ixnolin.norritix.eid.business.exceptions.UserAlreadyExistsException;
import com.ixnolin.norritix.eid.business.exceptions.UserNotEnrolledException;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.EtemadInformationDto;

import java.math.BigInteger;

import model.IdentityInfo;
import model.NamadInformationDto;
import storage.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;

/** The launcher's entry points: enrollment state, and the checks before a flow is started. */
@RunWith(RobolectricTestRunner.class)
public class EidActivityLauncherTest {
    /**
     * The launcher accepts this national code; changing its last digit, as several tests do, gives
     * MelliCodeWrongException.
     */
    private static final String NATIONAL_CODE = "0013542419";
    /**
     * DatabaseHelper key of the user record that both certificate types share.
     */
    private static final String USER = "USER_INFORMATION_KEY";

    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // The provider is installed before the certificate stores below are used.
        AndroidKeyStoreProvider.install();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppInitializer.getInstance(activity);
        // Keys and flags of every type are removed so that nothing from another test counts as an
        // enrollment.
        for (CertificateType type : CertificateType.values()) {
            CertificateHandlerFactory.create(type).certificateStore.deleteKey();
        }
        DatabaseHelper.remove(USER);
        DatabaseHelper.remove("ETEMAD_ENROLLMENT_KEY");
        DatabaseHelper.remove("NAMAD_ENROLLMENT_KEY");
    }

    @After
    public void tearDown() {
        // Restores the tags that some tests switch to test-keys, which the launcher treats as a
        // rooted device.
        ShadowBuild.setTags("release-keys");
    }

    /** What enrollment leaves: the key with its certificate, the type's flag and the user record. */
    private void enroll(CertificateType type) throws Exception {
        CertificateHandler handler = CertificateHandlerFactory.create(type);
        handler.certificateStore.generateKeyPair(activity, "CN=Ali Rezaei", BigInteger.TEN);
        // The flag key is built from the enum name, for example ETEMAD_ENROLLMENT_KEY, matching
        // the keys removed in setUp.
        DatabaseHelper.put(type + "_ENROLLMENT_KEY", Boolean.TRUE);
        DatabaseHelper.put(USER, new IdentityInfo(NATIONAL_CODE, "09120000000", "Tehran", "1345678911", "t-1"));
    }

    @Test
    public void enrolledOnlyWithKeyFlagAndUserRecord() throws Exception {
        assertFalse(EidActivityLauncher.hasEnrollment(activity, CertificateType.ETEMAD));
        CertificateHandlerFactory.create(CertificateType.ETEMAD).certificateStore
                .generateKeyPair(activity, "CN=Ali Rezaei", BigInteger.ONE);
        DatabaseHelper.put("ETEMAD_ENROLLMENT_KEY", Boolean.TRUE);
        // The pieces are added one at a time: a key and a flag alone are not enough, and only the
        // user record completes the enrollment.
        assertFalse("no user record", EidActivityLauncher.hasEnrollment(activity, CertificateType.ETEMAD));
        DatabaseHelper.put(USER, new IdentityInfo(NATIONAL_CODE, "09120000000", "Tehran", "1345678911", "t-1"));
        assertTrue(EidActivityLauncher.hasEnrollment(activity, CertificateType.ETEMAD));
        assertFalse(EidActivityLauncher.hasEnrollment(activity, CertificateType.NAMAD));

        // The root check throws even when an enrollment exists, rather than answering.
        ShadowBuild.setTags("test-keys");
        assertThrows(DeviceRootedException.class, () -> EidActivityLauncher.hasEnrollment(activity, CertificateType.ETEMAD));
    }

    @Test
    public void removalKeepsTheUserRecordWhileTheOtherTypeIsEnrolled() throws Exception {
        assertThrows(UserNotEnrolledException.class, () -> EidActivityLauncher.removeEnrollment(activity, CertificateType.ETEMAD));
        enroll(CertificateType.ETEMAD);
        enroll(CertificateType.NAMAD);

        // Removing one type deletes its key alias and flag, but keeps the shared user record while
        // the other type is still enrolled.
        EidActivityLauncher.removeEnrollment(activity, CertificateType.ETEMAD);
        CertificateHandler etemad = CertificateHandlerFactory.create(CertificateType.ETEMAD);
        assertFalse(etemad.certificateStore.keyStore.containsAlias(etemad.certificateStore.alias));
        assertFalse(DatabaseHelper.containsKey("ETEMAD_ENROLLMENT_KEY"));
        assertTrue(DatabaseHelper.containsKey(USER));
        assertTrue(EidActivityLauncher.hasEnrollment(activity, CertificateType.NAMAD));

        // Removing the last type also deletes the user record, and a second removal then throws
        // again.
        EidActivityLauncher.removeEnrollment(activity, CertificateType.NAMAD);
        assertFalse(DatabaseHelper.containsKey(USER));
        assertThrows(UserNotEnrolledException.class, () -> EidActivityLauncher.removeEnrollment(activity, CertificateType.NAMAD));
    }

    @Test
    public void userInformationIsTheStoredIdentity() throws Exception {
        // Reading the user throws until some type is enrolled and has stored the record.
        assertThrows(UserNotEnrolledException.class, () -> EidActivityLauncher.getUserInformation(activity));
        enroll(CertificateType.ETEMAD);
        IdentityInfo user = EidActivityLauncher.getUserInformation(activity);
        assertEquals(NATIONAL_CODE, user.getNationalCode());
        assertEquals("1345678911", user.getPostalCode());
    }

    /**
     * Only the first name, national code and phone change between calls; the last name, email,
     * address and trailing flags are always the same.
     */
    private void etemad(String firstName, String nationalCode, String phone) throws Exception {
        EidActivityLauncher.enrollWithEtemad(activity, "licence", new EtemadInformationDto(firstName, "\u0631\u0636\u0627\u06cc\u06cc",
                "ali@example.org", "Tehran", phone, nationalCode), "waybill", true, false, true);
    }

    @Test
    public void etemadEnrollmentChecksInOrderThenStartsTheFlow() throws Exception {
        String ali = "\u0639\u0644\u06cc";
        // The checks run in a fixed order, and each later case passes all the earlier ones: rooted
        // device, non-Persian name, national code, phone format, existing enrollment, and lastly
        // the device lock.
        ShadowBuild.setTags("test-keys");
        assertThrows(DeviceRootedException.class, () -> etemad("Ali", "1", "1"));
        ShadowBuild.setTags("release-keys");
        assertThrows(InvalidDataException.class, () -> etemad("Ali", "1", "1"));
        assertThrows(MelliCodeWrongException.class, () -> etemad(ali, "0013542418", "1"));
        assertEquals("phone number should be provided",
                assertThrows(InvalidDataException.class, () -> etemad(ali, NATIONAL_CODE, "0912")).getMessage());
        enroll(CertificateType.ETEMAD);
        assertThrows(UserAlreadyExistsException.class, () -> etemad(ali, NATIONAL_CODE, "+98 912 000 0000"));
        EidActivityLauncher.removeEnrollment(activity, CertificateType.ETEMAD);
        // With all else valid but no secure lock screen, ProcessException code 2 is thrown and no
        // activity is started.
        assertEquals(2, assertThrows(ProcessException.class, () -> etemad(ali, NATIONAL_CODE, "+98 912 000 0000")).getCode());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Marking the device as secure is what lets the same call start the flow, under request
        // code 1002.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        etemad(ali, NATIONAL_CODE, "+98 912 000 0000");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        assertEquals(CertificateType.ETEMAD, started.intent.getSerializableExtra("CERTIFICATE_TYPE"));
        // The launcher keeps the input in EnrollRepository's pendingData before starting the flow.
        assertEquals(NATIONAL_CODE, EnrollRepository.instance.pendingData.nationalId);
        assertEquals(ali, EnrollRepository.instance.pendingData.firstName);
        // The flow host reads the configuration the launcher put in.
        EIDEnrollActivity host = Robolectric.buildActivity(EIDEnrollActivity.class, started.intent).setup().get();
        assertEquals(EIDEnrollActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("licence", host.getServerUrl());
        assertEquals("waybill", host.getCommissionToken());
        assertEquals("DEFINE_CUSTOMER_WITH_ETEMAD_CERTIFICATE", host.getServiceType());
    }

    @Test
    public void namadEnrollmentStartsTheFlowForNamad() throws Exception {
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // NAMAD input may leave the names and address null and still start the flow.
        NamadInformationDto namad = new NamadInformationDto(null, null, "ali@example.org", null, "09120000000", NATIONAL_CODE);
        enroll(CertificateType.NAMAD);
        // An existing NAMAD enrollment blocks a new one, as with ETEMAD.
        assertThrows(UserAlreadyExistsException.class,
                () -> EidActivityLauncher.enrollWithNamad(activity, "licence", namad, null, false, false));
        EidActivityLauncher.removeEnrollment(activity, CertificateType.NAMAD);

        EidActivityLauncher.enrollWithNamad(activity, "licence", namad, null, false, false);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        assertEquals(CertificateType.NAMAD, started.intent.getSerializableExtra("CERTIFICATE_TYPE"));
        assertEquals("ali@example.org", EnrollRepository.instance.pendingData.email);
    }

    @Test
    public void authenticationChecksThenStartsTheFlow() throws Exception {
        assertThrows(MelliCodeWrongException.class,
                () -> EidActivityLauncher.startAuthentication(activity, "licence", "0013542418", null, false));
        ShadowBuild.setTags("test-keys");
        assertThrows(DeviceRootedException.class,
                () -> EidActivityLauncher.startAuthentication(activity, "licence", NATIONAL_CODE, null, false));
        ShadowBuild.setTags("release-keys");

        // With a valid code and release-keys, authentication starts EIDAuthenticateActivity under
        // request code 1001 with a Configuration extra.
        EidActivityLauncher.startAuthentication(activity, "licence", NATIONAL_CODE, "waybill", false);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        Intent intent = started.intent;
        assertEquals(EIDAuthenticateActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("CONFIGURATION"));
        assertEquals(NATIONAL_CODE, EnrollRepository.instance.pendingData.nationalId);
        // pendingData is filled from the national code alone, so no phone is kept.
        assertNull(EnrollRepository.instance.pendingData.phone);
    }
}
