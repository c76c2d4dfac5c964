package com.ixnolin.norritix.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link Configuration} from a Parcel written by Configuration.writeToParcel.
 */
final class ConfigurationCreator implements Parcelable.Creator<Configuration> {

    @Override
    public Configuration createFromParcel(Parcel parcel) {
        return new Configuration(parcel);
    }

    @Override
    public Configuration[] newArray(int size) {
        return new Configuration[size];
    }
}
