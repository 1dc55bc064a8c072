/*
 * Models server replies whose JSON may carry an "error" object, and holds the Y/N flag constants
 * and a helper that turns such a flag into a boolean. Subclasses add their own fields next to the
 * shared error.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import net.garterex.b2c.HfApp;

public class BaseResponse
{
    public static final String API_TRUE = "Y";
    public static final String API_FALSE = "N";
    public static final int START_PAGE = 1;

    /**
     * The comparison ignores case, so "y" and "Y" both give true and any other text gives false.
     * yn must not be null, because the call is made on it.
     */
    public static boolean getBoolean(String yn)
    {
        return yn.equalsIgnoreCase(BaseResponse.API_TRUE);
    }

    public class Error
    {
        @SerializedName("code")
        public int code;

        @SerializedName("message")
        public String message;

        @SerializedName("message_kr")
        public String message_kr;

        /**
         * Writes to the same field that getMessage reads for the current locale, so a later
         * getMessage call returns msg.
         */
        public void changeMessage(String msg)
        {
            String tag = HfApp.getLocaleTag();
            // Only the tag ko-kr, in any letter case, selects the Korean field. Every other tag,
            // including a null one, uses message.
            if (tag != null && tag.toLowerCase().equals("ko-kr")) {
                this.message_kr = msg;
            }
            else {
                this.message = msg;
            }
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            String tag = HfApp.getLocaleTag();
            if (tag != null && tag.toLowerCase().equals("ko-kr")) {
                return message_kr;
            }
            return  message;
        }

        @Override
        public String toString() {
            return "HB API ERROR : code = " + code + " message = " + getMessage();
        }

    }

    @SerializedName("error")
    public Error error;

    public Error getError()
    {
        return error;
    }

    public void setError(Error error)
    {
        this.error = error;
    }

    /**
     * Returns -1 when the reply had no error object, and otherwise the server's error code.
     */
    public int getResponseCode()
    {
        if (error == null) {
            return -1;
        }

        return error.getCode();
    }
}
