/*
 * Rejects the whole inserted chunk when any character in it is a surrogate or an OTHER_SYMBOL, so
 * pasting "ab" plus one emoji inserts nothing; returning null keeps the input unchanged.
 */
package net.garterex.b2c.widget;

import android.text.InputFilter;
import android.text.Spanned;

public final class EmojiFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {
            int type = Character.getType(source.charAt(index));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
