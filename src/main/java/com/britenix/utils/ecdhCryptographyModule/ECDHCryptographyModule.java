/*
 * Exposes elliptic-curve Diffie-Hellman key agreement and AES encryption to JavaScript as
 * promise-based bridge methods. Keys, shared secrets and ciphertext cross the bridge as Base64
 * strings, which Base64Util decodes and encodes around the calls into EcdhKeyExchange and
 * AesCipher. The Base64 secret that deriveSharedSecret resolves with is the form encrypt and
 * decrypt take, and encrypt's output is what decrypt reads. Each method resolves on success or
 * rejects with a fixed message on a caught failure.
 */
package com.britenix.utils.ecdhCryptographyModule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import crypto.AesCipher;
import crypto.EcdhKeyExchange;

import codec.Base64Util;

public class ECDHCryptographyModule extends ReactContextBaseJavaModule {
    public ECDHCryptographyModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public static void deriveSharedSecret(String localPrivate, String remotePublic, Promise promise) {
        try {
            // JavaScript passes the local private key first and the remote public key second,
            // while computeSharedSecret receives them the other way round, remote public first.
            byte[] sharedSecret =
                    EcdhKeyExchange.computeSharedSecret(Base64Util.decode(remotePublic),
                            Base64Util.decode(localPrivate));
            promise.resolve(Base64Util.encode(sharedSecret));
        } catch (Exception e) {
            e.printStackTrace();
            // Catching Exception means any failure, checked or runtime, rejects with this message.
            promise.reject("Generate Shared Secret Failed", e);
        }
    }

    @ReactMethod
    public static void generateKeyPair(Promise promise) {
        try {
            // Resolves with the key pair object's toString() form, not with Base64 produced by
            // this module.
            promise.resolve(EcdhKeyExchange.generateKeyPair().toString());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("Generate Key Pair Failed", e);
        }
    }

    @ReactMethod
    public void decrypt(String sharedSecret, String secretMessage, Promise promise) {
        try {
            byte[] cipherText = Base64Util.decode(secretMessage);
            String plainText = AesCipher.decrypt(Base64Util.decode(sharedSecret),
                    cipherText);
            promise.resolve(plainText);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            promise.reject("Decrypt Failed", e);
        }
    }

    /**
     * The plaintext comes first and the Base64 shared secret second, the opposite order to
     * decrypt. The promise resolves with the ciphertext in Base64, the form decrypt takes.
     */
    @ReactMethod
    public void encrypt(String message, String sharedSecret, Promise promise) {
        try {
            byte[] cipherText = AesCipher.encrypt(message, Base64Util.decode(sharedSecret));
            promise.resolve(Base64Util.encode(cipherText));
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            promise.reject("Encrypt Failed", e);
        }
    }


    @Override
    public String getName() {
        return "ECDHCryptographyModule";
    }
}
