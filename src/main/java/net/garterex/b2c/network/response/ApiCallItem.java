/*
 * Gson-mapped record of one call or message from the server, also Serializable so the whole object
 * can be passed along. Some fields are unpacked when read. minor holds the section in its high
 * byte and the table in its low byte. mod_dt is parsed once into a cached millisecond timestamp.
 * For orders, message holds a JSON array of OrderItem that is decoded on demand. Display helpers
 * turn cmd into a color and a default text, and build section, table and summary strings from
 * these values through Android resources.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.text.TextUtils;

import util.DateParser;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.garterex.b2c.R;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import util.AppLog;

public class ApiCallItem implements Serializable {

    /**
     * Codes for division; getOrderDetailList decodes items only when division equals TYPE_ORDER.
     */
    public static final String TYPE_CALL = "C";
    public static final String TYPE_CALL_MESSAGE = "M";
    public static final String TYPE_EMERGENCY_CALL = "E";
    public static final String TYPE_GROUP_MESSAGE = "G";
    public static final String TYPE_SOS = "S";
    public static final String TYPE_TODO = "T";
    public static final String TYPE_ORDER = "O";

    /**
     * Codes for status.
     */
    public static final String STATUS_READY = "R";
    public static final String STATUS_PROCESS = "P";
    public static final String STATUS_COMPLETE = "C";

    /**
     * Codes for cmd; getItemColorId and getMessageOrDefaultMessage branch on these.
     */
    public static final int TX_CMD_CHECK = 21;
    public static final int TX_CMD_FOOD = 22;
    public static final int TX_CMD_ANOTHER_ROUND = 25;
    public static final int TX_CMD_BUSS_TABLE = 91;

    /**
     * Codes for flow_rule.
     */
    public static final int FLOW_RC = 1;
    public static final int FLOW_RPC = 2;

    @SerializedName("bell_no")
    private int bell_no;

    @SerializedName("call_no")
    private int call_no;

    @SerializedName("close_dt")
    private String close_dt;

    @SerializedName("cmd")
    private int cmd;

    @SerializedName("cnt")
    private int cnt;

    @SerializedName("division")
    private String division;

    @SerializedName("file_cnt")
    private int file_cnt;

    @SerializedName("flow_rule")
    private int flow_rule;

    @SerializedName("message")
    private String message;

    /**
     * Two bytes packed into one short: the high byte is the section and the low byte is the table
     * (see getSection and getTable).
     */
    @SerializedName("minor")
    private short minor;

    @SerializedName("mod_dt")
    private String mod_dt;

    @SerializedName("order_amt")
    private int order_amt;

    @SerializedName("order_cnt")
    private int order_cnt;

    @SerializedName("reg_dt")
    private String reg_dt;

    @SerializedName("section_name")
    private String section_name;

    @SerializedName("sender")
    private String sender;

    @SerializedName("status")
    private String status;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("user_name")
    private String user_name;

    /**
     * mod_dt cached in epoch milliseconds; 0 means not yet parsed, so getModTimeStamp parses
     * lazily.
     */
    private long modTimeStamp = 0;

    /**
     * Resolves the resource id chosen by getItemColorId to a color int through the given context.
     */
    public int getItemColor(Context context) {
        return ContextCompat.getColor(context, this.getItemColorId());
    }

    /**
     * Returns the server message when it is non-empty; otherwise returns a localized fallback
     * chosen by cmd.
     */
    public String getMessageOrDefaultMessage(Context context) {
        if (TextUtils.isEmpty(message)) {
            // Only food gets its own text; check and every
            // other cmd fall through to the default text.
            if (getCmd() == TX_CMD_CHECK) {
                return context.getString(R.string.ui_item_text_default);

            } else if (getCmd() == TX_CMD_FOOD) {
                return context.getString(R.string.ui_item_text_food);
            }

            return context.getString(R.string.ui_item_text_default);
        }

        return message;
    }

    /**
     * Parses mod_dt at most once on success and caches the result. A failed parse returns 0
     * without caching, so later calls retry. A nonzero value set by setModTimeStamp or
     * increaseModTimeStamp is returned without parsing.
     */
    public long getModTimeStamp() {
        if (modTimeStamp == 0 && !TextUtils.isEmpty(mod_dt)) {
            final Date date = DateParser.parse(mod_dt);
            if (date == null) {
                return 0;
            }

            modTimeStamp = date.getTime();
        }

        return modTimeStamp;
    }

    /**
     * Decodes message into order items only when division is "O" and message is non-empty; every
     * other case returns null. A null division or malformed JSON throws inside the try, is logged,
     * and also gives null.
     */
    public List<OrderItem> getOrderDetailList() {
        try {
            if (this.division.equals(TYPE_ORDER) && !TextUtils.isEmpty(this.message)) {
                // The anonymous TypeToken subclass keeps the generic List<OrderItem> type at
                // runtime, so Gson builds OrderItem elements rather than maps.
                return new Gson()
                        .fromJson(message, new TypeToken<List<OrderItem>>() {
                        }.getType());
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }

        return null;
    }

    /**
     * Joins each item's toString with ", ", so items printing "Beer x2" and "Fries" give "Beer x2,
     * Fries". A null or empty item list gives "".
     */
    public String getOrderDetailText() {
        final List<OrderItem> itemList = getOrderDetailList();
        if (itemList == null || itemList.size() == 0) {
            return "";
        }

        String text = "";
        for (int i = 0; i < itemList.size(); i++) {
            if (i != 0) {
                text = text + ", ";
            }

            text = new StringBuilder(text)
                    .append(itemList.get(i).toString()).toString();
        }

        return text;
    }

    /**
     * When section_name is empty, fills the localized section pattern with the numeric section,
     * for example 3.
     */
    public String getSectionName(Context context) {
        String name = this.section_name;
        if (TextUtils.isEmpty(name)) {
            name = String.format(context.getString(R.string.ui_item_section_default), getSection());
        }

        return name;
    }

    /**
     * Anonymous items (section and table both 0) return the sender field as is, so it can be null,
     * unlike getSender. Otherwise the result is the section name, a space, and the formatted table
     * label.
     */
    public String getSectionTableName(Context context) {
        if (isAnonymous()) {
            return sender;
        }

        String name = this.section_name;
        if (TextUtils.isEmpty(name)) {
            name = String.format(context.getString(R.string.ui_item_section_default), getSection());
        }

        return name + " "
                + String.format(context.getString(R.string.ui_item_table_default), getTable());
    }

    /**
     * With isVerify, the section and the two-digit padded table are joined into one number. Minor
     * 0x0307 gives "307", and section 0 with table 5 gives "005", which parses to 5. Without
     * isVerify, only the table is shown. "-" is kept if parsing throws.
     */
    public String getTableNumString(boolean isVerify) {
        String result = "-";

        try {
            if (isVerify) {
                int tableNum = Integer.parseInt(String.format("%d%02d", getSection(), getTable()));
                result = String.valueOf(tableNum);
            } else {
                result = String.valueOf(getTable());
            }
        } catch (NumberFormatException ignore) {
        }

        return result;
    }

    /**
     * One-line debug summary that ends with a trailing ", ", for example "#12, type = C, st = R,
     * 3-7, cmd = 22, user = name(id), ".
     */
    public String getText() {
        String text = "";
        text = new StringBuilder(text).append("#").append(call_no).append(", ").toString();
        text = text + "type = " + division + ", ";
        text = text + "st = " + status + ", ";
        text = text + getSection() + "-" + getTable() + ", ";
        text = text + "cmd = " + cmd + ", ";
        text = text + "user = " + user_name + "(" + user_id + ")" + ", ";

        return text;
    }

    public int getBell_no() {
        return bell_no;
    }

    public int getCall_no() {
        return call_no;
    }

    public String getClose_dt() {
        return close_dt;
    }

    public int getCmd() {
        return cmd;
    }

    public int getCnt() {
        return cnt;
    }

    public String getDivision() {
        return division;
    }

    public int getFile_cnt() {
        return file_cnt;
    }

    /**
     * Returns the same value as getFlow_rule; both accessors read flow_rule.
     */
    public int getFlowRule() {
        return flow_rule;
    }

    public int getFlow_rule() {
        return flow_rule;
    }

    /**
     * Maps the four known cmd codes to colors; any other cmd, including 0 when the key is absent,
     * falls to neon red.
     */
    public int getItemColorId() {
        switch (getCmd()) {
            case TX_CMD_CHECK:
                return R.color.sky_blue;
            case TX_CMD_FOOD:
                return R.color.pink;
            case TX_CMD_ANOTHER_ROUND:
                return R.color.green_apple;
            case TX_CMD_BUSS_TABLE:
                return R.color.mango_light;
            default:
                return R.color.neon_red;
        }
    }

    public String getMessage() {
        return message;
    }

    public short getMinor() {
        return minor;
    }

    public String getMod_dt() {
        return mod_dt;
    }

    public int getOrder_amt() {
        return order_amt;
    }

    public int getOrder_cnt() {
        return order_cnt;
    }

    public String getReg_dt() {
        return reg_dt;
    }

    /**
     * The arithmetic shift followed by & 0xFF keeps only the high byte even when minor is
     * negative, so the result is 0..255; minor 775 (0x0307) gives 3.
     */
    public short getSection() {
        return (short) ((minor >> 8) & 0xFF);
    }

    /**
     * A null sender is returned as "".
     */
    public String getSender() {
        return sender == null ? "" : sender;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Low byte of minor, 0..255; minor 775 gives 7.
     */
    public short getTable() {
        return (short) (minor & 0xFF);
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Adds 1 ms to the current timestamp, parsing mod_dt first if needed. While the result stays
     * nonzero, getModTimeStamp no longer consults mod_dt.
     */
    public void increaseModTimeStamp() {
        this.modTimeStamp = this.getModTimeStamp() + 1;
    }

    /**
     * True when both bytes of minor are 0, meaning no section and no table; getSectionTableName
     * then shows the sender instead.
     */
    public boolean isAnonymous() {
        return getSection() == 0 && getTable() == 0;
    }

    public void setBell_no(int bell_no) {
        this.bell_no = bell_no;
    }

    public void setCall_no(int call_no) {
        this.call_no = call_no;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setFile_cnt(int file_cnt) {
        this.file_cnt = file_cnt;
    }

    public void setFlow_rule(int flow_rule) {
        this.flow_rule = flow_rule;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMinor(short minor) {
        this.minor = minor;
    }

    /**
     * Setting 0 makes the next getModTimeStamp call reparse mod_dt.
     */
    public void setModTimeStamp(long modTimeStamp) {
        this.modTimeStamp = modTimeStamp;
    }

    public void setMod_dt(String mod_dt) {
        this.mod_dt = mod_dt;
    }

    public void setOrder_amt(int order_amt) {
        this.order_amt = order_amt;
    }

    public void setOrder_cnt(int order_cnt) {
        this.order_cnt = order_cnt;
    }

    public void setReg_dt(String reg_dt) {
        this.reg_dt = reg_dt;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns the message field as is, which may be null.
     */
    @Override
    public String toString() {
        return message;
    }
}
