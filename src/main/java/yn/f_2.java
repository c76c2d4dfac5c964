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
 *   two INTEGERs,
 *   three OCTET STRINGs,
 *   bn.a_2 }
 */
public class f_2
    extends ASN1Object
{
    private int a;
    private int b;
    private byte[] c;
    private byte[] d;
    private byte[] e;
    private bn.a_2 f;

    /**
     * Keys are held in their byte form, and the getters rebuild new key objects on each call.
     */
    public f_2(int version, int level, ip.b_2 keyA, ip.i_2 keyB, ip.h_2 keyC, bn.a_2 profile)
    {
        this.a = version;
        this.b = level;
        this.c = keyA.e();
        this.d = keyB.h();
        this.e = keyC.a();
        this.f = profile;
    }

    /**
     * Elements are cast directly, so each must already be exactly these types or a
     * ClassCastException is thrown. No version check is made.
     */
    private f_2(ASN1Sequence seq)
    {
        this.a = ((p_2)seq.getObjectAt(0)).z();
        this.b = ((p_2)seq.getObjectAt(1)).z();
        this.c = ((v_2)seq.getObjectAt(2)).v();
        this.d = ((v_2)seq.getObjectAt(3)).v();
        this.e = ((v_2)seq.getObjectAt(4)).v();
        this.f = bn.a_2.h(seq.getObjectAt(5));
    }

    public static f_2 i(Object o)
    {
        if (o instanceof f_2)
        {
            return (f_2)o;
        }

        if (o != null)
        {
            return new f_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public bn.a_2 f()
    {
        return f;
    }


    public ip.b_2 g()
    {
        return new ip.b_2(c);
    }

    /**
     * The second key is rebuilt using the first, so h depends on c as well as d.
     */
    public ip.i_2 h()
    {
        return new ip.i_2(g(), d);
    }

    /**
     * j returns level and k returns version, in the reverse of field order.
     */
    public int j()
    {
        return b;
    }

    public int k()
    {
        return a;
    }
    public ip.h_2 m()
    {
        return new ip.h_2(e);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new p_2(a));
        v.add(new p_2(b));
        v.add(new n1_2(c));
        v.add(new n1_2(d));
        v.add(new n1_2(e));
        // The profile is written as held, with no wrapping.
        v.add(f);

        return new r1_2(v);
    }
}
