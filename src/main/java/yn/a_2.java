package yn;

import fm.ASN1EncodableVector;
import fm.ASN1Object;
import fm.ASN1Primitive;
import fm.ASN1Sequence;
import fm.n1_2;
import fm.p_2;
import fm.r1_2;
import fm.v_2;

/*
 * SEQUENCE {
 *   version INTEGER (must be 0),
 *   five OCTET STRINGs,
 *   optional b_2 }
 */
public class a_2 extends ASN1Object
{
    private int a;
    private byte[] b;
    private byte[] c;
    private byte[] d;
    private byte[] e;
    private byte[] f;
    private b_2 g;

    /**
     * Each array passes through kp.a_2.d here and again in every getter.
     */
    public a_2(int version, byte[] keyOne, byte[] keyTwo, byte[] keyThree, byte[] keyFour, byte[] keyFive, b_2 extension)
    {
        this.a = version;

        // Only version 0 is accepted, and the check runs before any array is stored.
        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        this.b = kp.a_2.d(keyOne);
        this.c = kp.a_2.d(keyTwo);
        this.d = kp.a_2.d(keyThree);
        this.e = kp.a_2.d(keyFour);
        this.f = kp.a_2.d(keyFive);
        this.g = extension;
    }

    /**
     * Index 0 must be an INTEGER and 1 to 5 OCTET STRINGs. A seventh element is read as b_2; any
     * other size leaves g null.
     */
    private a_2(ASN1Sequence seq)
    {

        this.a = p_2.u(seq.getObjectAt(0)).z();

        if (a != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        b = kp.a_2.d(v_2.u(seq.getObjectAt(1)).v());

        c = kp.a_2.d(v_2.u(seq.getObjectAt(2)).v());
        d = kp.a_2.d(v_2.u(seq.getObjectAt(3)).v());
        e = kp.a_2.d(v_2.u(seq.getObjectAt(4)).v());
        f = kp.a_2.d(v_2.u(seq.getObjectAt(5)).v());

        if (seq.size() == 7)
        {
            this.g = b_2.f(seq.getObjectAt(6));
        }
    }

    /**
     * Returns the same instance if it is already an a_2, null for null, and otherwise parses it as
     * a sequence.
     */
    public static a_2 j(Object o)
    {
        if (o instanceof a_2)
        {
            return (a_2)o;
        }

        if (o != null)
        {
            return new a_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * Getter names do not follow field order: h, g, i, f and k return the first to fifth key.
     */
    public byte[] f()
    {
        return kp.a_2.d(e);
    }

    public byte[] g()
    {
        return kp.a_2.d(c);
    }

    public byte[] h()
    {
        return kp.a_2.d(b);
    }

    public byte[] i()
    {
        return kp.a_2.d(d);
    }

    public byte[] k()
    {
        return kp.a_2.d(f);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new p_2(a));

        v.add(new n1_2(b));
        v.add(new n1_2(c));
        v.add(new n1_2(d));
        v.add(new n1_2(e));
        v.add(new n1_2(f));

        // The extension is written only when present, which matches the size-7 check during
        // parsing.
        if (g != null)
        {
            v.add(new b_2(g.g()));
        }

        return new r1_2(v);
    }
}
