package com.ixnolin.norritix.eid.business.models.network;

/**
 * Answer body of a client event; nothing in it is read.
 */
public final class ClientEventResponseDto {
}
