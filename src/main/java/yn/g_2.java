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
 *   OCTET STRING (encoded ip.a_2),
 *   bn.a_2 }
 */
public class g_2
    extends ASN1Object
{
    private final int a;
    private final int b;
    private final ip.a_2 c;

    private final bn.a_2 d;

    /**
     * Only source's bytes are kept, through a new ip.a_2 built from source.c().
     */
    public g_2(int version, int flags, ip.a_2 source, bn.a_2 profile)
    {
        this.a = version;
        this.b = flags;
        this.c = new ip.a_2(source.c());
        this.d = profile;
    }

    /**
     * Elements are cast directly, so their types must match exactly. No version or flag values are
     * checked.
     */
    private g_2(ASN1Sequence seq)
    {
        this.a = ((p_2)seq.getObjectAt(0)).z();
        this.b = ((p_2)seq.getObjectAt(1)).z();
        this.c = new ip.a_2(((v_2)seq.getObjectAt(2)).v());
        this.d = bn.a_2.h(seq.getObjectAt(3));
    }

    public static g_2 h(Object o)
    {
        if (o instanceof g_2)
        {
            return (g_2)o;
        }

        if (o != null)
        {
            return new g_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public bn.a_2 f()
    {
        return d;
    }

    /**
     * Returns the held instance, not a copy.
     */
    public ip.a_2 g()
    {
        return c;
    }

    public int i()
    {
        return a;
    }

    public int j()
    {
        return b;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new p_2(a));
        v.add(new p_2(b));
        // c is written as an OCTET STRING of its c() bytes, which the parsing constructor wraps
        // again.
        v.add(new n1_2(c.c()));
        v.add(d);

        return new r1_2(v);
    }
}
