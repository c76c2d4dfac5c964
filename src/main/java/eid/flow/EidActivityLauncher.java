/*
 * Starts eID enrollment and authentication activities and manages the enrolled state they create.
 * Before a flow starts, the device, user data and existing enrollment are checked. The flow
 * configuration goes in the intent, while user details go in the static
 * EnrollRepository.instance.pendingData slot, so that slot must be set before
 * startActivityForResult. Results return to the calling activity under request code 1002 for
 * enrollment and 1001 for authentication. hasEnrollment decides whether a certificate type counts
 * as enrolled, and removeEnrollment, retrieveCertificate and signData each require it before
 * acting.
 */
package eid.flow;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import app.eid.AppInitializer;
import app.eid.CertificateHandler;
import app.eid.CertificateHandlerFactory;
import app.eid.SignDataFlowCallback;
import app.eid.EnrollRepository;
import app.eid.EnrollmentData;
import app.eid.KeyStoreManager;
import app.eid.MobileNumberUtils;
import app.eid.NationalCodeValidator;
import core.ResultCache;
import core.RootDetector;
import app.eid.TraceInfo;

import app.eid2.EidActivity;

import com.ixnolin.norritix.eid.app.activities.EIDAuthenticateActivity;
import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.exceptions.DeviceRootedException;
import com.ixnolin.norritix.eid.business.exceptions.InvalidDataException;
import com.ixnolin.norritix.eid.business.exceptions.MelliCodeWrongException;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;
import com.ixnolin.norritix.eid.business.exceptions.UserAlreadyExistsException;
import com.ixnolin.norritix.eid.business.exceptions.UserNotEnrolledException;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.EtemadInformationDto;
import com.ixnolin.norritix.eid.business.models.ServiceType;

import java.security.KeyStoreException;
import java.util.List;

import model.IdentityInfo;
import model.NamadInformationDto;
import storage.DatabaseHelper;

/**
 * Static entry points for starting eID enrollment and authentication
 * and for managing enrolled certificates.
 */
public abstract class EidActivityLauncher {

    /**
     * managerPre selects the service type sent in the configuration: true gives
     * DEFINE_CUSTOMER_WITH_ETEMAD_CERTIFICATE, false gives ISSUE_SMART_TRUST_CERTIFICATE. Every
     * check is done by startEnrollment, so this method only builds the configuration and can throw
     * nothing before that call.
     */
    public static void enrollWithEtemad(Activity activity, String baseUrl, EtemadInformationDto etemadInformationDto,
                                       String commissionToken, boolean managerPre, boolean medianet,
                                       boolean enableFlipCamera)
            throws ProcessException, DeviceRootedException, MelliCodeWrongException, PkiProcessException, UserAlreadyExistsException, InvalidDataException {
        EidActivity.FlowConfiguration config = new EidActivity.FlowConfiguration(baseUrl, commissionToken, managerPre ? ServiceType.DEFINE_CUSTOMER_WITH_ETEMAD_CERTIFICATE.name() : ServiceType.ISSUE_SMART_TRUST_CERTIFICATE.name(), medianet, enableFlipCamera);
        startEnrollment(activity, etemadInformationDto, commissionToken, CertificateType.ETEMAD, config);
    }

