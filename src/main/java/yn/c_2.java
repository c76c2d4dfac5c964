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
 *   version INTEGER (must be 0 when parsed),
 *   three OCTET STRINGs,
 *   optional d_2 }
 */
public class c_2
    extends ASN1Object
{
    private int a;
    private byte[] b;
    private byte[] c;
    private byte[] d;
    private d_2 e;

    /**
     * The version is not checked here, but parsing accepts only 0, so only version 0 round-trips.
     */
    public c_2(int version, byte[] key, byte[] salt, byte[] iv, d_2 extension)
    {
        this.a = version;
        this.b = key;
        this.c = salt;
        this.d = iv;
        this.e = extension;
    }

    /**
     * Elements 1 to 3 are key, salt and iv in that order. A fifth element is read as d_2; any
     * other size leaves e null.
     */
    private c_2(ASN1Sequence seq)
    {
        this.a = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue().intValueExact();

        if (a != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        this.b = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
        this.c = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        this.d = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets());

        if (seq.size() == 5)
        {
            this.e = d_2.g(seq.getObjectAt(4));
        }
    }

    /**
     * Returns the same instance, null for null, and otherwise parses a sequence.
     */
    public static c_2 h(Object o)
    {
        if (o instanceof c_2)
        {
            return (c_2)o;
        }

        if (o != null)
        {
            return new c_2(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    /**
     * f returns iv, g returns salt and j returns key.
     */
    public byte[] f()
    {
        return Arrays.clone(d);
    }

    public byte[] g()
    {
        return Arrays.clone(c);
    }

    /**
     * The extension is returned as held, not rebuilt.
     */
    public d_2 i()
    {
        return e;
    }

    public byte[] j()
    {
        return Arrays.clone(b);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new ASN1Integer(a));
        v.add(new DEROctetString(b));
        v.add(new DEROctetString(c));
        v.add(new DEROctetString(d));
        // The extension is written only when present, which matches the size-5 check during
        // parsing.
        if (e != null)
        {
            v.add(new d_2(e.f()));
        }

        return new DERSequence(v);
    }
}
