/*
 * Deprecated staff list whose getter sorts the entries in place by name, ignoring case, on every
 * read. The field has no SerializedName, so Gson matches it by the name "list".
 */
package net.garterex.b2c.network.response;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class ApiStaffListB2B extends BaseResponse {
    private List<StaffB2B> list;

    public synchronized List<StaffB2B> getList() {
        if (list != null && !list.isEmpty()) {
            sort();
        }

        return list;
    }

    /**
     * list must be non-null, and getList checks that first. Names are upper-cased before
     * comparing, so case alone never reorders entries.
     */
    public synchronized void sort() {
        Collections.sort(list, new Comparator<StaffB2B>() {
            @Override
            public int compare(StaffB2B lhs, StaffB2B rhs) {
                return lhs.getName().toUpperCase().compareTo(rhs.getName().toUpperCase());
            }
        });
    }
}
