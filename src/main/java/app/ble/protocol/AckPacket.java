/*
 * Adds nothing to Packet; carries only the inherited command and status.
 */
package app.ble.protocol;

public final class AckPacket extends Packet{
}
