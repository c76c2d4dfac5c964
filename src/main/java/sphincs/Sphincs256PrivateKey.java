/*
 * Wraps a SPHINCS-256 private key as a java.security.PrivateKey that is rebuilt from and written
 * back to PKCS#8. loadKey parses a PrivateKeyInfo into three fields, and getEncoded reassembles
 * the same structure from them. Java serialization goes through those two methods, storing only
 * the encoded bytes. equals and hashCode compare the tree digest and the key data but ignore
 * attributes.
 */
package sphincs;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.pqc.crypto.sphincs.SPHINCSPrivateKeyParameters;
import org.spongycastle.util.Arrays;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;

import org.spongycastle.pqc.asn1.PQCObjectIdentifiers;
import org.spongycastle.pqc.asn1.SPHINCS256KeyParams;

/**
 * JCA/JCE wrapper for a SPHINCS-256 private key.
 */
public class Sphincs256PrivateKey
        implements PrivateKey,
                Key {
    private static final long serialVersionUID = 1L; // Serializable

    /**
     * All fields are transient. Serialization writes only the encoded key, and readObject rebuilds
     * every field from it.
     */
    private transient ASN1Set attributes;
    private transient ASN1ObjectIdentifier treeDigest;
    private transient SPHINCSPrivateKeyParameters privateKey;

    /**
     * Creates a Sphincs256PrivateKey.
     *
     * @param privateKeyInfo the PKCS#8 key info describing the SPHINCS-256 private key
     */
    public Sphincs256PrivateKey(PrivateKeyInfo privateKeyInfo) {
        loadKey(privateKeyInfo);
    }

    /**
     * Fills all three fields; both the constructor and readObject go through it, so every instance
     * is built from a PrivateKeyInfo.
     */
    private void loadKey(PrivateKeyInfo privateKeyInfo) {
        this.attributes = privateKeyInfo.getAttributes();
        // The tree digest is not part of the key bytes; it is read from the algorithm parameters
        // as SPHINCS256KeyParams, and only its algorithm OID is kept.
        this.treeDigest = SPHINCS256KeyParams.getInstance(privateKeyInfo.getPrivateKeyAlgorithm().getParameters()).getTreeDigest().getAlgorithm();
        // The private key field holds an OCTET STRING whose contents are the raw key data.
        this.privateKey = new SPHINCSPrivateKeyParameters(ASN1OctetString.getInstance(privateKeyInfo.getPrivateKey()).getOctets());
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // Must mirror writeObject: the default fields first, then one byte array holding the
        // encoding.
        in.defaultReadObject();

        byte[] keyEncoding = (byte[]) in.readObject();

        loadKey(PrivateKeyInfo.getInstance(keyEncoding));
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Because every field is transient, this writes no field data, but it keeps the stream
        // layout that in.defaultReadObject expects.
        out.defaultWriteObject();

        // Writes the same PKCS#8 bytes that getEncoded returns, which readObject feeds back to
        // loadKey.
        out.writeObject(this.getEncoded());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof Sphincs256PrivateKey) {
            Sphincs256PrivateKey other = (Sphincs256PrivateKey) o;

            // Keys are equal only when both treeDigest and the key data match. hashCode uses the same
            // two parts.
            return treeDigest.equals(other.treeDigest) && Arrays.areEqual(privateKey.getKeyData(), other.privateKey.getKeyData());
        }

        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "SPHINCS-256";
    }

    /**
     * A standard SPHINCS-256 private key is the PKCS#8 structure ASN.1 encoding.
     *
     * @return the DER encoding of the private key, or null if encoding fails.
     */
    @Override
    public byte[] getEncoded() {
        try {
            // The key parameters carry no tree digest, so the PKCS#8 structure is assembled here
            // from treeDigest, the key data and attributes.
            AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256, new SPHINCS256KeyParams(new AlgorithmIdentifier(treeDigest)));

            // The encoding is the reverse of loadKey: the key data is wrapped in an OCTET STRING
            // and the original attributes are carried over.
            return new PrivateKeyInfo(algorithmIdentifier, new DEROctetString(privateKey.getKeyData()), attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }

    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        // Combines the same parts that equals compares, so equal keys hash alike. For example, a
        // digest hash of 5 and a key data hash of 2 give 5 + 37 * 2 = 79; int overflow wraps
        // silently.
        return this.treeDigest.hashCode() + 37 * Arrays.hashCode(privateKey.getKeyData());
    }
}
