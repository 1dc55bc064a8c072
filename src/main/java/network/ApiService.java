/*
 * Declares the HTTP endpoints as a Retrofit interface that ApiFactory turns into a client, with
 * that client's interceptor adding the token and device headers to every request, so no method
 * passes them itself. Each method returns a Single that yields one parsed response or one error,
 * and a non-2xx reply arrives as an error rather than as a parsed body. Paths start with "/", so
 * Retrofit keeps only the host of the base URL and drops any path it carries. Endpoints fall under
 * two roots, /b2c/v2 and /watch/v2.
 */
package network;

import java.util.Map;

import io.reactivex.rxjava3.core.Single;

import net.garterex.b2c.network.response.ApiBellList;
import net.garterex.b2c.network.response.ApiBellMessageList;
import net.garterex.b2c.network.response.ApiCallList;
import net.garterex.b2c.network.response.ApiFindCaptainId;
import net.garterex.b2c.network.response.ApiFindPasswordVerify;
import net.garterex.b2c.network.response.ApiInfo;
import net.garterex.b2c.network.response.ApiLoginCaptain;
import net.garterex.b2c.network.response.ApiLoginProfile;
import net.garterex.b2c.network.response.ApiProfileList;
import net.garterex.b2c.network.response.ApiReportCall;
import net.garterex.b2c.network.response.ApiReportDailyList;
import net.garterex.b2c.network.response.ApiReportInfo;
import net.garterex.b2c.network.response.ApiReportMonthlyList;
import net.garterex.b2c.network.response.ApiScannerList;
import net.garterex.b2c.network.response.ApiScannerStore;
import net.garterex.b2c.network.response.ApiTerms;
import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Bell;
import net.garterex.b2c.network.response.Scanner;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("/b2c/v2/login")
    Single<ApiLoginCaptain> loginCaptain(@Field("id") String id, @Field("password") String password, @Field("uuid") String uuid, @Field("os") String os, @Field("division") String division, @Field("push_token") String pushToken);

    @FormUrlEncoded
    @POST("/b2c/v2/login/profile")
    Single<ApiLoginProfile> loginProfile(@Field("id") String userId, @Field("band_no") int bandNo);

    /**
     * The request carries no fields; only the headers ApiFactory adds go with it.
     */
    @POST("/b2c/v2/logout")
    Single<BaseResponse> logout();

    /**
     * The three agreement flags are Strings rather than booleans, so the caller chooses their
     * exact wire text, and a null one is omitted.
     */
    @FormUrlEncoded
    @POST("/b2c/v2/user/captain")
    Single<BaseResponse> createCaptain(@Field("id") String id, @Field("password") String password, @Field("store_no") int storeNo, @Field("store_name") String storeName, @Field("locale") String locale, @Field("call_agree") String callAgree, @Field("push_agree") String pushAgree, @Field("email_agree") String emailAgree);

    /**
     * Unlike resetPassword at pwd2, this path, pwd1, also sends the old password.
     */
    @FormUrlEncoded
    @PUT("/b2c/v2/user/pwd1")
    Single<BaseResponse> changePassword(@Field("old_pwd") String oldPassword, @Field("new_pwd") String newPassword);

    @FormUrlEncoded
    @POST("/b2c/v2/user/pwd/forgot")
    Single<BaseResponse> requestPasswordReset(@Field("email") String email);

    @FormUrlEncoded
    @POST("/b2c/v2/user/pwd/forgot/verify")
    Single<ApiFindPasswordVerify> verifyPasswordReset(@Field("email") String email, @Field("code") String code);

    /**
     * Sends only the new password; neither the email nor the code from verifyPasswordReset is in
     * the body, so nothing in the request ties it to that verification.
     */
    @FormUrlEncoded
    @PUT("/b2c/v2/user/pwd2")
    Single<BaseResponse> resetPassword(@Field("new_pwd") String newPassword);

    @GET("/b2c/v2/user")
    Single<ApiUserInfo> getUserInfo();

    @FormUrlEncoded
    @POST("/b2c/v2/user/staff")
    Single<BaseResponse> createStaff(@Field("name") String name);

    @FormUrlEncoded
    @PUT("/b2c/v2/user/staff")
    Single<BaseResponse> updateStaffName(@Field("id") String staffId, @Field("name") String name);

    @GET("/b2c/v2/user/terms")
    Single<ApiTerms> getTerms();

    @GET("/b2c/v2/staff/list")
    Single<ApiProfileList> getStaffList();

    @DELETE("/b2c/v2/user/staff")
    Single<BaseResponse> deleteStaff(@Query("id") String staffId);

    @DELETE("/b2c/v2/scanner")
    Single<BaseResponse> deleteScanner(@Query("serial") String serial);

    @FormUrlEncoded
    @PUT("/b2c/v2/store")
    Single<BaseResponse> updateStore(@FieldMap Map<String, Object> map);

    /**
     * This and the other call_no and status updates below sit under /watch/v2, not /b2c/v2.
     */
    @FormUrlEncoded
    @PUT("/watch/v2/order")
    Single<BaseResponse> updateOrder(@Field("call_no") int callNo, @Field("status") String status);

    /**
     * The reply maps straight onto Bell, not onto a list wrapper as in getBellList.
     */
    @GET("/b2c/v2/bell")
    Single<Bell> getBell(@Query("serial") String serialNo);

    @FormUrlEncoded
    @PUT("/b2c/v2/bell")
    Single<BaseResponse> updateBell(@Field("serial") String serialNo, @Field("table") int table, @Field("cmd") int cmd);

    /**
     * Same path and fields as updateBell; only the HTTP method differs, POST here and PUT there.
     */
    @FormUrlEncoded
    @POST("/b2c/v2/bell")
    Single<BaseResponse> createBell(@Field("serial") String serial, @Field("table") int table, @Field("cmd") int cmd);

    /**
     * This DELETE shares the bell path but passes both serial and comment in the query string.
     */
    @DELETE("/b2c/v2/bell")
    Single<BaseResponse> deleteBellComment(@Query("serial") String serialNo, @Query("comment") String comment);

    @GET("/b2c/v2/bell/list")
    Single<ApiBellList> getBellList();

    @FormUrlEncoded
    @PUT("/watch/v2/cm")
    Single<BaseResponse> updateCm(@Field("call_no") int callNo, @Field("status") String status);

    @FormUrlEncoded
    @PUT("/watch/v2/gm")
    Single<BaseResponse> updateGm(@Field("call_no") int callNo, @Field("status") String status);

    @FormUrlEncoded
    @PUT("/watch/v2/call")
    Single<BaseResponse> updateCall(@Field("call_no") int callNo, @Field("status") String status);

    @FormUrlEncoded
    @PUT("/watch/v2/todo")
    Single<BaseResponse> updateTodo(@Field("call_no") int callNo, @Field("status") String status);

    @FormUrlEncoded
    @PUT("/watch/v2/sos")
    Single<BaseResponse> updateSos(@Field("call_no") int callNo, @Field("status") String status);

    /**
     * A null status is left out of the URL rather than sent empty.
     */
    @GET("/watch/v2/call-todo")
    Single<ApiCallList> getCallTodo(@Query("status") String status);

    @FormUrlEncoded
    @POST("/b2c/v2/user/sleep")
    Single<BaseResponse> requestSleep(@Field("id") String id);

    @FormUrlEncoded
    @POST("/b2c/v2/user/sleep/verify")
    Single<BaseResponse> verifySleep(@Field("id") String id, @Field("code") String authCode);

    @FormUrlEncoded
    @POST("/b2c/v2/user/id/forgot")
    Single<ApiFindCaptainId> findCaptainId(@Field("serial") String serialNo);

    @FormUrlEncoded
    @POST("/b2c/v2/auth/email")
    Single<BaseResponse> requestEmailAuth(@Field("email") String email);

    @FormUrlEncoded
    @POST("/b2c/v2/auth/email/verify")
    Single<BaseResponse> verifyEmail(@Field("email") String email, @Field("code") String authCode);

    @FormUrlEncoded
    @PUT("/b2c/v2/user/agree/email")
    Single<BaseResponse> updateEmailAgree(@Field("agree") String agree);

    @FormUrlEncoded
    @PUT("/b2c/v2/user/agree/push")
    Single<BaseResponse> updatePushAgree(@Field("agree") String agree);

    /**
     * Like getBell, this maps the reply onto a single Scanner rather than onto a list wrapper.
     */
    @GET("/b2c/v2/scanner")
    Single<Scanner> getScanner(@Query("serial") String serialNo);

    @GET("/b2c/v2/scanner/list")
    Single<ApiScannerList> getScannerList();

    @FormUrlEncoded
    @POST("/b2c/v2/scanner")
    Single<BaseResponse> createScanner(@Field("serial") String serialNo);

    @GET("/b2c/v2/scanner/store")
    Single<ApiScannerStore> getScannerStore(@Query("serial") String serialNo);

    /**
     * Unlike the other /watch/v2 PUTs, this one returns ApiInfo instead of BaseResponse.
     */
    @FormUrlEncoded
    @PUT("/watch/v2/info")
    Single<ApiInfo> updateWatchInfo(@Field("band_no") int bandNo, @Field("push_token") String pushToken);

    @GET("/b2c/v2/tx/list")
    Single<ApiBellMessageList> getTxList();

    @FormUrlEncoded
    @PUT("/b2c/v2/tx")
    Single<BaseResponse> updateTx(@Field("tx") int tx, @Field("message") String message);

    @GET("/b2c/v2/call/info")
    Single<ApiReportInfo> getCallInfo();

    @GET("/b2c/v2/report/call")
    Single<ApiReportCall> getCallReport();

    /**
     * year and month go into the query string with no range check on this side.
     */
    @GET("/b2c/v2/report/daily")
    Single<ApiReportDailyList> getDailyReport(@Query("year") int year, @Query("month") int month);

    @GET("/b2c/v2/report/monthly")
    Single<ApiReportMonthlyList> getMonthlyReport(@Query("year") int year);
}
