package app.ble.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import util.PacketChecksum;

public class Packet {
	
	public CommandType command;
	public ErrorCode status;
	
	/**
	 * Unknown status bytes map to UNKNOWN_ERROR, so status is never null after this.
	 */
	public final void setStatus(byte status) {
		this.status = ErrorCode.fromCode(status);
	}
	
	/**
	 * 패킷을 20byte 단위로 나눠 줍니다. <br>
	 * <pre>
	 *     - command(1byte)
	 *     - packet length(1byte)
	 *     - packet ID(0x00|0x01)
	 *     - data(...byte: MAX 16byte)
	 *     - checksum(1byte)</pre>
	 * <li>checksum: command, packet length, packet ID, data로 계산한 1byte 값입니다. </li> <br>
	 * @param command 대상 command입니다.
	 * @param value 전송할 값입니다.
	 * @return 패킷 시작과 끝 정보가 추가된 byte[]의 리스트를 반환 합니다.
	 */
	public static ArrayList<byte[]> buildChunks(CommandType command, String value) {
		// getBytes uses the default charset, so lengths count bytes, not characters.
		byte[] data = value.getBytes();
		int totalLength = data.length;
		
		ArrayList<byte[]> chunks = new ArrayList<>();
		
		int offset = 0;
		
		while (offset < totalLength) {
			// Worked example: 40 bytes gives chunks of 16, 16 and 8 data bytes. Each chunk is data
			// plus 4 bytes, at most 20.
			int length = offset + 16; // 패킷이 20bytes를 넘지 않음
			if (length > totalLength) {
				length = totalLength;
			}
			byte[] chunk = Arrays.copyOfRange(data, offset, length);
			int chunkLength = chunk.length;
			offset += chunkLength;
			
			ByteBuffer buffer = ByteBuffer.allocate(chunkLength + 4);
			buffer.put(command.code); // index: 0
			// Counts the packet ID plus the data, e.g. 17 for a full chunk.
			buffer.put((byte)(chunkLength + 1)); // index: 1
			byte packetTypeMax = (byte)0x01;
			byte packetTypeMin = (byte)0x00;
			
			// Only the last chunk carries 0x01. Earlier chunks carry 0x00.
			if(offset < totalLength) // index: 2
				buffer.put(packetTypeMin);
			else
				buffer.put(packetTypeMax);
			
			buffer.put(chunk);
			// The allocated buffer is zero-filled, so the checksum slot is still 0 when the whole
			// array is summed.
			byte checksum = PacketChecksum.checksum(buffer.array());
			buffer.put(checksum);
			chunks.add(buffer.array());
		}
		return chunks;
	}
}
