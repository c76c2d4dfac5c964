/*
 * Names the enrollment and authentication graph resources, and the manual-entry destination that
 * can start the flow.
 */
package resources;

/**
 * Navigation graphs of the eID flows (in res/xml) and their destinations.
 */
public final class NavDestinationIds {
    public static final int eidEnroll = R.xml.eid_enroll;
    public static final int eidAuthenticate = R.xml.eid_authenticate;
    /** Start destination when the licence does not allow OCR: the card details entered by hand. */
    public static final int manualEntry = R.id.melli_card_information_fragment;
}
