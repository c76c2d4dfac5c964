package com.ixnolin.norritix.core.business.models.network;

/**
 * Answer body of a 3D liveness check, with the same fields as the 2D answer.
 */
public class Liveness3DResponseDto extends Liveness2DResponseDto {
}
