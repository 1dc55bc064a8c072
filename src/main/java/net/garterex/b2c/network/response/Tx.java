/*
 * Holds a tx number and its message text, and exposes them only through getters.
 */
package net.garterex.b2c.network.response;

public class Tx
{
    private int tx;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getTx() {
        return tx;
    }
}
