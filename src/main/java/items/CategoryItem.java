/*
 * Parcelable picker entry that pairs a LabeledAddressType with its display label; toString returns
 * the label, so a list adapter shows it. The parcel holds the enum constant's name and then the
 * label, and CREATOR reads them back in that order.
 */
package items;

import android.os.Parcel;
import android.os.Parcelable;

import app.eid.LabeledAddressType;

/**
 * One address type in the address-type picker, shown by its label.
 */
public final class CategoryItem implements Parcelable {
    public final LabeledAddressType addressType;
    public final String label;

    public CategoryItem(LabeledAddressType addressType, String label) {
        this.addressType = addressType;
        this.label = label;
    }

    public LabeledAddressType getAddressType() {
        return addressType;
    }

    public boolean isValid() {
        // An entry without an address type is not a real choice.
        return addressType != null;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name() throws NullPointerException when addressType is null, so only valid items can be
        // parcelled.
        dest.writeString(addressType.name());
        dest.writeString(label);
    }

    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel in) {
            // valueOf needs the exact constant name that writeToParcel wrote. Java evaluates
            // arguments left to right, so the two reads follow the write order.
            return new CategoryItem(LabeledAddressType.valueOf(in.readString()), in.readString());
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
