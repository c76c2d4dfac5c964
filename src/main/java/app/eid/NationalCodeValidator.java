/*
 * Checks a 10-digit national code by its check digit, after rejecting the ten codes made of one
 * repeated digit.
 */
package app.eid;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public abstract class NationalCodeValidator {
    public static final List<String> invalidCodes = Arrays.asList("0000000000", "1111111111", "2222222222", "3333333333",
            "4444444444", "5555555555", "6666666666", "7777777777",
            "8888888888", "9999999999");

    public static boolean isValid(String nationalCode) {
        // A null input is not in the list and then makes Pattern.matches throw
        // NullPointerException, so callers must pass a non-null string.
        if (invalidCodes.contains(nationalCode)) return false;
        if (!Pattern.matches("^[0-9]{10}$", nationalCode)) {
            return false;
        } else {
            String digit1 = String.valueOf(nationalCode.charAt(0));
            String digit2 = String.valueOf(nationalCode.charAt(1));
            String digit3 = String.valueOf(nationalCode.charAt(2));
            String digit4 = String.valueOf(nationalCode.charAt(3));
            String digit5 = String.valueOf(nationalCode.charAt(4));
            String digit6 = String.valueOf(nationalCode.charAt(5));
            String digit7 = String.valueOf(nationalCode.charAt(6));
            String digit8 = String.valueOf(nationalCode.charAt(7));
            String digit9 = String.valueOf(nationalCode.charAt(8));
            String digit10 = String.valueOf(nationalCode.charAt(9));
            // The first nine digits are weighted 10 down to 2. For instance 001354241 gives
            // 8+21+30+20+8+12+2 = 101.
            int weightedSum = Integer.parseInt(digit1) * 10 + Integer.parseInt(digit2) * 9 + Integer.parseInt(digit3) * 8 + Integer.parseInt(digit4) * 7 + Integer.parseInt(digit5) * 6 + Integer.parseInt(digit6) * 5 + Integer.parseInt(digit7) * 4 + Integer.parseInt(digit8) * 3 + Integer.parseInt(digit9) * 2;
            int remainder = weightedSum % 11;
            // A remainder of 0 or 1 must equal the tenth digit; otherwise the tenth digit must be
            // 11 minus the remainder. With sum 101, remainder 2 requires a tenth digit of 9.
            return remainder < 2 && remainder == Integer.parseInt(digit10) || remainder >= 2 && 11 - remainder == Integer.parseInt(digit10);
        }
    }
}
