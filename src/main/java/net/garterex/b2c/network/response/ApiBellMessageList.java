/*
 * Holds a "list" of BellMessage entries and returns it sorted by ascending tx value. The list is
 * sorted in place on every non-empty read.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class ApiBellMessageList extends BaseResponse {
    @SerializedName("list")
    private ArrayList<BellMessage> list;

    public synchronized ArrayList<BellMessage> getList() {
        if (list != null && !list.isEmpty()) {
            sort();
        }

        return list;
    }

    /**
     * The list must be non-null, and getList checks that before calling. Both methods lock the
     * instance, so a sort never overlaps a read made through getList.
     */
    public synchronized void sort() {
        Collections.sort(list, (lhs, rhs) -> compareTx(lhs, rhs));
    }

    /**
     * Integer.compare avoids the overflow that subtracting two large tx values could cause.
     */
    private static int compareTx(final BellMessage lhs, final BellMessage rhs) {
        return Integer.compare(lhs.getTx(), rhs.getTx());
    }
}
