package app.ble.protocol;

import androidx.annotation.NonNull;

import text.TextBuilders;

public final class CommandPacket extends Packet {
	
	public CommandType command2;
	
	@NonNull
	@Override
	public String toString() {
		// Prints command2, not the inherited command. A status that was never set prints as null.
		return TextBuilders.create("ECHO ")
		.append(command2)
		.append(" >> ")
		.append(status)
		.append("\n ")
		.toString();
	}
}
