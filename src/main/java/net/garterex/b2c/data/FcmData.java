/*
 * Base class for push payloads decoded by Gson, mapping the JSON keys iat, call_id and item to its
 * fields.
 */
package net.garterex.b2c.data;

import com.google.gson.annotations.SerializedName;

import net.garterex.b2c.network.response.ApiCallItem;

public abstract class FcmData {
	@SerializedName("iat") private long iat = 0L;
	@SerializedName("call_id") private int callId;
	@SerializedName("item") private ApiCallItem item;


	public long getIat()
	{
		// A zero or absent iat is replaced by the current time on first read and then kept, so
		// later reads return the same value.
		if (iat == 0) {
			iat = System.currentTimeMillis();
		}

		return iat;
	}

	public int getCallId()
	{
		return callId;
	}

	public ApiCallItem getItem()
	{
		return item;
	}
}
