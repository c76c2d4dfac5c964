/*
 * Runs the confirm-information screen end to end against the EidServer that the EidScreens base
 * gets from StandInAccess. It uses Robolectric's keystore provider and shadow biometric manager
 * and prompt. confirm prepares the repositories and navigates signature, face recognition, then
 * confirm, so a real back stack exists. Each submit deletes the key, clicks, and lets main-thread
 * and held network work run. The prompt is then answered through ShadowBiometricPrompt, and the
 * outcome is awaited as a toast, a started activity, a navigation, or the data held by the server
 * and the certificate store.
 */
package com.ixnolin.norritix.eid.app.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.hardware.biometrics.BiometricManager;

import androidkeystore.AndroidKeyStoreProvider;

import app.eid.LabeledAddressType;
import app.eid.AppInitializer;
import app.eid.BitmapUtils;
import app.eid.SignatureImage;
import app.eid.CertificateHandler;
import app.eid.CertificateHandlerFactory;
import app.eid.EtemadCertificateHandler;
import app.eid.UserInformationForm;
import app.eid.EnrollRepository;
import app.eid.EnrollmentState;
import app.eid.MaritalStatus;
import app.eid.PersonInfo;
import app.eid.ResourceState;

import com.google.gson.JsonObject;
import com.ixnolin.norritix.R;
import com.ixnolin.norritix.eid.app.activities.ProcessFinishedActivity;
import com.ixnolin.norritix.eid.business.models.CertificateType;

import items.CategoryItem;

import java.security.cert.X509Certificate;

