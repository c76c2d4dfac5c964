package yn;

import fm.ASN1EncodableVector;
import fm.ASN1Object;
import fm.ASN1Primitive;
import fm.ASN1Sequence;
import fm.n1_2;
import fm.r1_2;
import fm.v_2;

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
        this.a = kp.a_2.d(v_2.u(seq.getObjectAt(0)).v());
        this.b = kp.a_2.d(v_2.u(seq.getObjectAt(1)).v());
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
        return kp.a_2.d(b);
    }

    public byte[] h()
    {
        return kp.a_2.d(a);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new n1_2(a));
        v.add(new n1_2(b));

        return new r1_2(v);
    }
}
