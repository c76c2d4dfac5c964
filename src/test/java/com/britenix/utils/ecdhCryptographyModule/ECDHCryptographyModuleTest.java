/*
 * Runs a whole key exchange through the ECDH module. Each party generates a key pair as JSON, then
 * derives the shared secret from its own private key and the other's public key, and text
 * encrypted with one secret is decrypted with the other. resolved() fails the test on any
 * rejection, so each step must succeed before the next one uses its output. Failure paths are
 * checked by their rejection codes.
 */
package com.britenix.utils.ecdhCryptographyModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.ReactApplicationContext;
import java.util.function.Consumer;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.PrintingPromise;

@RunWith(RobolectricTestRunner.class)
public class ECDHCryptographyModuleTest {
  private final ECDHCryptographyModule module = (ECDHCryptographyModule) new ECDHCryptographyPackage()
      .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);

  private static PrintingPromise call(Consumer<PrintingPromise> method) {
    PrintingPromise promise = new PrintingPromise();
    method.accept(promise);
    return promise;
  }

  private static String resolved(Consumer<PrintingPromise> method) {
    PrintingPromise promise = call(method);
    // If the call rejected, the failure shows the rejection message with its code.
    assertNull(promise.message, promise.code);
    return (String) promise.value;
  }

  @Test public void partiesDeriveOneSecretAndExchangeText() throws JSONException {
    JSONObject alice = new JSONObject(resolved(ECDHCryptographyModule::generateKeyPair));
    JSONObject bob = new JSONObject(resolved(ECDHCryptographyModule::generateKeyPair));
    String alicePrivate = alice.getString("privateKey"), alicePublic = alice.getString("publicKey");
    String bobPrivate = bob.getString("privateKey"), bobPublic = bob.getString("publicKey");
    String aliceSecret = resolved(p -> ECDHCryptographyModule.deriveSharedSecret(alicePrivate, bobPublic, p));
    String bobSecret = resolved(p -> ECDHCryptographyModule.deriveSharedSecret(bobPrivate, alicePublic, p));
    assertEquals(aliceSecret, bobSecret);

    String cipherText = resolved(p -> module.encrypt("سلام, hello", aliceSecret, p));
    // Encrypting the same text twice gives different ciphertext, so encryption is not
    // deterministic and ciphertexts can't be compared directly.
    assertNotEquals(cipherText, resolved(p -> module.encrypt("سلام, hello", aliceSecret, p)));
    assertEquals("سلام, hello", resolved(p -> module.decrypt(bobSecret, cipherText, p)));

    // Pairing a private key with its own public key gives a different secret, which is used to
    // show that decryption with the wrong secret rejects.
    String otherSecret = resolved(p -> ECDHCryptographyModule.deriveSharedSecret(alicePrivate, alicePublic, p));
    assertEquals("Decrypt Failed", call(p -> module.decrypt(otherSecret, cipherText, p)).code);
    assertEquals("Generate Shared Secret Failed",
        call(p -> ECDHCryptographyModule.deriveSharedSecret("AAAA", bobPublic, p)).code);
  }
}
