/*
 * Wraps a single byte array as an ASN.1 object encoded as a DER sequence with one octet string.
 * getInstance returns a FalconPublicKey unchanged, returns null for null, and otherwise parses
 * anything ASN1Sequence.getInstance accepts.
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
public class FalconPublicKey
    extends ASN1Object
{
    private byte[] h;

    /**
     * The array is stored as given, and getH later returns that same array.
     */
    public FalconPublicKey(byte[] h)
    {
        this.h = h;
    }

    /**
     * Only element 0 is read, and any further elements are ignored.
     */
    public FalconPublicKey(ASN1Sequence seq)
    {
        // An empty sequence throws from getObjectAt. The parsed octets are copied, unlike the
        // array given to the byte constructor.
        this.h = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
    }

    public static FalconPublicKey getInstance(Object o)
    {
        // A key that is already this type is returned itself, not copied.
        if (o instanceof FalconPublicKey)
        {
            return (FalconPublicKey)o;
        }
        else if (o != null)
        {
            return new FalconPublicKey(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * This returns the stored array itself, so changes made by the caller reach this object.
     */
    public byte[] getH()
    {
        return h;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new DEROctetString(h));

        return new DERSequence(v);
    }
}
