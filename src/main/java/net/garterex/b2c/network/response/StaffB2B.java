/*
 * Holds a staff record read from JSON: the id, the name, how the staff member signs in (PIN or
 * pattern lock) and their division. The getters fill in defaults when the server leaves a value
 * out.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

@Deprecated
public class StaffB2B
{
    public static final String AUTH_WAY_PIN = "D";
    public static final String AUTH_WAY_PATTERN_LOCK = "P";
    public static final String DIVISION_MANAGER = "M";
    public static final String DIVISION_CAPTAIN = "C";
    public static final String DIVISION_STAFF = "S";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthWay() {
        // A null or empty auth_way falls back to PIN.
        return TextUtils.isEmpty(authWay) ? AUTH_WAY_PIN : this.authWay;
    }

    public String getDivision() {
        // A null or empty division falls back to staff.
        return TextUtils.isEmpty(division) ? DIVISION_STAFF : this.division;
    }

    /**
     * Returns true only when the value exactly matches one of the two sign-in codes. Lower case or
     * any other code gives false, and authWay must not be null.
     */
    public static boolean verifyAuthWay(String authWay)
    {
        return (authWay.equals(AUTH_WAY_PIN) ||
                authWay.equals(AUTH_WAY_PATTERN_LOCK));
    }

    @Override
    public String toString()
    {
        if (id.contains("#")) {
            String[] split = id.split("#");
            if (split.length == 2) {
                String suffix = split[1];
            }
        }
        return name;
    }

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("auth_way")
    private String authWay;

    @SerializedName("division")
    private String division;
}
