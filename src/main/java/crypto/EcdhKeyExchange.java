/*
 * Creates P-256 EC key pairs for the JavaScript side and derives ECDH shared secrets from them.
 * generateKeyPair returns both halves as Base64 text in a JSONObject. A caller later decodes the
 * private half back to PKCS#8 bytes and passes it, with the peer's X.509 public key, to
 * computeSharedSecret. No state is kept between calls.
 */
package crypto;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

import org.json.JSONObject;

import codec.Base64Util;

/**
 * ECDH on the P-256 curve. Public keys are X.509 and private keys PKCS#8 encoded.
 */
public final class EcdhKeyExchange {
    /**
     * Standard name for P-256; the local private key and the remote public key must both be on
     * this curve for the agreement to work.
     */
    private static final String CURVE = "secp256r1";

    private EcdhKeyExchange() {
    }

    /**
     * A new key pair as JSON: {"publicKey": Base64, "privateKey": Base64}. Its toString() is the
     * text handed to JavaScript.
     */
    public static JSONObject generateKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec(CURVE));
        KeyPair keyPair = generator.generateKeyPair();
        JSONObject result = new JSONObject();
        result.put("publicKey", Base64Util.encode(keyPair.getPublic().getEncoded()));
        result.put("privateKey", Base64Util.encode(keyPair.getPrivate().getEncoded()));
        return result;
    }

    /** The 32-byte shared secret of the local private key and the remote public key. */
    public static byte[] computeSharedSecret(byte[] remotePublic, byte[] localPrivate) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("EC");
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        // generatePrivate throws InvalidKeySpecException when the bytes are not PKCS#8, so the
        // Base64 text from generateKeyPair must be decoded before it is passed in.
        agreement.init(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(localPrivate)));
        // true marks the last phase; two-party ECDH has exactly one phase, after which
        // generateSecret may be called.
        agreement.doPhase(keyFactory.generatePublic(new X509EncodedKeySpec(remotePublic)), true);
        // Both sides get the same bytes, the x-coordinate of the shared point, returned unhashed.
        return agreement.generateSecret();
    }
}
