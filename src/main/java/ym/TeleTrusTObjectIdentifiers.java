package ym;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

/**
 * Object identifiers on the 1.3.36.3 arc.
 */
public interface a_2 {

    ASN1ObjectIdentifier a = new ASN1ObjectIdentifier("1.3.36.3");

    /**
     * branch appends to the parent arc, so b is 1.3.36.3.2.1 and d is 1.3.36.3.2.3.
     */
    ASN1ObjectIdentifier b = a.branch("2.1");
    ASN1ObjectIdentifier c = a.branch("2.2");
    ASN1ObjectIdentifier d = a.branch("2.3");

    ASN1ObjectIdentifier e = a.branch("3.1");
    /**
     * f to h are 1.3.36.3.3.1.2 to 1.3.36.3.3.1.4.
     */
    ASN1ObjectIdentifier f = e.branch("2");
    ASN1ObjectIdentifier g = e.branch("3");
    ASN1ObjectIdentifier h = e.branch("4");

    ASN1ObjectIdentifier i = a.branch("3.2");
    ASN1ObjectIdentifier j = i.branch("1");
    ASN1ObjectIdentifier k = i.branch("2");

    /**
     * l lies under i's arc, and n is 1.3.36.3.3.2.8.1.1.
     */
    ASN1ObjectIdentifier l = a.branch("3.2.8");
    ASN1ObjectIdentifier m = l.branch("1");
    ASN1ObjectIdentifier n = m.branch("1");

    /**
     * o to B number 1 to 14 under n, so o is 1.3.36.3.3.2.8.1.1.1.
     */
    ASN1ObjectIdentifier o = n.branch("1");
    ASN1ObjectIdentifier p = n.branch("2");
    ASN1ObjectIdentifier q = n.branch("3");
    ASN1ObjectIdentifier r = n.branch("4");
    ASN1ObjectIdentifier s = n.branch("5");
    ASN1ObjectIdentifier t = n.branch("6");
    ASN1ObjectIdentifier u = n.branch("7");
    ASN1ObjectIdentifier v = n.branch("8");
    ASN1ObjectIdentifier w = n.branch("9");
    ASN1ObjectIdentifier x = n.branch("10");
    ASN1ObjectIdentifier y = n.branch("11");
    ASN1ObjectIdentifier z = n.branch("12");
    ASN1ObjectIdentifier A = n.branch("13");
    ASN1ObjectIdentifier B = n.branch("14");
}
