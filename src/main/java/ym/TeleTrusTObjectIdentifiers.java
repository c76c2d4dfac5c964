package ym;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

/**
 * Object identifiers on the 1.3.36.3 arc.
 */
public interface TeleTrusTObjectIdentifiers {

    ASN1ObjectIdentifier teleTrusTAlgorithm = new ASN1ObjectIdentifier("1.3.36.3");

    /**
     * branch appends to the parent arc, so ripemd160 is 1.3.36.3.2.1 and ripemd256 is 1.3.36.3.2.3.
     */
    ASN1ObjectIdentifier ripemd160 = teleTrusTAlgorithm.branch("2.1");
    ASN1ObjectIdentifier ripemd128 = teleTrusTAlgorithm.branch("2.2");
    ASN1ObjectIdentifier ripemd256 = teleTrusTAlgorithm.branch("2.3");

    ASN1ObjectIdentifier teleTrusTRSAsignatureAlgorithm = teleTrusTAlgorithm.branch("3.1");
    /**
     * rsaSignatureWithripemd160 to rsaSignatureWithripemd256 are 1.3.36.3.3.1.2 to 1.3.36.3.3.1.4.
     */
    ASN1ObjectIdentifier rsaSignatureWithripemd160 = teleTrusTRSAsignatureAlgorithm.branch("2");
    ASN1ObjectIdentifier rsaSignatureWithripemd128 = teleTrusTRSAsignatureAlgorithm.branch("3");
    ASN1ObjectIdentifier rsaSignatureWithripemd256 = teleTrusTRSAsignatureAlgorithm.branch("4");

    ASN1ObjectIdentifier ecSign = teleTrusTAlgorithm.branch("3.2");
    ASN1ObjectIdentifier ecSignWithSha1 = ecSign.branch("1");
    ASN1ObjectIdentifier ecSignWithRipemd160 = ecSign.branch("2");

    /**
     * ecc_brainpool lies under ecSign's arc, and versionOne is 1.3.36.3.3.2.8.1.1.
     */
    ASN1ObjectIdentifier ecc_brainpool = teleTrusTAlgorithm.branch("3.2.8");
    ASN1ObjectIdentifier ellipticCurve = ecc_brainpool.branch("1");
    ASN1ObjectIdentifier versionOne = ellipticCurve.branch("1");

    /**
     * brainpoolP160r1 to brainpoolP512t1 number 1 to 14 under versionOne, so brainpoolP160r1 is
     * 1.3.36.3.3.2.8.1.1.1.
     */
    ASN1ObjectIdentifier brainpoolP160r1 = versionOne.branch("1");
    ASN1ObjectIdentifier brainpoolP160t1 = versionOne.branch("2");
    ASN1ObjectIdentifier brainpoolP192r1 = versionOne.branch("3");
    ASN1ObjectIdentifier brainpoolP192t1 = versionOne.branch("4");
    ASN1ObjectIdentifier brainpoolP224r1 = versionOne.branch("5");
    ASN1ObjectIdentifier brainpoolP224t1 = versionOne.branch("6");
    ASN1ObjectIdentifier brainpoolP256r1 = versionOne.branch("7");
    ASN1ObjectIdentifier brainpoolP256t1 = versionOne.branch("8");
    ASN1ObjectIdentifier brainpoolP320r1 = versionOne.branch("9");
    ASN1ObjectIdentifier brainpoolP320t1 = versionOne.branch("10");
    ASN1ObjectIdentifier brainpoolP384r1 = versionOne.branch("11");
    ASN1ObjectIdentifier brainpoolP384t1 = versionOne.branch("12");
    ASN1ObjectIdentifier brainpoolP512r1 = versionOne.branch("13");
    ASN1ObjectIdentifier brainpoolP512t1 = versionOne.branch("14");
}
