/*
 * Accumulates byte payloads from PayloadHolder objects into one growing ByteArrayOutputStream,
 * which toBytes drains.
 */
package buffer;

import java.io.ByteArrayOutputStream;

import app.ble.protocol.PayloadHolder;

/**
 * Collects the payloads of a multi-part reply in arrival order. toBytes hands back what was
 * collected and empties the buffer, so the next reply starts fresh.
 */
public final class PacketBuffer {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Appends the holder's payload. A null payload is skipped.
     */
    public void append(PayloadHolder holder) {
        byte[] payload = holder.getPayload();
        if (payload != null) {
            bytes.write(payload, 0, payload.length);
        }
    }

    /**
     * Returns the collected bytes, or null when nothing was collected, and resets the buffer.
     */
    public byte[] toBytes() {
        // An empty buffer gives null, not a zero-length array, so callers must check for null.
        if (bytes.size() == 0) {
            return null;
        }
        byte[] result = bytes.toByteArray();
        // reset keeps the stream for reuse. For example, appending 3 bytes and then 2 returns 5
        // bytes and leaves the size at 0.
        bytes.reset();
        return result;
    }
}
