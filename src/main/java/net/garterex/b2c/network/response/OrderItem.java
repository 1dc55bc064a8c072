/*
 * Holds one ordered item read from JSON: its name, quantity, price and option text.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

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

    @SerializedName("name")
    private String name;

    @SerializedName("qty")
    private int qty;

    @SerializedName("price")
    private float price;

    @SerializedName("option")
    private String option;

    @Override
    public String toString()
    {
        // Prints the name, the quantity and the option in brackets, for example "Latte 2 (Ice)".
        // The price is left out, and a null option prints as null.
        return String.format("%s %d (%s)", name, qty, option);
    }
}
