/*
 * Input checks and date helpers for the app's forms. The password checks read an ExEditText, set
 * or clear its error text from string resources, and return whether the input passes, so a caller
 * can run several checks and show every error at once. The date helpers format dates for display
 * and read server text through DateParser.
 */
package util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

/**
 * The app's own input rules and date helpers. Rules:
 * an e-mail address is checked only when it is not empty; a password is 8 to 20 characters
 * without spaces, with at least one letter and one digit; dates are shown as yyyy.MM.dd.
 */
public final class FormatUtil {

    /**
     * 8 to 20 characters without white space, at least one letter and one digit.
     */
    public static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])\\S{8,20}$");

    private FormatUtil() {
    }

    /**
     * E-mail format. An empty address passes, so callers decide about empty input themselves.
     */
    public static boolean isEmailFormat(String email) {
        return TextUtils.isEmpty(email) || Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Password rule. On failure the field shows error_empty or error_password_format.
     */
    public static boolean checkPassword(Context context, ExEditText passwordInput) {
        // A field with no text counts as empty, so the empty check below reports error_empty
        // rather than a format error.
        String password = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(context.getString(R.string.error_empty));
            return false;
        }
        // The two lookaheads require a letter and a digit anywhere, and \S{8,20} must then span
        // the whole text. So "onlyletters" fails for lacking a digit, and a 21-character password
        // fails on length.
        if (!PASSWORD.matcher(password).matches()) {
            passwordInput.setError(context.getString(R.string.error_password_format));
            return false;
        }
        // Clearing the error removes a message left by an earlier failed check.
        passwordInput.setError(null);
        return true;
    }

    /**
     * The confirmation must equal the password. On failure the field shows error_empty or
     * error_password_confirm.
     */
    public static boolean checkPasswordConfirm(Context context, ExEditText confirmInput, String password) {
        String confirm = confirmInput.getText() == null ? "" : confirmInput.getText().toString();
        if (TextUtils.isEmpty(confirm)) {
            confirmInput.setError(context.getString(R.string.error_empty));
            return false;
        }
        // TextUtils.equals treats a null against text as unequal, so a null password never matches
        // the non-empty confirmation here.
        if (!TextUtils.equals(confirm, password)) {
            confirmInput.setError(context.getString(R.string.error_password_confirm));
            return false;
        }
        confirmInput.setError(null);
        return true;
    }

    /**
     * Display date, e.g. "2024.03.01"; "" for null.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(date);
    }

    /**
     * Server date-time text to Date (see DateParser). Text that cannot be read gives the current
     * time, so callers can use the result directly.
     */
    public static Date parseDateOrNow(String text) {
        Date date = DateParser.parse(text);
        return date != null ? date : new Date();
    }
}
