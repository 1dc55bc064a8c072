/*
 * Holds a numbered section and its display name, as read from JSON.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class Section
{
    public String getName() {
        return name;
    }

    public int getSection() {
        return section;
    }

    @SerializedName("section")
    private int section;

    @SerializedName("name")
    private String name;
}
