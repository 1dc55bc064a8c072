package app.ble.protocol;

import androidx.annotation.NonNull;

import text.TextBuilders;

public final class CommandPacket extends Packet {
	
	public CommandType echoCommand;
	
	@NonNull
	@Override
	public String toString() {
		// Prints echoCommand, not the inherited command. A status that was never set prints as null.
		return TextBuilders.create("ECHO ")
		.append(echoCommand)
		.append(" >> ")
		.append(status)
		.append("\n ")
		.toString();
	}
}
