/*
 * Holds the terms screen's single argument, terms_type, in a map, and reads it with a default of
 * 1. The constructor leaves the map empty, so the getter returns 1 until a value is put into
 * values.
 */
package app.ui.listener;

import java.util.HashMap;

import text.TextBuilders;

public final class TermsFragmentArgs {

    public final HashMap values = new HashMap();

    public TermsFragmentArgs() {
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && TermsFragmentArgs.class == object.getClass()) {
            TermsFragmentArgs other = (TermsFragmentArgs)object;
            // Unequal when only one side has the key, even when both read the same. An empty map
            // reads 1 but differs from a map holding 1.
            return this.values.containsKey("terms_type") != other.values.containsKey("terms_type") ? false : this.getTermsType() == other.getTermsType();
        } else {
            return false;
        }
    }

    public final int getTermsType() {
        // 1 when terms_type was never put, as TermsFragment reads a missing argument; equals,
        // hashCode and toString all call this.
        Integer type = (Integer)this.values.get("terms_type");
        return type == null ? 1 : type;
    }

    @Override
    public final int hashCode() {
        // Example: type 1 hashes to 32, whether the key is missing or holds 1.
        return this.getTermsType() + 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = TextBuilders.startWith("TermsFragmentArgs{termsType=");
        builder.append(this.getTermsType());
        builder.append("}");
        return builder.toString();
    }
}
