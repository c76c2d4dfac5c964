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
public class d_2
    extends ASN1Object
{
    private byte[] a;

    /**
     * The array is stored as given, and f later returns that same array.
     */
    public d_2(byte[] value)
    {
        this.a = value;
    }

    /**
     * Only element 0 is read, and any further elements are ignored.
     */
    public d_2(ASN1Sequence seq)
    {
        this.a = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
    }

    public static d_2 g(Object o)
    {
        if (o instanceof d_2)
        {
            return (d_2)o;
        }
        else if (o != null)
        {
            return new d_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * This returns the stored array itself, so changes made by the caller reach this object.
     */
    public byte[] f()
    {
        return a;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new DEROctetString(a));

        return new DERSequence(v);
    }
}
