/*
 * Maps one-letter status codes to order states. getStatus ignores case, returns UNKNOWN for any
 * other code, and needs a non-null argument.
 */
package net.garterex.b2c.data;

public enum OrderStatus {
	STANDBY("R"),                       // 대기
	PROCESS("P"),                       // 처리중
	COMPLETE("C"),                      // 완료
	DELETE("D"),                        // 삭제
	UNKNOWN("")
	;

	private String status;

	OrderStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return status;
	}

	public static OrderStatus getStatus(String status) {
		// The comparison ignores case, so "p" gives PROCESS, and "X" gives UNKNOWN.
		if (status.equalsIgnoreCase("R")) {
			return STANDBY;
		} else if (status.equalsIgnoreCase("P")) {
			return PROCESS;
		} else if (status.equalsIgnoreCase("C")) {
			return COMPLETE;
		} else if (status.equalsIgnoreCase("D")) {
			return DELETE;
		} else {
			return UNKNOWN;
		}
	}
}
