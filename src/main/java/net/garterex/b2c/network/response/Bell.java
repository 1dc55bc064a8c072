/*
 * Holds a bell device record read from JSON. Its helpers turn the battery voltage into an icon, a
 * color and a label, and turn the minor value into a table number.
 */
package net.garterex.b2c.network.response;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import net.garterex.b2c.R;

public class Bell extends BaseResponse
{
    public Integer getTable()
    {
        // Keeps only the low 8 bits of minor, so a minor of 259 (0x0103) gives table 3. A missing
        // minor gives null, which avoids unboxing a null value.
        return ((minor == null) ? null : (minor & 0xff));
    }

    public float getBatt()
    {
        return batt;
    }

    /**
     * The thresholds are strict: 2.86 gives the green icon, 2.83 gives yellow, and 2.80 gives red.
     */
    public int getBatteryIconId()
    {
        if (batt > 2.85f) {
            return R.drawable.ic_bell_batt_100_green;
        }
        else if (batt > 2.8f) {
            return R.drawable.ic_bell_batt_50_yellow;
        }
        else {
            return R.drawable.ic_bell_batt_00_red;
        }
    }

    /**
     * Uses other cut-offs than the icon: 2.80 gives green here, 2.5 gives yellow, and 2.4 or lower
     * gives orange.
     */
    public int getBatteryColor(Context context)
    {
        if (batt >= 2.8f) {
            return ContextCompat.getColor(context, R.color.apple_green);
        }
        else if (batt > 2.4f) {
            return ContextCompat.getColor(context, R.color.mango_yellow);
        }
        else {
            return ContextCompat.getColor(context, R.color.orange);
        }
    }

    public String getBatteryString()
    {
        // Formats the voltage with two decimals after a V, so 2.8 becomes V2.80. The default
        // locale decides the decimal sign.
        return String.format("V%.2f", batt);
    }

    public int getCmd() {
        return cmd;
    }

    public String getMac() {
        return mac;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public int getNo() {
        return no;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * major and minor are boxed so that a key missing from the JSON stays null.
     */
    @SerializedName("major")
    private Integer major;

    @SerializedName("minor")
    private Integer minor;

    @SerializedName("cmd")
    private int cmd;

    @SerializedName("mac")
    private String mac;

    @SerializedName("batt")
    private float batt;

    @SerializedName("no")
    private int no;

    @SerializedName("serial")
    private String serial;
}
