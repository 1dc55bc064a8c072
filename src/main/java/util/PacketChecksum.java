/*
 * Static byte and text helpers for the BLE protocol and the UI: a one-byte additive checksum,
 * upper-case hex text, a SHA-256 digest of text, and the text shown to the user for a failure.
 * Several methods are one-line aliases that give the same result under another name.
 */
package util;

import android.content.Context;

import net.garterex.b2c.R;
import net.garterex.b2c.exception.HfException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.ble.protocol.ErrorCode;
import retrofit2.HttpException;

/**
 * BLE packet checksum, hex text, the password digest and the user text for an error.
 */
public final class PacketChecksum {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private PacketChecksum() {
    }

    /**
     * Sum of all bytes of the packet, truncated to one byte. The checksum slot is still 0.
     */
    public static byte checksum(byte[] packet) {
        int sum = 0;
        for (byte b : packet) {
            // Masking with 0xFF adds each byte as 0 to 255 instead of as a negative value. The
            // cast then keeps the low 8 bits, so bytes 0xFF and 0x02 sum to 257 and give 0x01.
            sum += b & 0xFF;
        }
        return (byte) sum;
    }

    public static byte calculate(byte[] packet) {
        return checksum(packet);
    }

    /**
     * Upper-case hex digits, two per byte, no separators.
     */
    public static String toHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops sign-extended bits, so byte 0xAB picks indexes 10 and
            // 11, giving "AB".
            chars[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(chars);
    }

    public static String toHex(byte b) {
        return toHex(new byte[]{b});
    }

    /**
     * For example, code 0x34 gives "0x34".
     */
    public static String toHexString(byte code) {
        return "0x" + toHex(code);
    }

    /**
     * SHA-256 of the UTF-8 text as lower-case hex.
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return toHex(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Turned into an unchecked exception because Java platforms are required to provide
            // SHA-256.
            throw new IllegalStateException(e);
        }
    }

    public static String checksum(String text) {
        return encode(text);
    }

    /**
     * HfException: the text of the ErrorCode of its code; I/O errors: the network error text;
     * HttpException: its HTTP code; anything else: its message.
     */
    public static String getErrorMessage(Context context, Throwable t) {
        if (t instanceof HfException) {
            // The int code is narrowed to a byte before lookup, so only its low 8 bits choose the
            // ErrorCode.
            return context.getString(ErrorCode.fromCode((byte) ((HfException) t).code).messageResId);
        }
        if (t instanceof IOException) {
            return context.getString(R.string.error_network);
        }
        if (t instanceof HttpException) {
            return "HTTP " + ((HttpException) t).code();
        }
        // This may be null when the throwable carries no message.
        return t.getMessage();
    }

    public static String buildMessage(Context context, Throwable t) {
        return getErrorMessage(context, t);
    }
}
