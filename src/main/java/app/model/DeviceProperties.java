package app.model;

import config.SdkConfigRequestDto;

/**
 * What EidActivity sends at session start; it goes out as the get-sdk-config body.
 */
public class DeviceProperties extends SdkConfigRequestDto {
}
