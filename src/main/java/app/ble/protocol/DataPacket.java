/*
 * Packet carrying raw payload bytes and a completion flag, exposed through PayloadHolder; complete
 * starts false.
 */
package app.ble.protocol;

public final class DataPacket extends Packet implements PayloadHolder {
	public byte[] payload;
	public boolean complete = false;
	
	@Override
	public byte[] getPayload() {
		return payload;
	}
	
	@Override
	public boolean isComplete() {
		return complete;
	}
}
