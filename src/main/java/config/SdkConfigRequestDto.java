package config;

/**
 * Body of customer/get-sdk-config. It carries no fields of its own.
 */
public class SdkConfigRequestDto {
}
