/*
 * Packet carrying device information as one string, plus command and status.
 */
package app.ble.protocol;

public final class DeviceInfoPacket extends Packet {
	public String info;
}
