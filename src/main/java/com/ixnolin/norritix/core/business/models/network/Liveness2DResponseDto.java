package com.ixnolin.norritix.core.business.models.network;

/**
 * Answer body of a 2D liveness check.
 */
public class Liveness2DResponseDto {
}
