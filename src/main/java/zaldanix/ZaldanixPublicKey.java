package zaldanix;

import bn.f_2;

import fm.s_2;
import fm.u_2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;

import po.d_2;

import asn1.keys.h_2;
import asn1.keys.i_2;

/**
 * JCA/JCE wrapper for a ZALDANIX-256 public key.
 */
public class ZaldanixPublicKey
    implements PublicKey,
               Key
{
    private static final long serialVersionUID = 1L; // Serializable

    /**
     * Transient fields. Only the encoded form is serialized, and loadKey rebuilds params and the
     * key on read.
     */
    private transient u_2 params;
    private transient no.c_2 publicKey;

    /**
     * Creates a ZaldanixPublicKey
     *
     * @param publicKeyInfo the X.509 key info describing the Zaldanix public key
     */
    public ZaldanixPublicKey(f_2 publicKeyInfo)
    {
        loadKey(publicKeyInfo);
    }

    private void loadKey(f_2 publicKeyInfo)
    {
        this.params = i_2.f(publicKeyInfo.f().i()).g().f();
        this.publicKey = (no.c_2)po.c_2.a(publicKeyInfo);
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // Read order must match writeObject: the default fields, then the encoding as a single
        // byte array.
        in.defaultReadObject();

        byte[]	keyEncoding = (byte[])in.readObject();

        loadKey(f_2.h(keyEncoding));
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException
    {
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

        if (o instanceof ZaldanixPublicKey)
        {
            ZaldanixPublicKey  other = (ZaldanixPublicKey)o;

            // Equality needs both params and the c() bytes to match. hashCode combines the same
            // two parts.
            return params.n(other.params) && kp.a_2.a(publicKey.c(), other.publicKey.c());
        }

        return false;
    }

    @Override
    public final String getAlgorithm()
    {
        return "ZALDANIX-256";
    }

    /**
     * A standard Zaldanix public key is the X.509 structure ASN.1 encoding.
     *
     * @return the DER encoding of the public key, or null if encoding fails.
     */
    @Override
    public byte[] getEncoded()
    {
        try
        {
            s_2 publicKeyInfo;

            // Without b(), the X.509 structure is built here from params and the c() bytes alone.
            if (publicKey.b() != null)
            {
                publicKeyInfo = d_2.a(publicKey);
            }
            else
            {
                bn.a_2 algorithmIdentifier = new bn.a_2(h_2.r, new i_2(new bn.a_2(params)));

                publicKeyInfo = new f_2(algorithmIdentifier, publicKey.c());
            }

            return publicKeyInfo.getEncoded();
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
        return this.params.hashCode() + 37 * kp.a_2.m(publicKey.c());
    }
}
