/*
 * Derives one process-wide AES key from an elliptic-curve agreement. On init it creates an
 * ephemeral key pair, combines its private key with the server's Base64 public point, and hashes
 * the result into 16 bytes. encrypt and decrypt then run AES-CBC with padding over UTF-8 text and
 * Base64. init must succeed before getInstance, and only the first successful init takes effect.
 * getPublicKey exposes the new public point for the peer.
 */
package app.norritix;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.spongycastle.crypto.AsymmetricCipherKeyPair;
import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.agreement.ECDHBasicAgreement;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.generators.ECKeyPairGenerator;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECKeyGenerationParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.encoders.Base64;

public final class EciesCipher {

  // secp256r1 (NIST P-256) domain parameters
  private static final BigInteger P =
      new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853951");
  private static final BigInteger A =
      new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853948");
  private static final BigInteger B = new BigInteger("41058363725152142129326129780047268409114441015993725554835256314039467401291");
  private static final BigInteger X = new BigInteger("48439561293906451759052585252797914202762949526041747995844080717082404635286");
  private static final BigInteger Y = new BigInteger("36134250956749795798585127919587881956611106672985015071877198253568414405109");
  private static final BigInteger R = new BigInteger("115792089210356248762697446949407573529996955224135760342422259061068512044369");

  /**
   * Set only by init. If construction throws, it stays null and init can be called again.
   */
  private static EciesCipher instance;

  private final String publicKey;
  /**
   * The 16-byte key shared by encrypt and decrypt.
   */
  private final byte[] sharedKey;

  private EciesCipher(String serverPubKeyB64) {
    Object[] keys = deriveKeys(Base64.decode(serverPubKeyB64));
    publicKey = (String) keys[0];
    sharedKey = (byte[]) keys[1];
  }

  /**
   * Strips the sign byte that toByteArray puts before positive values whose top bit is set, then
   * left-pads with zeros. With length 32, a 33-byte array starting with zero keeps its last 32
   * bytes, and a 30-byte array gains two leading zeros. Anything longer throws.
   */
  private static byte[] toFixedBytes(final int length, BigInteger value) {
    final byte[] valueBytes = value.toByteArray();
    if (valueBytes[0] == 0) {
      // Leading zero indicates a positive value, remove it
      if (valueBytes.length - 1 > length) {
        throw new IllegalArgumentException("Standard length exceeded for value");
      }
      final byte[] padded = new byte[length];
      System.arraycopy(valueBytes, 1, padded, length - (valueBytes.length - 1), valueBytes.length - 1);
      return padded;
    } else if (valueBytes.length == length) {
      return valueBytes;
    } else if (valueBytes.length > length) {
      throw new IllegalArgumentException("Standard length exceeded for value");
    } else {
      final byte[] padded = new byte[length];
      System.arraycopy(valueBytes, 0, padded, length - valueBytes.length, valueBytes.length);
      return padded;
    }
  }

  /**
   * getOutputSize is only an upper bound, so the array is trimmed to the bytes processBytes and
   * doFinal actually wrote. Decrypting 32 bytes that hold 20 plaintext bytes returns 20. Bad
   * padding surfaces as IOException.
   */
  private byte[] runCipher(BufferedBlockCipher cipher, byte[] input) throws IOException {
    int outputSize = cipher.getOutputSize(input.length);
    byte[] result = new byte[outputSize];
    int outputLength = cipher.processBytes(input, 0, input.length, result, 0);
    try {
      outputLength += cipher.doFinal(result, outputLength);
    } catch (InvalidCipherTextException e) {
      throw new IOException(e);
    }
    if (outputLength < outputSize) {
      byte[] trimmed = new byte[outputLength];
      System.arraycopy(result, 0, trimmed, 0, outputLength);
      result = trimmed;
    }
    return result;
  }

  private AsymmetricCipherKeyPair generateKeyPair(
      ECDomainParameters domainParameters) {
    ECKeyPairGenerator generator = new ECKeyPairGenerator();
    // A new SecureRandom is used on each call, so every instance gets its own ephemeral pair.
    ECKeyGenerationParameters param = new ECKeyGenerationParameters(domainParameters, new SecureRandom());
    generator.init(param);
    return generator.generateKeyPair();
  }

