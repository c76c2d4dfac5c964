/*
 * createFromParcel hands the parcel to FlowConfiguration's parcel constructor, which must read
 * values in the order they were written. newArray only sizes a typed array.
 */
package app.eid2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets Android rebuild FlowConfiguration from a Parcel; the raw type makes results plain Object.
 */
public final class FlowConfigurationCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel in) {
        return new EidActivity.FlowConfiguration(in);
    }

    public final Object[] newArray(int size) {
        return new EidActivity.FlowConfiguration[size];
    }
}
