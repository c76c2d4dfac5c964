/*
 * The two device kinds; name() returns exactly CASHLESS or SMARTPHONE.
 */
package com.ixnolin.norritix.eid.business.models;

/**
 * Kind of device the SDK runs on.
 */
public enum DeviceType {
    CASHLESS,
    SMARTPHONE
}
