/*
 * Pairs message text with a tx number, filled either from JSON or through the constructor.
 * toString returns only the text, so any list that shows items by toString displays just the
 * message.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class BellMessage
{
    public String getMessage()
    {
        return message;
    }

    public int getTx()
    {
        return tx;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTx(int tx) {
        this.tx = tx;
    }

    @SerializedName("no")
    private int no;

    @SerializedName("tx")
    private int tx;

    @SerializedName("message")
    private String message;

    public BellMessage(int tx, String msg)
    {
        this.tx = tx;
        this.message = msg;
    }

    @Override
    public String toString()
    {
        return message;
    }
}
