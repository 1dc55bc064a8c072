package net.garterex.b2c.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import i6.c_2;
import i6.d;
import i6.e_2;

import java.util.ArrayList;

import net.garterex.b2c.R;

/**
 * Edit text that removes emoji on every change, caps length, and shows errors and helper text on
 * an optional TextInputLayout.
 */
public class ExEditText extends TextInputEditText {
    public TextInputLayout inputLayout;

    public int savedHelperColor;
    public CharSequence savedHelperText;
    public int helperColor;
    public boolean helperPending = false;

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With no android:maxLength in the XML the cap is 100. The attribute must be read here
        // because setFilters replaces the filter TextView built from it.
        int _max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 100);
        setMaxLength(_max);
    }

    /**
     * The next edit that changes the length puts the saved helper text and color back.
     */
    public final void showHelperText(String msg) {
        helperPending = true;
        if (this.inputLayout != null) {
            this.inputLayout.setHelperText(msg);
            this.inputLayout.setHelperTextColor(ColorStateList.valueOf(helperColor));
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        String originalString = text.toString();
        int length = originalString.length();
        StringBuilder builder = new StringBuilder(length);
        char[] chars = originalString.toCharArray();

        // Collect every emoji (with an optional two-char modifier after it) so it can be stripped out
        ArrayList<d> segments = new ArrayList<d>();
        // At each position, find the longest run that ends on a node with a non-null b, walking
        // from c_2.d.a one char at a time.
        for (int pointer = 0; pointer < chars.length;) {
            int longestEnd = -1;
            // A prefix-only match (2) keeps growing end, and a mismatch (3) ends the search.
            // longestEnd keeps the last complete match.
            for (int end = pointer + 1; end <= chars.length; end++) {
                if (pointer < 0 || pointer > end || end > chars.length) {
                    throw new ArrayIndexOutOfBoundsException("start " + pointer + ", end " + end + ", length "
                            + chars.length);
                }
                // 1: complete emoji, 2: start of an emoji, 3: no emoji
                int match;
                e_2.b_2 node = c_2.d.a;
                int index = pointer;
                while (true) {
                    if (index >= end) {
                        match = node.b != null ? 1 : 2;
                        break;
                    }
                    if (!e_2.b_2.a(node, chars[index])) {
                        match = 3;
                        break;
                    }
                    node = e_2.b_2.b(node, chars[index]);
                    index++;
                }
                if (match == 1) {
                    longestEnd = end;
                } else if (match == 3) {
                    break;
                }
            }
            // Nothing matches here, so move on one char.
            if (longestEnd == -1) {
                pointer++;
                continue;
            }

            String candidate = new String(chars, pointer, longestEnd - pointer);
            char[] candidateChars = candidate.toCharArray();
            int candidateLength = candidate.length();
            if (candidateLength < 0 || candidateLength > candidateChars.length) {
                throw new ArrayIndexOutOfBoundsException("start 0, end " + candidateLength + ", length "
                        + candidateChars.length);
            }
            // Walk the matched text again to fetch the entry stored at its last node.
            e_2.b_2 entryNode = c_2.d.a;
            i6.a_2 entry;
            int position = 0;
            while (true) {
                if (position >= candidateLength) {
                    entry = entryNode.b;
                    break;
                }
                if (!e_2.b_2.a(entryNode, candidateChars[position])) {
                    entry = null;
                    break;
                }
                entryNode = e_2.b_2.b(entryNode, candidateChars[position]);
                position++;
            }

            String suffix;
            // The two chars after the match, or null when fewer than two remain.
            if (longestEnd + 2 <= chars.length) {
                suffix = new String(chars, longestEnd, 2);
            } else {
                suffix = null;
            }
            d next = new d(entry, suffix, pointer);
            segments.add(next);
            // Skip the matched text, plus two more chars when the segment's b is non-zero.
            pointer = next.c + next.a.e.length() + (next.b != 0 ? 2 : 0);
        }

        int nextStart = 0;
        // Copy the text between segments and nothing in their place, which drops each segment.
        for (d segment : segments) {
            builder.append(originalString, nextStart, segment.c)
                    .append("");
            nextStart = segment.c + segment.a.e.length()
                    + (segment.b != 0 ? 2 : 0);
        }
        builder.append(originalString.substring(nextStart));

        String converted = builder.toString();
        // setText runs this method again, so it is only called when something was removed. setText
        // resets the cursor, so it is moved back to the end.
        if (!originalString.equals(converted)) {
            setText(converted);
            moveCursorToEnd();
        }

        if (inputLayout != null) {
            // Any edit clears an error shown on the layout.
            if (inputLayout.getError() != null) {
                inputLayout.setError(null);
            }
            if (helperPending && lengthBefore != lengthAfter) {
                helperPending = false;

                if (this.inputLayout != null) {
                    this.inputLayout.setHelperText(savedHelperText);
                    this.inputLayout.setHelperTextColor(ColorStateList.valueOf(savedHelperColor));
                }
            }
        }
    }

    public void setError(int errMsg) {
        setError(getContext().getString(errMsg));
    }

    /**
     * Keeps the layout's current helper text and color so showHelperText can be undone. The layout
     * must not be null.
     */
    public void setTextInputLayout(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
        savedHelperColor = this.inputLayout.getHelperTextCurrentTextColor();
        savedHelperText = this.inputLayout.getHelperText();
        helperColor = a0.a_2.c_2.a(getContext(), R.color.colorAccent);
    }

    @Override
    public void setError(CharSequence errMsg) {
        // Without a layout, the TextView's own error popup is used.
        if (this.inputLayout == null) {
            super.setError(errMsg);
        } else {
            this.inputLayout.setError(errMsg);
        }
    }

    private InputFilter getEmojiFilter() {
        return new EmojiFilter();
    }

    public final void moveCursorToEnd() {
        setSelection(getText().length());
    }

    public TextInputLayout getTextInputLayout() {
        return this.inputLayout;
    }

    /**
     * Replaces all existing filters. The emoji filter runs before the length filter.
     */
    public void setMaxLength(int _max) {
        InputFilter filterA = getEmojiFilter();
        InputFilter filterB = new InputFilter.LengthFilter(_max);
        setFilters(new InputFilter[] { filterA, filterB });
    }

}
