/*
 * Sets string resources that hold simple HTML on text views as styled text.
 */
package util;

import android.content.Context;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Styled text from string resources. The resources hold simple HTML (escaped in the XML), for
 * example bold words or line breaks.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /**
     * Sets the string resource, read as HTML, on the text view.
     */
    public static void setStyledText(Context context, TextView textView, int resId) {
        // Legacy mode puts two line breaks between block elements such as paragraphs.
        textView.setText(HtmlCompat.fromHtml(context.getString(resId), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
