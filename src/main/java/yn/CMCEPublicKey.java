/*
 * Wraps one byte array as an ASN.1 object encoded as a DER sequence holding a single octet string.
 * getInstance accepts the object itself or anything ASN1Sequence.getInstance can read, and
 * toASN1Primitive writes the same shape back.
 */
package yn;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.util.Arrays;

/*
 * SEQUENCE { OCTET STRING }
 */
public class CMCEPublicKey extends ASN1Object
{
    private byte[] T;


    /**
     * Only element 0 is read, and any further elements are ignored.
     */
    public CMCEPublicKey(ASN1Sequence sequence)
    {
        // An empty sequence throws from getObjectAt, and a first element that is not an octet
        // string throws from ASN1OctetString.getInstance.
        this.T = Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(0)).getOctets());
    }

    /**
     * The array is stored as given. Unlike the parsing constructor, it is not passed through
     * Arrays.clone.
     */
    public CMCEPublicKey(byte[] T)
    {
        this.T = T;
    }

    /**
     * Returns the same instance, null for null, and otherwise parses a sequence.
     */
    public static CMCEPublicKey getInstance(Object o)
    {
        // A key that is already this type is returned itself, not copied.
        if (o instanceof CMCEPublicKey)
        {
            return (CMCEPublicKey)o;
        }
        else if (o != null)
        {
            return new CMCEPublicKey(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public byte[] getT()
    {
        return Arrays.clone(T);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DEROctetString(T));
        return new DERSequence(v);
    }
}
