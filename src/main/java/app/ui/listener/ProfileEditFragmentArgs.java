/*
 * Holds the profile edit screen's two navigation arguments, currentId and currentName, in a map,
 * and rebuilds them from a Bundle. fromBundle needs both keys with non-null string values; it
 * checks currentId first and throws IllegalArgumentException otherwise. equals, hashCode and
 * toString all read through the getters.
 */
package app.ui.listener;

import android.os.Bundle;

import java.util.HashMap;

import text.TextBuilders;

public final class ProfileEditFragmentArgs {

    /**
     * A raw map keyed by argument name, and the getters cast its stored values to String.
     */
    public final HashMap values = new HashMap();

    public static ProfileEditFragmentArgs fromBundle(Bundle bundle) {
        ProfileEditFragmentArgs args = new ProfileEditFragmentArgs();
        // Set before reading so the bundle can unparcel its contents with this class's loader.
        bundle.setClassLoader(ProfileEditFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("currentId")) {
            String value = bundle.getString("currentId");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"currentId\" is marked as non-null but was passed a null value.");
            } else {
                // A value is stored only once it is known to be non-null, and any throw means the
                // caller gets no object at all.
                args.values.put("currentId", value);
                if (bundle.containsKey("currentName")) {
                    value = bundle.getString("currentName");
                    if (value == null) {
                        throw new IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value.");
                    } else {
                        args.values.put("currentName", value);
                        return args;
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"currentName\" is missing and does not have an android:defaultValue");
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"currentId\" is missing and does not have an android:defaultValue");
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && ProfileEditFragmentArgs.class == object.getClass()) {
            ProfileEditFragmentArgs other = (ProfileEditFragmentArgs)object;
            // A key present on one side only makes the objects unequal, whatever the values.
            if (this.values.containsKey("currentId") != other.values.containsKey("currentId")) {
                return false;
            } else if (this.getCurrentId() != null) {
                if (!this.getCurrentId().equals(other.getCurrentId())) {
                    return false;
                }
            } else if (other.getCurrentId() != null) {
                return false;
            }

            // The same presence-then-value check is repeated for currentName, and the objects are
            // equal only when both arguments pass.
            if (this.values.containsKey("currentName") != other.values.containsKey("currentName")) {
                return false;
            } else {
                if (this.getCurrentName() != null) {
                    if (!this.getCurrentName().equals(other.getCurrentName())) {
                        return false;
                    }
                } else if (other.getCurrentName() != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public final String getCurrentId() {
        return (String)this.values.get("currentId");
    }

    public final String getCurrentName() {
        return (String)this.values.get("currentName");
    }

    @Override
    public final int hashCode() {
        int nameHash = 0;
        int result;
        if (this.getCurrentId() != null) {
            result = this.getCurrentId().hashCode();
        } else {
            result = 0;
        }

        // Example: an id hash of 5 and a name hash of 7 give (5 + 31) * 31 + 7 = 1123. With both
        // values null the result is 961.
        result = (result + 31) * 31;
        if (this.getCurrentName() != null) {
            nameHash = this.getCurrentName().hashCode();
        }

        return result + nameHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = TextBuilders.startWith("ProfileEditFragmentArgs{currentId=");
        // A missing argument is printed as null.
        builder.append(this.getCurrentId());
        builder.append(", currentName=");
        builder.append(this.getCurrentName());
        builder.append("}");
        return builder.toString();
    }
}
