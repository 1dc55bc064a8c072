/*
 * Common view of packets carrying raw bytes plus a completion flag.
 */
package app.ble.protocol;

public interface PayloadHolder {
	byte[] getPayload();
	
	boolean isComplete();
}
