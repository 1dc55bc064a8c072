/*
 * Gson-mapped texts for "privacy" and "terms", each returned unchanged by its getter.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiTerms extends BaseResponse {
    @SerializedName("privacy")
    private String privacy;

    @SerializedName("terms")
    private String terms;

    public String getPrivacy() {
        return privacy;
    }

    public String getTerms() {
        return terms;
    }
}
