/*
 * Packet carrying one integer count alongside the inherited command and status.
 */
package app.ble.protocol;

public final class CountPacket extends Packet {
	public int count;
}
