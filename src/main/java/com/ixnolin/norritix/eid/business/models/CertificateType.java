/*
 * The two certificate kinds; ordinal order is ETEMAD, then NAMAD.
 */
package com.ixnolin.norritix.eid.business.models;

/**
 * Kind of certificate an enrollment issues.
 */
public enum CertificateType {
    ETEMAD,
    NAMAD
}
