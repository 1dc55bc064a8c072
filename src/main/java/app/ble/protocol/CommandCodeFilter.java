/*
 * Predicate matching a CommandType whose code byte equals the stored one; CommandType.fromCode
 * uses it when searching values().
 */
package app.ble.protocol;

import java.util.function.Predicate;

public final class CommandCodeFilter implements Predicate<CommandType> {
	public final byte code;
	
	public CommandCodeFilter(byte code) {
		this.code = code;
	}
	
	@Override
	public final boolean test(CommandType value) {
		return value.code == this.code;
	}
}
