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
public class b_2 extends ASN1Object
{
    private byte[] a;


    /**
     * Only element 0 is read, and any further elements are ignored.
     */
    public b_2(ASN1Sequence sequence)
    {
        this.a = Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(0)).getOctets());
    }

    /**
     * The array is stored as given. Unlike the parsing constructor, it is not passed through
     * Arrays.clone.
     */
    public b_2(byte[] value)
    {
        this.a = value;
    }

    /**
     * Returns the same instance, null for null, and otherwise parses a sequence.
     */
    public static b_2 f(Object o)
    {
        if (o instanceof b_2)
        {
            return (b_2)o;
        }
        else if (o != null)
        {
            return new b_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public byte[] g()
    {
        return Arrays.clone(a);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DEROctetString(a));
        return new DERSequence(v);
    }
}
