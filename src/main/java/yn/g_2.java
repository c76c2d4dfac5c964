package yn;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.pqc.math.linearalgebra.GF2Matrix;

/*
 * SEQUENCE {
 *   two INTEGERs,
 *   OCTET STRING (encoded GF2Matrix),
 *   AlgorithmIdentifier }
 */
public class g_2
    extends ASN1Object
{
    private final int a;
    private final int b;
    private final GF2Matrix c;

    private final AlgorithmIdentifier d;

    /**
     * Only source's bytes are kept, through a new GF2Matrix built from source.getEncoded().
     */
    public g_2(int version, int flags, GF2Matrix source, AlgorithmIdentifier profile)
    {
        this.a = version;
        this.b = flags;
        this.c = new GF2Matrix(source.getEncoded());
        this.d = profile;
    }

    /**
     * Elements are cast directly, so their types must match exactly. No version or flag values are
     * checked.
     */
    private g_2(ASN1Sequence seq)
    {
        this.a = ((ASN1Integer)seq.getObjectAt(0)).getValue().intValueExact();
        this.b = ((ASN1Integer)seq.getObjectAt(1)).getValue().intValueExact();
        this.c = new GF2Matrix(((ASN1OctetString)seq.getObjectAt(2)).getOctets());
        this.d = AlgorithmIdentifier.getInstance(seq.getObjectAt(3));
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

    public AlgorithmIdentifier f()
    {
        return d;
    }

    /**
     * Returns the held instance, not a copy.
     */
    public GF2Matrix g()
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

        v.add(new ASN1Integer(a));
        v.add(new ASN1Integer(b));
        // c is written as an OCTET STRING of its getEncoded() bytes, which the parsing constructor wraps
        // again.
        v.add(new DEROctetString(c.getEncoded()));
        v.add(d);

        return new DERSequence(v);
    }
}
