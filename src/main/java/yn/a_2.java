package yn;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.util.Arrays;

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
     * Each array passes through Arrays.clone here and again in every getter.
     */
    public a_2(int version, byte[] keyOne, byte[] keyTwo, byte[] keyThree, byte[] keyFour, byte[] keyFive, b_2 extension)
    {
        this.a = version;

        // Only version 0 is accepted, and the check runs before any array is stored.
        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        this.b = Arrays.clone(keyOne);
        this.c = Arrays.clone(keyTwo);
        this.d = Arrays.clone(keyThree);
        this.e = Arrays.clone(keyFour);
        this.f = Arrays.clone(keyFive);
        this.g = extension;
    }

    /**
     * Index 0 must be an INTEGER and 1 to 5 OCTET STRINGs. A seventh element is read as b_2; any
     * other size leaves g null.
     */
    private a_2(ASN1Sequence seq)
    {

        this.a = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue().intValueExact();

        if (a != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        b = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());

        c = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        d = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets());
        e = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(4)).getOctets());
        f = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(5)).getOctets());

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
        return Arrays.clone(e);
    }

    public byte[] g()
    {
        return Arrays.clone(c);
    }

    public byte[] h()
    {
        return Arrays.clone(b);
    }

    public byte[] i()
    {
        return Arrays.clone(d);
    }

    public byte[] k()
    {
        return Arrays.clone(f);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new ASN1Integer(a));

        v.add(new DEROctetString(b));
        v.add(new DEROctetString(c));
        v.add(new DEROctetString(d));
        v.add(new DEROctetString(e));
        v.add(new DEROctetString(f));

        // The extension is written only when present, which matches the size-7 check during
        // parsing.
        if (g != null)
        {
            v.add(new b_2(g.g()));
        }

        return new DERSequence(v);
    }
}