import model.City;
import model.ProvinceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import storage.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ConfirmInformationTest extends EidScreens {
    /**
     * Used both as the form's address and as the text expected on the address row.
     */
    static final String ADDRESS = "خیابان آزادی، کوچه یکم، پلاک ۱۲";

    /**
     * Set by confirm and read by submit and by the certificate check, so confirm must run first in
     * each test.
     */
    CertificateHandler handler;

    /** What the earlier screens leave, the device's key store and screen lock; then the screen. */
    ConfirmInformationFragment confirm(PersonInfo card, String token) throws Exception {
        AndroidKeyStoreProvider.install();
        // Both singletons are cleared so that CertificateHandlerFactory builds a new handler in
        // each test rather than reusing one from an earlier test.
        AppInitializer.instance = null;
        EtemadCertificateHandler.instance = null;
        handler = CertificateHandlerFactory.create(CertificateType.ETEMAD);
        handler.certificateStore.deleteKey();
        open(CertificateType.ETEMAD, null);
        // A success status makes the shadow manager report the DEVICE_CREDENTIAL authenticator
        // type; any other status is passed through unchanged as the type.
        canAuthenticate(BiometricManager.BIOMETRIC_SUCCESS);
        // Replaces the person info that open stored with the card under test.
        EnrollmentState.INSTANCE.personInfoState.setValue(new ResourceState<>(1, card, null));
        EnrollRepository repository = EnrollRepository.instance;
        repository.form = new UserInformationForm("Ali", "Ahmadi", "Reza", "ali@example.org", "1345678911", ADDRESS, "02112345678", MaritalStatus.MARRIED);
        repository.selectedProvince.setValue(new ProvinceItem(8, "تهران"));
        repository.selectedCity.setValue(new City(802, "شمیرانات", 8));
        repository.selectedAddressType.setValue(new CategoryItem(LabeledAddressType.HOME, activity.getString(R.string.address_type_home)));
        // The address is always fetched with the token field, not the token argument, so a null
        // argument affects only the confirm screen.
        repository.fetchAddressByPostalCode(this.token, "1345678911");
        // The await keeps idling, which releases held network calls, until the address state
        // exists with status 1, the same status the person info is given above.
        await(() -> repository.postalAddressState.getValue() != null && repository.postalAddressState.getValue().status == 1);
        // The graph starts at the signature screen and two navigations follow, leaving signature,
        // face recognition and confirm on the stack. The invalid-token test relies on popping back
        // to signature.
        show(R.id.signature_fragment, token);
        nav.navigate(R.id.face_recognition_fragment);
        Bundle args = new Bundle();
        args.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", token);
        nav.navigate(R.id.confirm_information_fragment, args);
        ConfirmInformationFragment screen = current();
        // what the signature pad drew
        SignatureImage.INSTANCE.image = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        // The server's signature photo is later compared with this solid-filled bitmap as encoded
        // by BitmapUtils.bitmapToBase64 with 80.
        SignatureImage.INSTANCE.image.eraseColor(0xFF336699);
        return screen;
    }

    /** Whether the device has a screen lock or biometric for the prompt to use. */
    void canAuthenticate(int status) {
        ((ShadowBiometricManager) Shadow.extract(activity.getSystemService(BiometricManager.class)))
                .setAuthenticatorType(status == BiometricManager.BIOMETRIC_SUCCESS ? BiometricManager.Authenticators.DEVICE_CREDENTIAL : status);
    }

    String value(com.ixnolin.norritix.eid.app.custom_views.ReadonlyTextView view) {
        return view.valueView.getText().toString();
    }

    void submit(ConfirmInformationFragment screen) throws Exception {
        // Deleting the key before every click means each submission in a test starts with an empty
        // store, whatever an earlier attempt left.
        handler.certificateStore.deleteKey();
        screen.submitButton.performClick();
        idle();
    }

    @Test
    public void showsTheFormNeedsTheTermsAndEnrollsWithTheStandIn() throws Exception {
        ConfirmInformationFragment screen = confirm(new PersonInfo(NATIONAL_CODE, "1A23456789", "13700101"), token);
        assertEquals("Ali", value(screen.firstNameView));
        assertEquals(NATIONAL_CODE, value(screen.nationalCodeView));
        assertEquals("1370-01-01", value(screen.birthDateView));
        // The mobile number comes from the ticket info that open stored, not from the form, whose
        // phone field holds a different number.
        assertEquals("09121234567", value(screen.mobileNumberView));
        assertEquals("ali@example.org", value(screen.emailView));
        // City and province come from the repository's selections rather than from the form.
        assertEquals("شمیرانات", value(screen.cityView));
        assertEquals("تهران", value(screen.provinceView));
        assertEquals(activity.getString(R.string.address_type_home), value(screen.addressTypeView));
        assertEquals(ADDRESS, value(screen.addressView));

        // With the terms unaccepted, a bare click shows the terms toast and puts the box in error
        // mode; checking the box clears it again.
        screen.submitButton.performClick();
        assertEquals(activity.getString(R.string.terms_not_accepted), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.termsCheckBox.inErrorMode);
        screen.termsCheckBox.setChecked(true);
        assertFalse(screen.termsCheckBox.inErrorMode);

        submit(screen);
        // The button stays busy while the biometric prompt is open.
        assertTrue(screen.submitButton.inProgress);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Enrollment completes on network threads, so the await polls for the started activity
        // instead of checking once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent finished = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessFinishedActivity.class.getName(), finished.getComponent().getClassName());
        assertEquals(token, finished.getStringExtra("ARG_AUTHENTICATION_REFERENCE_TOKEN"));

        // the stand-in registered the customer with the signature and issued the certificate
        JsonObject customer = server.customer(NATIONAL_CODE);
        // The customer record is the JSON the server stored under the national code.
        assertEquals(BitmapUtils.bitmapToBase64(SignatureImage.INSTANCE.image, 80), customer.get("signaturePhoto").getAsString());
        assertEquals("ali@example.org", customer.get("email").getAsString());
        assertEquals("1345678911", customer.getAsJsonArray("customerRegisterAddresses").get(0).getAsJsonObject().get("postalCode").getAsString());
        // The issued certificate's issuer must match the subject of the server's CA certificate.
        X509Certificate certificate = (X509Certificate) handler.certificateStore.getCertificate();
        assertEquals(server.caCertificate("ETEMAD").getSubjectX500Principal(), certificate.getIssuerX500Principal());
        // The database flag under that key is expected to be TRUE once enrollment succeeds.
        assertEquals(Boolean.TRUE, DatabaseHelper.get("ETEMAD_ENROLLMENT_KEY"));
    }

    @Test
    public void eachPkiAndServerErrorShowsItsMessage() throws Exception {
        ConfirmInformationFragment screen = confirm(new PersonInfo(NATIONAL_CODE, "1A23456789", "13700101"), token);
        screen.termsCheckBox.setChecked(true);

        // With no enrolled authenticator, the failure toast is already there after submit's idle,
        // so no await is needed, and the button is idle again.
        canAuthenticate(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        submit(screen);
        assertEquals(activity.getString(R.string.pki_process_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.submitButton.inProgress);

        canAuthenticate(BiometricManager.BIOMETRIC_SUCCESS);
        submit(screen);
        // The prompt error has to arrive as the security-error toast. The await gives the callback
        // time to reach the main thread.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "locked out");
        await(() -> activity.getString(R.string.pki_security_error).equals(ShadowToast.getTextOfLatestToast()));

        // the server's data holds no such postal code
        EnrollRepository.instance.form = new UserInformationForm("Ali", "Ahmadi", "Reza", "ali@example.org", "1111111111", ADDRESS, "02112345678", MaritalStatus.MARRIED);
        // Only the postal code differs from the form that confirm set.
        submit(screen);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> activity.getString(R.string.eid_general_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.submitButton.inProgress);
    }

    @Test
    public void anInvalidTokenSendsTheUserBackTwoScreensWithoutASession() throws Exception {
        // A null token reaches only the confirm screen's argument, because the address fetch in
        // confirm used the token field.
        ConfirmInformationFragment screen = confirm(new PersonInfo(NATIONAL_CODE, "1A23456789", "13700101"), null);
        screen.termsCheckBox.setChecked(true);
        submit(screen);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> activity.getString(R.string.session_missing).equals(ShadowToast.getTextOfLatestToast()));
        // The extra idle lets the navigation that follows the toast finish before the destination
        // is read.
        idle();
        // Back at signature means two screens were popped: confirm and face recognition.
        assertEquals(R.id.signature_fragment, nav.getCurrentDestination().getId());
    }
}
