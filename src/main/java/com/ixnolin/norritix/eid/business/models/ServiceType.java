/*
 * Three services; because the name travels, renaming a constant changes the value that is
 * configured.
 */
package com.ixnolin.norritix.eid.business.models;

/**
 * Service a flow is started for; its name travels in the flow configuration.
 */
public enum ServiceType {
    DEFINE_CUSTOMER_WITH_ETEMAD_CERTIFICATE,
    ISSUE_SMART_TRUST_CERTIFICATE,
    AUTHENTICATION
}
