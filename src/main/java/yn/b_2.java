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
public class b_2 extends ASN1Object
{
    private byte[] a;


    /**
     * Only element 0 is read, and any further elements are ignored.
     */
    public b_2(ASN1Sequence sequence)
    {
        this.a = kp.a_2.d(v_2.u(sequence.getObjectAt(0)).v());
    }

    /**
     * The array is stored as given. Unlike the parsing constructor, it is not passed through
     * kp.a_2.d.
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
        return kp.a_2.d(a);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new n1_2(a));
        return new r1_2(v);
    }
}
