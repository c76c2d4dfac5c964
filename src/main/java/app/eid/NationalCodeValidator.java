package app.eid;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Validates a ten-digit code against its check digit.
 */
public abstract class NationalCodeValidator {
    public static final List<String> invalidCodes = Arrays.asList("0000000000", "1111111111", "2222222222", "3333333333",
            "4444444444", "5555555555", "6666666666", "7777777777",
            "8888888888", "9999999999");

    public static boolean isValid(String nationalCode) {
        // Repeated-digit codes are rejected first because some pass the checksum. For example,
        // 1111111111 gives a sum of 54, remainder 10, and check digit 1. A null input passes this
        // line and then throws in Pattern.matches.
        if (invalidCodes.contains(nationalCode)) return false;
        if (!Pattern.matches("^[0-9]{10}$", nationalCode)) {
            return false;
        } else {
            String p1 = String.valueOf(nationalCode.charAt(0));
            String p2 = String.valueOf(nationalCode.charAt(1));
            String p3 = String.valueOf(nationalCode.charAt(2));
            String p4 = String.valueOf(nationalCode.charAt(3));
            String p5 = String.valueOf(nationalCode.charAt(4));
            String p6 = String.valueOf(nationalCode.charAt(5));
            String p7 = String.valueOf(nationalCode.charAt(6));
            String p8 = String.valueOf(nationalCode.charAt(7));
            String p9 = String.valueOf(nationalCode.charAt(8));
            String p10 = String.valueOf(nationalCode.charAt(9));
            // The first nine digits are weighted 10 down to 2.
            int num = Integer.parseInt(p1) * 10 + Integer.parseInt(p2) * 9 + Integer.parseInt(p3) * 8 + Integer.parseInt(p4) * 7 + Integer.parseInt(p5) * 6 + Integer.parseInt(p6) * 5 + Integer.parseInt(p7) * 4 + Integer.parseInt(p8) * 3 + Integer.parseInt(p9) * 2;
            int remainder = num % 11;
            // A remainder below 2 is the check digit itself; otherwise the check digit is 11 minus
            // the remainder. For example, 0013542419 sums to 101, remainder 2, giving 9.
            return remainder < 2 && remainder == Integer.parseInt(p10) || remainder >= 2 && 11 - remainder == Integer.parseInt(p10);
        }
    }
}
