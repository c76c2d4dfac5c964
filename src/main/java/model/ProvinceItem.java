/*
 * Parcelable province entry of code and name; toString returns the name for list display, and
 * getId returns the same value as getCode. The parcel holds code and then name, and CREATOR reads
 * them back in that order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One province, as the province list shows it. The province picker lists it by its name.
 */
public final class ProvinceItem implements Parcelable {
    public final int code;
    public final String name;

    public ProvinceItem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** A province from the server's list: it has a name. */
    public boolean isValid() {
        // A name of only spaces counts as missing.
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
    }

    public static final Creator<ProvinceItem> CREATOR = new Creator<ProvinceItem>() {
        @Override
        public ProvinceItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads stay aligned with
            // writeToParcel.
            return new ProvinceItem(in.readInt(), in.readString());
        }

        @Override
        public ProvinceItem[] newArray(int size) {
            return new ProvinceItem[size];
        }
    };
}
