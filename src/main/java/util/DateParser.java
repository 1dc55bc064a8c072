/*
 * Turns server date-time text into a Date by trying a fixed list of patterns in order and
 * returning the first one that parses. Every pattern reads text that has no offset as UTC.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the server's date-time text (ISO 8601 or "yyyy-MM-dd HH:mm:ss"; UTC when no offset is
 * given). Returns null for null or unreadable text.
 */
public final class DateParser {

    /**
     * Order matters here. DateFormat.parse(String) may stop before the end of the text, so
     * patterns with an offset come first; otherwise a shorter pattern would accept the text and
     * drop its offset.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
    };

    private DateParser() {
    }

    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            // A new formatter is made for each attempt, since SimpleDateFormat keeps parse state
            // and this static method may run on any thread.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
