/*
 * Reads licenses of the form base64(payload JSON):base64(signature) and extracts settings from the
 * payload. Each getter first calls isLicenseValid, which verifies the RSA signature with the
 * public key rebuilt from publicKeyTable. The getter then splits and parses the payload again and
 * reads one field; a failed check or a missing required field becomes IllegalArgumentException.
 * decryptApiKey also rebuilds an AES key from aesKeyTable to decrypt the apiKey field with
 * AES-CBC. getPublicKeyPin turns the publicKey field into a sha256/ pin string.
 */
package app.eid;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import org.spongycastle.util.encoders.Base64;
import org.spongycastle.util.encoders.DecoderException;

/**
 * Abstract so it cannot be instantiated directly; every member is static.
 */
public abstract class LicenseUtils {
    // Base64 of the RSA public key, each character code shifted left by 3
    public static final int publicKeyTable[] = {/* PUBLIC_KEY_PLACEHOLDER */};

    // Base64 of the AES key, each character code shifted left by 3
    public static final int aesKeyTable[] = {/* AES_KEY_PLACEHOLDER */};

    /**
     * Expects apiKey as base64(ciphertext):base64(iv); the decoded IV must be 16 bytes for
     * AES-CBC, or init throws InvalidAlgorithmParameterException, rethrown as PkiProcessException.
     */
    public static String decryptApiKey(String license) throws PkiProcessException {
        if (!isLicenseValid(license)) throw new IllegalArgumentException("License is not valid");
        // split payload and signature
        String[] splits = license.split(":");
        // license's payload
        byte[] payloadSplit = Base64.decode(splits[0]);
        // decoded payload from base 64
        String payloadJson = new String(payloadSplit);
        // payload json object
        JsonObject payload = new JsonParser().parse(payloadJson).getAsJsonObject();
        if (!payload.has("apiKey")) throw new IllegalArgumentException("License is not valid");
        String encryptedApiKey = payload.get("apiKey").getAsString();
        if (encryptedApiKey.isEmpty()) throw new IllegalArgumentException("License is not valid");
        if (!encryptedApiKey.contains(":")) throw new IllegalArgumentException("License is not valid");
        String[] encryptedApiKeySplit = encryptedApiKey.split(":");
        // String.split drops trailing empty parts, so "abc:" yields one part and fails here and
        // "a:b:c" yields three and fails; ":abc" yields an empty first part, caught by the next
        // check.
        if (encryptedApiKeySplit.length != 2) throw new IllegalArgumentException("License is not valid");
        if (encryptedApiKeySplit[0].isEmpty() || encryptedApiKeySplit[1].isEmpty())
            throw new IllegalArgumentException("License is not valid");
        byte[] decodedEncryptedApiKey = Base64.decode(encryptedApiKeySplit[0]);
        String iv = encryptedApiKeySplit[1];
        try {
            Cipher decrypt = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            StringBuffer keyBuilder = new StringBuffer();
            // Each table entry is shifted right by 3 to get back one character of the key's Base64
            // text, which is then decoded into raw key bytes; a length other than 16, 24 or 32
            // bytes makes init throw InvalidKeyException.
            for (int i = 0; i < aesKeyTable.length; i++)
                keyBuilder.append((char) (aesKeyTable[i] >> 3));
            byte[] firstPartAesKey = Base64.decode(keyBuilder.toString());
            SecretKeySpec keySpec = new SecretKeySpec(firstPartAesKey, "AES");
            byte[] decodedIV = Base64.decode(iv);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(decodedIV);
            // A key or IV that doesn't match the ciphertext usually fails in doFinal with
            // BadPaddingException; like the other listed crypto errors, it surfaces as
            // PkiProcessException.
            decrypt.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec, new SecureRandom());
            byte[] decryptedPayload = decrypt.doFinal(decodedEncryptedApiKey);
            // The plaintext bytes are turned into a String with the platform default charset.
            return new String(decryptedPayload);
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException |
                NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            throw new PkiProcessException(e);
        }
    }

    /**
     * The SHA-256 digest is always 32 bytes; the checked lookup failure is rethrown as
     * PkiProcessException.
     */
    public static byte[] sha256(byte[] in) throws PkiProcessException {
        try {
            return MessageDigest.getInstance("SHA-256").digest(in);
        } catch (NoSuchAlgorithmException e) {
            throw new PkiProcessException(e);
        }
    }

    public static LicenseConfig getLicenseConfig(String license) throws PkiProcessException {
        if (!isLicenseValid(license)) throw new IllegalArgumentException("License is not valid");
        String[] split = license.split(":");
        // license's payload
        byte[] payloadSplit = Base64.decode(split[0]);
        // decoded payload from base 64
        String payloadJson = new String(payloadSplit);
        // payload json object
        JsonObject payload = new JsonParser().parse(payloadJson).getAsJsonObject();
        // Starts from the LicenseConfig defaults, so a missing configuration object or flag keeps
        // its default; e.g. {"configuration":{"isOcrAllowed":false}} gives ocrAllowed false and
        // trackingCodeAllowed false.
        LicenseConfig licenseConfig = new LicenseConfig();
        if (payload.has("configuration")) {
            // getAsJsonObject throws IllegalStateException when configuration is not a JSON
            // object; that exception is not caught here.
            JsonObject configJson = payload.get("configuration").getAsJsonObject();
            if (configJson.has("isOcrAllowed")) {
                licenseConfig.ocrAllowed = configJson.get("isOcrAllowed").getAsBoolean();
            }
            if (configJson.has("isTrackingCodeAllowed")) {
                licenseConfig.trackingCodeAllowed = configJson.get("isTrackingCodeAllowed").getAsBoolean();
            }
        }
        return licenseConfig;
    }

    public static String getDomain(String license) throws PkiProcessException {
        if (!isLicenseValid(license)) throw new IllegalArgumentException("License is not valid");
        String[] split = license.split(":");
        // license's payload
        byte[] payloadSplit = Base64.decode(split[0]);
        // decoded payload from base 64
        String payloadJson = new String(payloadSplit);
        // payload json object
        JsonObject payload = new JsonParser().parse(payloadJson).getAsJsonObject();
        if (!payload.has("domain")) throw new IllegalArgumentException("License is not valid");
        return payload.get("domain").getAsString();
    }

    public static String getPublicKeyPin(String license) throws PkiProcessException {
        if (!isLicenseValid(license)) throw new IllegalArgumentException("License is not valid");
        String[] split = license.split(":");
        byte[] payloadSplit = Base64.decode(split[0]);
        String payloadJson = new String(payloadSplit);
        JsonObject payload = new JsonParser().parse(payloadJson).getAsJsonObject();
        if (!payload.has("publicKey")) throw new IllegalArgumentException("License is not valid");
        String publicKey = payload.get("publicKey").getAsString();
        // publicKey is Base64 twice over: this decode yields Base64 text, and the decode below
        // yields the encoded key bytes. Their SHA-256 digest, 32 bytes, becomes "sha256/" followed
        // by 44 Base64 characters.
        publicKey = new String(Base64.decode(publicKey));
        // Only the inner decode is inside this try; a DecoderException from the outer decode above
        // propagates as is rather than becoming IllegalArgumentException.
        try {
            return "sha256/" +
                    Base64.toBase64String(sha256(Base64.decode(publicKey)));
        } catch (PkiProcessException | DecoderException e) {
            throw new IllegalArgumentException("License is not valid");
        }
    }

    public static String getEcdhPublicKey(String license) throws PkiProcessException {
        if (!isLicenseValid(license)) throw new IllegalArgumentException("License is not valid");
        String[] split = license.split(":");
        // license's payload
        byte[] payloadSplit = Base64.decode(split[0]);
        // decoded payload from base 64
        String payloadJson = new String(payloadSplit);
        // payload json object
        JsonObject payload = new JsonParser().parse(payloadJson).getAsJsonObject();
        if (!payload.has("ecdhPublicKey")) throw new IllegalArgumentException("License is not valid");
        // Returned as the stored string, with no Base64 decoding.
        return payload.get("ecdhPublicKey").getAsString();
    }

    public static String getServerUrl(String license) throws PkiProcessException {
        if (!isLicenseValid(license)) throw new IllegalArgumentException("License is not valid");
        String[] split = license.split(":");
        // license's payload
        byte[] payloadSplit = Base64.decode(split[0]);
        // decoded payload from base 64
        String payloadJson = new String(payloadSplit);
        // payload json object
        JsonObject payload = new JsonParser().parse(payloadJson).getAsJsonObject();
        if (!payload.has("serverUrl")) throw new IllegalArgumentException("License is not valid");
        String serverUrl = payload.get("serverUrl").getAsString();
        // check existence slash in end of the server url, if isn't exist, slash will add to end of URL
        return (serverUrl.charAt(serverUrl.length() - 1) != '/') ? serverUrl + "/" : serverUrl;
    }

    /**
     * <p>this method will validate license by returning true or false</p>
     *
     * @param license license key passed to method
     * @return true if valid license or false for invalid license
     */
    public static boolean isLicenseValid(String license) throws PkiProcessException {
        if (null == license) return false;
        if (!license.contains(":")) return false;
        String[] split = license.split(":");
        // if we don't have two section for license, this license is not genuine
        if (2 != split.length) return false;
        // if each section is empty
        if (split[0].isEmpty() || split[1].isEmpty()) return false;
        // Base64 decoding errors mean malformed input and return false, while a missing algorithm
        // or an unusable embedded key throws PkiProcessException, so callers can tell bad licenses
        // from a broken setup.
        try {
            // license's payload
            byte[] payloadSplit = Base64.decode(split[0]);
            // license's signature
            byte[] signatureSplit = Base64.decode(split[1]);
            // rebuild the public key from its encoded table
            StringBuffer publicKeyBuilder = new StringBuffer();
            for (int i = 0; i < publicKeyTable.length; i++)
                publicKeyBuilder.append((char) (publicKeyTable[i] >> 3));
            byte[] encPublicKeyTable = Base64.decode(publicKeyBuilder.toString());
            // hash of payload bytes
            byte[] payloadHash = LicenseUtils.sha256(payloadSplit);
            Signature signature = Signature.getInstance("SHA256withRSA");
            X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(encPublicKeyTable);
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(encodedKeySpec));
            // The verifier is given the SHA-256 digest of the payload, not the payload, and
            // SHA256withRSA hashes its input again, so a valid signature must be made over that
            // 32-byte digest.
            signature.update(payloadHash);
            return signature.verify(signatureSplit);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | SignatureException | InvalidKeyException e) {
            throw new PkiProcessException(e);
        } catch (DecoderException e) {
            return false;
        }
    }
}
