/*
 * Holds a three-part private key and an optional public key as an ASN1Object. It is parsed from a
 * sequence through getInstance and written back as a DER sequence in the same order. The parsing
 * path copies every array it reads, while the field constructor stores the caller's arrays as
 * given. The three getters return copies.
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
 *   version INTEGER (must be 0 when parsed),
 *   three OCTET STRINGs,
 *   optional FalconPublicKey }
 */
public class FalconPrivateKey
    extends ASN1Object
{
    private int version;
    private byte[] f;
    private byte[] g;
    private byte[] F;
    /**
     * Null unless it is given, or read from a fifth element while parsing.
     */
    private FalconPublicKey publicKey;

    /**
     * The version is not checked here, but parsing accepts only 0, so only version 0 round-trips.
     */
    public FalconPrivateKey(int version, byte[] f, byte[] g, byte[] F, FalconPublicKey publicKey)
    {
        this.version = version;
        this.f = f;
        this.g = g;
        this.F = F;
        this.publicKey = publicKey;
    }

    /**
     * Elements 1 to 3 are f, g and F in that order. A fifth element is read as FalconPublicKey; any
     * other size leaves publicKey null.
     */
    private FalconPrivateKey(ASN1Sequence seq)
    {
        // intValueExact throws ArithmeticException for a version too large for an int.
        this.version = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue().intValueExact();

        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        // A sequence with fewer than four elements throws from getObjectAt before any key is
        // returned.
        this.f = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
        this.g = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        this.F = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets());

        // Elements beyond index 4 are never read, so a sequence of six elements parses like one of
        // four.
        if (seq.size() == 5)
        {
            this.publicKey = FalconPublicKey.getInstance(seq.getObjectAt(4));
        }
    }

    /**
     * Returns the same instance, null for null, and otherwise parses a sequence.
     */
    public static FalconPrivateKey getInstance(Object o)
    {
        if (o instanceof FalconPrivateKey)
        {
            return (FalconPrivateKey)o;
        }

        if (o != null)
        {
            return new FalconPrivateKey(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public byte[] getF()
    {
        return Arrays.clone(F);
    }

    public byte[] getG()
    {
        return Arrays.clone(g);
    }

    /**
     * The extension is returned as held, not rebuilt.
     */
    public FalconPublicKey getPublicKey()
    {
        return publicKey;
    }

    /**
     * Returns f. getF returns F, so the two getters differ only in the case of the name.
     */
    public byte[] getf()
    {
        return Arrays.clone(f);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        // The order matches the parsing indexes: version, f, g, F.
        v.add(new ASN1Integer(version));
        v.add(new DEROctetString(f));
        v.add(new DEROctetString(g));
        v.add(new DEROctetString(F));
        // The extension is written only when present, which matches the size-5 check during
        // parsing.
        if (publicKey != null)
        {
            // Re-encoded from getH, which returns the held public key's own array.
            v.add(new FalconPublicKey(publicKey.getH()));
        }

        return new DERSequence(v);
    }
}
