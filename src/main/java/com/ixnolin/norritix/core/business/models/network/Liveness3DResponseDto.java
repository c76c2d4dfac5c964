package com.ixnolin.norritix.core.business.models.network;

/**
 * Answer body of a 3D liveness check.
 */
public class Liveness3DResponseDto {
}
