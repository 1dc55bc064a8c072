/*
 * Checks BaseResponse as Gson fills it from JSON: the response code, the boolean rule for "y" and
 * API_FALSE, and the error message, whose language follows the locale.
 */
package net.garterex.b2c.network.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseTest {

    private static final String FAILED = "{\"error\":{\"code\":301,\"message\":\"Wrong password\",\"message_kr\":\"비밀번호 오류\"}}";

    @Test
    public void responseCodeIsMinusOneWithoutErrorElseTheErrorsCode() {
        // With no error object the code is -1; FAILED's error gives 301.
        assertEquals(-1, new Gson().fromJson("{}", BaseResponse.class).getResponseCode());
        assertEquals(301, new Gson().fromJson(FAILED, BaseResponse.class).getResponseCode());
        assertTrue(BaseResponse.getBoolean("y"));
        assertFalse(BaseResponse.getBoolean(BaseResponse.API_FALSE));
    }

    @Test
    public void messageFollowsTheLocale() {
        BaseResponse.Error error = new Gson().fromJson(FAILED, BaseResponse.class).getError();
        assertEquals("Wrong password", error.getMessage());
        // changeMessage replaces what getMessage returns, while message_kr keeps the Korean text.
        error.changeMessage("Try again");
        assertEquals("Try again", error.getMessage());
        assertEquals("비밀번호 오류", error.message_kr);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanLocaleReadsTheKoreanMessage() {
        // Under the ko-rKR qualifier, getMessage returns message_kr instead of message.
        BaseResponse.Error error = new Gson().fromJson(FAILED, BaseResponse.class).getError();
        assertEquals("비밀번호 오류", error.getMessage());
    }
}
