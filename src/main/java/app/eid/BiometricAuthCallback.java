/*
 * Runs a CMS signing step after a biometric prompt: on success a background thread reads the
 * certificate chain and private key from the handler's KeyStoreManager, builds SHA256WithRSA
 * SignedData over the UTF-8 bytes of the stored string, and Base64 encodes it. A prompt error and
 * each caught signing failure become a PkiProcessException, except an expired key, which becomes
 * KeyExpiredException2. The default Locale is switched to English for the signing work and
 * restored on the success path and in each catch.
 */
package app.eid;

import android.security.keystore.KeyExpiredException;
import android.util.Base64;

import androidx.biometric.BiometricPrompt;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSException;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DigestCalculatorProvider;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Once the biometric prompt succeeds, signs the data with the key in the handler's certificateStore.
 * The result and every error go back through the handler's notify methods.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    /**
     * Supplies the KeyStoreManager used for signing and receives the outcome through notifySigned,
     * notifyError or notifyKeyExpired.
     */
    public final CertificateHandler handler;
    /**
     * Text captured at construction; it is signed only after authentication succeeds.
     */
    public final String data;

    public BiometricAuthCallback(CertificateHandler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Every error code, a user cancel included, maps to the same wrapped SecurityException;
        // errorCode and errString are not passed on.
        handler.notifyError(new PkiProcessException(new SecurityException("Biometric failed")));
    }

    /**
     * A single rejected attempt is not final: the prompt stays open for another try, which ends in
     * onAuthenticationError or onAuthenticationSucceeded.
     */
    @Override
    public void onAuthenticationFailed() {
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Signing runs on a new thread, away from the thread that delivers the callback; the
        // AuthenticationResult itself is not used.
        new Thread(() -> signData(data)).start();
    }

    public void signData(String dataToSign) {
        // Saved before the try so the success path and every catch branch can restore it.
        Locale current = Locale.getDefault();
        try {
            // set locale to English
            Locale.setDefault(Locale.ENGLISH);

            final KeyStoreManager store = handler.certificateStore;
            final Certificate[] chain;
            try {
                // The chain is the key store entry under the manager's alias; its first element
                // becomes the signer certificate below, and the whole chain is embedded in the
                // output.
                chain = store.keyStore.getCertificateChain(store.alias);
            } catch (KeyStoreException e) {
                throw new PkiProcessException(e);
            }
            List<Certificate> certList = new ArrayList<>(Arrays.asList(chain));
            org.spongycastle.asn1.x509.Certificate signerCertificate = org.spongycastle.asn1.x509.Certificate
                    .getInstance(chain[0].getEncoded());
            DigestCalculatorProvider digCalcProv = new JcaDigestCalculatorProviderBuilder().build();
            JcaSignerInfoGeneratorBuilder infoGeneratorBuilder = new JcaSignerInfoGeneratorBuilder(digCalcProv);
            X509CertificateHolder holder = new X509CertificateHolder(signerCertificate);
            // getKeyPair throws PkiProcessException when the alias has no entry, which the first
            // catch forwards unchanged.
            PrivateKey privateKey = handler.certificateStore.getKeyPair().getPrivate();
            ContentSigner sha256Signer = new JcaContentSignerBuilder("SHA256WithRSA")
                    .setSecureRandom(new SecureRandom())
                    .build(privateKey);
            JcaCertStore certStore = new JcaCertStore(certList);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(infoGeneratorBuilder.build(sha256Signer, holder));
            generator.addCertificates(certStore);
            CMSProcessableByteArray content = new CMSProcessableByteArray(
                    dataToSign.getBytes(StandardCharsets.UTF_8));
            // Passing true encapsulates the signed bytes inside the CMS structure, so the receiver
            // gets content and signature in one blob.
            CMSSignedData signedData = generator.generate(content, true);

            // encode using Base64
            String signedText = Base64.encodeToString(signedData.getEncoded(), Base64.NO_WRAP);

            // set Locale back to the default
            Locale.setDefault(current);

            // The CMS blob is Base64 encoded without line breaks and delivered through
            // notifySigned.
            handler.notifySigned(signedText);
        } catch (PkiProcessException e) {
            // set Locale back to the default
            Locale.setDefault(current);
            handler.notifyError(e);
        } catch (CertificateEncodingException | CMSException | IOException e) {
            // set Locale back to the default
            Locale.setDefault(current);
            handler.notifyError(new PkiProcessException(e));
        } catch (OperatorCreationException e) {
            // set Locale back to the default
            Locale.setDefault(current);
            // The key store can reject the key while the signer is built; only an android
            // KeyExpiredException cause is reported as KeyExpiredException2, any other cause as a
            // generic processing error.
            if (e.getCause() instanceof KeyExpiredException) {
                handler.notifyKeyExpired(new KeyExpiredException2());
            } else {
                handler.notifyError(new PkiProcessException(e));
            }
        }
    }
}
