/*
 * Wraps a SPHINCS-256 public key as a java.security.PublicKey that converts to and from X.509
 * SubjectPublicKeyInfo. loadKey pulls the tree digest OID and the key bytes out of that structure,
 * and getEncoded builds it again. Serialization stores only those encoded bytes and rebuilds the
 * fields on read. equals and hashCode depend on the tree digest and the key data only.
 */
package sphincs;

import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;
import org.spongycastle.util.Arrays;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;

import org.spongycastle.pqc.asn1.PQCObjectIdentifiers;
import org.spongycastle.pqc.asn1.SPHINCS256KeyParams;

/**
 * JCA/JCE wrapper for a SPHINCS-256 public key.
 */
public class Sphincs256PublicKey
    implements PublicKey,
               Key
{
    private static final long serialVersionUID = 1L; // Serializable

    /**
     * Transient fields. Only the encoded form is serialized, and loadKey rebuilds treeDigest and the
     * key on read.
     */
    private transient ASN1ObjectIdentifier treeDigest;
    private transient SPHINCSPublicKeyParameters publicKey;

    /**
     * Creates a Sphincs256PublicKey
     *
     * @param publicKeyInfo the X.509 key info describing the SPHINCS-256 public key
     */
    public Sphincs256PublicKey(SubjectPublicKeyInfo publicKeyInfo)
    {
        loadKey(publicKeyInfo);
    }

    /**
     * Shared by the constructor and readObject, so both fields are always set from one
     * SubjectPublicKeyInfo.
     */
    private void loadKey(SubjectPublicKeyInfo publicKeyInfo)
    {
        // The tree digest OID is taken from the SPHINCS256KeyParams in the algorithm identifier.
        this.treeDigest = SPHINCS256KeyParams.getInstance(publicKeyInfo.getAlgorithm().getParameters()).getTreeDigest().getAlgorithm();
        // The key data is the raw content of the BIT STRING, used as is.
        this.publicKey = new SPHINCSPublicKeyParameters(publicKeyInfo.getPublicKeyData().getBytes());
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // Read order must match writeObject: the default fields, then the encoding as a single
        // byte array.
        in.defaultReadObject();

        byte[]	keyEncoding = (byte[])in.readObject();

        loadKey(SubjectPublicKeyInfo.getInstance(keyEncoding));
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException
    {
        // Writes no field data, since both fields are transient, yet keeps the layout that
        // defaultReadObject in readObject expects.
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    @Override
    public boolean equals(
            Object o)
    {
        if(o == this)
        {
            return true;
        }

        if (o instanceof Sphincs256PublicKey)
        {
            Sphincs256PublicKey  other = (Sphincs256PublicKey)o;

            // Equality needs both treeDigest and the key data to match. hashCode combines the same
            // two parts.
            return treeDigest.equals(other.treeDigest) && Arrays.areEqual(publicKey.getKeyData(), other.publicKey.getKeyData());
        }

        return false;
    }

    @Override
    public final String getAlgorithm()
    {
        return "SPHINCS-256";
    }

    /**
     * A standard SPHINCS-256 public key is the X.509 structure ASN.1 encoding.
     *
     * @return the DER encoding of the public key, or null if encoding fails.
     */
    @Override
    public byte[] getEncoded()
    {
        try
        {
            // The key parameters carry no tree digest, so the X.509 structure is built here from
            // treeDigest and the key data alone.
            AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256, new SPHINCS256KeyParams(new AlgorithmIdentifier(treeDigest)));

            // The SubjectPublicKeyInfo constructor wraps the raw key data in a BIT STRING, the
            // inverse of getPublicKeyData().getBytes() in loadKey.
            return new SubjectPublicKeyInfo(algorithmIdentifier, publicKey.getKeyData()).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public String getFormat()
    {
        return "X.509";
    }

    @Override
    public int hashCode()
    {
        // Uses the parts that equals compares: the digest hash plus 37 times the key data hash.
        // For example, hashes of 5 and 2 give 5 + 37 * 2 = 79.
        return this.treeDigest.hashCode() + 37 * Arrays.hashCode(publicKey.getKeyData());
    }
}
