/*
 * Enumerates list-item themes, each with a numeric code, a name string resource and a list item
 * layout. fromCode maps a stored code back to a theme and falls back to BASIC for any unknown
 * code. getList returns a new list in declaration order.
 */
package net.garterex.b2c.data;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.garterex.b2c.R;

public enum HfTheme {

	BASIC(0, R.string.theme_basic, R.layout.item_list_basic),
	BIG_TEXT(1, R.string.theme_big_text, R.layout.item_list_big_text),
	BIG_NUMBER(2, R.string.theme_big_number, R.layout.item_list_big_number)
	;

	private int code;
	private int nameStringId;
	private int layoutCallId;

	HfTheme(int code, int nameStringId, int layoutCallId) {
		this.code = code;
		this.nameStringId = nameStringId;
		this.layoutCallId = layoutCallId;
	}

	public int getCode()
	{
		return code;
	}

	public int getNameStringId()
	{
		return nameStringId;
	}

	public int getLayoutCallId()
	{
		return layoutCallId;
	}

	//-------------------------------------------------------
	//code
	//---------------------------------------------------
	public static HfTheme fromCode(int code) throws IllegalArgumentException {
		// Codes 0, 1 and 2 map to their themes, and a code such as 7 returns BASIC instead of
		// throwing.
		for (HfTheme theme : values()) {
			if (theme.getCode() == code) {
				return theme;
			}
		}

		return BASIC;
	}

	public static List<HfTheme> getList() {
		// Streams are used only from API 24; older versions copy values() into an ArrayList in the
		// same order.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Stream.of(HfTheme.values()).collect(Collectors.toList());
		}

		List<HfTheme> list = new ArrayList<>();
		Collections.addAll(list, values());

		return list;
	}
}
