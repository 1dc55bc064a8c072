/*
 * Gson target for call-type push data. It adds message, count, new flag, table, section and state
 * to the iat, call id and item inherited from FcmData.
 */
package net.garterex.b2c.data;

/**
 * Fcm Call message 객체
 */
public class FcmCall extends FcmData {

	private String message;
	private int call_cnt;
	private boolean is_new;
	private int table;
	private int section;
	private String state;

	public String getMessage() {
		return message;
	}

	public int getCallCnt() {
		return call_cnt;
	}

	public String getState() {
		return state;
	}

	public boolean isNew() {
		return is_new;
	}

	public int getTable() {
		return table;
	}

	public int getSection() {
		return section;
	}

	@Override
	public String toString() {
		// Logs a call as, for example, " 7@1000 2-3 R (x1) N hi"; the N mark is blank when the
		// call is not new.
		return String.format(" %d@%d %d-%d %s (x%d) %s %s",
				getCallId(), getIat(), table, section, state, call_cnt, is_new ? "N" : "", message);
	}
}
