/*
 * Parcelable city entry with its code, name and province code; toString returns the name for list
 * adapters. The parcel holds code, name and stateCode in that order, and CREATOR reads them back
 * in the same order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One city of a province, as the city list shows it. The city picker lists it by its name.
 */
public final class City implements Parcelable {
    public final int code;
    public final String name;
    public final int stateCode;

    public City(int code, String name, int stateCode) {
        this.code = code;
        this.name = name;
        this.stateCode = stateCode;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** A city from the server's list: it has a name. */
    public boolean isValid() {
        // A name of only whitespace counts as missing: " " is empty after trim.
        return name != null && !name.trim().isEmpty();
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeInt(stateCode);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads match writeToParcel's
            // order; reordering either side mixes up the fields.
            return new City(in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
