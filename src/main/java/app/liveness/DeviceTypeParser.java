/*
 * Maps a device-type name to an int, case-sensitively: CASHLESS gives 1 and SMARTPHONE gives 2.
 * Any other name throws IllegalArgumentException, and null throws NullPointerException.
 */
package app.liveness;

public abstract class DeviceTypeParser {

    public static int parse(String s)
            throws NullPointerException, IllegalArgumentException {
        if (s != null) {
            if (s.equals("CASHLESS")) {
                return 1;
            } else if (s.equals("SMARTPHONE")) {
                return 2;
            } else throw new IllegalArgumentException("No enum constant com.ixnolin.norritix.core.business.models.DeviceType."
                    .concat(s));
        } else throw new NullPointerException("Name is null");
    }
}
