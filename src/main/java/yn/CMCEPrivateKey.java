/*
 * Models a private key record as an ASN1Object. It can be built from its fields, parsed from any
 * input that ASN1Sequence.getInstance reads, and written back as a DER sequence. Parsing and
 * encoding use the same order: a version integer, five octet strings and an optional nested public
 * key. The getters cover the five arrays only, and the public key is reachable only through the
 * encoding.
 */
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
 *   optional CMCEPublicKey }
 */
public class CMCEPrivateKey extends ASN1Object
{
    /**
     * Stored as given or parsed. Both constructors throw for any value other than 0, and the value
     * is written back as the first element.
     */
    private int version;
    private byte[] delta;
    private byte[] C;
    private byte[] g;
    private byte[] alpha;
    private byte[] s;
    /**
     * Null unless it is given, or present as the seventh element when parsing.
     */
    private CMCEPublicKey publicKey;

    /**
     * Each array passes through Arrays.clone here and again in every getter.
     */
    public CMCEPrivateKey(int version, byte[] delta, byte[] C, byte[] g, byte[] alpha, byte[] s, CMCEPublicKey publicKey)
    {
        this.version = version;

        // Only version 0 is accepted, and the check runs before any array is stored.
        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        this.delta = Arrays.clone(delta);
        this.C = Arrays.clone(C);
        this.g = Arrays.clone(g);
        this.alpha = Arrays.clone(alpha);
        this.s = Arrays.clone(s);
        this.publicKey = publicKey;
    }

    /**
     * Index 0 must be an INTEGER and 1 to 5 OCTET STRINGs. A seventh element is read as CMCEPublicKey; any
     * other size leaves publicKey null.
     */
    private CMCEPrivateKey(ASN1Sequence seq)
    {

        // intValueExact throws ArithmeticException for an integer that does not fit in an int,
        // before the version check runs.
        this.version = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue().intValueExact();

        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        // A missing element makes getObjectAt throw, and a non-octet-string makes
        // ASN1OctetString.getInstance throw, so a short or mistyped sequence yields no key at all.
        delta = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());

        C = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        g = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets());
        alpha = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(4)).getOctets());
        s = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(5)).getOctets());

        // Elements past index 6 are never read, so a sequence of eight or more elements parses
        // like one of six.
        if (seq.size() == 7)
        {
            this.publicKey = CMCEPublicKey.getInstance(seq.getObjectAt(6));
        }
    }

    /**
     * Returns the same instance if it is already a CMCEPrivateKey, null for null, and otherwise parses it as
     * a sequence.
     */
    public static CMCEPrivateKey getInstance(Object o)
    {
        if (o instanceof CMCEPrivateKey)
        {
            return (CMCEPrivateKey)o;
        }

        if (o != null)
        {
            return new CMCEPrivateKey(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public byte[] getAlpha()
    {
        return Arrays.clone(alpha);
    }

    public byte[] getC()
    {
        return Arrays.clone(C);
    }

    public byte[] getDelta()
    {
        return Arrays.clone(delta);
    }

    public byte[] getG()
    {
        return Arrays.clone(g);
    }

    public byte[] getS()
    {
        return Arrays.clone(s);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        // The order must match the parsing indexes: version at 0, then delta, C, g, alpha and s at
        // 1 to 5.
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new ASN1Integer(version));

        v.add(new DEROctetString(delta));
        v.add(new DEROctetString(C));
        v.add(new DEROctetString(g));
        v.add(new DEROctetString(alpha));
        v.add(new DEROctetString(s));

        // The extension is written only when present, which matches the size-7 check during
        // parsing.
        if (publicKey != null)
        {
            // A new CMCEPublicKey is built from a copy of T obtained through getT, rather than
            // adding the held object.
            v.add(new CMCEPublicKey(publicKey.getT()));
        }

        return new DERSequence(v);
    }
}
