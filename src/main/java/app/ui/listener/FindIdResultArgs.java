/*
 * Holds navigation arguments in a map and exposes the "captainId" entry. Equality, hashing and
 * text output are all based on that entry alone.
 */
package app.ui.listener;

import java.util.HashMap;

import text.TextBuilders;

public final class FindIdResultArgs {
    public final HashMap arguments = new HashMap<>();

    public String getCaptainId() {
        return (String) arguments.get("captainId");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            FindIdResultArgs that = (FindIdResultArgs) other;
            // Key presence is checked before the value, so a "captainId" key mapped to null is not
            // equal to a missing key.
            if (arguments.containsKey("captainId") != that.arguments.containsKey("captainId")) {
                return false;
            }
            return getCaptainId() != null ? getCaptainId().equals(that.getCaptainId()) : that.getCaptainId() == null;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // An absent or null captainId gives 31 * 1 + 0 = 31. This agrees with equals, because
        // unequal objects may share a hash.
        result = 31 * result + (getCaptainId() != null ? getCaptainId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return TextBuilders.start("FindIdResultFragmentArgs{captainId=").append(getCaptainId()).append("}").toString();
    }
}
