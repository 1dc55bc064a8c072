/*
 * Static helpers that each return a new StringBuilder seeded with the given text; concat also
 * appends a second string. INSTANCE works as a ResultCallback that discards its result.
 */
package text;

import callback.ResultCallback;

/**
 * StringBuilder starters; the INSTANCE is a callback that ignores its value.
 */
public final class TextBuilders implements ResultCallback {

    public static final TextBuilders INSTANCE = new TextBuilders();

    private TextBuilders() {
    }

    public static StringBuilder startWith(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder start(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder create(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder concat(String a, String b) {
        // A null b is appended as the text "null".
        return new StringBuilder(a).append(b);
    }

    @Override
    public void onResult(Object value) {
    }
}
