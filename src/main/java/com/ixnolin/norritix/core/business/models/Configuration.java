package com.ixnolin.norritix.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable settings passed to the SDK. Being Parcelable lets them travel inside Intents and
 * Bundles.
 */
public final class Configuration implements Parcelable {

    public static final Parcelable.Creator<Configuration> CREATOR = new ConfigurationCreator();

    /**
     * Ssn of user that want to verify.
     */
    private final String ssn;
    /**
     * Serial number of device.
     */
    private final String serialNumber;

    /**
     * Token generated from the financial server to recognize tenant.
     */
    private final String license;

    /**
     * Token generated from the server to recognize user and one time using.
     */
    private final String commissionToken;

    /**
     * Specifies type of service or deposit.
     */
    private final String serviceType;

    /**
     * When true, screenshots and screen capture should be blocked for the SDK screens.
     */
    private final boolean secureWindowEnabled;

    /**
     * Constructor with parameters.
     *
     * @param ssn                  National serial number of user as String.
     * @param serialNumber         Serial number of device as String.
     * @param license              Token generated to recognize tenant.
     * @param commissionToken      Token generated from the server to recognize user and one time using.
     * @param serviceType          Specifies type of service or deposit.
     * @param secureWindowEnabled  Whether or not take screenshots should be disabled.
     */
    public Configuration(String ssn, String serialNumber, String license, String commissionToken,
                         String serviceType, boolean secureWindowEnabled) {
        this.ssn = ssn;
        this.serialNumber = serialNumber;
        this.license = license;
        this.commissionToken = commissionToken;
        this.serviceType = serviceType;
        this.secureWindowEnabled = secureWindowEnabled;
    }

    /**
     * Constructor with parameters.
     *
     * @param ssn                 National serial number of user as String.
     * @param license             Token generated to recognize tenant.
     * @param commissionToken     Token generated from the server to recognize user and one time using.
     * @param serviceType         Specifies type of service or deposit.
     * @param secureWindowEnabled Whether or not captures should be disabled.
     */
    public Configuration(String ssn, String license, String commissionToken,
                         String serviceType, boolean secureWindowEnabled) {
        this.ssn = ssn;
        // This constructor leaves the device serial number empty instead of null.
        serialNumber = "";
        this.license = license;
        this.commissionToken = commissionToken;
        this.serviceType = serviceType;
        this.secureWindowEnabled = secureWindowEnabled;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field must change both methods together, or values shift into the wrong fields.
     */
    Configuration(Parcel parcel) {
        ssn = parcel.readString();
        serialNumber = parcel.readString();
        license = parcel.readString();
        commissionToken = parcel.readString();
        serviceType = parcel.readString();
        // The boolean is stored as an int: any non-zero value reads as true, and writeToParcel
        // writes only 1 or 0.
        secureWindowEnabled = parcel.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    public String getCommissionToken() {
        return commissionToken;
    }

    public String getLicense() {
        return license;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Getter for national serial number of user.
     *
     * @return national serial number of user.
     */
    public String getSsn() {
        return ssn;
    }

    /**
     * Getter for secureWindowEnabled.
     *
     * @return Whether or not screenshots should be disabled.
     */
    public boolean isSecureWindowEnabled() {
        return secureWindowEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssn);
        dest.writeString(serialNumber);
        dest.writeString(license);
        dest.writeString(commissionToken);
        dest.writeString(serviceType);
        // Parcel has no boolean writer used here, so the value is written as an int: 1 for true, 0
        // for false.
        dest.writeInt(secureWindowEnabled ? 1 : 0);
    }
}
