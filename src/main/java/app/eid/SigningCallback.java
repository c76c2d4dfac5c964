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

/**
 * Biometric callback that, once authentication succeeds, signs every encoded document with
 * signingKey and reports each result through controller.
 */
public final class SigningCallback extends BiometricPrompt.a_2 {
    public final CertificateHandler controller;
    public final List encodedDocuments;
    public final PrivateKey signingKey;

    public SigningCallback(CertificateHandler controller, List documents, PrivateKey key) {
        this.controller = controller;
        this.encodedDocuments = documents;
        this.signingKey = key;
    }

    /**
     * Both this and h() report the same wrapped SecurityException, so the two outcomes cannot be
     * told apart downstream.
     */
    @Override
    public final void g(int i, CharSequence charSequence) {
        controller.notifyError(new PkiProcessException(new SecurityException("Biometric failed")));
    }

    @Override
    public final void h() {
        controller.notifyError(new PkiProcessException(new SecurityException("Biometric failed")));
    }

    @Override
    public final void i(BiometricPrompt.b_2 result) {
        List<String> list = this.encodedDocuments;
        PrivateKey key = this.signingKey;
        // Signing runs on a fresh thread, so every controller notification fires off the thread
        // that delivered the callback.
        new Thread(() -> {
            if (list.isEmpty()) {
                controller.notifyError(new PkiProcessException(new IOException("Input list is empty")));
                return;
            }
            // Signed outputs are collected in input order; notifySuccess gets them only if every
            // document succeeds.
            ArrayList arrayList = new ArrayList(list.size());
            for (String str : list) {
                byte[] decoded;
                try {
                    decoded = lp.a_2.a(str);
                } catch (lp.c_2 | NullPointerException e) {
                    controller.notifyError(new PkiProcessException(e));
                    return;
                }
                // Both the document and the output buffer are closed at the end of each iteration,
                // whether signing succeeds or not.
                try (li.b_2 document = li.b_2.e0(decoded);
                     ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    document.u0(true);
                    // Thrown inside the try so the catch below reports it and stops the loop like
                    // any other signing failure.
                    if (CertificateHandler.getSignatureStateCode(document) == 1) {
                        throw new PkiProcessException(new IllegalStateException("No changes to the document are permitted due to DocMDP transform parameters dictionary"));
                    }
                    gi.d_2 dictionary = new gi.d_2();
                    dictionary.c3(gi.i_2.za, gi.i_2.p9);
                    dictionary.c3(gi.i_2.q5, gi.i_2.p9);
                    dictionary.W2(gi.i_2.K6, null);
                    dictionary.a3(gi.i_2.i2("Content"), 20482);
                    zi.b_2 signature = new zi.b_2(dictionary);
                    signature.d(zi.b_2.b);
                    signature.i(zi.b_2.g);
                    signature.f(an.c_2.i(new en.b_2((X509Certificate) controller.certificateStore.getCertificate()).c().h(an.b_2.g)[0].g().h()));
                    signature.e("Iran");
                    signature.g("Signing a contract");
                    // The signing time is the current instant in the device's default time zone.
                    signature.h(Calendar.getInstance());
                    document.a(signature, new CmsStreamSigner(this, key));
                    document.t0(byteArrayOutputStream);
                    String signed = lp.a_2.c(byteArrayOutputStream.toByteArray());
                    arrayList.add(signed);
                    // Each document is reported as soon as it is signed. A later failure returns
                    // early, so documents already reported stay delivered but notifySuccess is
                    // never called.
                    controller.notifyWarning(signed);
                } catch (CertificateEncodingException | PkiProcessException e2) {
                    controller.notifyError(new PkiProcessException(e2));
                    return;
                } catch (IOException e3) {
                    // Only the cause chain wn.l_2 wrapping KeyExpiredException becomes
                    // notifyFailure; every other IOException goes to notifyError.
                    if (e3.getCause() instanceof wn.l_2) {
                        if (e3.getCause().getCause() instanceof KeyExpiredException) {
                            controller.notifyFailure(new KeyExpiredException2());
                            return;
                        } else {
                            controller.notifyError(new PkiProcessException(e3));
                            return;
                        }
                    } else {
                        controller.notifyError(new PkiProcessException(e3.getCause()));
                        return;
                    }
                }
            }
            controller.notifySuccess(arrayList);
        }).start();
    }
}
