/*
 * Packet with no fields of its own; carries only command and status.
 */
package app.ble.protocol;

public final class ResetPacket extends Packet {

}
