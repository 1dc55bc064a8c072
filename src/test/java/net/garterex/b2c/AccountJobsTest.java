package net.garterex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.service.HfFirebaseMessagingService;
import net.garterex.b2c.service.HfRtmService;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.ScanResultHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.garterex.b2c.data.HfTheme;
import net.garterex.b2c.fragment.TimeZoneFragment;
import app.session.PrefManager;

import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;
import util.PrefStore;

/** Account jobs J3..J13 run as a user would: real views, the server stand-in behind hf.api.url. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountJobsTest {

    static final String OWNER = "owner@example.com";
    static final String OWNER_PW = "Bistro2024";

    ApiServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppRun.grantPermissions();
        Application app = ApplicationProvider.getApplicationContext();
        // The host's parts: the device's ANDROID_ID and the FCM token delivered as FCM does.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a7c19d05e4b11");
        Robolectric.setupService(HfFirebaseMessagingService.class).onNewToken("fcm-token-1");
        activity = AppRun.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    int dest() {
        return activity.navController.getCurrentDestination().getId();
    }

    View view(int id) {
        View v = AppRun.currentFragment(activity).requireView().findViewById(id);
        if (v == null) {
            v = activity.findViewById(id);
        }
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) {
        View v = view(id);
        // A settings row takes its taps on its inner clickable root.
        if (v instanceof net.garterex.b2c.widget.ExSettingMenu) v = ((net.garterex.b2c.widget.ExSettingMenu) v).clickableRoot;
        // Boxes and radio buttons toggle without a click listener of their own.
        boolean handled = v.performClick();
        if (!(v instanceof android.widget.CompoundButton)) assertTrue(handled);
        AppRun.idle();
    }

    void await(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        assertTrue("timed out: " + what, AppRun.waitFor(condition));
    }

    void awaitDest(int id) throws InterruptedException {
        await(() -> dest() == id, "screen " + activity.getResources().getResourceEntryName(id)
                + " (now " + activity.getResources().getResourceEntryName(dest()) + ")");
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String dialogText() {
        TextView message = dialog() == null ? null : dialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    void answer(int which) {
        dialog().getButton(which).performClick();
        AppRun.idle();
    }

    String error(int id) {
        CharSequence e = ((net.garterex.b2c.widget.ExEditText) view(id)).getTextInputLayout().getError();
        return e == null ? null : e.toString();
    }

    String str(int res) {
        return activity.getString(res);
    }

    View row(int recyclerId, int position) {
        RecyclerView rv = (RecyclerView) view(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    int rows(int recyclerId) {
        return ((RecyclerView) view(recyclerId)).getAdapter().getItemCount();
    }

    /** The camera's part: the app's own detection processor gets a frame's QR code. */
    void scan(QrScanView scanView, String text) {
        Barcode code = new Barcode();
        code.rawValue = text;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, code);
        new ScanResultHandler(scanView).receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        AppRun.idle();
    }

    @SuppressWarnings("unchecked")
    <T> T screen() {
        return (T) AppRun.currentFragment(activity);
    }

    boolean rtmServiceStarted() {
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(HfRtmService.class.getName())) return true;
        }
        return false;
    }

    /** The row of a list whose tv_name shows the text. */
    View rowNamed(int recyclerId, String name) {
        for (int i = 0; i < rows(recyclerId); i++) {
            View row = row(recyclerId, i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** What the server holds for the captain (GET b2c/v2/user with the app's captain token). */
    JsonObject serverUser() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "b2c/v2/user").openConnection();
        c.setRequestProperty("x-hf-token", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
        try (java.io.InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    void addProfileByDialog(String name) {
        click(R.id.tv_add_profile);
        ((EditText) dialog().findViewById(R.id.et_profile_name)).setText(name);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    void pressSwitch(int id) {
        View sw = view(id);
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        AppRun.idle();
    }

    /** J3 and J4 as the way in: captain login, then the profile Anna, to the main screen. */
    void loginToMain() throws InterruptedException {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(R.id.profileLoginFragment);
        await(() -> rows(R.id.rcv_profile) == 2, "staff list");
        rowNamed(R.id.rcv_profile, "Anna").performClick();
        awaitDest(R.id.mainFragment);
        await(() -> AppRun.currentFragment(activity).getView() != null && activity.findViewById(R.id.iv_gnb_my) != null, "main tabs");
    }

    void tab(int id) {
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    /** J3 up to the profile login screen. */
    void captainLogin(String id, String password) throws InterruptedException {
        click(R.id.bt_login);
        awaitDest(R.id.captainLoginFragment);
        type(R.id.et_captain_id, id);
        type(R.id.et_captain_password, password);
        click(R.id.bt_login);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j3CaptainLogsIn() throws Exception {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(R.id.profileLoginFragment);
        assertFalse(PrefStore.getString("PREF_CAPTAIN_TOKEN", "").isEmpty());
        assertEquals(OWNER, PrefStore.getString("PREF_CAPTAIN_ID", ""));
        assertEquals(1002, PrefStore.getInt("PREF_STORE_NO", -1));
        assertTrue(PrefStore.getInt("PREF_BAND_NO", -1) > 0);
    }

    @Test
    public void j4StaffProfileLogsIn() throws Exception {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(R.id.profileLoginFragment);
        await(() -> rows(R.id.rcv_profile) == 2, "staff list");
        click(R.id.tv_add_profile);
        ((EditText) dialog().findViewById(R.id.et_profile_name)).setText("Jisoo");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(R.id.rcv_profile) == 3, "added profile listed");

        row(R.id.rcv_profile, 0).performClick();
        awaitDest(R.id.mainFragment);
        assertFalse(PrefStore.getString("PREF_STAFF_TOKEN", "").isEmpty());
        assertEquals("Anna", PrefStore.getString("PREF_LOGIN_NAME", ""));
        assertTrue(rtmServiceStarted());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Anna"));
    }

    @Test
    public void j5RegistersAStoreThenItsFirstProfile() throws Exception {
        click(R.id.bt_register);
        awaitDest(R.id.registerTermsFragment);
        await(() -> ((TextView) view(R.id.tv_terms_privacy)).getText().toString().startsWith("Privacy"), "terms text");
        click(R.id.check_all);
        click(R.id.bt_next);
        awaitDest(R.id.registerGuideFragment);
        click(R.id.bt_next);
        awaitDest(R.id.registerQrFragment);
        // No QR within the scan time: the scan view's timeout fires, the dialog offers serial entry.
        RegisterQrFragment qr = screen();
        qr.qrScanView.timeoutTask.run();
        AppRun.idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        type(R.id.et_serial_0, "300");
        type(R.id.et_serial_1, "01");
        type(R.id.et_serial_2, "00003");
        click(R.id.bt_next);
        awaitDest(R.id.registerFormFragment);

        RegisterFormFragment form = screen();
        type(R.id.et_store_name, "Sea Deli");
        type(R.id.et_email, "new@example.com");
        click(R.id.bt_email_request);
        await(() -> form.emailVerifyLayout.getVisibility() == View.VISIBLE, "code row shown");
        type(R.id.et_email_verify, server.lastCode("new@example.com"));
        click(R.id.bt_email_verify);
        await(() -> form.emailVerified, "e-mail verified");
        type(R.id.et_password_0, "SeaDeli2024");
        type(R.id.et_password_1, "SeaDeli2024");
        click(R.id.bt_next);
        await(() -> dialogText().equals(str(R.string.dlg_register_captain_success)), "registered");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(R.id.registerProfileFragment);
        assertEquals("new@example.com", PrefStore.getString("PREF_CAPTAIN_ID", ""));
        assertEquals(1001, PrefStore.getInt("PREF_STORE_NO", -1));
        assertEquals("Sea Deli", PrefStore.getString("PREF_STORE_NAME", ""));

        await(() -> ((TextView) view(R.id.tv_subtitle)).getText().toString().equals(str(R.string.register_profile_subtitle_0)), "empty list");
        click(R.id.tv_add_profile);
        ((EditText) dialog().findViewById(R.id.et_profile_name)).setText("Hana");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(R.id.rcv_profile) == 1, "profile listed");
        row(R.id.rcv_profile, 0).performClick();
        awaitDest(R.id.startWizardFragment);
        assertEquals("Hana", PrefStore.getString("PREF_LOGIN_NAME", ""));
    }

    @Test
    public void j6FindsTheIdByTheStoreQr() throws Exception {
        click(R.id.bt_login);
        awaitDest(R.id.captainLoginFragment);
        click(R.id.tv_find_id);
        awaitDest(R.id.findIdGuideFragment);
        click(R.id.bt_next);
        awaitDest(R.id.findIdQrFragment);
        FindIdQrFragment qr = screen();
        scan(qr.qrScanView, "HS10020001");
        click(R.id.bt_next);
        awaitDest(R.id.findIdResultFragment);
        assertEquals(OWNER, ((TextView) view(R.id.tv_find_id_result)).getText().toString());
    }

    @Test
    public void j7ResetsThePasswordByMailedCode() throws Exception {
        click(R.id.bt_login);
        awaitDest(R.id.captainLoginFragment);
        click(R.id.tv_find_password);
        awaitDest(R.id.findPasswordVerifyFragment);
        FindPasswordVerifyFragment verify = screen();
        type(R.id.et_email, OWNER);
        click(R.id.bt_email_request);
        await(() -> server.lastCode(OWNER) != null, "code mailed");
        type(R.id.et_email_verify, server.lastCode(OWNER));
        click(R.id.bt_email_verify);
        await(() -> Boolean.TRUE.equals(verify.verifyResultLiveData.getValue()), "code verified");
        click(R.id.bt_next);
        awaitDest(R.id.findPasswordInputFragment);
        type(R.id.et_password_0, "Harbor2025");
        type(R.id.et_password_1, "Harbor2025");
        click(R.id.bt_next);
        awaitDest(R.id.captainLoginFragment);
        type(R.id.et_captain_id, OWNER);
        type(R.id.et_captain_password, "Harbor2025");
        click(R.id.bt_login);
        awaitDest(R.id.profileLoginFragment);
    }

    @Test
    public void j8WakesADormantAccount() throws Exception {
        captainLogin("sleepy@example.com", "Sleepy2024");
        awaitDest(R.id.sleepFragment);
        type(R.id.et_email, "sleepy@example.com");
        click(R.id.bt_email_request);
        await(() -> server.lastCode("sleepy@example.com") != null, "code mailed");
        type(R.id.et_email_verify, server.lastCode("sleepy@example.com"));
        click(R.id.bt_email_verify);
        await(() -> dialogText().equals(str(R.string.sleep_success)), "account woken");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(R.id.captainLoginFragment);
        click(R.id.bt_login);
        awaitDest(R.id.profileLoginFragment);
    }

    @Test
    public void j9StoreNameThenLogout() throws Exception {
        loginToMain();
        tab(R.id.iv_gnb_my);
        click(R.id.vg_my_captain);
        awaitDest(R.id.captainInfoFragment);
        click(R.id.menu_store_name);
        ((EditText) dialog().findViewById(R.id.et_store_name)).setText("Green Bistro Two");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> "Green Bistro Two".equals(PrefStore.getString("PREF_STORE_NAME", "")), "store name saved");
        assertEquals("Green Bistro Two", serverUser().get("store_name").getAsString());

        click(R.id.bt_logout);
        awaitDest(R.id.splashFragment);
        assertEquals("", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
        assertEquals("", PrefStore.getString("PREF_STAFF_TOKEN", ""));
    }

    @Test
    public void j9PasswordChangeLogsOut() throws Exception {
        loginToMain();
        tab(R.id.iv_gnb_my);
        click(R.id.vg_my_captain);
        awaitDest(R.id.captainInfoFragment);
        click(R.id.menu_password);
        awaitDest(R.id.passwordFragment);
        type(R.id.et_password_current, OWNER_PW);
        type(R.id.et_password_0, "Bistro2025");
        type(R.id.et_password_1, "Bistro2025");
        click(R.id.bt_update);
        awaitDest(R.id.splashFragment);
        assertEquals("", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
        captainLogin(OWNER, "Bistro2025");
        awaitDest(R.id.profileLoginFragment);
    }

    @Test
    public void j10ManagesStaffProfilesInSettings() throws Exception {
        loginToMain();
        tab(R.id.iv_gnb_my);
        click(R.id.menu_profile);
        awaitDest(R.id.profileSettingFragment);
        await(() -> rows(R.id.rcv_profile_setting) == 2, "profiles listed");
        click(R.id.bt_profile_add);
        awaitDest(R.id.profileAddFragment);
        type(R.id.et_profile, "Jisoo");
        click(R.id.bt_next);
        assertTrue(dialogText().contains("Jisoo"));
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> dialogText().equals(str(R.string.profile_add_success)), "added");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(R.id.profileSettingFragment);
        await(() -> rows(R.id.rcv_profile_setting) == 3, "three profiles");

        rowNamed(R.id.rcv_profile_setting, "Anna").performClick();
        awaitDest(R.id.profileEditFragment);
        type(R.id.et_profile, "Anna K");
        click(R.id.bt_edit);
        awaitDest(R.id.profileSettingFragment);
        assertEquals("Anna K", PrefStore.getString("PREF_LOGIN_NAME", ""));

        await(() -> rows(R.id.rcv_profile_setting) == 3, "list again");
        rowNamed(R.id.rcv_profile_setting, "Minho").performClick();
        awaitDest(R.id.profileEditFragment);
        click(R.id.bt_delete);
        assertTrue(dialogText(), dialogText().contains("Minho"));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(R.id.profileSettingFragment);
        await(() -> rows(R.id.rcv_profile_setting) == 2, "deleted");

        // Deleting the profile in use logs out.
        rowNamed(R.id.rcv_profile_setting, "Anna K").performClick();
        awaitDest(R.id.profileEditFragment);
        click(R.id.bt_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(R.id.splashFragment);
        assertEquals("", PrefStore.getString("PREF_STAFF_TOKEN", ""));
    }

    @Test
    public void j11MarketingConsents() throws Exception {
        loginToMain();
        tab(R.id.iv_gnb_setting);
        click(R.id.menu_push);
        awaitDest(R.id.pushSettingFragment);
        await(() -> ((TextView) view(R.id.tv_mkt_push_result)).getText().toString().equals(str(R.string.mkt_push_agree_sw_off)), "consents shown");
        pressSwitch(R.id.sw_mkt_push);
        await(() -> dialogText().startsWith(str(R.string.dlg_mkt_push)), "push on confirmed");
        assertEquals("Y", serverUser().get("mkt_push_agg_yn").getAsString());
        pressSwitch(R.id.sw_mkt_push);
        assertEquals(str(R.string.dlg_push_setting_message), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> { try { return "N".equals(serverUser().get("mkt_push_agg_yn").getAsString()); } catch (Exception e) { return false; } }, "push off");

        pressSwitch(R.id.sw_mkt_mail);
        await(() -> dialogText().startsWith(str(R.string.dlg_mkt_mail)), "mail on confirmed");
        assertEquals("Y", serverUser().get("mkt_mail_agg_yn").getAsString());
    }

    @Test
    public void j12LocaleThemeAndTimeZone() throws Exception {
        loginToMain();
        tab(R.id.iv_gnb_setting);
        click(R.id.menu_language);
        awaitDest(R.id.localeFragment);
        await(() -> ((android.widget.RadioButton) view(R.id.rb_ko_kr)).isChecked(), "store locale checked");
        click(R.id.rb_en_us);
        click(R.id.bt_next);
        awaitDest(R.id.mainFragment);
        assertEquals("en-US", serverUser().get("locale").getAsString());

        tab(R.id.iv_gnb_setting);
        click(R.id.menu_theme);
        awaitDest(R.id.themeFragment);
        click(R.id.rb_theme_big_number);
        assertEquals(HfTheme.BIG_NUMBER, PrefManager.getTheme());
        activity.onBackPressed();
        awaitDest(R.id.mainFragment);

        tab(R.id.iv_gnb_setting);
        click(R.id.menu_timezone);
        awaitDest(R.id.timeZoneFragment);
        TimeZoneFragment zones = screen();
        await(() -> zones.timeZoneAdapter.selectedIndex == zones.timeZoneAdapter.items.indexOf("Asia/Seoul"), "store zone checked");
        rowNamed(R.id.rcv_timezone, "Asia/Tokyo").performClick();
        click(R.id.bt_next);
        awaitDest(R.id.mainFragment);
        assertEquals("Asia/Tokyo", serverUser().get("timezone").getAsString());
    }

    @Test
    public void j13TermsVersionOpenSourceContact() throws Exception {
        loginToMain();
        tab(R.id.iv_gnb_my);
        click(R.id.menu_terms);
        awaitDest(R.id.termsFragment);
        await(() -> ((TextView) view(R.id.tv_terms_detail)).getText().toString().startsWith("Privacy policy"), "privacy text");
        click(R.id.tv_terms_service);
        assertTrue(((TextView) view(R.id.tv_terms_detail)).getText().toString().startsWith("Terms of service"));
        click(R.id.tv_terms_privacy);
        assertTrue(((TextView) view(R.id.tv_terms_detail)).getText().toString().startsWith("Privacy policy"));
        activity.onBackPressed();
        awaitDest(R.id.mainFragment);

        tab(R.id.iv_gnb_my);
        click(R.id.menu_version);
        awaitDest(R.id.versionFragment);
        assertEquals("Ver 1.1.1", ((TextView) view(R.id.tv_version)).getText().toString());
        activity.onBackPressed();
        awaitDest(R.id.mainFragment);

        tab(R.id.iv_gnb_setting);
        click(R.id.menu_opensource);
        awaitDest(R.id.openSourceFragment);
        assertTrue(((TextView) view(R.id.tv_licence)).getText().length() > 0);
        activity.onBackPressed();
        awaitDest(R.id.mainFragment);

        RuntimeEnvironment.setQualifiers("+ko-rKR");
        tab(R.id.iv_gnb_my);
        click(R.id.menu_contact);
        awaitDest(R.id.contactFragment);
        click(R.id.tv_contact_email);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(str(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(View.VISIBLE, view(R.id.tv_contact_phone).getVisibility());
        click(R.id.tv_contact_phone);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + str(R.string.support_phone), dial.getDataString());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void loginChecksTheFieldsAndMapsServerErrors() throws Exception {
        captainLogin("owner.example.com", OWNER_PW);
        assertEquals(str(R.string.error_email_format), error(R.id.et_captain_id));
        type(R.id.et_captain_id, OWNER);
        type(R.id.et_captain_password, "");
        click(R.id.bt_login);
        assertEquals(str(R.string.error_empty), error(R.id.et_captain_password));
        type(R.id.et_captain_password, "onlyletters");
        click(R.id.bt_login);
        assertEquals(str(R.string.error_password_format), error(R.id.et_captain_password));

        type(R.id.et_captain_password, "Wrong2024");
        click(R.id.bt_login);
        await(() -> dialogText().equals(str(R.string.error_login_fail)), "303 wrong password");
        answer(DialogInterface.BUTTON_POSITIVE);
        type(R.id.et_captain_id, "nobody@example.com");
        type(R.id.et_captain_password, OWNER_PW);
        click(R.id.bt_login);
        await(() -> dialog() != null && dialog().isShowing() && dialogText().equals(str(R.string.error_login_fail)), "301 no account");
        assertEquals(R.id.captainLoginFragment, dest());
        assertEquals("", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
    }

    @Test
    public void registrationNeedsTermsAVerifiedMailAndMatchingPasswords() throws Exception {
        click(R.id.bt_register);
        awaitDest(R.id.registerTermsFragment);
        click(R.id.bt_next);
        assertEquals(View.VISIBLE, view(R.id.tv_terms_error).getVisibility());
        click(R.id.check_all);
        click(R.id.check_marketing);
        assertFalse(((android.widget.CheckBox) view(R.id.check_all)).isChecked());
        click(R.id.bt_next);
        awaitDest(R.id.registerGuideFragment);
        click(R.id.bt_next);
        awaitDest(R.id.registerQrFragment);
        RegisterQrFragment qr = screen();
        scan(qr.qrScanView, "HS10020001");
        click(R.id.bt_next);
        await(() -> dialogText().contains(str(R.string.dlg_contact).trim()), "store taken");
        answer(DialogInterface.BUTTON_POSITIVE);
        scan(qr.qrScanView, "HS10010002");
        click(R.id.bt_next);
        awaitDest(R.id.registerFormFragment);

        RegisterFormFragment form = screen();
        type(R.id.et_email, OWNER);
        click(R.id.bt_email_request);
        await(() -> dialogText().equals(str(R.string.error_duplicate_email)), "105 duplicate e-mail");
        type(R.id.et_store_name, "Harbor Two");
        type(R.id.et_email, "second@example.com");
        click(R.id.bt_email_request);
        await(() -> form.emailVerifyLayout.getVisibility() == View.VISIBLE, "code mailed");
        type(R.id.et_password_0, "Harbor2024");
        type(R.id.et_password_1, "Harbor2025");
        click(R.id.bt_next);
        assertEquals(str(R.string.error_email_verify), error(R.id.et_email_verify));
        assertEquals(str(R.string.error_password_confirm), error(R.id.et_password_1));

        type(R.id.et_email_verify, "000000");
        click(R.id.bt_email_verify);
        await(() -> dialogText().equals(str(R.string.error_invalid_verify_code)), "306 wrong code");
        assertFalse(form.emailVerified);
        type(R.id.et_email_verify, server.lastCode("second@example.com"));
        click(R.id.bt_email_verify);
        await(() -> form.emailVerified, "verified");
        type(R.id.et_password_1, "Harbor2024");
        click(R.id.bt_next);
        await(() -> dialogText().equals(str(R.string.dlg_register_captain_success)), "registered");
        assertEquals("second@example.com", PrefStore.getString("PREF_LAST_REG_CAPTAIN_ID", ""));
        assertEquals(1, PrefStore.getInt("PREF_CURRENT_STATER_STEP", -1));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(R.id.registerProfileFragment);
        JsonObject user = serverUser();
        assertEquals("Harbor Two", user.get("store_name").getAsString());
        assertEquals("Y", user.get("noti_push_agg_yn").getAsString());
        assertEquals("N", user.get("mkt_push_agg_yn").getAsString());
        assertEquals("N", user.get("mkt_mail_agg_yn").getAsString());
    }

    @Test
    public void profilesAreNamedOnceAndAtMostFive() throws Exception {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(R.id.profileLoginFragment);
        await(() -> rows(R.id.rcv_profile) == 2, "staff list");
        addProfileByDialog("");
        assertEquals(str(R.string.error_profile_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        addProfileByDialog("Anna");
        assertEquals(str(R.string.error_profile_duplicated), ShadowToast.getTextOfLatestToast());
        answer(DialogInterface.BUTTON_NEGATIVE);
        for (String name : new String[] {"Chul", "Dana", "Eun"}) {
            int before = rows(R.id.rcv_profile);
            addProfileByDialog(name);
            await(() -> rows(R.id.rcv_profile) == before + 1, "added " + name);
        }
        assertEquals(View.GONE, view(R.id.tv_add_profile).getVisibility());

        rowNamed(R.id.rcv_profile, "Anna").performClick();
        awaitDest(R.id.mainFragment);
        tab(R.id.iv_gnb_my);
        click(R.id.menu_profile);
        awaitDest(R.id.profileSettingFragment);
        await(() -> rows(R.id.rcv_profile_setting) == 5, "five profiles");
        click(R.id.bt_profile_add);
        assertEquals(R.id.profileSettingFragment, dest());
        assertEquals(View.VISIBLE, view(R.id.tv_profile_setting_error).getVisibility());
    }
}
