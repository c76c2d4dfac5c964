package com.ixnolin.norritix.eid.business.models.network;

/**
 * The province list request has an empty body.
 */
public final class GetProvinceInformationRequestDto {
}
