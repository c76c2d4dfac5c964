/*
 * Holds a year, month and day without checking them; isValid applies the month lengths and uses
 * isLeapYear to decide whether Esfand has a 30th day.
 */
package calendar;

/**
 * A date of the Solar Hijri (Persian) calendar: months 1 to 6 have 31 days, 7 to 11 have 30, and
 * Esfand (12) has 29, or 30 in a leap year.
 */
public final class PersianDate {
    private final int year;
    private final int month;
    private final int day;

    public PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Leap years by the 33-year cycle: years 1, 5, 9, 13, 17, 22, 26 and 30 of each cycle. */
    public static boolean isLeapYear(int year) {
        // floorMod keeps the remainder in 0..32, negative years included. For example, 1403 mod 33
        // is 17, a leap year, while 1402 gives 16, a common year.
        switch (Math.floorMod(year, 33)) {
            case 1: case 5: case 9: case 13: case 17: case 22: case 26: case 30:
                return true;
            default:
                return false;
        }
    }

    public boolean isValid() {
        if (year < 1 || month < 1 || month > 12 || day < 1) return false;
        // Example: 1402/12/30 fails because 1402 is not a leap year and Esfand then has 29 days,
        // while 1403/12/30 passes.
        int days = month <= 6 ? 31 : month <= 11 ? 30 : isLeapYear(year) ? 30 : 29;
        return day <= days;
    }
}
