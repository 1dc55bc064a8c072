package net.garterex.b2c.network.response;

import a6.b_2;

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

    @b_2("no")
    private int no;

    @b_2("tx")
    private int tx;

    @b_2("message")
    private String message;

    /**
     * Builds a message locally from tx and text. The no field stays 0.
     */
    public BellMessage(int tx, String msg)
    {
        this.tx = tx;
        this.message = msg;
    }

    /**
     * Returns only the text, or null if none was set. tx is not included.
     */
    @Override
    public String toString()
    {
        return message;
    }
}
