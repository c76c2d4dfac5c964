/*
 * Two constants; declaration order gives SINGLE ordinal 0 and MARRIED ordinal 1.
 */
package com.ixnolin.norritix.eid.business.models.network;

/**
 * Marital status as sent to the server.
 */
public enum MarriageStatus {
    SINGLE,
    MARRIED
}
