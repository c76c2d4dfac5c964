/*
 * Exercises the certificate handlers with an installed Android key store provider: key generation
 * behind the biometric callbacks, certificate import, CMS and PDF signing, key expiry and two
 * validators. setUp clears the handler singletons and deletes both stored keys, so each test
 * starts without an enrollment, and it makes a fresh RSA pair that issues every test certificate.
 * The biometric callbacks are called directly, and the handlers deliver their reports on the main
 * looper, so await idles that looper in a loop until a recorder or caller field changes.
 */
package app.eid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import androidkeystore.AndroidKeyStoreProvider;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import eid.flow.AuthenticationCallback;
import model.IdentityInfo;
import storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

/** Keys, certificates and signing of the eID part, each started behind the biometric prompt. */
@RunWith(RobolectricTestRunner.class)
public class EidKeysTest {
    /**
     * Used as subject data, as the expected certificate serial and as the content signed in the
     * CMS test.
     */
    private static final String NATIONAL_CODE = "0013542419";
    /**
     * Milliseconds in one day, used to set validity windows relative to the current time.
     */
    private static final long DAY = 86_400_000L;

    /** Records what a certificate handler reports to its listener. */
    static final class Recorder extends FlowCallback {
        final List<String> csrs = new ArrayList<>();
        final List<String> signed = new ArrayList<>();
        List<?> all;
        PkiProcessException error;
        boolean imported;

        @Override public void onCsrCreated(String s) { csrs.add(s); }
        @Override public void onError(PkiProcessException e) { error = e; }
        @Override public void onSigned(String s) { signed.add(s); }
        @Override public void onCertificateImported() { imported = true; }
        @Override public void onSuccess(List list) { all = list; }
    }

    /** Records what signData's caller receives. */
    static final class Caller implements AuthenticationCallback {
        final List<String> results = new ArrayList<>();
        List<String> loaded;
        KeyExpiredException2 expired;
        PkiProcessException error;

        @Override public void onResult(String s) { results.add(s); }
        @Override public void onCertificatesLoaded(List<String> list) { loaded = list; }
        @Override public void onCertificateError(PkiProcessException e) { error = e; }
        @Override public void onServiceError(KeyExpiredException2 e) { expired = e; }
        /**
         * A general error fails the test at once, because no case expects one.
         */
        @Override public void onGeneralError(ProcessException e) { fail(e.getMessage()); }
    }

    private FragmentActivity activity;
    private CertificateHandler handler;
    private KeyPair ca;

