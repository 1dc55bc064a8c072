package net.garterex.b2c.network.response;

import a6.b_2;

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

    /**
     * getVersionCode reads the field tagged "code" and getPackageName the field tagged "name". The
     * getter names differ from the tags.
     */
    public int getVersionCode() {
        return versionCode;
    }

    @b_2("os")
    private String os;

    @b_2("code")
    private int versionCode;

    @b_2("name")
    private String packageName;

    /**
     * The registration date stays a raw string and is not parsed.
     */
    @b_2("reg_dt")
    private String regDate;

    @b_2("version")
    private String version;

    @b_2("mandatory")
    private String mandatory;

    @b_2("url")
    private String url;
}
