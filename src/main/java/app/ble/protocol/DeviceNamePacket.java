/*
 * Packet carrying a name and value string pair with command and status.
 */
package app.ble.protocol;

public final class DeviceNamePacket extends Packet {
	
	public String name;
	public String value;
}
