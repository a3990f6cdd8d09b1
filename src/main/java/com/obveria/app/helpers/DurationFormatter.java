/*
 * Turns ISO 8601 durations into clock labels and past dates into "N units ago" text.
 */
package com.obveria.app.helpers;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DurationFormatter {
    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");
    private static final long[] UNIT_SECONDS = {365L * 86400, 30L * 86400, 7L * 86400, 86400, 3600, 60};
    private static final String[] UNIT_NAMES = {"year", "month", "week", "day", "hour", "minute"};

    /**
     * An ISO 8601 duration as a clock label: "PT1H2M3S" gives "1:02:03", "PT4M13S" gives "4:13".
     * Anything else gives an empty string.
     */
    public static String formatIsoDuration(String duration) {
        Matcher m = ISO_DURATION.matcher(duration);
        if (!m.matches()) return "";
        // Days are folded into hours, so "P1DT2H" gives 26 hours and "26:00:00".
        long hours = part(m, 1) * 24 + part(m, 2);
        long minutes = part(m, 3);
        long seconds = part(m, 4);
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
    }

    private static long part(Matcher m, int group) {
        // An optional group that did not match is null and counts as 0.
        return m.group(group) == null ? 0 : Long.parseLong(m.group(group));
    }

    /** The time since date in words, like "3 days ago"; under a minute is "just now". */
    public String format(Date date) {
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        for (int i = 0; i < UNIT_SECONDS.length; i++) {
            // Units run from largest to smallest and the first non-zero count wins. For example,
            // 200000 seconds gives 0 years, months and weeks, then 2 days, so "2 days ago".
            long count = seconds / UNIT_SECONDS[i];
            if (count > 0) {
                return count + " " + UNIT_NAMES[i] + (count > 1 ? "s" : "") + " ago";
            }
        }
        // Reached when every count is 0, that is under 60 seconds, including a date in the future.
        return "just now";
    }
}
