/*
 * Once biometric authentication succeeds, a worker thread takes each Base64 PDF in turn. It
 * rejects documents whose DocMDP permission is 1, builds a detached PKCS#7 signature named after
 * the first CN of the stored certificate, and signs with CmsStreamSigner during an incremental
 * save. Each signed document is reported as soon as it is produced, and the full list is reported
 * at the end. The first failure stops the loop with a single error or key-expired notification.
 * Documents signed before that point have already been reported, but no success notification
 * follows.
 */
package app.eid;

import android.security.keystore.KeyExpiredException;

import androidx.biometric.BiometricPrompt;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.cert.jcajce.JcaX509CertificateHolder;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.util.encoders.Base64;
import org.spongycastle.util.encoders.DecoderException;

/**
 * Biometric callback that, once authentication succeeds, signs every encoded document with
 * signingKey and reports each result through handler.
 */
public final class SigningCallback extends BiometricPrompt.AuthenticationCallback {
    public final CertificateHandler handler;
    /**
     * Base64-encoded PDF bytes, one per document; the signed results keep this order.
     */
    public final List encodedDocuments;
    public final PrivateKey signingKey;

    public SigningCallback(CertificateHandler handler, List documents, PrivateKey key) {
        this.handler = handler;
        this.encodedDocuments = documents;
        this.signingKey = key;
    }

    /**
     * Reports the end of the prompt without success as a wrapped SecurityException.
     */
    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // errorCode and errString are not forwarded, so cancellation, lockout and hardware errors
        // all look the same to the handler.
        handler.notifyError(new PkiProcessException(new SecurityException("Biometric failed")));
    }

    /**
     * A rejected attempt is not final: the prompt stays open for another try and ends in
     * onAuthenticationError or onAuthenticationSucceeded.
     */
    @Override
    public final void onAuthenticationFailed() {
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        List<String> documents = this.encodedDocuments;
        // Signing runs on a fresh thread, so every handler notification fires off the thread
        // that delivered the callback.
        new Thread(() -> {
            // An empty list counts as an error, not as a success with no documents.
            if (documents.isEmpty()) {
                handler.notifyError(new PkiProcessException(new IOException("Input list is empty")));
                return;
            }
            ArrayList signedDocuments = new ArrayList(documents.size());
            for (String encodedDocument : documents) {
                byte[] decoded;
                try {
                    // A malformed or null entry aborts the whole batch, and documents earlier in
                    // the list have already gone out through notifySigned.
                    decoded = Base64.decode(encodedDocument);
                } catch (DecoderException | NullPointerException e) {
                    handler.notifyError(new PkiProcessException(e));
                    return;
                }
                // Both resources are closed for each document, on normal completion and on every
                // early return.
                try (PDDocument document = PDDocument.load(decoded);
                     ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    // Marks the document to be saved without its encryption.
                    document.setAllSecurityToBeRemoved(true);
                    // A permission value of 1 is thrown as a PkiProcessException inside the try.
                    // It is caught below, wrapped in a second PkiProcessException and ends the
                    // batch.
                    if (CertificateHandler.getDocMdpPermission(document) == 1) {
                        throw new PkiProcessException(new IllegalStateException("No changes to the document are permitted due to DocMDP transform parameters dictionary"));
                    }
                    COSDictionary dictionary = new COSDictionary();
                    dictionary.setItem(COSName.TYPE, COSName.SIG);
                    dictionary.setItem(COSName.FT, COSName.SIG);
                    dictionary.setString(COSName.V, null);
                    dictionary.setInt(COSName.getPDFName("Content"), 20482);
                    PDSignature signature = new PDSignature(dictionary);
                    signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
                    // With a detached subfilter, PDFBox hands the signer the signed byte ranges,
                    // and the resulting CMS does not embed that content.
                    signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
                    // getCertificate must return an X509Certificate for the cast to hold. The name
                    // is the value of the first CN in its subject.
                    signature.setName(IETFUtils.valueToString(new JcaX509CertificateHolder((X509Certificate) handler.certificateStore.getCertificate()).getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue()));
                    signature.setLocation("Iran");
                    signature.setReason("Signing a contract");
                    // The signing time comes from the device clock in the default time zone.
                    signature.setSignDate(Calendar.getInstance());
                    // CmsStreamSigner gets this callback and the private key. PDFBox calls it to
                    // produce the CMS bytes while saveIncremental below runs.
                    document.addSignature(signature, new CmsStreamSigner(this, signingKey));
                    // Leaves the original bytes unchanged and appends the new revision after them.
                    document.saveIncremental(byteArrayOutputStream);
                    String signed = Base64.toBase64String(byteArrayOutputStream.toByteArray());
                    signedDocuments.add(signed);
                    // Reported before the next document starts, so a later failure does not
                    // withdraw results already delivered.
                    handler.notifySigned(signed);
                } catch (CertificateEncodingException | PkiProcessException e) {
                    handler.notifyError(new PkiProcessException(e));
                    return;
                } catch (IOException e) {
                    // Only the cause chain OperatorCreationException wrapping KeyExpiredException becomes
                    // notifyKeyExpired; every other IOException goes to notifyError.
                    if (e.getCause() instanceof OperatorCreationException) {
                        if (e.getCause().getCause() instanceof KeyExpiredException) {
                            handler.notifyKeyExpired(new KeyExpiredException2());
                            return;
                        } else {
                            // The IOException itself is wrapped here. For example, an IOException
                            // caused by an OperatorCreationException caused by some other error
                            // keeps both layers inside the PkiProcessException.
                            handler.notifyError(new PkiProcessException(e));
                            return;
                        }
                    } else {
                        // For other IOExceptions the cause is preferred. A load failure with cause
                        // X is reported as PkiProcessException(X), and an IOException with no
                        // cause is wrapped as is.
                        handler.notifyError(new PkiProcessException(e.getCause() != null ? e.getCause() : e));
                        return;
                    }
                }
            }
            // Reached only when the loop finishes without a return, so every document was signed
            // and the list holds them in input order.
            handler.notifySuccess(signedDocuments);
        }).start();
    }
}
