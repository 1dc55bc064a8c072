/*
 * Pairs a string resource id with a layout resource id for one setting entry, both fixed at
 * construction.
 */
package net.garterex.b2c.data;

/**
 * 기본형 설정 아이템
 */
public class SettingItem {

	private int strId;
	private int layoutId;

	public SettingItem(int strId, int layout) {
		this.strId = strId;
		this.layoutId = layout;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public int getStrId() {
		return strId;
	}

}
