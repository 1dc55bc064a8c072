/*
 * Gson-mapped account settings: id, store name, locale, timezone, two time values, and three
 * consent flags, each paired with a date string. Each date is parsed from its string on first
 * request and then cached. The setAgree methods change a flag and stamp the current time into the
 * cached date, leaving the raw date string unchanged.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import util.DateParser;

import java.util.Calendar;
import java.util.Date;

public class ApiUserInfo extends BaseResponse {

    @SerializedName("call_retain_time")
    private int callRetainTime;

    @SerializedName("mkt_mail_agg_yn")
    private String mktMailAgreeYn;

    @SerializedName("mkt_mail_agg_dt")
    private String mktMailAgreeDt;

    @SerializedName("mkt_push_agg_yn")
    private String mktPushAgreeYn;

    @SerializedName("mkt_push_agg_dt")
    private String mktPushAgreeDt;

    @SerializedName("noti_push_agg_yn")
    private String notiPushAgreeYn;

    @SerializedName("noti_push_agg_dt")
    private String notiPushAgreeDt;

    @SerializedName("id")
    private String captainId;

    @SerializedName("expire_time")
    private int expireTime;

    @SerializedName("locale")
    private String locale;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("timezone")
    private String timezone;

    /**
     * Cached parsed dates; null means not yet parsed or the parse failed, so the getters try
     * again.
     */
    private Date dateMktMailAgree;
    private Date dateMktPushAgree;
    private Date dateNotiPushAgree;

    /**
     * Parses mktMailAgreeDt on the first call and caches the result, and a null result is retried
     * on the next call. After setMarketingMailAgree, this returns the time of that call instead.
     */
    public Date getMarketingMailAgreeDate() {
        if (dateMktMailAgree == null) {
            dateMktMailAgree = DateParser.parse(mktMailAgreeDt);
        }

        return dateMktMailAgree;
    }

    /**
     * Same lazy parse-and-cache as getMarketingMailAgreeDate, using mktPushAgreeDt.
     */
    public Date getMarketingPushAgreeDate() {
        if (dateMktPushAgree == null) {
            dateMktPushAgree = DateParser.parse(mktPushAgreeDt);
        }

        return dateMktPushAgree;
    }

    /**
     * Same lazy parse-and-cache as getMarketingMailAgreeDate, using notiPushAgreeDt.
     */
    public Date getNotiPushAgreeDate() {
        if (dateNotiPushAgree == null) {
            dateNotiPushAgree = DateParser.parse(notiPushAgreeDt);
        }

        return dateNotiPushAgree;
    }

    /**
     * Stores "Y" or "N" and records now as the agreement date. mktMailAgreeDt is not updated, so
     * only the cached date reflects the change.
     */
    public void setMarketingMailAgree(final boolean agree) {
        mktMailAgreeYn = agree ? "Y" : "N";
        dateMktMailAgree = Calendar.getInstance().getTime();
    }

    public void setMarketingPushAgree(final boolean agree) {
        mktPushAgreeYn = agree ? "Y" : "N";
        dateMktPushAgree = Calendar.getInstance().getTime();
    }

    public void setNotiPushAgree(final boolean agree) {
        notiPushAgreeYn = agree ? "Y" : "N";
        dateNotiPushAgree = Calendar.getInstance().getTime();
    }

    /**
     * Returns call_retain_time as stored; setRetainTime writes the same field.
     */
    public int getCallRetainTimeMin() {
        return callRetainTime;
    }

    public String getCaptainId() {
        return captainId;
    }

    /**
     * Returns expire_time as stored; setExpireTime writes the same field.
     */
    public int getExpireTimeMin() {
        return expireTime;
    }

    public String getLocale() {
        return locale;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Reads the stored Y/N string through getBoolean, so a value set by setMarketingMailAgree is
     * seen at once.
     */
    public boolean isMarketingMailAgree() {
        return getBoolean(mktMailAgreeYn);
    }

    public boolean isMarketingPushAgree() {
        return getBoolean(mktPushAgreeYn);
    }

    public boolean isNotiPushAgree() {
        return getBoolean(notiPushAgreeYn);
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setRetainTime(int retainTime) {
        this.callRetainTime = retainTime;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTimeZone(String timezone) {
        this.timezone = timezone;
    }
}
