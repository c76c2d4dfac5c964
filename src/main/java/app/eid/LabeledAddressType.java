/*
 * labelRes holds a string resource id; resolve it with getString on a Context to get the label
 * text.
 */
package app.eid;

import resources.R;

/**
 * Each address type carries the id of its label string.
 */
public enum LabeledAddressType {
    HOME(R.string.address_type_home),
    OFFICE(R.string.address_type_office),
    TEMPORARY(R.string.address_type_temporary),
    CENTRAL_OFFICE(R.string.address_type_central_office),
    FACTORY(R.string.address_type_factory),
    WORKSHOP(R.string.address_type_workshop);
    public final int labelRes;
    LabeledAddressType(int labelRes) {
        this.labelRes = labelRes;
    }
}
