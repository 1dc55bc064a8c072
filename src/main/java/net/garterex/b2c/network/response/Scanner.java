/*
 * Holds a scanner's id, MAC address and serial, either read from JSON together with any error from
 * BaseResponse or built by the constructor. A constructed instance has no error, so its
 * getResponseCode returns -1.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class Scanner extends BaseResponse
{
    public Scanner(String id, String mac, String serial)
    {
        this.id = id;
        this.mac = mac;
        this.serial = serial;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getSerial() {
        return serial;
    }

    @SerializedName("id")
    private String id;

    @SerializedName("mac")
    private String mac;

    @SerializedName("serial")
    private String serial;
}
