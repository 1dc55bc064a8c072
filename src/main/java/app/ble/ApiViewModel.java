package app.ble;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import app.ui.listener.MultiActionListener;
import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.network.response.ApiBellList;
import net.garterex.b2c.network.response.ApiBellMessageList;
import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.ApiLoginCaptain;
import net.garterex.b2c.network.response.ApiLoginProfile;
import net.garterex.b2c.network.response.ApiProfileList;
import net.garterex.b2c.network.response.ApiReportInfo;
import net.garterex.b2c.network.response.ApiScannerList;
import net.garterex.b2c.network.response.ApiTerms;
import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Scanner;
import network.ApiFactory;
import network.FullCallback;
import network.ValueCallback;
import util.PrefStore;
import app.session.PrefManager;
import util.PacketChecksum;
import callback.ResultCallback;

public final class ApiViewModel extends AndroidViewModel {
    /**
     * Set to true by requestApi at the start of every request, so observers can show progress from
     * it.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public MutableLiveData<ApiUserInfo> userInfo = new MutableLiveData<>();
    public MutableLiveData<ApiReportInfo> reportInfo = new MutableLiveData<>();
    public MutableLiveData<List<ApiCallItem>> callList = new MutableLiveData<>();
    public MutableLiveData<ApiCallItem> selectedCall = new MutableLiveData<>();
    public String email;
    /**
     * Seeded from the stored IAT, so after a restart saveIat still compares against the last value
     * it saved.
     */
    public MutableLiveData<Long> lastIat = new MutableLiveData<>(PrefManager.getLastIat());
    public MutableLiveData<CharSequence> toastMessage = new MutableLiveData<>("");
    public MutableLiveData<CharSequence> statusMessage = new MutableLiveData<>("");
    public MutableLiveData<CharSequence> titleMessage = new MutableLiveData<>("");
    public String phone;
    public String code;
    public boolean marketingAgreed = false;
    public String scannedCode;
    /**
     * Filled by handleScannerResponse from a successful scanner list response and null until then.
     */
    public ArrayList<Scanner> scanners;
    /**
     * -1 means no store has been found for a scanned code.
     */
    public int storeNo = -1;

    /**
     * Scanner chosen for the setup wizard: its serial and BLE MAC address.
     */
    public String scannerSerial;
    public String scannerMac;

    /**
     * Holds every subscription made by requestApi; onCleared clears it, which disposes pending
     * requests but leaves the container usable.
     */
    public CompositeDisposable disposables = new CompositeDisposable();


    public ApiViewModel(Application application) {
        super(application);
    }

    public final void loadTerms(ValueCallback<ApiTerms> callback) {
        // Terms come from the guest API, the same API that loginCaptain uses, not from the captain
        // API.
        requestApi(ApiFactory.createGuestApi().getTerms(), new TermsAndListResponseHandler(this, callback, 0), new TokenRegisterHandler(this, 1));
    }

    /**
     * Bell 상태 메시지 목록 조회
     */
    public final void loadBellMessages(ValueCallback<ApiBellMessageList> callback) {
        requestApi(ApiFactory.createCaptainApi().getTxList(), new ProfileResponseHandler(this, callback, 2), new ErrorForwarder(this, 2));
    }

    /**
     * Bell 정보 목록 조회
     */
    public final void loadBellList(ValueCallback<ApiBellList> callback) {
        requestApi(ApiFactory.createCaptainApi().getBellList(), new TermsAndListResponseHandler(this, callback, 1), new TokenRegisterHandler(this, 3));
    }

    /**
     * 프로파일 정보 목록 조회
     */
    public final void loadProfiles(ValueCallback<ApiProfileList> callback) {
        requestApi(ApiFactory.createCaptainApi().getStaffList(), new TermsAndListResponseHandler(this, callback, 2), new TokenRegisterHandler(this, 4));
    }

    /**
     * 스태프 로그아웃
     */
    public final void logout() {
        requestApi(ApiFactory.createStaffApi().logout(), new ResponseErrorHandler(this, 11), new ErrorForwarder(this, 12));
    }

    /**
     * 스캐너 목록 조회
     */
    public final void loadScanners(FullCallback<ApiScannerList> callback) {
        // Unlike the other loaders it takes a FullCallback, which has both onSuccess and onError.
        requestApi(ApiFactory.createCaptainApi().getScannerList(), new RegisterResponseHandler(this, callback, 0), new MultiActionListener(callback, 9));
    }

