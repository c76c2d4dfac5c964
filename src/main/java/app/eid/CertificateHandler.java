package app.eid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import com.ixnolin.norritix.R.string;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.spongycastle.asn1.DERUTF8String;
import org.spongycastle.asn1.x500.style.IETFUtils;

/**
 * Base for the per-type handlers. Each owns a key store named by getKeyAlias() and reports to
 * one listener on the main thread.
 */
public abstract class CertificateHandler {

    public static final String lineSeparator = System.lineSeparator();
    /**
     * This initializer calls getKeyAlias() during superclass construction, before subclass
     * fields are set, so implementations must return a constant that uses no instance state.
     */
    public final KeyStoreManager certificateStore = new KeyStoreManager(getKeyAlias());
    /**
     * Holds a single listener; assigning a new one replaces the old. Notifications are skipped
     * while it is null, and each goes to the listener set when it was made.
     */
    public FlowCallback listener;

    public CertificateHandler() throws PkiProcessException {}

    public abstract String getKeyAlias();
    public abstract String buildSubjectDn(EnrollmentData enrollmentData);
    public abstract BigInteger getSerialNumber(EnrollmentData enrollmentData);
    public abstract boolean isIssuerValid() throws PkiProcessException;

    /**
     * Escapes a value for a subject name string (RFC 4514), e.g. "a,b" gives "a\,b"; null gives
     * "null" as string concatenation would.
     */
    static String escapeDnValue(String value) {
        return IETFUtils.valueToString(new DERUTF8String(String.valueOf(value)));
    }

    /**
     * Returns the DocMDP permission level from Perms/DocMDP/Reference, or 0 when there is none. A
     * missing P defaults to 2, and a value outside 1..3 also becomes 2; for example, P=5 returns
     * 2.
     */
    public static int getDocMdpPermission(PDDocument document) {
        COSDictionary perms = document.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.PERMS);
        if (perms == null) return 0;

        COSDictionary docMdpSignature = perms.getCOSDictionary(COSName.DOCMDP);
        if (docMdpSignature == null) return 0;

        COSArray references = docMdpSignature.getCOSArray(COSName.REFERENCE);
        if (references == null) return 0;

        // The first reference whose TransformMethod is DocMDP and whose params are a dictionary
        // decides the result. Non-dictionary entries are skipped.
        for (int i = 0; i < references.size(); i++) {
            COSBase element = references.getObject(i);
            if (!(element instanceof COSDictionary)) continue;
            COSDictionary reference = (COSDictionary) element;
            if (COSName.DOCMDP.equals(reference.getDictionaryObject(COSName.TRANSFORM_METHOD))) {
                COSBase params = reference.getDictionaryObject(COSName.TRANSFORM_PARAMS);
                if (params instanceof COSDictionary) {
                    COSDictionary transformParams = (COSDictionary) params;
                    int permission = transformParams.getInt(COSName.P, 2);
                    if (permission < 1 || permission > 3) {
                        return 2;
                    }
                    return permission;
                }
            }
        }
        return 0;
    }


    /**
     * Starts the biometric check; BiometricAuthCallback carries the text to sign.
     */
    public final void signText(Activity activity, String text) throws ProcessException {
        new BiometricAuthenticator(activity, new BiometricAuthCallback(CertificateHandler.this, text), activity.getResources().getString(string.authTitle), activity.getResources().getString(string.authSubtitle), activity.getResources().getString(string.authCancel)).checkAvailability();
    }



    /**
     * Before any prompt, the certificate must be X509, within its validity period, and allowed to
     * sign. Failures are wrapped in PkiProcessException. The private key is fetched before the
     * prompt and handed to SigningCallback.
     */
    public final void signDocuments(Activity activity, List requests) throws ProcessException, PkiProcessException {
        final PrivateKey privateKey;

        try {
            Certificate certificate = certificateStore.getCertificate();
            if (!(certificate instanceof X509Certificate)) {
                throw new IOException("Certificate not found or is invalid");
            }

            ((X509Certificate) certificate).checkValidity();
            // Bits 0 and 1 are digitalSignature and nonRepudiation. A null array means the
            // extension is absent, which is accepted.
            boolean[] keyUsage = ((X509Certificate) certificate).getKeyUsage();
            if (keyUsage != null && !keyUsage[0] && !keyUsage[1]) {
                throw new CertificateException("Certificate key usage does not include digitalSignature nor nonRepudiation");
            }
        } catch (CertificateException | IOException e) {
            throw new PkiProcessException(e);
        }

        privateKey = certificateStore.getKeyPair().getPrivate();

        new BiometricAuthenticator(
                activity,
                new SigningCallback(this, requests, privateKey),
                activity.getResources().getString(string.authTitle),
                activity.getResources().getString(string.authSubtitle),
                activity.getResources().getString(string.authCancel)
        ).checkAvailability();
    }



    public final void generateKeyAndCsr(FragmentActivity activity, EnrollmentData enrollmentData) throws ProcessException {
        new BiometricAuthenticator(activity, new KeyGenerationCallback(this, activity, enrollmentData), activity.getResources().getString(string.authTitle), activity.getResources().getString(string.authSubtitle), activity.getResources().getString(string.authCancel)).checkAvailability();
    }

    public final void notifyCertificateImported() {
        FlowCallback current = listener;
        if (current != null) {
            // Each notify method posts to the main looper, so the listener runs on the UI thread
            // whatever thread the caller is on.
            new Handler(Looper.getMainLooper()).post(() -> current.onCertificateImported());
        }
    }

    public final void notifyCsrCreated(String csr) {
        FlowCallback current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onCsrCreated(csr));
        }
    }

    public final void notifySigned(String signed) {
        FlowCallback current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onSigned(signed));
        }
    }

    public final void notifySuccess(ArrayList signedDocuments) {
        FlowCallback current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onSuccess(signedDocuments));
        }
    }

    public final void notifyError(PkiProcessException error) {
        FlowCallback current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onError(error));
        }
    }

    public final void notifyKeyExpired(KeyExpiredException2 ex) {
        FlowCallback current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onKeyExpired(ex));
        }
    }

    /**
     * Runs the import on a new thread, off the caller's thread. Both success and failure reach the
     * listener on the main thread.
     */
    public final void importCertificateInBackground(String certificate) {
        new Thread(() -> {
            try {
                certificateStore.importCertificate(certificate);
                notifyCertificateImported();
            } catch (CertificateException | UnrecoverableKeyException | NoSuchAlgorithmException |
                     KeyStoreException e) {
                notifyError(new PkiProcessException(e));
            }
        }).start();
    }
}
