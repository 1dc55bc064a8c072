/*
 * Gson-mapped response that holds a "list" array of Bell entries and returns it unsorted through a
 * synchronized getter.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiBellList extends BaseResponse {
    @SerializedName("list")
    private ArrayList<Bell> list;

    public synchronized ArrayList<Bell> getList() {
        return list;
    }
}
