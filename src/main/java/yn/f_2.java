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
import org.spongycastle.pqc.math.linearalgebra.GF2mField;
import org.spongycastle.pqc.math.linearalgebra.Permutation;
import org.spongycastle.pqc.math.linearalgebra.PolynomialGF2mSmallM;

/*
 * SEQUENCE {
 *   two INTEGERs,
 *   three OCTET STRINGs,
 *   AlgorithmIdentifier }
 */
public class f_2
    extends ASN1Object
{
    private int a;
    private int b;
    private byte[] c;
    private byte[] d;
    private byte[] e;
    private AlgorithmIdentifier f;

    /**
     * Keys are held in their byte form, and the getters rebuild new key objects on each call.
     */
    public f_2(int version, int level, GF2mField keyA, PolynomialGF2mSmallM keyB, Permutation keyC, AlgorithmIdentifier profile)
    {
        this.a = version;
        this.b = level;
        this.c = keyA.getEncoded();
        this.d = keyB.getEncoded();
        this.e = keyC.getEncoded();
        this.f = profile;
    }

    /**
     * Elements are cast directly, so each must already be exactly these types or a
     * ClassCastException is thrown. No version check is made.
     */
    private f_2(ASN1Sequence seq)
    {
        this.a = ((ASN1Integer)seq.getObjectAt(0)).getValue().intValueExact();
        this.b = ((ASN1Integer)seq.getObjectAt(1)).getValue().intValueExact();
        this.c = ((ASN1OctetString)seq.getObjectAt(2)).getOctets();
        this.d = ((ASN1OctetString)seq.getObjectAt(3)).getOctets();
        this.e = ((ASN1OctetString)seq.getObjectAt(4)).getOctets();
        this.f = AlgorithmIdentifier.getInstance(seq.getObjectAt(5));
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

    public AlgorithmIdentifier f()
    {
        return f;
    }


    public GF2mField g()
    {
        return new GF2mField(c);
    }

    /**
     * The second key is rebuilt using the first, so h depends on c as well as d.
     */
    public PolynomialGF2mSmallM h()
    {
        return new PolynomialGF2mSmallM(g(), d);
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
    public Permutation m()
    {
        return new Permutation(e);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new ASN1Integer(a));
        v.add(new ASN1Integer(b));
        v.add(new DEROctetString(c));
        v.add(new DEROctetString(d));
        v.add(new DEROctetString(e));
        // The profile is written as held, with no wrapping.
        v.add(f);

        return new DERSequence(v);
    }
}
