/*
 * Has no fields, so Gson serializes it as an empty JSON object.
 */
package com.ixnolin.norritix.core.business.models.network;

public final class GetConfigRequestDto {}
