/*
 * Gson writes these constant names, such as HOME, into address bodies.
 */
package com.ixnolin.norritix.eid.business.models.network;

/**
 * Address kind as sent to the server.
 */
public enum AddressType {
    HOME,
    OFFICE,
    TEMPORARY,
    CENTRAL_OFFICE,
    FACTORY,
    WORKSHOP
}
