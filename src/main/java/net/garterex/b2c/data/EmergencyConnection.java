/*
 * Immutable holder for a single online flag, fixed at construction.
 */
package net.garterex.b2c.data;

@Deprecated
public class EmergencyConnection {

	public final boolean isOnline;


	public EmergencyConnection(boolean isOnline)
	{
		this.isOnline = isOnline;
	}

}
