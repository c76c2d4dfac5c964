/*
 * A single constant, so ClientEventRequestDto.level holds either ERROR or null.
 */
package com.ixnolin.norritix.eid.business.models.network;

/**
 * Severity of a client event.
 */
public enum EventLevel {
    ERROR
}
