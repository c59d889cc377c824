/*
 * Turns a count of seconds into clock-style text, with each field padded to two digits.
 */
package app.billing;

public abstract class TimeFormatter
{
    /**
     * 3725 seconds splits into 1 hour, 2 minutes and 5 seconds, giving "01:02:05"; hours past 99
     * print in full.
     */
    public static String formatHms(long seconds) {
        long hours = seconds / 3600L;
        seconds -= 3600L * hours;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        String result = "";
        if (hours < 10L) result += "0";
        result += hours + ":";
        if (minutes < 10L) result += "0";
        result += minutes + ":";
        if (seconds < 10L) result += "0";
        result += seconds;
        return result;
    }

    /**
     * Uses the same split, but zero hours drop the hour field, so 125 seconds gives "02:05".
     */
    public static String formatShort(long seconds) {
        long hours = seconds / 3600L;
        seconds -= 3600L * hours;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        String result = "";
        // hours are left out when zero
        if (hours < 10L && hours != 0L) result += "0";
        if (hours != 0L) result += hours + ":";
        if (minutes < 10L) result += "0";
        result += minutes + ":";
        if (seconds < 10L) result += "0";
        result += seconds;
        return result;
    }
}