  private byte[] deriveSharedSecret(CipherParameters priv, CipherParameters pub) {
    // The width comes from the field size, not from the secret itself, so the hash input always
    // has the same length even when the secret has leading zero bytes.
    final int fieldByteLength = getFieldByteLength(priv);
    byte[] result = new byte[16];

    ECDHBasicAgreement agreement = new ECDHBasicAgreement();
    agreement.init(priv);
    BigInteger sharedSecret = agreement.calculateAgreement(pub);

    // result = digest(toFixedBytes(sharedSecret))
    byte[] bytes = toFixedBytes(fieldByteLength, sharedSecret);

    SHA1Digest digest = new SHA1Digest();
    digest.update(bytes, 0, bytes.length);
    byte[] hash = new byte[digest.getDigestSize()];
    digest.doFinal(hash, 0);

    // Only the first 16 of the 20 SHA-1 bytes are kept, which sizes the key for AES-128.
    System.arraycopy(hash, 0, result, 0, 16);

    return result;
  }

  /**
   * Rounds the field bit size up to bytes: 256 gives 32 and 521 gives 66. The cast throws unless
   * priv is an ECPrivateKeyParameters.
   */
  public static int getFieldByteLength(CipherParameters priv) {
    ECDomainParameters domainParameters = ((ECPrivateKeyParameters) priv).getParameters();
    return (domainParameters.getCurve().getFieldSize() + 7) / 8;
  }


  /**
   * Fails with IllegalArgumentException until an init call has completed.
   */
  public static EciesCipher getInstance() {
    EciesCipher current = instance;
    if (current == null) {
      throw new IllegalArgumentException("init() method must call before getInstance()");
    }
    return current;
  }

  /**
   * Synchronized so that concurrent first calls build only one instance. Later calls are ignored,
   * even when they pass a different server key.
   */
  public static synchronized void init(String serverPubKeyB64) {
    if (instance == null) {
      instance = new EciesCipher(serverPubKeyB64);
    }
  }

  /**
   * Slot 0 holds the Base64 public point returned by getPublicKey, and slot 1 holds the AES key.
   */
  private Object[] deriveKeys(byte[] data) {
    Object[] result = new Object[2];

    // create ec curve based on cipher_parameters
    ECCurve curve = new ECCurve.Fp(P, A, B);
    ECPoint generator = curve.createPoint(X, Y, true);
    ECDomainParameters domainParameters = new ECDomainParameters(curve, generator, R);

    // generate key pair
    AsymmetricCipherKeyPair pair = generateKeyPair(domainParameters);
    ECPublicKeyParameters pubPar = (ECPublicKeyParameters) pair.getPublic();
    // The public point is rebuilt on this curve with the compression flag set before it is
    // encoded.
    ECPoint ecpoint = curve
        .createPoint(pubPar.getQ().getX().toBigInteger(), pubPar.getQ().getY().toBigInteger(), true);

    result[0] = new String(Base64.encode(ecpoint.getEncoded()));

    // derive 128 bit shared key from the given public key
    ecpoint = curve.decodePoint(data);
    ECPublicKeyParameters pub =
        new ECPublicKeyParameters(ecpoint, domainParameters);

    result[1] = deriveSharedSecret(pair.getPrivate(), pub);

    return result;
  }

  public String decrypt(String data) throws IOException {
    // Empty input, or Base64 that decodes to nothing, returns an empty string without using the
    // cipher.
    if (data.isEmpty()) {
      return "";
    }

    byte[] dataBytes = Base64.decode(data);
    if (dataBytes == null || dataBytes.length == 0) {
      return "";
    }

    // A new cipher is built for each call, so calls share no cipher state. Its default padding and
    // its key match those used by encrypt.
    BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
        new CBCBlockCipher(new AESEngine()));
    cipher.init(false, new KeyParameter(sharedKey));

    byte[] result = runCipher(cipher, dataBytes);
    return new String(result, StandardCharsets.UTF_8);
  }

  public String encrypt(String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    // Empty text skips the cipher and returns the Base64 of zero bytes, which is an empty string.
    if (bytes == null || bytes.length == 0) {
      bytes = new byte[0];
    } else {
      BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
      cipher.init(true, new KeyParameter(sharedKey));
      bytes = runCipher(cipher, bytes);
    }

    return new String(Base64.encode(bytes));
  }

  public String getPublicKey() {
    return publicKey;
  }
}
