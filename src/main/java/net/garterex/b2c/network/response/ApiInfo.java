/*
 * Gson-mapped store and device settings: band and store numbers, RSSI filter and brightness
 * values, section and tx lists, and Y/N feature flags. The flag accessors turn the Y/N strings
 * into booleans, and toString renders the fields for logging.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiInfo extends BaseResponse {

    /**
     * Single-letter rule codes; no method in this class compares against them.
     */
    public static final String RULE_ACCEPT = "A";
    public static final String RULE_TAG = "T";

    @SerializedName("band_no")
    private int band_no;

    @SerializedName("call_retain_time")
    private long callRetainTime;

    @SerializedName("division")
    private String division;

    @SerializedName("filter_rssi")
    private int filter_rssi;

    @SerializedName("flow_rule")
    private String flow_rule;

    @SerializedName("max_bright")
    private int maxBright;

    @SerializedName("os")
    private String os;

    @SerializedName("push_token")
    private String push_token;

    /**
     * Section entries as sent by the server, returned as is by getSectionList.
     */
    @SerializedName("section_list")
    private List<Section> section_list;

    @SerializedName("section_show")
    private String section_show;

    @SerializedName("store_name")
    private String store_name;

    @SerializedName("store_no")
    private int store_no;

    /**
     * Tx entries as sent by the server, returned as is by getTxList.
     */
    @SerializedName("tx_list")
    private List<Tx> tx_list;

    @SerializedName("use_robot")
    private String use_robot;

    @SerializedName("use_sos")
    private String use_sos;

    /**
     * Lists every field except callRetainTime; the two lists print through their elements'
     * toString.
     */
    @Override
    public String toString() {
        return "ApiInfo{" +
                "band_no=" + band_no +
                ", os='" + os + '\'' +
                ", division='" + division + '\'' +
                ", store_no=" + store_no +
                ", store_name='" + store_name + '\'' +
                ", flow_rule='" + flow_rule + '\'' +
                ", filter_rssi=" + filter_rssi +
                ", section_show='" + section_show + '\'' +
                ", push_token='" + push_token + '\'' +
                ", use_sos='" + use_sos + '\'' +
                ", use_robot='" + use_robot + '\'' +
                ", maxBright=" + maxBright +
                ", section_list=" + section_list +
                ", tx_list=" + tx_list +
                '}';
    }

    public int getBand_no() {
        return band_no;
    }

    public long getCallRetainTime() {
        return callRetainTime;
    }

    public String getDivision() {
        return division;
    }

    public int getFilter_rssi() {
        return filter_rssi;
    }

    public String getFlow_rule() {
        return flow_rule;
    }

    public int getMaxBright() {
        return maxBright;
    }

    public String getOs() {
        return os;
    }

    public String getPush_token() {
        return push_token;
    }

    public List<Section> getSectionList() {
        return section_list;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getStore_no() {
        return store_no;
    }

    public List<Tx> getTxList() {
        return tx_list;
    }

    /**
     * True only for "Y" or "y"; any other value gives false. section_show must be non-null.
     */
    public boolean isSectionShow() {
        return section_show.equalsIgnoreCase("Y");
    }

    /**
     * Same Y/N rule as isSectionShow, applied to use_robot, which must be non-null.
     */
    public boolean isUseRobot() {
        return use_robot.equalsIgnoreCase("Y");
    }

    /**
     * Same Y/N rule as isSectionShow, applied to use_sos, which must be non-null.
     */
    public boolean isUseSos() {
        return use_sos.equalsIgnoreCase("Y");
    }
}
