/*
 * A text field that keeps emoji out at two stages and sends errors and helper text to an attached
 * TextInputLayout. The input filters drop emoji-bearing inserts before they land, and
 * onTextChanged uses EmojiParser to remove any that still arrive through setText.
 * setTextInputLayout records the layout's normal helper text and color. showHelperText then shows
 * a message in the accent color and marks it pending, and the next edit that changes the length
 * restores the recorded pair.
 */
package net.garterex.b2c.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

import com.vdurmont.emoji.EmojiParser;

import net.garterex.b2c.R;

public class ExEditText extends TextInputEditText {
    public TextInputLayout inputLayout;

    public int savedHelperColor;
    public CharSequence savedHelperText;
    public int helperColor;
    public boolean helperPending = false;

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads android:maxLength straight from the XML, with 100 when it is absent, because
        // setMaxLength replaces the whole filter array, including the length filter the platform
        // built from that attribute.
        int maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 100);
        setMaxLength(maxLength);
    }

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
        // Every emoji, with its skin-tone modifier, is dropped (emoji-java's own trie walk).
        String converted = EmojiParser.removeAllEmojis(originalString);
        if (!originalString.equals(converted)) {
            // setText re-enters onTextChanged, and that second pass finds nothing to remove, so
            // the recursion stops after one level.
            setText(converted);
            moveCursorToEnd();
        }

        if (inputLayout != null) {
            if (inputLayout.getError() != null) {
                inputLayout.setError(null);
            }
            // A same-length replacement keeps the temporary helper, because lengthBefore equals
            // lengthAfter; typing one character (0 to 1) restores the saved text and color.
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

    public void setTextInputLayout(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
        // Needs a non-null layout, and the values read here are what a pending helper message
        // later reverts to.
        savedHelperColor = this.inputLayout.getHelperTextCurrentTextColor();
        savedHelperText = this.inputLayout.getHelperText();
        helperColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
    }

    @Override
    public void setError(CharSequence errMsg) {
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

    public void setMaxLength(int maxLength) {
        InputFilter emojiFilter = getEmojiFilter();
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        // The emoji filter runs first, then the length cap trims whatever survives it.
        setFilters(new InputFilter[] { emojiFilter, lengthFilter });
    }

}
