/*
 * Holds navigation arguments in a map and exposes the "serial" entry. Equality, hashing and text
 * output all depend on that one entry.
 */
package app.ui.listener;

import java.util.HashMap;

import text.TextBuilders;

public final class BellFragmentArgs {
    public final HashMap arguments = new HashMap<>();

    public String getSerial() {
        return (String) arguments.get("serial");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            BellFragmentArgs that = (BellFragmentArgs) other;
            // Key presence is compared first, so args holding "serial" mapped to null differ from
            // args with no "serial" key at all.
            if (arguments.containsKey("serial") != that.arguments.containsKey("serial")) {
                return false;
            }
            return getSerial() != null ? getSerial().equals(that.getSerial()) : that.getSerial() == null;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // An absent or null serial hashes to 31 (31 * 1 + 0). This is consistent with equals,
        // since unequal objects may share a hash.
        result = 31 * result + (getSerial() != null ? getSerial().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return TextBuilders.start("BellFragmentArgs{serial=").append(getSerial()).append("}").toString();
    }

}
