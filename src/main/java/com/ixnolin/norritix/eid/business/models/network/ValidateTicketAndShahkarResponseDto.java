package com.ixnolin.norritix.eid.business.models.network;

/**
 * Answer body with nothing in it that the client reads.
 */
public final class ValidateTicketAndShahkarResponseDto {
}
