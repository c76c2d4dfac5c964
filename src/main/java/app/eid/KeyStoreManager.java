/*
 * Wraps one alias in the AndroidKeyStore: generates a 2048-bit RSA pair with a key-store-issued
 * certificate, replaces that certificate with an imported PEM one, and hands out the certificate
 * or key pair for signing. Generation refuses an alias that already exists, so deleteKey has to
 * run before a new pair is made. Keys require user authentication, so each private key use needs
 * one within the previous 30 seconds. Key store and provider failures are wrapped in
 * PkiProcessException, except in importCertificate, which throws them directly.
 */
package app.eid;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

import org.spongycastle.util.encoders.Base64;

public final class KeyStoreManager {
    /**
     * Platform line separator; importCertificate removes only this exact sequence from PEM text.
     */
    public static final String LINE_SEPARATOR = System.lineSeparator();
    public final KeyStore keyStore;
    public final String alias;

    public KeyStoreManager(String alias) throws PkiProcessException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A key store must be loaded before any lookup; AndroidKeyStore takes no input stream,
            // hence null.
            keyStore.load(null);
            this.alias = alias;
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new PkiProcessException(e);
        }
    }

    public KeyPair generateKeyPair(Context context, String subjectDn, BigInteger serialNumber) throws PkiProcessException {
        try {
            // An existing entry under the alias makes generation fail with IllegalStateException
            // wrapped in PkiProcessException, so nothing is overwritten.
            if (keyStore.containsAlias(alias)) {
                throw new PkiProcessException(new IllegalStateException("Key already exists, call logout() first."));
            }
        } catch (KeyStoreException e) {
            throw new PkiProcessException(e);
        }

        // The English default is set around key generation and restored on both the return path
        // and the error path.
        Locale current = Locale.getDefault();
        try {
            // set locale to English
            Locale.setDefault(Locale.ENGLISH);

            KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            X500Principal subjectPrincipal = new X500Principal(subjectDn);
            Calendar end = new GregorianCalendar();
            // One year from now; the same date ends both the certificate validity and the key
            // validity, after which the key store rejects the key as expired.
            end.add(Calendar.YEAR, 1);
            KeyGenParameterSpec spec =
                    new KeyGenParameterSpec.Builder(
                            alias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                                    | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                            .setDigests(KeyProperties.DIGEST_SHA256)
                            .setKeySize(2048)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setCertificateSerialNumber(serialNumber)
                            .setCertificateNotAfter(end.getTime())
                            .setCertificateSubject(subjectPrincipal)
                            .setUserAuthenticationRequired(true)
                            .setUserAuthenticationValidityDurationSeconds(30)
                            .setKeyValidityEnd(end.getTime())
                            .build();
            kpg.initialize(spec);
            KeyPair keyPair = kpg.generateKeyPair();
            // set Locale back to the default
            Locale.setDefault(current);
            return keyPair;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | RuntimeException e) {
            // set Locale back to the default
            Locale.setDefault(current);
            throw new PkiProcessException(e);
        }
    }

    public void deleteKey() throws PkiProcessException {
        try {
            if (keyStore.containsAlias(alias)) {
                // Deleting an absent alias does nothing, so repeated calls succeed.
                keyStore.deleteEntry(alias);
            }
        } catch (KeyStoreException e) {
            throw new PkiProcessException(e);
        }
    }

    public void importCertificate(String x509) throws KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

        // Strips the PEM markers and line separators to leave only the Base64 body for decoding.
        x509 = x509.replaceAll("-----BEGIN CERTIFICATE-----", "");
        x509 = x509.replaceAll("-----END CERTIFICATE-----", "");
        x509 = x509.replaceAll(LINE_SEPARATOR, "");

        byte[] decoded = Base64.decode(x509);

        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        ByteArrayInputStream inStream = new ByteArrayInputStream(decoded);
        X509Certificate cert = (X509Certificate)factory.generateCertificate(inStream);

        // Reads the existing private key without a password and stores it back with the imported
        // certificate as a one-element chain, replacing the generated certificate under the same
        // alias.
        Key key = keyStore.getKey(alias, null);

        keyStore.setKeyEntry(alias, key, null, new Certificate[]{cert});
    }

    public Certificate getCertificate() throws PkiProcessException {
        try {
            // KeyStore.getCertificate returns null when the alias has no entry, so callers can get
            // null here.
            return keyStore.getCertificate(alias);
        } catch (KeyStoreException e) {
            throw new PkiProcessException(e);
        }
    }

    public KeyPair getKeyPair() throws PkiProcessException {
        try {
            // Unlike getCertificate, a missing alias here is an error.
            if (!keyStore.containsAlias(alias)) {
                throw new PkiProcessException(new IllegalStateException("Key does not exist."));
            }
        } catch (KeyStoreException e) {
            throw new PkiProcessException(e);
        }

        try {
            KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry)
                    keyStore.getEntry(alias, null);

            PrivateKey privateKey = keyEntry.getPrivateKey();
            // The public key comes from the stored certificate, so after importCertificate it is
            // the imported certificate's key.
            PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();
            return new KeyPair(publicKey, privateKey);
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            throw new PkiProcessException(e);
        }
    }
}
