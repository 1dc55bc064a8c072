package net.garterex.b2c.network.response;

import a6.b_2;

public class Scanner extends BaseResponse
{
    /**
     * Builds a scanner record locally. The inherited error stays null, so getResponseCode returns
     * -1.
     */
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

    @b_2("id")
    private String id;

    @b_2("mac")
    private String mac;

    @b_2("serial")
    private String serial;
}
