/*
 * Round-trips post-quantum key structures through their DER encoding. The CMCE and Falcon private
 * keys embed their public keys, and the Kyber public key is built from a sequence of two octet
 * strings. The SPHINCS-256 public and private keys must also survive Java serialization and stay
 * equal, with the same encoding and hash code. A different digest in the algorithm parameters must
 * make two otherwise identical SPHINCS keys unequal.
 */
package yn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;

import org.junit.Test;
import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.pqc.asn1.PQCObjectIdentifiers;
import org.spongycastle.pqc.asn1.SPHINCS256KeyParams;

import sphincs.Sphincs256PrivateKey;
import sphincs.Sphincs256PublicKey;

public class PqcKeyAsn1Test {

    /**
     * A second digest, used only to build a key whose parameters differ from the SHA-512/256 ones.
     */
    private static final AlgorithmIdentifier SHA256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);

    /**
     * Narrows each int to a byte, so test data can be written as small literals. Values above 127
     * wrap, so 200 becomes -56.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void keyStructuresSurviveDer() throws Exception {
        // Each field gets its own one-byte array, so a field swapped during decoding would fail
        // the getter checks below.
        CMCEPrivateKey cmce = new CMCEPrivateKey(0, bytes(1), bytes(2), bytes(3), bytes(4), bytes(5), new CMCEPublicKey(bytes(6, 7)));
        // getInstance reads the DER back into a new object that must equal the original.
        CMCEPrivateKey cmceBack = CMCEPrivateKey.getInstance(cmce.getEncoded());
        assertEquals(cmce, cmceBack);
        assertArrayEquals(bytes(1), cmceBack.getDelta());
        assertArrayEquals(bytes(5), cmceBack.getS());

        FalconPrivateKey falcon = new FalconPrivateKey(0, bytes(1), bytes(2), bytes(3), new FalconPublicKey(bytes(9)));
        FalconPrivateKey falconBack = FalconPrivateKey.getInstance(falcon.getEncoded());
        assertEquals(falcon, falconBack);
        assertArrayEquals(bytes(9), falconBack.getPublicKey().getH());
        // A Falcon key built without a public key decodes back with none.
        assertNull(FalconPrivateKey.getInstance(new FalconPrivateKey(0, bytes(1), bytes(2), bytes(3), null).getEncoded()).getPublicKey());

        // The Kyber key is built from a raw sequence of t and then rho, encoded and parsed again.
        // The getters must return the two values in that order.
        KyberPublicKey kyber = KyberPublicKey.getInstance(new KyberPublicKey(new DERSequence(
                new ASN1Encodable[] {new DEROctetString(bytes(1)), new DEROctetString(bytes(2))})).getEncoded());
        assertArrayEquals(bytes(1), kyber.getT());
        assertArrayEquals(bytes(2), kyber.getRho());
    }

    @Test
    public void sphincsKeysSurviveDerAndSerialization() throws Exception {
        // The SPHINCS-256 identifier carries its tree digest as a parameter, here SHA-512/256.
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256,
                new SPHINCS256KeyParams(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha512_256)));

        Sphincs256PublicKey pub = new Sphincs256PublicKey(new SubjectPublicKeyInfo(alg, bytes(1, 2, 3)));
        Sphincs256PublicKey pubBack = new Sphincs256PublicKey(SubjectPublicKeyInfo.getInstance(pub.getEncoded()));
        assertEquals(pub, pubBack);
        assertEquals(pub.hashCode(), pubBack.hashCode());
        assertArrayEquals(pub.getEncoded(), pubBack.getEncoded());
        // reserialize goes through Java object streams, so the key classes must be Serializable
        // and restore an equal key.
        assertEquals(pub, reserialize(pub));

        Sphincs256PrivateKey priv = new Sphincs256PrivateKey(new PrivateKeyInfo(alg, new DEROctetString(bytes(4, 5))));
        Sphincs256PrivateKey privBack = new Sphincs256PrivateKey(PrivateKeyInfo.getInstance(priv.getEncoded()));
        assertEquals(priv, privBack);
        assertArrayEquals(priv.getEncoded(), privBack.getEncoded());
        assertEquals(priv, reserialize(priv));
        assertEquals("SPHINCS-256", priv.getAlgorithm());

        Sphincs256PublicKey otherDigest = new Sphincs256PublicKey(new SubjectPublicKeyInfo(new AlgorithmIdentifier(
                PQCObjectIdentifiers.sphincs256, new SPHINCS256KeyParams(SHA256)), bytes(1, 2, 3)));
        // The key bytes are the same and only SHA-256 in the parameters differs, so equality must
        // cover the algorithm parameters as well as the key bytes.
        assertNotEquals(pub, otherDigest);
    }

    /**
     * Writes the key with ObjectOutputStream and reads it back as a new object. That object can
     * equal the original only if the class's serialization restores its state.
     */
    private static Key reserialize(Key key) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
            oos.writeObject(key);
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            return (Key) ois.readObject();
        }
    }
}
