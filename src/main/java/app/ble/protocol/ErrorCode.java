/*
 * Status bytes that a packet can report, each paired with an Android string resource for a
 * user-facing message. Packet.setStatus turns a received byte into one of these constants through
 * fromCode. Because fromCode falls back to UNKNOWN_ERROR, every status set that way resolves to a
 * constant and never to null.
 */
package app.ble.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.garterex.b2c.R;

import util.PacketChecksum;

public enum ErrorCode {
	ERROR_SUCCESS((byte)0x00, R.string.ble_error_success),
	ERROR_UNKNOWN_PACKET((byte)0x01, R.string.ble_error_unknown_packet),
	ILLEAGAL_PACKET_LENGTH((byte)0x02, R.string.ble_error_illegal_packet_length),
	WRONG_CHCECKSUM((byte)0x03, R.string.ble_error_wrong_checksum),
	IMPROPER_STATUS((byte)0x04, R.string.ble_error_improper_status),
	NO_FIRMWARE((byte)0x05, R.string.ble_error_no_firmware),
	LOW_BATTERY((byte)0x06, R.string.ble_error_low_battery),
	NOT_SUPPORTED_COMMAND((byte)0x10, R.string.ble_error_not_supported_command),
	ILLEAGAL_DATA((byte)0x11, R.string.ble_error_illegal_data),
	NO_SAVED_INFORMATION((byte)0x20, R.string.ble_error_no_saved_information),
	FULL_MEMORY((byte)0x21, R.string.ble_error_full_memory),
	ILLEAGAL_MEMORY_READING((byte)0x30, R.string.ble_error_memory_reading),
	ILLEAGAL_MEMORY_WRITING((byte)0x31, R.string.ble_error_memory_writing),
	
	ERROR_INVALID_RESPONSE((byte)0xF0, R.string.ble_error_invalid_response), // invalid response format
	ERROR_COMMAND_TIMEOUT((byte)0xFE, R.string.ble_error_timeout), // command timed out
	UNKNOWN_ERROR((byte)0xFF, R.string.ble_error_unknown)
	;
	
	public final byte code;
	@StringRes
	public final int messageResId;
	
	ErrorCode(byte code, @StringRes int messageResId) {
		this.code = code;
		this.messageResId = messageResId;
	}
	
	/**
	 * Unlike CommandType.fromCode this never returns null: an unmatched byte maps to
	 * UNKNOWN_ERROR, which is also the direct match for 0xFF.
	 */
	public static ErrorCode fromCode(byte code) {
		for (ErrorCode errorCode : values()) {
			if (errorCode.code == code) {
				return errorCode;
			}
		}
		
		PacketChecksum.toHexString(code);
		
		return ErrorCode.UNKNOWN_ERROR;
	}
	
	@NonNull
	@Override
	public final String toString() {
		return new StringBuilder(20)
		.append(name())
		.append('[')
		.append(PacketChecksum.toHexString(code))
		.append(']')
		.toString();
	}
}
