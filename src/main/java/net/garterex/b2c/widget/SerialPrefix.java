/*
 * Maps a serial type to its prefix string resource. getText keeps any styling in the resource.
 */
package net.garterex.b2c.widget;

import android.content.Context;

import net.garterex.b2c.R;

/**
 * The fixed start of a device serial, by serial type: 1 = scanner, 2 = bell. The values are the
 * string resources serial_prefix_scanner and serial_prefix_bell.
 */
public final class SerialPrefix {

    private SerialPrefix() {
    }

    public static CharSequence of(Context context, int serialType) {
        // Every type other than 1, e.g. 0 or 3, gets the bell prefix.
        return context.getText(serialType == 1 ? R.string.serial_prefix_scanner : R.string.serial_prefix_bell);
    }
}
