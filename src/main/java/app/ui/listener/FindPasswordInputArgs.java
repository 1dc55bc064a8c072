/*
 * Holds navigation arguments in a map and exposes the "token" entry. Equality, hashing and text
 * output are based on that entry only.
 */
package app.ui.listener;

import java.util.HashMap;

import text.TextBuilders;

public final class FindPasswordInputArgs {
    public final HashMap arguments = new HashMap<>();

    public String getToken() {
        return (String) arguments.get("token");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            FindPasswordInputArgs that = (FindPasswordInputArgs) other;
            // Key presence is compared first, so a "token" key holding null differs from having no
            // "token" key.
            if (arguments.containsKey("token") != that.arguments.containsKey("token")) {
                return false;
            }
            return getToken() != null ? getToken().equals(that.getToken()) : that.getToken() == null;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A missing or null token hashes to 31 * 1 + 0 = 31. This stays consistent with equals,
        // since unequal objects may share a hash.
        result = 31 * result + (getToken() != null ? getToken().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return TextBuilders.start("FindPasswordInputFragmentArgs{token=").append(getToken()).append("}").toString();
    }
}
