package net.garterex.b2c.network.response;

import a6.b_2;

/**
 * Pairs a section number with its display name.
 */
public class Section
{
    public String getName() {
        return name;
    }

    public int getSection() {
        return section;
    }

    @b_2("section")
    private int section;

    @b_2("name")
    private String name;
}
