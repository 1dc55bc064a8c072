/*
 * Models the app version check reply: OS, version code, package name, release date, version text,
 * download URL and a mandatory flag kept as raw text. It also carries any error from BaseResponse.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class VersionResponse extends BaseResponse
{
    public String getMandatory() {
        return mandatory;
    }

    public String getOs() {
        return os;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @SerializedName("os")
    private String os;

    /**
     * The JSON key "code" here is the version code. The error's code sits inside the nested error
     * object, so the two do not clash.
     */
    @SerializedName("code")
    private int versionCode;

    /**
     * The JSON key "name" maps to the package name, not to a display name.
     */
    @SerializedName("name")
    private String packageName;

    @SerializedName("reg_dt")
    private String regDate;

    @SerializedName("version")
    private String version;

    @SerializedName("mandatory")
    private String mandatory;

    @SerializedName("url")
    private String url;
}
