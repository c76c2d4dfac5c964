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
 * SEQUENCE { OCTET STRING, OCTET STRING }
 */
public class e_2
    extends ASN1Object
{
    private byte[] a;
    private byte[] b;

    /**
     * The sequence needs at least two elements, both OCTET STRINGs.
     */
    public e_2(ASN1Sequence seq)
    {
        this.a = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
        this.b = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
    }

    public static e_2 f(Object o)
    {
        if (o instanceof e_2)
        {
            return (e_2)o;
        }

        if (o != null)
        {
            return new e_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * Names are swapped against field order: h returns the first string and g the second.
     */
    public byte[] g()
    {
        return Arrays.clone(b);
    }

    public byte[] h()
    {
        return Arrays.clone(a);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DEROctetString(a));
        v.add(new DEROctetString(b));

        return new DERSequence(v);
    }
}