    /**
     * 호출 상태 변경
     */
    public final void sendCallCommand(ApiCallItem call, String command) {
        String division = call.getDivision();
        int call_no = call.getCall_no();
        Single api;

        // The call's division letter picks the endpoint; for example division "S" with call_no 42
        // calls updateSos(42, command). Any other letter, or a null division, posts an UNKNOWN
        // DIVISION toast and sends nothing.
        if ("C".equals(division)) {
            api = ApiFactory.createStaffApi().updateCall(call_no, command);
        } else if ("S".equals(division)) {
            api = ApiFactory.createStaffApi().updateSos(call_no, command);
        } else if ("T".equals(division)) {
            api = ApiFactory.createStaffApi().updateTodo(call_no, command);
        } else if ("O".equals(division)) {
            api = ApiFactory.createStaffApi().updateOrder(call_no, command);
        } else if ("M".equals(division)) {
            api = ApiFactory.createStaffApi().updateCm(call_no, command);
        } else if ("G".equals(division)) {
            api = ApiFactory.createStaffApi().updateGm(call_no, command);
        } else {
            postMessage("UNKNOWN DIVISION : " + division);
            return;
        }

        // The success handler is given the same call and command that were sent.
        requestApi(api, new CallStatusUpdater(this, call, command), new ResponseErrorHandler(this, 14));
    }

    /**
     * 캡틴 로그인
     */
    public final void loginCaptain(String email, String pin, ValueCallback<ApiLoginCaptain> callback) throws IllegalStateException {
        Context context = getApplication();

        // The device id is derived once and cached under PREF_DEVICE_ID, so every later login
        // sends the same value.
        String device_id = PrefStore.getString("PREF_DEVICE_ID", null);
        if (device_id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // One specific ANDROID_ID value is rejected with a RuntimeException before any device
            // id is stored.
            if ("9774d56d682e549c".equals(androidId)) {
                throw new RuntimeException("Unsupported Device");
            }

            // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID, so the same ANDROID_ID
            // always maps to the same device id.
            UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));

