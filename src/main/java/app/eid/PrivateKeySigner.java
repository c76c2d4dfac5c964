/*
 * A ContentSigner for the spongycastle operator framework. Callers first write the content to sign
 * into getOutputStream, then call getSignature, which signs everything written so far with the
 * private key. getAlgorithmIdentifier names the same SHA256withRSA algorithm that getSignature
 * uses.
 */
package app.eid;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.spongycastle.operator.RuntimeOperatorException;

/**
 * Signs with SHA256withRSA through java.security.Signature, so a key kept in the key store signs
 * without leaving it.
 */
public final class PrivateKeySigner implements ContentSigner {
    private final PrivateKey privateKey;
    /**
     * Writes accumulate and the buffer is never reset, so each getSignature call signs every byte
     * written since construction.
     */
    private final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    public PrivateKeySigner(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    @Override
    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256withRSA");
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public byte[] getSignature() {
        try {
            // A fresh Signature per call means no signing state carries over between calls.
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(outputStream.toByteArray());
            return signature.sign();
        } catch (GeneralSecurityException e) {
            // getSignature cannot throw checked exceptions, so security failures are wrapped in
            // the framework's unchecked exception.
            throw new RuntimeOperatorException("Cannot sign the request", e);
        }
    }
}
