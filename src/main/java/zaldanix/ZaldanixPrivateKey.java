package zaldanix;

import fm.c0_2;
import fm.n1_2;
import fm.s_2;
import fm.u_2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;

import asn1.keys.h_2;
import asn1.keys.i_2;

/**
 * JCA/JCE wrapper for a ZALDANIX-256 private key.
 */
public class ZaldanixPrivateKey
        implements PrivateKey,
                Key {
    private static final long serialVersionUID = 1L; // Serializable

    /**
     * All fields are transient. Serialization writes only the encoded key, and readObject rebuilds
     * every field from it.
     */
    private transient c0_2 attributes;
    private transient u_2 params;
    private transient no.b_2 privateKey;

    /**
     * Creates a ZaldanixPrivateKey.
     *
     * @param privateKeyInfo the PKCS#8 key info describing the Zaldanix private key
     */
    public ZaldanixPrivateKey(vm.b_2 privateKeyInfo) {
        loadKey(privateKeyInfo);
    }

    private void loadKey(vm.b_2 privateKeyInfo) {
        this.attributes = privateKeyInfo.f();
        this.params = i_2.f(privateKeyInfo.h().i()).g().f();
        this.privateKey = (no.b_2) po.a_2.b(privateKeyInfo);
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // Must mirror writeObject: the default fields first, then one byte array holding the
        // encoding.
        in.defaultReadObject();

        byte[] keyEncoding = (byte[]) in.readObject();

        loadKey(vm.b_2.g(keyEncoding));
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof ZaldanixPrivateKey) {
            ZaldanixPrivateKey other = (ZaldanixPrivateKey) o;

            // Keys are equal only when both params and the c() bytes match. hashCode uses the same
            // two parts.
            return params.n(other.params) && kp.a_2.a(privateKey.c(), other.privateKey.c());
        }

        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "ZALDANIX-256";
    }

    /**
     * A standard Zaldanix private key is the PKCS#8 structure ASN.1 encoding.
     *
     * @return the DER encoding of the private key, or null if encoding fails.
     */
    @Override
    public byte[] getEncoded() {
        try {
            s_2 privateKeyInfo;

            // When b() is null, the PKCS#8 structure is assembled here from params, the c() bytes
            // and attributes.
            if (privateKey.b() != null) {
                privateKeyInfo = po.b_2.a(privateKey, attributes);
            } else {
                bn.a_2 algorithmIdentifier = new bn.a_2(h_2.r, new i_2(new bn.a_2(params)));

                privateKeyInfo = new vm.b_2(algorithmIdentifier, new n1_2(privateKey.c()), attributes);
            }

            return privateKeyInfo.getEncoded();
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
        return this.params.hashCode() + 37 * kp.a_2.m(privateKey.c());
    }
}
