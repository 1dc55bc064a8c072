/*
 * Maps the two-letter type codes OD, CL and CH to order, call and check, ignoring case, with
 * UNKNOWN for any other code.
 */
package net.garterex.b2c.data;

public enum OrderType {
	ORDER("OD"),        // 주문
	CALL("CL"),         // 콜
	CHECK("CH"),
	UNKNOWN("")
	;

	private String code;

	OrderType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public static OrderType getStatus(String code) {
		// A null code throws NullPointerException, because equalsIgnoreCase is called on it.
		if (code.equalsIgnoreCase("OD")) {
			return ORDER;
		} else if (code.equalsIgnoreCase("CL")) {
			return CALL;
		} else if (code.equalsIgnoreCase("CH")) {
			return CHECK;
		} else {
			return UNKNOWN;
		}
	}
}
