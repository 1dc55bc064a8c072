/*
 * Static accessors over PrefStore for the session's saved settings: theme, terms texts, store,
 * band, login, captain, staff token, device and section values, and the last issue time. Each
 * getter passes PrefStore a default for when nothing is stored: an empty string for text, -1 for
 * the band number, BASIC's code for the theme and 0 for the issue time. Setters write under the
 * same keys, so a setter and its getter must use one key string. Two shared caches are also held
 * here as public static fields.
 */
package app.session;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import net.garterex.b2c.data.HfTheme;

import util.PrefStore;

public final class PrefManager {
    public static HfTheme getTheme() {
        // The theme is saved as its int code. With nothing saved, BASIC's code is read back, so
        // fromCode turns it into BASIC.
        int code = PrefStore.getInt("PREF_LIST_THEME", HfTheme.BASIC.getCode());
        return HfTheme.fromCode(code);
    }
    public static void setTheme(HfTheme theme) {
        PrefStore.putInt("PREF_LIST_THEME", theme.getCode());
    }

    public static String getPrivacyTerms() {
        return PrefStore.getString("PREF_PRIVACY_TERMS", "");
    }

    public static String getServiceTerms() {
        return PrefStore.getString("PREF_SERVICE_TERMS", "");
    }

    /**
     * 매장 아이디
     */
    public static void setStoreNo(int id) {
        PrefStore.putInt("PREF_STORE_NO", id);
    }

    public static int getBandNo(){
        // -1 means no band is set. HfApp.logout writes that same -1 through setBandNo.
        return PrefStore.getInt("PREF_BAND_NO", -1);
    }

    public static void setBandNo(int bandNo){
        PrefStore.putInt("PREF_BAND_NO", bandNo);
    }
    public static String getStoreName() {
        return PrefStore.getString("PREF_STORE_NAME", "");
    }
    public static void setStoreName(String name) {
        PrefStore.putString("PREF_STORE_NAME", name);
    }
    public static String getLoginName() {
        return PrefStore.getString("PREF_LOGIN_NAME", "");
    }
    public static void setLoginName(String name) {
        PrefStore.putString("PREF_LOGIN_NAME", name);
    }

    /** 해당 매장에서 캡틴 등록 되었는지 */
    public static boolean isCaptainRegistered() {
        String lastRegCaptainId = PrefStore.getString("PREF_LAST_REG_CAPTAIN_ID", "");
        // Both checks are needed: if both IDs are unset they are "" and equal, and isEmpty makes
        // that false. "c1" against "c2" is also false.
        return !TextUtils.isEmpty(lastRegCaptainId) && TextUtils.equals(lastRegCaptainId, getCaptainId());
    }
    public static String getCaptainId() {
        return PrefStore.getString("PREF_CAPTAIN_ID", "");
    }

    public static boolean hasStaffToken() {
        // The token counts only when it is non-empty, so setStaffToken("") turns this to false.
        return !TextUtils.isEmpty(PrefStore.getString("PREF_STAFF_TOKEN", ""));
    }

    public static void setStaffToken(String token) {
        PrefStore.putString("PREF_STAFF_TOKEN", token);
    }

    /**
     * This class never assigns these caches, so they start as null. Their type matches the
     * TypeTokens in SavedNameCache and SavedCodeCache.
     */
    public static ConcurrentHashMap<Integer, String> sectionNameCache;
    public static ConcurrentHashMap<Integer, String> txMessageCache;

    /**
     * 마지막 발행 시간 가져오기
     * @return {@code iat}
     */
    public static long getLastIat() {
        // Reads the underlying preferences directly instead of through a PrefStore getter. 0 means
        // no issue time is stored.
        return PrefStore.getPrefs().getLong("PREF_LAST_IAT", 0L);
    }

    public static String getLoginId() {
        return PrefStore.getString("PREF_LOGIN_ID", "");
    }

    public static void setCheckBellCount(boolean isCheckBellCount) {
        PrefStore.putBoolean("PREF_IS_CHECK_BELL_COUNT", isCheckBellCount);
    }

    public static void setDeviceNo(int deviceNo) {
        PrefStore.putInt("PREF_DEVICE_NO", deviceNo);
    }

    public static void setDeviceId(String deviceId) {
        PrefStore.putString("PREF_DEVICE_ID", deviceId);
    }

    public static void setSectionNo(int sectionNo) {
        PrefStore.putInt("PREF_SECTION_NO", sectionNo);
    }

    public static void setProfileLoggedIn(boolean loggedIn) {
        PrefStore.putBoolean("PREF_IS_PROFILE_LOGIN", loggedIn);
    }
}
