/*
 * encrypt draws a fresh random IV on each call, runs AES/GCM through the SC provider and puts the
 * IV in front of the result. decrypt splits that IV back off the front and checks the tag while it
 * decrypts the rest. The static block registers the provider before either method can run.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * AES-GCM with the ECDH shared secret as the key (16, 24 or 32 bytes). The ciphertext is the
 * 12-byte IV followed by the encrypted text and its tag. SpongyCastle runs the cipher, so every
 * device gives the same result.
 */
public final class AesCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String PROVIDER = "SC";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    static {
        // The provider is added only when none named SC is registered, so loading this class never
        // adds it a second time.
        if (Security.getProvider(PROVIDER) == null) Security.addProvider(new BouncyCastleProvider());
    }

    private AesCipher() {
    }

    public static byte[] encrypt(String plainText, byte[] key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] iv = new byte[IV_LENGTH];
        // Each message gets a new IV, because reusing an IV with the same key would break GCM.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER);
        // SecretKeySpec accepts a key of any length, but init rejects AES keys that are not 16, 24
        // or 32 bytes with InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // copyOf pads the IV with zeros to the full length, and the ciphertext then fills the
        // rest. For example, 5 UTF-8 bytes give 5 + 16 tag bytes, so the result is 12 + 21 = 33
        // bytes.
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    /** A wrong key or altered text fails the tag check with BadPaddingException. */
    public static String decrypt(byte[] key, byte[] cipherText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // A shorter input cannot hold the IV, so it is rejected before any cipher is created.
        if (cipherText.length < IV_LENGTH) throw new IllegalBlockSizeException("ciphertext shorter than its IV");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_BITS, cipherText, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(cipherText, IV_LENGTH, cipherText.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
