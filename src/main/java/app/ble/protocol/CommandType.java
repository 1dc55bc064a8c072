/*
 * Maps each one-byte protocol command code to a named constant, with lookup from a received byte
 * and a readable form for logs. No two constants share a code, so the first match in fromCode is
 * the only match. A byte outside the table yields null rather than an exception.
 */
package app.ble.protocol;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Arrays;

import util.PacketChecksum;

public enum CommandType {
	ECHO((byte)0x00),
	DEVICE_UPGRADE((byte)0x01),
	SET_UUID((byte)0x02),
	SET_MAJOR_MINOR((byte)0x03),
	SET_NAMESPACE((byte)0x04),
	SET_INSTANCE((byte)0x05),
	SET_URL((byte)0x06),
	SET_TXPOWER((byte)0x07),
	SET_INTERVAL((byte)0x08),
	SET_BEACON_ENABLE((byte)0x09),
	SET_PRESSED_COMMAND((byte)0x0A),
	GET_UUID((byte)0x12),
	GET_MAJOR_MINOR((byte)0x13),
	GET_ES_NAMESPACE((byte)0x14),
	GET_ES_INSTANCE((byte)0x15),
	GET_ES_URL((byte)0x16),
	GET_TXPOWER((byte)0x17),
	GET_INTERVAL((byte)0x18),
	GET_BEACON_ENABLE((byte)0x19),
	GET_PRESSED_COMMAND((byte)0x1A),
	GET_AP_SSID((byte)0x30),
	GET_AP_PASS((byte)0x31),
	GET_AP_ENC((byte)0x32),
	GET_SERVER_URL((byte)0x33),
	GET_SCANNER_ID((byte)0x34),
	GET_CONFIGURE_COMPLETE((byte)0x35),
	GET_SEND_TYPE((byte)0x36),
	GET_UUID_FILTER((byte)0x37),
	GET_SERVER_DOMAIN((byte)0x38),
	GET_SERVER_ALIVE((byte)0x39),
	GET_SERVER_SIGNAL((byte)0x3A),
	GET_SERVER_PORT((byte)0x3B),
	GET_DEVICE_MAC((byte)0x3C),
	GET_NET_MAC((byte)0x3E),
	GET_NET_IP((byte)0x3F),
	GET_STM32_INFO((byte)0xFE),
	GET_DEVICE_INFO((byte)0xFF),
	SET_AP_SSID((byte)0x20),
	SET_AP_PASS((byte)0x21),
	SET_AP_ENC((byte)0x22),
	SET_SERVER_URL((byte)0x23),
	SET_SCANNER_ID((byte)0x24),
	SET_CONFIGURE_COMPLETE((byte)0x25),
	SET_SEND_TYPE((byte)0x26),
	SET_UUID_FILTER((byte)0x27),
	SET_SERVER_DOMAIN((byte)0x28),
	SET_SERVER_ALIVE((byte)0x29),
	SET_SERVER_SIGNAL((byte)0x2A),
	SET_SERVER_PORT((byte)0x2B),
	SET_NFC_TAG((byte)0x40),
	GET_NFC_TAG((byte)0x50),
	;
	
	public final byte code;
	
	CommandType(byte code) {
		this.code = code;
	}
	
	/**
	 * Codes compare as signed bytes, so a value such as 0xFF must be cast to byte first;
	 * (byte)0xFF is -1 and finds GET_DEVICE_INFO.
	 */
	public static CommandType fromCode(byte code) {
		
		// Streams need API level 24; older devices take the loop below, which returns the same
		// result.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
			return Arrays.stream(values())
			.filter(new CommandCodeFilter(code))
			.findFirst()
			.orElse(null);
		} else {
			for (CommandType command : values()) {
				if (command.code == code) {
					return command;
				}
			}
			// No constant has this code, so callers must be ready for null.
			return null;
		}
	}
	
	@NonNull
	@Override
	public final String toString() {
		// Prints the constant name followed by its code in hex inside square brackets.
		return new StringBuilder(20)
		.append(name())
		.append('[')
		.append(PacketChecksum.toHexString(code))
		.append(']')
		.toString();
	}
}
