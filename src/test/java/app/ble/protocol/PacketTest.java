/*
 * Robolectric tests of BLE packet building and reply decoding. buildChunks cuts a command's text
 * value into chunks of at most 16 data bytes. Each chunk is framed by the command code, a length,
 * a packet ID and a trailing checksum from PacketChecksum.checksum. Code lookups map reply bytes
 * to commands and statuses.
 */
package app.ble.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.PacketChecksum;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    @Test
    public void shortValueIsOneFinalChunkWithItsChecksum() {
        ArrayList<byte[]> chunks = Packet.buildChunks(CommandType.SET_SERVER_PORT, "80");
        assertEquals(1, chunks.size());
        // command, length (packet ID + data), packet ID 0x01 (last), data, checksum = sum of the rest
        byte sum = (byte) (0x2B + 3 + 0x01 + '8' + '0');
        assertArrayEquals(new byte[]{0x2B, 3, 0x01, '8', '0', sum}, chunks.get(0));
    }

    @Test
    public void longValueIsCutInto16ByteChunksOnlyTheLastMarkedFinal() {
        String value = "0123456789abcdefghijklmnopqrstuvwxyzABCD"; // 40 bytes: 16 + 16 + 8
        ArrayList<byte[]> chunks = Packet.buildChunks(CommandType.SET_AP_PASS, value);
        assertEquals(3, chunks.size());
        int[] dataLengths = {16, 16, 8};
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            byte[] c = chunks.get(i);
            // Each chunk adds four frame bytes to its data (command, length, packet ID and
            // checksum), so 16 data bytes make a 20-byte chunk.
            assertEquals(dataLengths[i] + 4, c.length);
            assertEquals(CommandType.SET_AP_PASS.code, c[0]);
            assertEquals(dataLengths[i] + 1, c[1]);
            assertEquals(i == 2 ? 1 : 0, c[2]);
            byte[] body = Arrays.copyOf(c, c.length);
            // The checksum slot is zeroed before summing, matching the state of the chunk when its
            // checksum was taken.
            body[c.length - 1] = 0;
            assertEquals(PacketChecksum.checksum(body), c[c.length - 1]);
            joined.append(new String(c, 3, dataLengths[i]));
        }
        assertEquals(value, joined.toString());
    }

    @Test
    public void replyCodesMapToCommandAndStatus() {
        assertEquals(CommandType.GET_DEVICE_INFO, CommandType.fromCode((byte) 0xFF));
        assertEquals(CommandType.GET_SCANNER_ID, CommandType.fromCode((byte) 0x34));
        // A code that belongs to no command gives null rather than an exception.
        assertNull(CommandType.fromCode((byte) 0x60));

        Packet reply = new ReplyPacket();
        reply.setStatus((byte) 0x20);
        assertEquals(ErrorCode.NO_SAVED_INFORMATION, reply.status);
        reply.setStatus((byte) 0x7A);
        // A status byte with no ErrorCode of its own falls back to UNKNOWN_ERROR.
        assertEquals(ErrorCode.UNKNOWN_ERROR, reply.status);
        assertEquals("GET_SCANNER_ID[0x34]", CommandType.GET_SCANNER_ID.toString());
    }
}
