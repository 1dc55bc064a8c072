/*
 * Scanner list returned sorted by serial, ignoring case, on every non-empty read.
 */
package net.garterex.b2c.network.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ApiScannerList extends BaseResponse {
    private ArrayList<Scanner> list;

    public synchronized ArrayList<Scanner> getList() {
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
     * Upper-cases both serials before comparing, so "ab1" and "AB1" tie and keep their order,
     * because the sort is stable.
     */
    private static final Comparator<Scanner> comparator = (lhs, rhs) -> lhs.getSerial()
            .toUpperCase().compareTo(rhs.getSerial().toUpperCase());
}
