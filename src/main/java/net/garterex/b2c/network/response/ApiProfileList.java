/*
 * Profile list returned sorted by name, ignoring case, on every non-empty read.
 */
package net.garterex.b2c.network.response;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApiProfileList extends BaseResponse {
    private List<Profile> list;

    public synchronized List<Profile> getList() {
        if (list != null && !list.isEmpty()) {
            sort();
        }

        return list;
    }

    /**
     * Sorts in place; list must be non-null, and getList checks that first.
     */
    public synchronized void sort() {
        Collections.sort(list, comparator);
    }

    /**
     * Upper-cases both names before comparing, so "bob" and "Bob" tie and keep their order,
     * because Collections.sort is stable.
     */
    private static final Comparator<Profile> comparator = (lhs, rhs) -> lhs.getName()
            .toUpperCase().compareTo(rhs.getName().toUpperCase());
}
