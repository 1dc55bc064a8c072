/*
 * Packet carrying one text string together with the inherited command and status.
 */
package app.ble.protocol;

public final class TextPacket extends Packet {
	public String text;
}