            PrefStore.putString("PREF_DEVICE_ID", uuid.toString());
            device_id = uuid.toString();
        }

        String push_token = PrefStore.getString("PREF_FCM_TOKEN_LOCAL", "");

        // The checks run in this order and stop at the first failure; each posts a toast and sends
        // no request, and a missing push token also starts fetchFcmToken before returning.
        if (TextUtils.isEmpty(push_token)) {
            fetchFcmToken();
            postResource(R.string.error_fcm_token_null);
            return;
        } else if (TextUtils.isEmpty(email)) {
            postResource(R.string.error_login_no_id);
            return;
        } else if (TextUtils.isEmpty(pin)) {
            postResource(R.string.error_login_no_password);
            return;
        }

        requestApi(ApiFactory.createGuestApi().loginCaptain(email, pin, device_id, "A", "P", push_token),
                new LoginResponseHandler(this, pin, callback, 0),
                new TokenRegisterHandler(this, 9));
    }

    /**
     * 프로파일 변경
     */
    public final void loginProfile(String name, ValueCallback<ApiLoginProfile> callback) {
        // The band number comes from preferences, not from the caller.
        requestApi(ApiFactory.createCaptainApi().loginProfile(name, PrefManager.getBandNo()),
                new LoginResponseHandler(this, name, callback, 1),
                new TokenRegisterHandler(this, 12));
    }

    /**
     * 프로파일 추가
     */
    public final void addProfile(String profileName, ValueCallback<BaseResponse> callback) throws IllegalArgumentException {
        // A null or empty name throws before any request is built.
        if (TextUtils.isEmpty(profileName)) {
            throw new IllegalArgumentException("프로필 이름이 없습니다.");
        }
        requestApi(ApiFactory.createCaptainApi().createStaff(profileName), new ProfileResponseHandler(this, callback, 5), new ErrorForwarder(this, 14));
    }

    /**
     * Tx 메시지 변경
     */
    public final void sendTxMessage(int tx, String message, ValueCallback<BaseResponse> callback) throws IllegalArgumentException {
        // Only tx 100 through 127 inclusive are accepted: 99 and 128 throw, while 100 and 127
        // pass.
        if (tx > 127 || tx < 100) {
            throw new IllegalArgumentException("tx를 설정할 수 없는 영역입니다. : " + tx);
        }

        // The message must be 1 to 100 chars long; a null message fails the isEmpty check and
        // throws the same "required" exception.
        if (TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("message는 필수입니다.");
        } else if (message.length() > 100) {
            throw new IllegalArgumentException("message는 최대 100자 이하입니다.");
        }

        requestApi(ApiFactory.createCaptainApi().updateTx(tx, message), new TermsAndListResponseHandler(this, callback, 4), new TokenRegisterHandler(this, 6));
    }

    /**
     * Captain 정보 변경
     *
     * @param name        변경된 이름(변경 사항이 없을경우 null을 지정)
     * @param expire_time 변경된 호출만료시간(변경 사항이 없을경우 null을 지정)
     * @param retain_time 변경된 호출 데이터 보관 시간(변경 사항이 없을경우 null을 지정)
     */
    public final void updateSettings(String name, Integer expire_time, Integer retain_time, String locale, String zones, ValueCallback<BaseResponse> callback) {
        // 요청할 데이터가 있는지 확인
        HashMap<String, Object> args = new HashMap<>();
        // Only non-null arguments become request fields, and two are renamed: retain_time is sent
        // as call_retain_time and zones as timezone. For example, name "Bar" with every other
        // argument null sends {name=Bar}.
        if (name != null) {
            args.put("name", name);
        }
        if (expire_time != null) {
            args.put("expire_time", expire_time);
        }
        if (retain_time != null) {
            args.put("call_retain_time", retain_time);
        }

        if (locale != null) {
            args.put("locale", locale);
        }

        if (zones != null) {
            args.put("timezone", zones);
        }

        // 아무 것도 요청할 바가 없다면 예외발생
        if (args.size() == 0) {
            throw new IllegalArgumentException("모든 항목이 null이면 API 요청을 할 수 없습니다.");
        }

        // UserInfoUpdater receives the same five values, including the nulls for fields that did
        // not change.
        requestApi(ApiFactory.createCaptainApi().updateStore(args), new UserInfoUpdater(this, name, expire_time, retain_time, locale, zones, callback),
                new ErrorForwarder(this, 5));
    }

    private void handleScannerResponse(FullCallback callback, ApiScannerList response) throws Throwable {
        // Code -1 is the success case here, and the list is cached in scanners before the callback
        // sees it.
        switch (response.getResponseCode()) {
            case -1:
                scanners = response.getList();
                callback.onSuccess(response);
                break;

            // Codes 301, 302 and 304 mean authorization was lost: they post a toast and log out,
            // and the callback is not called.
            case 304:
            case 301:
            case 302:
                onAuthFailed();
                break;

            // Any other code passes the response's error object to callback.onError.
            default:
                BaseResponse.Error error = response.getError();
                error.toString();
                callback.onError(error);
                break;
        }
    }

    /**
     * 현재 IAT 값을 확인하여 1초 이상 지났다면 IAT 값을 갱신한다.
     */
    public final void refreshIat() {
        // A token fetch starts on every refresh, whether or not the IAT changes.
        fetchFcmToken();

        Long lastIat = this.lastIat.getValue();
        // With no value yet, 1 is saved instead of the current time. Otherwise the current time is
        // saved only when more than 1000 ms have passed: with a last value of 10000, a time of
        // 10500 saves nothing and 11001 saves 11001.
        if (lastIat == null) {
            saveIat(1);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastIat > 1000) {
                saveIat(currentTimeMillis);
            }
        }
    }

    public final void fetchFcmToken() {
        // The result arrives later at TokenRegisterHandler, and this method returns at once.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TokenRegisterHandler(this, 2));
    }

    /**
     * @param owner    LifeCycle Owner
     * @param callback userInfo가 계산되었을 때 호출된 콜백
     */
    public final void observeUserInfo(LifecycleOwner owner, Consumer<? super ApiUserInfo> callback) {
        // The callback is cast to ResultCallback, so it must also implement that interface or a
        // ClassCastException is thrown.
        userInfo.observe(owner, new StringObserver((ResultCallback) callback, 2));
    }

    public final String toYesNo(boolean value) {
        return value ? "Y" : "N";
    }

    /**
     * After a captain or profile login: tells MainActivity (refreshIat) and HfRtmService
     * (reconnect with the new staff token) through the BR_LOGIN broadcast.
     */
    public final void onLoginSuccess() {
        Context context = getApplication();
        // A captain login alone has no staff token yet; the staff API would refuse it and log out.
        if (PrefManager.hasStaffToken()) {
            context.sendBroadcast(new Intent("net.garterex.b2c.BR_LOGIN").setPackage(context.getPackageName()));
        }
    }

    public final void onAuthFailed() {
        // The toast is posted before the logout runs.
        postMessage(getString(R.string.error_auth_fail));
        HfApp.logout();
    }

    public final CharSequence getString(int stringId) {
        // getText keeps any styling from the resource, which is why this returns CharSequence
        // rather than String.
        return ApiViewModel.this.getApplication().getText(stringId);
    }

    /**
     * IAT 값 저장 후 토큰 갱신을 요청한다.
     *
     * @param iat 새 IAT 값
     * @return 성공적으로 IAT값을 변경하였다면 true, 그렇지 않다면 false
     */
    public final boolean saveIat(long iat) {
        // Rebuilds the LiveData from preferences if the field has been set to null.
        if (lastIat == null) lastIat = new MutableLiveData<>(PrefManager.getLastIat());

        Long lastIat = this.lastIat.getValue();

        // The new value must be strictly greater: with 5000 stored, saveIat(5000) returns false
        // and sends nothing.
        if (lastIat != null && lastIat >= iat) {
            return false;
        }

        // setValue must run on the main thread, and apply writes the preference asynchronously.
        this.lastIat.setValue(iat);
        PrefStore.getEditor().putLong("PREF_LAST_IAT", iat).apply();

        requestApi(ApiFactory.createStaffApi().getCallTodo(""), new TokenRegisterHandler(this, 0), new ResponseErrorHandler(this, 0));

        return true;
    }

    /**
     * Must be called on the main thread, because loading.setValue throws on any other thread; that
     * exception, like any other thrown while the chain is built, is caught below and only printed,
     * so neither handler runs.
     */
    public final <T extends BaseResponse> void requestApi(Single<T> single, Consumer<? super T> responseHandler, Consumer<? super Throwable> errorHandler) {
        try {
            loading.setValue(true);

            CompositeDisposable disposables = this.disposables;
            io.reactivex.rxjava3.core.Scheduler ioScheduler = Schedulers.io();
            Objects.requireNonNull(single);
            Objects.requireNonNull(ioScheduler, "scheduler is null");
            // 요청은 IO 스케줄러에서, 결과는 메인 스레드에서 처리
            Single<T> subscribedOn = single.subscribeOn(ioScheduler);
            io.reactivex.rxjava3.core.Scheduler mainScheduler = AndroidSchedulers.mainThread();
            Single<T> observedOn = subscribedOn.observeOn(mainScheduler);
            // Success and error both clear loading before the handlers run.
            Single<T> withSuccessAction = observedOn.doOnSuccess(new ResponseErrorHandler(this, 5));
            Single<T> withErrorAction = withSuccessAction.doOnError(new ErrorForwarder(this, 4));
            // Subscribing starts the request, and responseHandler or errorHandler then runs on the
            // main thread after the doOn steps.
            Disposable observer = withErrorAction.subscribe(responseHandler, errorHandler);
            // Each observer is kept in disposables, the object onCleared calls clear() on.
            disposables.add(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showError(Throwable e) {
        postMessage(PacketChecksum.getErrorMessage(getApplication(), e));
    }

    public final void postMessage(CharSequence message) {
        // Set with setValue, so callers must be on the main thread.
        toastMessage.setValue(message);
    }

    public final void postResource(int message) {
        postMessage(getString(message));
    }

    @Override
    public final void onCleared() {
        // clear disposes every pending request, so no handler runs after the view model is
        // destroyed.
        disposables.clear();
    }

    /**
     * Lets code outside the instance call the private handler, and passes any Throwable up
     * unchanged through rethrow, checked exceptions included.
     */
    public static void invokeHandleScanner(ApiViewModel viewModel, FullCallback callback, ApiScannerList response) {
        try {
            viewModel.handleScannerResponse(callback, response);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown as it is; the RuntimeException
     * return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
