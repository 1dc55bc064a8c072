/*
 * Presents an emergency record through the ApiCallItem interface. It returns fixed values for
 * division (E), count (1) and status (R), and takes cmd, minor, major and iat from its own fields.
 * The message and section name come from maps held in static PrefManager caches, which are parsed
 * from JSON in PrefStore on first use and then reused by every instance.
 */
package net.garterex.b2c.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.ApiCallItem;

import app.session.PrefManager;
import app.session.SavedCodeCache;
import app.session.SavedNameCache;

import util.PrefStore;

@Deprecated
public class EmergencyCall extends ApiCallItem {

	private int txpw;
	private short mnid;
	/**
	 * iat is in epoch milliseconds, because getReg_dt passes it straight to new Date.
	 */
	private long iat;
	private int rssi;
	private short mjid;


	@Override
	public String getMessage()
	{
		String content = null;
		try {
			// The cache is parsed only while it is null; if Gson yields null for the stored JSON,
			// the cache stays null and parsing repeats on the next call.
			if (PrefManager.txMessageCache == null) {
				String json = PrefStore.getString("PREF_TX_MAP", "");
				Type type = new SavedCodeCache().getType();
				Gson gson = new Gson();
				PrefManager.txMessageCache = gson.fromJson(json, type);
			}

			ConcurrentHashMap<Integer, String> map = PrefManager.txMessageCache;
			// The lookup is keyed by txpw; a missing key or any parse failure returns null.
			content = (map == null) ? null : map.get(txpw);
		} catch (Exception ex) {
			// 메시지 조회 실패 시 null 반환
		}

		return content;
	}


	@Override
	public int getCmd() { return txpw; }

	@Override
	public short getMinor() { return mnid; }

	@Override
	public String getDivision() { return "E"; }

	@Override
	public int getCnt() { return 1; }

	@Override
	public String getStatus() { return "R"; }

	public long getIat()
	{
		return iat;
	}

	public short getMajor() { return mjid; }

	/**
	 * mnid packs two bytes: the low byte is the table and the high byte is the section, so 0x0305
	 * gives table 5 and section 3.
	 */
	@Override
	public short getTable() { return (short) (mnid & 0xFF); }

	@Override
	public short getSection() { return (short) (mnid >> 8 & 0xFF); }

	@Override
	public String getReg_dt() {
		Date date = new Date(iat);
		// Formats iat in UTC with no zone suffix, so an iat of 0 gives 1970-01-01T00:00:00.
		DateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		dt.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dt.format(date);
	}

	@Override
	public String getSectionName(Context context)
	{
		String content = null;

		if (PrefManager.sectionNameCache == null) {
			String json = PrefStore.getString("PREF_SECTION_MAP", "");
			Gson gson = new Gson();
			Type type = new SavedNameCache().getType();
			PrefManager.sectionNameCache = gson.fromJson(json, type);
		}

		ConcurrentHashMap<Integer, String> map = PrefManager.sectionNameCache;
		content = (map == null) ? null : map.get((int) getSection());

		// Without a try block, a parse failure here propagates. A missing or empty name falls back
		// to the ui_item_section_default format filled with the section number.
		return TextUtils.isEmpty(content) ? String.format(context.getString(R.string.ui_item_section_default), getSection()) : content;
	}

}
