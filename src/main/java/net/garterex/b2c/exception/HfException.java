/*
 * Unchecked exception that carries an integer code and an optional payload, which stays null when
 * only the code is given.
 */
package net.garterex.b2c.exception;

public class HfException extends RuntimeException {
    public final Object data;
    public final int code;

    public HfException(int code) {
        this.code = code;
        this.data = null;
    }

    public HfException(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
