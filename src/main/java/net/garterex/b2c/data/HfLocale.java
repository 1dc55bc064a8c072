/*
 * Lists the languages the app offers, each tied to a language tag and a radio button id, and
 * converts between them. Lookups scan values() in declaration order and throw
 * IllegalArgumentException when nothing matches. The list helpers return new lists in declaration
 * order and use streams only from API 24.
 */
package net.garterex.b2c.data;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.garterex.b2c.R;

import text.TextBuilders;

public enum HfLocale {
	EN_US("English", "en-US", R.id.rb_en_us),
	KO_KR("한국어", "ko-KR", R.id.rb_ko_kr)
	;

	private String name;
	private String code;
	private int radioId;


	HfLocale(String name, String code, int radioId) {
		this.radioId = radioId;
		this.name = name;
		this.code = code;
	}


	public int getRadioId()
	{
		return radioId;
	}

	public String getName()
	{
		return name;
	}

	public String getCode()
	{
		return code;
	}

	//-------------------------------------------------------
	//code
	//---------------------------------------------------

	public static HfLocale fromRadioButton(int id) throws IllegalArgumentException {
		// Matches only the radio ids declared on the constants, such as R.id.rb_ko_kr, so any
		// other checked id ends in the exception.
		for (HfLocale loc : values()) {
			if (loc.getRadioId() == id) {
				return loc;
			}
		}

		throw new IllegalArgumentException("매칭 되는 로케일을 찾을 수 없습니다.");
	}

	public static HfLocale fromCode(String code) throws IllegalArgumentException {
		for (HfLocale o : values()) {
			// The match ignores case, so "ko-kr" returns KO_KR; a null code matches nothing and
			// ends in the exception.
			if (o.getCode().equalsIgnoreCase(code)) {
				return o;
			}
		}

		throw new IllegalArgumentException(TextBuilders.concat("매칭되는 로케일을 찾을 수 없습니다. >> ", code).toString());
	}

	public static List<HfLocale> getList() {
		// Both branches return a fresh ArrayList-style list in declaration order, so callers may
		// modify it without touching the enum.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Stream.of(HfLocale.values()).collect(Collectors.toList());
		}

		List<HfLocale> list = new ArrayList<>();
		Collections.addAll(list, values());

		return list;
	}

	public static List<String> getNameList() {
		List<String> names;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Returns display names in declaration order, so index i lines up with
			// getList().get(i).
			names = Stream.of(HfLocale.values()).map(HfLocale::getName).collect(Collectors.toList());
		} else {
			names = new ArrayList<>();
			for (HfLocale loc : values()) {
				names.add(loc.getName());
			}
		}
		return names;
	}
}