    @Before
    public void setUp() throws Exception {
        // Installs the key store provider whose NAME the expiry test requests below.
        AndroidKeyStoreProvider.install();
        // Clearing these singletons lets the handlers be created fresh, so nothing from an earlier
        // test is reused.
        AppInitializer.instance = null;
        EtemadCertificateHandler.instance = null;
        NamadCertificateHandler.instance = null;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        handler = CertificateHandlerFactory.create(com.ixnolin.norritix.eid.business.models.CertificateType.ETEMAD);
        // Both aliases are wiped, so a key left by another test cannot trigger the refusal of a
        // second enrollment.
        handler.certificateStore.deleteKey();
        CertificateHandlerFactory.create(com.ixnolin.norritix.eid.business.models.CertificateType.NAMAD).certificateStore.deleteKey();
        // This plain RSA pair signs every certificate that issue builds, acting as the CA.
        ca = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    /**
     * Polls for up to 30 seconds. Each round asserts the deadline, runs the pending main-looper
     * tasks, then sleeps 20 ms.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The handler keeps a single listener field, so each call replaces the previous recorder.
     */
    private Recorder listen() {
        Recorder recorder = new Recorder();
        handler.listener = recorder;
        return recorder;
    }

    private EnrollmentData enrollee() {
        return new EnrollmentData("Ali", "Rezaei", null, "ali@example.org", null, "09120000000", NATIONAL_CODE);
    }

    /** What the CA answers to issue-certificate: the key's certificate, Base64 of its DER. */
    private String issue(PublicKey key, int keyUsage, Date notBefore, Date notAfter) throws Exception {
        // Serial 7 and the issuer name are fixed. The subject comes from the handler's own
        // buildSubjectDn, so it matches the DN the key was generated with.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                new X500Name("CN=Smart Trust CA, O=Non-Governmental, C=IR"), BigInteger.valueOf(7),
                notBefore, notAfter, new X500Name(handler.buildSubjectDn(enrollee())), key);
        // Key usage is marked critical and taken from the caller, which lets tests issue
        // certificates that signing must refuse.
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
        X509CertificateHolder cert = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate()));
        // NO_WRAP gives single-line Base64, the form passed to importCertificateInBackground.
        return Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP);
    }

    /** Generates the key and stores the issued certificate the way enrollment does. */
    private void enroll(int keyUsage, Date notBefore, Date notAfter) throws Exception {
        // generateKeyPair creates the key under the handler's alias with the enrollee's DN and
        // serial, then certify imports a certificate for its public key.
        certify(handler.certificateStore.generateKeyPair(activity, handler.buildSubjectDn(enrollee()), handler.getSerialNumber(enrollee())),
                keyUsage, notBefore, notAfter);
    }

    private void certify(KeyPair keys, int keyUsage, Date notBefore, Date notAfter) throws Exception {
        Recorder recorder = listen();
        // The import is posted back through the listener. The wait ends on either outcome, so a
        // failure shows up as an assert rather than a timeout.
        handler.importCertificateInBackground(issue(keys.getPublic(), keyUsage, notBefore, notAfter));
        await(() -> recorder.imported || recorder.error != null);
        assertNull(recorder.error);
    }

    private void enroll() throws Exception {
        // Default enrollment: signing usages, valid from one day ago for 365 days.
        enroll(KeyUsage.digitalSignature | KeyUsage.nonRepudiation, new Date(System.currentTimeMillis() - DAY),
                new Date(System.currentTimeMillis() + 365 * DAY));
    }

    @Test
    public void enrollmentPromptCreatesKeyAndCertificateRequest() throws Exception {
        Recorder recorder = listen();
        // The success callback is called with null directly, without showing the biometric dialog.
        new KeyGenerationCallback(handler, activity, enrollee()).onAuthenticationSucceeded(null);
        await(() -> !recorder.csrs.isEmpty() || recorder.error != null);
        assertNull(recorder.error);

        // The request arrives as NO_WRAP Base64 of its DER, the same encoding issue uses for
        // certificates.
        JcaPKCS10CertificationRequest csr = new JcaPKCS10CertificationRequest(
                new PKCS10CertificationRequest(Base64.decode(recorder.csrs.get(0), Base64.NO_WRAP)));
        assertEquals(new X500Name("CN=Ali Rezaei, O=ExampleOrg, OU=OrgUnit"), csr.getSubject());
        // The request carries the stored key and is signed by it, and the certificate stored with
        // the key has the national code as its serial number.
        assertEquals(handler.certificateStore.getCertificate().getPublicKey(), csr.getPublicKey());
        assertTrue(csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getPublicKey())));
        assertEquals(new BigInteger(NATIONAL_CODE), ((X509Certificate) handler.certificateStore.getCertificate()).getSerialNumber());

        // A second enrollment over the stored key is refused.
        new KeyGenerationCallback(handler, activity, enrollee()).onAuthenticationSucceeded(null);
        // Waits for the error only. The CSR count staying at one shows that no second request was
        // made.
        await(() -> recorder.error != null);
        assertEquals(1, recorder.csrs.size());
    }

    @Test
    public void namadRequestKeepsAnEmailWithAPlus() throws Exception {
        // Switches to the NAMAD handler. The check reads the EmailAddress RDN, so a plus sign in
        // the address must survive into the request subject.
        handler = CertificateHandlerFactory.create(com.ixnolin.norritix.eid.business.models.CertificateType.NAMAD);
        Recorder recorder = listen();
        new KeyGenerationCallback(handler, activity, new EnrollmentData("Ali", "Rezaei", null, "ali+eid@example.org", null,
                "09120000000", NATIONAL_CODE)).onAuthenticationSucceeded(null);
        await(() -> !recorder.csrs.isEmpty() || recorder.error != null);
        assertNull(recorder.error);
        X500Name subject = new PKCS10CertificationRequest(Base64.decode(recorder.csrs.get(0), Base64.NO_WRAP)).getSubject();
        assertEquals("ali+eid@example.org", subject.getRDNs(BCStyle.EmailAddress)[0].getFirst().getValue().toString());
    }

    @Test
    public void issuedCertificateIsStoredAndItsIssuerChecked() throws Exception {
        // The generated key alone carries a self-signed certificate, which the issuer check
        // rejects. The key is then deleted so enroll starts clean.
        handler.certificateStore.generateKeyPair(activity, handler.buildSubjectDn(enrollee()), BigInteger.ONE);
        assertFalse("self-signed", handler.isIssuerValid());
        handler.certificateStore.deleteKey();

        enroll();
        assertTrue(handler.isIssuerValid());
        // X500Principal.getName lists the RDNs in the reverse of the order the builder was given,
        // so C comes first.
        assertEquals("C=IR,O=Non-Governmental,CN=Smart Trust CA",
                ((X509Certificate) handler.certificateStore.getCertificate()).getIssuerX500Principal().getName());
        // The NAMAD handler keeps its own alias and wants a "namad" issuer.
        assertFalse(CertificateHandlerFactory.create(com.ixnolin.norritix.eid.business.models.CertificateType.NAMAD).isIssuerValid());
    }

    @Test
    public void promptSuccessSignsTheNationalCodeAsAttachedCms() throws Exception {
        enroll();
        Recorder recorder = listen();
        BiometricAuthCallback prompt = new BiometricAuthCallback(handler, NATIONAL_CODE);
        // a finger not recognised once: the prompt stays open, and the next try succeeds
        prompt.onAuthenticationFailed();
        prompt.onAuthenticationSucceeded(null);
        await(() -> !recorder.signed.isEmpty() || recorder.error != null);
        assertNull(recorder.error);

        // The signature is attached: getSignedContent yields the national code itself, and the
        // signer verifies against the stored certificate.
        CMSSignedData cms = new CMSSignedData(Base64.decode(recorder.signed.get(0), Base64.NO_WRAP));
        assertEquals(NATIONAL_CODE, new String((byte[]) cms.getSignedContent().getContent(), StandardCharsets.UTF_8));
        SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(
                (X509Certificate) handler.certificateStore.getCertificate())));

        // A cancelled prompt reaches the listener as a PKI error.
        new BiometricAuthCallback(handler, NATIONAL_CODE).onAuthenticationError(13, "cancelled");
        await(() -> recorder.error != null);
        // The signed count staying at one shows that the cancelled prompt produced no signature.
        assertEquals(1, recorder.signed.size());
    }

    @Test
    public void aReportGoesToTheListenerSetWhenItWasMade() {
        Recorder first = listen();
        // The report is queued on the main looper, not delivered at once. first receives it on
        // idle even though second is the listener by then.
        handler.notifyCsrCreated("csr");
        // the next flow sets its listener before the main thread runs the report
        Recorder second = listen();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("csr"), first.csrs);
        assertTrue(second.csrs.isEmpty());
    }

    /**
     * Builds a one-page empty PDF in memory and returns it as NO_WRAP Base64, the form the signing
     * calls take.
     */
    private static String blankPdf() throws Exception {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.addPage(new PDPage());
            document.save(out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    @Test
    public void promptSuccessSignsEachPdf() throws Exception {
        enroll();
        Caller caller = new Caller();
        // SignDataFlowCallback receives the handler's reports, so they reach the caller's
        // callbacks.
        handler.listener = new SignDataFlowCallback(caller, handler, activity);
        List<String> pdfs = Arrays.asList(blankPdf(), blankPdf());
        SigningCallback prompt = new SigningCallback(handler, pdfs, handler.certificateStore.getKeyPair().getPrivate());
        prompt.onAuthenticationFailed();
        prompt.onAuthenticationSucceeded(null);
        await(() -> caller.loaded != null || caller.error != null);
        assertNull(caller.error);
        assertEquals(2, caller.loaded.size());
        // Each signed PDF also went through onResult, in the same order as the loaded list.
        assertEquals(caller.loaded, caller.results);

        // The second document is checked: its signature is detached PKCS#7, and the signed byte
        // ranges verify against the stored certificate.
        byte[] signedPdf = Base64.decode(caller.loaded.get(1), Base64.NO_WRAP);
        try (PDDocument document = PDDocument.load(signedPdf)) {
            PDSignature signature = document.getLastSignatureDictionary();
            assertEquals("adbe.pkcs7.detached", signature.getSubFilter());
            // The signer name comes from the first and last names in the enrollment data.
            assertEquals("Ali Rezaei", signature.getName());
            CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(signedPdf)),
                    signature.getContents(signedPdf));
            SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
            assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(
                    (X509Certificate) handler.certificateStore.getCertificate())));
        }

        // Input that is not a PDF is reported, and nothing is loaded.
        caller.loaded = null;
        new SigningCallback(handler, Arrays.asList(Base64.encodeToString("text".getBytes(), Base64.NO_WRAP)),
                handler.certificateStore.getKeyPair().getPrivate()).onAuthenticationSucceeded(null);
        await(() -> caller.error != null);
        assertNull(caller.loaded);
    }

    @Test
    public void signingNeedsASigningCertificateInItsValidity() throws Exception {
        // A certificate with keyEncipherment only: signDocuments throws before any prompt, and the
        // cause mentions key usage.
        enroll(KeyUsage.keyEncipherment, new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY));
        PkiProcessException usage = assertThrows(PkiProcessException.class,
                () -> handler.signDocuments(activity, Arrays.asList(blankPdf())));
        assertTrue(usage.getCause().getMessage().contains("key usage"));

        handler.certificateStore.deleteKey();
        // The validity ended a day ago, so the check fails with CertificateExpiredException as the
        // cause.
        enroll(KeyUsage.digitalSignature, new Date(System.currentTimeMillis() - 2 * DAY), new Date(System.currentTimeMillis() - DAY));
        PkiProcessException expired = assertThrows(PkiProcessException.class,
                () -> handler.signDocuments(activity, Arrays.asList(blankPdf())));
        assertTrue(expired.getCause() instanceof java.security.cert.CertificateExpiredException);

        // A usable certificate opens the biometric prompt.
        handler.certificateStore.deleteKey();
        enroll();
        // With a usable certificate the call returns normally. idle lets the fragment transaction
        // run so that the prompt fragment exists.
        handler.signDocuments(activity, Arrays.asList(blankPdf()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }

    @Test
    public void expiredKeyWipesTheEnrollmentBeforeTellingTheCaller() throws Exception {
        // a key whose validity ended, as the one enrollment made does a year on
        KeyPairGenerator old = KeyPairGenerator.getInstance("RSA", AndroidKeyStoreProvider.NAME);
        // The key's own validity end is in the past while its imported certificate is still valid,
        // so the expiry shows only when the key is used.
        old.initialize(new KeyGenParameterSpec.Builder(handler.certificateStore.alias, KeyProperties.PURPOSE_SIGN)
                .setKeyValidityEnd(new Date(System.currentTimeMillis() - DAY)).build());
        certify(old.generateKeyPair(), KeyUsage.digitalSignature, new Date(System.currentTimeMillis() - DAY),
                new Date(System.currentTimeMillis() + DAY));
        // Initialises the app before DatabaseHelper is used, then stores a user record that the
        // expiry must remove.
        AppInitializer.getInstance(activity);
        DatabaseHelper.put("USER_INFORMATION_KEY", new IdentityInfo(NATIONAL_CODE, "09120000000", "Tehran", "1234567890", "t-1"));
        assertEquals(NATIONAL_CODE, ((IdentityInfo) DatabaseHelper.get("USER_INFORMATION_KEY")).getNationalCode());

        Caller caller = new Caller();
        handler.listener = new SignDataFlowCallback(caller, handler, activity);
        new SigningCallback(handler, Arrays.asList(blankPdf()), handler.certificateStore.getKeyPair().getPrivate()).onAuthenticationSucceeded(null);
        // Any outcome ends the wait, so a wrong path fails on an assert rather than a timeout.
        await(() -> caller.expired != null || caller.error != null || caller.loaded != null);
        assertNotNull(caller.expired);
        // Both the stored user record and the key alias are gone by the time expired was reported.
        assertFalse(DatabaseHelper.containsKey("USER_INFORMATION_KEY"));
        assertFalse(handler.certificateStore.keyStore.containsAlias(handler.certificateStore.alias));
    }

    @Test
    public void everyLicenceIsRefused() throws Exception {
        // A Base64 JSON payload on its own. The cases below add or drop colon-separated parts
        // around it.
        String payload = java.util.Base64.getEncoder().encodeToString("{\"serverUrl\":\"https://eid.example\"}".getBytes());
        // A null licence, a payload without a signature, too many parts, an empty payload and a
        // signature that is not Base64 are each refused.
        assertFalse(LicenseUtils.isLicenseValid(null));
        assertFalse(LicenseUtils.isLicenseValid(payload));
        assertFalse(LicenseUtils.isLicenseValid(payload + ":c2ln:c2ln"));
        assertFalse(LicenseUtils.isLicenseValid(":c2ln"));
        assertFalse(LicenseUtils.isLicenseValid(payload + ":#not base64#"));
        // A well-formed licence reaches the signature check, whose key table is empty.
        assertFalse(LicenseUtils.isLicenseValid(payload + ":c2ln"));
        // For a licence that fails the check, getServerUrl throws instead of returning the URL.
        assertThrows(IllegalArgumentException.class, () -> LicenseUtils.getServerUrl(payload + ":c2ln"));
    }

    @Test
    public void nationalCodeAndMobileNumberRules() {
        assertTrue(NationalCodeValidator.isValid(NATIONAL_CODE));
        // The same digits as the valid code except the last, so this case hits the check digit.
        assertFalse(NationalCodeValidator.isValid("0013542418"));
        // Ten equal digits are refused.
        assertFalse(NationalCodeValidator.isValid("1111111111"));
        // Nine digits are refused.
        assertFalse(NationalCodeValidator.isValid("001354241"));

        // A country prefix written with + or 00, together with spaces, brackets and dashes,
        // normalises to the 11-digit local form starting with 0. A bare ten-digit number gains the
        // leading 0.
        assertEquals("09120000000", MobileNumberUtils.normalizeMobile("+98 (912) 000-0000"));
        assertEquals("09120000000", MobileNumberUtils.normalizeMobile("00989120000000"));
        assertEquals("09120000000", MobileNumberUtils.normalizeMobile("9120000000"));
        assertTrue(MobileNumberUtils.isValidMobile("09120000000"));
        // A ten-digit number, and one that ends in a letter, are both invalid.
        assertFalse(MobileNumberUtils.isValidMobile("0912000000"));
        assertFalse(MobileNumberUtils.isValidMobile("1912000000a"));
    }
}
