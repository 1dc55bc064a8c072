/*
 * Server list of call items, with a linear lookup by call number.
 */
package net.garterex.b2c.network.response;

import java.util.List;

public class ApiCallList extends BaseResponse {
    public List<ApiCallItem> list;

    /**
     * Scans in order and returns the first item whose call_no matches, or null when none does.
     * list must be non-null.
     */
    public ApiCallItem getCallItem(final int callNo) {
        for (int i = 0; i < list.size(); i++) {
            final ApiCallItem item = list.get(i);
            if (callNo == item.getCall_no()) {
                return item;
            }
        }

        return null;
    }

    public List<ApiCallItem> getList() {
        return list;
    }
}
