/*
 * Holds a logged-in profile read from JSON: an id, a display name and a Y/N login flag.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class Profile
{
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLogin()
    {
        // This check is case-sensitive, unlike BaseResponse.getBoolean, so only "Y" counts.
        // login_yn must be present in the reply, because the call is made on it.
        return this.loginYn.equals(BaseResponse.API_TRUE);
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

    @SerializedName("login_yn")
    private String loginYn;
}