    /**
     * The checks and the start that ETEMAD and NAMAD enrollment share. Every check throws before
     * any shared state is reset.
     */
    private static void startEnrollment(Activity activity, EtemadInformationDto etemadInformationDto,
                                        String commissionToken, CertificateType certType,
                                        EidActivity.FlowConfiguration config)
            throws ProcessException, DeviceRootedException, MelliCodeWrongException, PkiProcessException, UserAlreadyExistsException, InvalidDataException {

        // The root check comes first, so a rooted device fails with DeviceRootedException even
        // when the DTO is invalid.
        if (RootDetector.isRooted(activity)) throw new DeviceRootedException();
        etemadInformationDto.validate();

        String nationalCode = etemadInformationDto.getNationalCode();
        // A null national code skips this check; only a non-null code has to pass
        // NationalCodeValidator.
        if (nationalCode != null && !NationalCodeValidator.isValid(nationalCode))
            throw new MelliCodeWrongException();

        // The mobile check runs only when commissionToken is non-empty, and the number it checks
        // comes from the DTO, not from commissionToken.
        if (commissionToken != null && !commissionToken.isEmpty()) {
            // The number is normalized first, so the validity test sees the normalized form and
            // not the raw input.
            String normalized = MobileNumberUtils.normalizeMobile(etemadInformationDto.getPhoneNumber());
            if (!MobileNumberUtils.isValidMobile(normalized))
                throw new InvalidDataException("phone number should be provided");
        }

        // Enrolling over an existing enrollment of the same type is refused; removeEnrollment has to
        // run first.
        if (hasEnrollment(activity, certType)) throw new UserAlreadyExistsException();

        // Any secure lock screen passes this test, with or without biometrics. On failure the
        // ProcessException carries code 2.
        if (!((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure())
            throw new ProcessException("No biometric has been enrolled", 2);

        // clear state left from a previous flow
        // These fields are static, so they are reset here to start the new activity without the
        // previous session or result.
        TraceInfo.current = null;
        ResultCache.lastResult = null;
        Intent intent = new Intent(activity, EIDEnrollActivity.class);
        intent.putExtra("CONFIGURATION", config);
        intent.putExtra("CERTIFICATE_TYPE", certType);

        // The returned address is not used.
        etemadInformationDto.getAddress();
        // User details travel through this shared slot instead of the intent, so it is set before
        // the activity starts. The third field is always null; the national code is also the serial.
        EnrollRepository.instance.pendingData =
                new EnrollmentData(
            etemadInformationDto.getPersianFirstName(),
            etemadInformationDto.getPersianLastName(),
            null,
            etemadInformationDto.getEmail(),
            null,
            etemadInformationDto.getPhoneNumber(),
            etemadInformationDto.getNationalCode()
        );
        // Request code 1002 tells the caller's onActivityResult that this is enrollment, for both
        // ETEMAD and NAMAD.
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * Authentication checks only root status and the national code. It does not check for an
     * existing enrollment or a secure lock screen, and the flip camera is always off.
     */
    public static void startAuthentication(Activity activity, String baseUrl, String nationalCode,
                                           String commissionToken, boolean medianet)
            throws DeviceRootedException, MelliCodeWrongException {

        if (RootDetector.isRooted(activity)) throw new DeviceRootedException();
        if (nationalCode != null && !NationalCodeValidator.isValid(nationalCode))
            throw new MelliCodeWrongException();

        // clear state left from a previous flow
        TraceInfo.current = null;
        ResultCache.lastResult = null;
        EidActivity.FlowConfiguration config = new EidActivity.FlowConfiguration(baseUrl, commissionToken, ServiceType.AUTHENTICATION.name(), medianet, false);
        Intent intent = new Intent(activity, EIDAuthenticateActivity.class);
        intent.putExtra("CONFIGURATION", config);
        // Only the national code, in the last slot, is carried to the activity; every other field
        // is null.
        EnrollRepository.instance.pendingData = new EnrollmentData(null, null, null, null, null, null, nationalCode);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Starts NAMAD enrollment with the same checks, in the same order, as enrollWithEtemad, and
     * the result under request code 1002.
     */
    public static void enrollWithNamad(Activity activity, String baseUrl, NamadInformationDto namadInformationDto,
                                       String commissionToken, boolean managerPre, boolean enableFlipCamera)
            throws ProcessException, DeviceRootedException, MelliCodeWrongException, PkiProcessException, UserAlreadyExistsException, InvalidDataException {
        // Unlike the ETEMAD path, the medianet flag is always false here.
        EidActivity.FlowConfiguration config = new EidActivity.FlowConfiguration(baseUrl, commissionToken, managerPre ? ServiceType.DEFINE_CUSTOMER_WITH_ETEMAD_CERTIFICATE.name() : ServiceType.ISSUE_SMART_TRUST_CERTIFICATE.name(), false, enableFlipCamera);
        startEnrollment(activity, namadInformationDto, commissionToken, CertificateType.NAMAD, config);
    }

    /**
     * A type counts as enrolled only when all of these hold: the issuer is valid or the stored
     * per-type flag is true, user information is stored, and the type's key store holds a key
     * entry under its alias. For example, a valid issuer with no USER_INFORMATION_KEY stored
     * returns false without touching the key store.
     */
    public static boolean hasEnrollment(Context context, CertificateType type)
            throws DeviceRootedException, PkiProcessException {
        if (RootDetector.isRooted(context)) throw new DeviceRootedException();
        String key = type == CertificateType.ETEMAD ? "ETEMAD_ENROLLMENT_KEY" : type == CertificateType.NAMAD ? "NAMAD_ENROLLMENT_KEY" : "";
        boolean isIssuerValid = CertificateHandlerFactory.create(type).isIssuerValid();
        // A valid issuer alone is enough here; the stored flag is read only as a fallback when the
        // issuer is not valid.
        boolean isEnrolled = isIssuerValid;
        if (!isIssuerValid) {
            // AppInitializer.getInstance is called before each DatabaseHelper access in this
            // class.
            AppInitializer.getInstance(context);
            isEnrolled = (Boolean) DatabaseHelper.getOrDefault(key, Boolean.FALSE);
        }
        AppInitializer.getInstance(context);
        boolean hasInfo = DatabaseHelper.containsKey("USER_INFORMATION_KEY");
        if (!hasInfo) return false;
        KeyStoreManager keyStoreManager = CertificateHandlerFactory.create(type).certificateStore;
        try {
            return keyStoreManager.keyStore.isKeyEntry(keyStoreManager.alias)
                    && keyStoreManager.keyStore.containsAlias(keyStoreManager.alias) && isEnrolled;
        } catch (KeyStoreException e) {
            // Key store failures reach the caller as PkiProcessException, never as
            // KeyStoreException.
            throw new PkiProcessException(e);
        }
    }

    /**
     * Removes one type's stored flag and key. The shared user information is removed only when the
     * other type is not enrolled.
     */
    public static void removeEnrollment(Context context, CertificateType type)
            throws DeviceRootedException, PkiProcessException, UserNotEnrolledException {
        if (RootDetector.isRooted(context)) throw new DeviceRootedException();
        if (!hasEnrollment(context, type)) throw new UserNotEnrolledException();
        // This is computed before anything is removed, while the requested type is still known to
        // be enrolled. So it is true exactly when the other type is not enrolled. For example,
        // removing ETEMAD while NAMAD stays enrolled gives false, and the user information is kept
        // for NAMAD.
        boolean clearInfo = !hasEnrollment(context, CertificateType.ETEMAD) || !hasEnrollment(context, CertificateType.NAMAD);
        String key = type == CertificateType.ETEMAD ? "ETEMAD_ENROLLMENT_KEY" : type == CertificateType.NAMAD ? "NAMAD_ENROLLMENT_KEY" : "";
        AppInitializer.getInstance(context);
        DatabaseHelper.remove(key);
        // The flag is removed before the key is deleted. If deleteKey throws, the flag is already
        // gone, so hasEnrollment can no longer fall back to it.
        CertificateHandlerFactory.create(type).certificateStore.deleteKey();
        if (clearInfo) {
            AppInitializer.getInstance(context);
            DatabaseHelper.remove("USER_INFORMATION_KEY");
        }
    }

    /**
     * Requires only stored user information, not a full hasEnrollment check, so it can succeed
     * while keys are missing.
     */
    public static IdentityInfo getUserInformation(Context context)
            throws DeviceRootedException, UserNotEnrolledException {
        if (RootDetector.isRooted(context)) throw new DeviceRootedException();
        AppInitializer.getInstance(context);
        if (!DatabaseHelper.containsKey("USER_INFORMATION_KEY"))
            throw new UserNotEnrolledException();
        AppInitializer.getInstance(context);
        return (IdentityInfo) DatabaseHelper.get("USER_INFORMATION_KEY");
    }

    /**
     * Root and enrollment failures are thrown to the caller. Failures raised inside the try block
     * are sent to the callback instead: PKI errors to onCertificateError, other process errors to
     * onGeneralError.
     */
    public static void retrieveCertificate(Activity activity, String nationalCode,
                                           CertificateType type,
                                           EnrollmentCallback callback)
            throws DeviceRootedException, PkiProcessException, UserNotEnrolledException {
        if (RootDetector.isRooted(activity)) throw new DeviceRootedException();
        if (!hasEnrollment(activity, type)) throw new UserNotEnrolledException();
        try {
            CertificateHandler handler = CertificateHandlerFactory.create(type);
            // The listener is set before signText runs, so outcomes the handler reports through it
            // reach this callback.
            handler.listener = new app.eid.RetrieveCertificateFlowCallback(activity, callback, handler);
            handler.signText(activity, nationalCode);
        } catch (PkiProcessException e) {
            callback.onCertificateError(e);
        } catch (ProcessException e) {
            callback.onGeneralError(e);
        }
    }

    /**
     * dataBlocks is a raw List passed unchanged to signDocuments. Error routing matches
     * retrieveCertificate: check failures are thrown, handler failures go to the
     * AuthenticationCallback.
     */
    public static void signData(Activity activity, List dataBlocks,
                                CertificateType type,
                                AuthenticationCallback callback)
            throws DeviceRootedException, PkiProcessException, UserNotEnrolledException {
        if (RootDetector.isRooted(activity)) throw new DeviceRootedException();
        if (!hasEnrollment(activity, type)) throw new UserNotEnrolledException();
        try {
            CertificateHandler handler = CertificateHandlerFactory.create(type);
            // SignDataFlowCallback takes the callback first and the activity last, the reverse of
            // the retrieval listener's order.
            handler.listener = new SignDataFlowCallback(callback, handler, activity);
            handler.signDocuments(activity, dataBlocks);
        } catch (PkiProcessException e) {
            callback.onCertificateError(e);
        } catch (ProcessException e) {
            callback.onGeneralError(e);
        }
    }
}
