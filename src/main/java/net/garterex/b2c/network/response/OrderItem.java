package net.garterex.b2c.network.response;

import a6.b_2;

public class OrderItem
{
    public String getName() {
        return name;
    }

    public String getOption() {
        return option;
    }

    public float getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    @b_2("name")
    private String name;

    @b_2("qty")
    private int qty;

    @b_2("price")
    private float price;

    @b_2("option")
    private String option;

    /**
     * Gives name, quantity and option in parentheses, e.g. "Latte 2 (Iced)". Price is left out,
     * and a null part prints "null".
     */
    @Override
    public String toString()
    {
        return String.format("%s %d (%s)", name, qty, option);
    }
}
