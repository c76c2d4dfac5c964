// STAND-IN for the Android keystore, a device service that the JVM and Robolectric lack. It
// registers a provider named "AndroidKeyStore" with a KeyStore of that type, an RSA
// KeyPairGenerator that takes a KeyGenParameterSpec, and SHA256withRSA signing with its keys.
// Keys are software RSA keys kept in memory for the life of the process (shared by every KeyStore
// instance, as on a device), each with a self-signed certificate built from the spec's subject,
// serial number and dates. As on a device, signing with a key past the spec's validity end throws
// KeyExpiredException. It keeps no hardware protection and does not enforce user authentication.
// Call install() once before the eID key code runs; on a device the platform's own provider is used.
package androidkeystore;

import android.security.keystore.KeyExpiredException;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    private static final Map<String, Entry> entries = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final class Entry {
        final Key key;
        final Certificate[] chain;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Software stand-in for the Android keystore");
        put("KeyStore." + NAME, Store.class.getName());
        // Only RSA key pairs are generated here. The Android keystore also generates EC key pairs,
        // and AES and HMAC keys through KeyGenerator.
        put("KeyPairGenerator.RSA", Generator.class.getName());
        put("Signature.SHA256withRSA", Signer.class.getName());
        put("Signature.SHA256withRSA SupportedKeyClasses", StoreKey.class.getName());
    }

    /** A private key of the store: like a device's, it signs only through the store, until its validity end. */
    static final class StoreKey implements PrivateKey {
        final PrivateKey key;
        final Date validityEnd;

        StoreKey(PrivateKey key, Date validityEnd) {
            this.key = key;
            this.validityEnd = validityEnd;
        }

        @Override
        public String getAlgorithm() {
            return key.getAlgorithm();
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    /** Registers the provider unless one named AndroidKeyStore is already there. */
    public static synchronized void install() {
        // A provider installed from another class loader (another Robolectric sandbox) knows
        // another KeyGenParameterSpec class, so it is replaced by this loader's one.
        Provider installed = Security.getProvider(NAME);
        if (installed != null && installed.getClass() == AndroidKeyStoreProvider.class) return;
        if (installed != null) Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = entries.get(alias);
            return entry == null || entry.chain == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null || entry.chain == null || entry.chain.length == 0 ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.created;
        }

        /**
         * This stub ignores the password, while the Android keystore rejects a non-empty one with
         * KeyStoreException. The key is also stored as the object given rather than imported, so a
         * private key set this way is not a StoreKey and Signer refuses it. A key imported into a
         * device's store can sign.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (key instanceof PrivateKey && (chain == null || chain.length == 0))
                throw new KeyStoreException("A private key needs a certificate chain");
            entries.put(alias, new Entry(key, chain == null ? null : chain.clone()));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys cannot be imported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            entries.put(alias, new Entry(null, new Certificate[]{cert}));
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (entries) {
                return Collections.enumeration(new java.util.ArrayList<>(entries.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            Entry entry = entries.get(alias);
            return entry != null && entry.key != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            Entry entry = entries.get(alias);
            return entry != null && entry.key == null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (entries) {
                for (Map.Entry<String, Entry> e : entries.entrySet()) {
                    Certificate[] chain = e.getValue().chain;
                    if (chain != null && chain.length > 0 && chain[0].equals(cert)) return e.getKey();
                }
            }
            return null;
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Entry entry = entries.get(alias);
            if (entry == null) return null;
            // An entry whose key is not private, such as a secret key set through setKeyEntry,
            // gives null here. The Android keystore returns a SecretKeyEntry for it.
            if (entry.key instanceof PrivateKey) return new KeyStore.PrivateKeyEntry((PrivateKey) entry.key, entry.chain.clone());
            if (entry.key == null) return new KeyStore.TrustedCertificateEntry(entry.chain[0]);
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The Android keystore cannot be written to a stream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) throw new IllegalArgumentException("The Android keystore is loaded with no stream");
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        /**
         * This stub throws UnsupportedOperationException, while the Android keystore's generator
         * throws IllegalArgumentException asking for a spec. The initialize below also accepts
         * only KeyGenParameterSpec, not the older KeyPairGeneratorSpec that the platform still
         * takes.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("Initialize with a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec))
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed");
            this.spec = (KeyGenParameterSpec) params;
            this.random = random == null ? new SecureRandom() : random;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048, random);
                KeyPair pair = rsa.generateKeyPair();
                X500Principal subject = spec.getCertificateSubject() != null
                        ? spec.getCertificateSubject() : new X500Principal("CN=fake");
                BigInteger serial = spec.getCertificateSerialNumber() != null
                        ? spec.getCertificateSerialNumber() : BigInteger.ONE;
                Date notBefore = spec.getCertificateNotBefore() != null ? spec.getCertificateNotBefore() : new Date(0);
                Date notAfter = spec.getCertificateNotAfter() != null
                        ? spec.getCertificateNotAfter() : new Date(2461449600000L);
                Certificate cert = new JcaX509CertificateConverter().getCertificate(
                        new JcaX509v3CertificateBuilder(subject, serial, notBefore, notAfter, subject, pair.getPublic())
                                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
                PrivateKey key = new StoreKey(pair.getPrivate(), spec.getKeyValidityForOriginationEnd());
                entries.put(spec.getKeystoreAlias(), new Entry(key, new Certificate[]{cert}));
                return new KeyPair(pair.getPublic(), key);
            } catch (Exception e) {
                throw new IllegalStateException("Key generation failed", e);
            }
        }
    }

    /** SHA256withRSA with a key of the store; a key past its validity end throws, as on a device. */
    public static final class Signer extends SignatureSpi {
        private Signature signature;

        @Override
        protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
            if (!(privateKey instanceof StoreKey)) throw new InvalidKeyException("Not a key of this store");
            StoreKey key = (StoreKey) privateKey;
            if (key.validityEnd != null && new Date().after(key.validityEnd)) throw new KeyExpiredException();
            try {
                signature = Signature.getInstance("SHA256withRSA");
            } catch (NoSuchAlgorithmException e) {
                throw new InvalidKeyException(e);
            }
            signature.initSign(key.key);
        }

        @Override
        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
            throw new InvalidKeyException("The store's keys are private keys");
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            signature.update(b);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            signature.update(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            return signature.sign();
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            throw new SignatureException("Not initialized for verification");
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new InvalidParameterException(param);
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new InvalidParameterException(param);
        }
    }
}
