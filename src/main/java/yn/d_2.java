package yn;

import fm.ASN1EncodableVector;
import fm.ASN1Object;
import fm.ASN1Primitive;
import fm.ASN1Sequence;
import fm.n1_2;
import fm.r1_2;
import fm.v_2;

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
        this.a = kp.a_2.d(v_2.u(seq.getObjectAt(0)).v());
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

        v.add(new n1_2(a));

        return new r1_2(v);
    }
}
