/*
 * Static checks and rewriting for mobile numbers with the 98 country code, aiming at an 11-digit
 * form that starts with 0.
 */
package app.eid;

import android.text.TextUtils;

public abstract class MobileNumberUtils {
    public static boolean isValidMobile(String mobile) {
        // Null, a length other than 11, a missing leading 0 or any non-digit all fail.
        return mobile != null && mobile.length() == 11  && mobile.startsWith("0") && TextUtils.isDigitsOnly(mobile);
    }

    /**
     * Normalize mobile number in format of 0(XXX)XXXXXXX
     * @param mobileNumber mobile number to be normalized
     */
    public static String normalizeMobile(String mobileNumber) {
        if (mobileNumber == null || mobileNumber.isEmpty()) {
            return mobileNumber;
        }
        String countryCode = "98".replace("00", "").replace("+", "");
        mobileNumber = mobileNumber.replaceAll("[ ()-]", "");
        // Example: "+98 (912) 345-6789" loses spaces, parentheses and dashes, then the +98 prefix,
        // leaving 9123456789, which becomes 09123456789.
        if (mobileNumber.startsWith("00" + countryCode)) {
            mobileNumber = mobileNumber.replaceFirst("00" + countryCode, "");
        } else if (mobileNumber.startsWith("+" + countryCode)) {
            mobileNumber = mobileNumber.replaceFirst("\\+" + countryCode, "");
        }
        if (mobileNumber.startsWith("9")) {
            mobileNumber = "0" + mobileNumber;
        }
        return mobileNumber;
    }
}
