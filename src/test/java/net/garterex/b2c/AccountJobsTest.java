/*
 * Drives the captain and staff account flows through MainActivity under Robolectric. AppRun
 * helpers click, type, scan QR text, answer dialogs and wait for navigation destinations. Results
 * are checked in the app's preferences through PrefStore, and on the server through direct API
 * calls made with the app's stored token. Each test gets a new server and a newly launched
 * activity from setUp. The server already knows the owner account with two staff profiles and a
 * dormant account, and keeps the codes it mails for lastCode.
 */
package net.garterex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.garterex.b2c.AppRun.answer;
import static net.garterex.b2c.AppRun.api;
import static net.garterex.b2c.AppRun.await;
import static net.garterex.b2c.AppRun.awaitDest;
import static net.garterex.b2c.AppRun.awaitDialog;
import static net.garterex.b2c.AppRun.click;
import static net.garterex.b2c.AppRun.dest;
import static net.garterex.b2c.AppRun.dialog;
import static net.garterex.b2c.AppRun.dialogText;
import static net.garterex.b2c.AppRun.row;
import static net.garterex.b2c.AppRun.rows;
import static net.garterex.b2c.AppRun.scan;
import static net.garterex.b2c.AppRun.type;
import static net.garterex.b2c.AppRun.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;



import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.service.HfRtmService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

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

    /**
     * The owner account the server starts with. Its password has letters and digits within 8 to 20
     * characters, so it passes the app's password rule.
     */
    static final String OWNER = "owner@example.com";
    static final String OWNER_PW = "Bistro2024";

    /**
     * Both fields are replaced in setUp before every test.
     */
    ApiServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Launch comes last, so the activity starts against a running server, with permissions
        // granted and device ids already in place.
        server = AppRun.startServer();
        AppRun.grantPermissions();
        AppRun.deviceIds();
        activity = AppRun.launch();
    }

    @After
    public void tearDown() {
        // Stopping the server lets the next test's setUp start a new one.
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    String error(int id) {
        // Field errors live on the ExEditText's TextInputLayout; null means the field shows no
        // error.
        CharSequence e = ((net.garterex.b2c.widget.ExEditText) view(activity, id)).getTextInputLayout().getError();
        return e == null ? null : e.toString();
    }

    String str(int res) {
        return activity.getString(res);
    }

    @SuppressWarnings("unchecked")
    <T> T screen() {
        // The caller's target type chooses the type, so assigning the wrong screen type fails with
        // ClassCastException at the call site.
        return (T) AppRun.currentFragment(activity);
    }

    boolean rtmServiceStarted() {
        // Each getNextStartedService call takes one intent off the recorded queue. A check
        // therefore consumes the starts it has seen, and a second check sees only later ones.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(HfRtmService.class.getName())) return true;
        }
        return false;
    }

    /** The row of a list whose tv_name shows the text. */
    View rowNamed(int recyclerId, String name) {
        // The row count and the rows are read again on each pass. A missing name fails the test
        // and reports that name.
        for (int i = 0; i < rows(activity, recyclerId); i++) {
            View row = row(activity, recyclerId, i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** What the server holds for the captain (GET b2c/v2/user with the app's captain token). */
    JsonObject serverUser() throws Exception {
        // When no captain is logged in, the token sent is the empty string.
        return api(server, "GET", "b2c/v2/user", null, PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
    }

    void addProfileByDialog(String name) {
        // There is no wait for the list here; callers await the row count themselves.
        click(activity, R.id.tv_add_profile);
        ((EditText) dialog().findViewById(R.id.et_profile_name)).setText(name);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    void pressSwitch(int id) {
        View sw = view(activity, id);
        // The switch is held pressed during the click, as under a user's finger. idle() then runs
        // the work the click posted to the main looper.
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        AppRun.idle();
    }

    /** J3 and J4 as the way in: captain login, then the profile Anna, to the main screen. */
    void loginToMain() throws InterruptedException {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(activity, R.id.profileLoginFragment);
        // The two staff profiles the server starts with must be listed before a row can be
        // clicked.
        await(() -> rows(activity, R.id.rcv_profile) == 2, "staff list");
        rowNamed(R.id.rcv_profile, "Anna").performClick();
        awaitDest(activity, R.id.mainFragment);
        // Waiting for both the fragment's view and the tab bar keeps later clicks on the tabs from
        // finding no view.
        await(() -> AppRun.currentFragment(activity).getView() != null && activity.findViewById(R.id.iv_gnb_my) != null, "main tabs");
    }

    /** J3 up to the profile login screen. */
    void captainLogin(String id, String password) throws InterruptedException {
        click(activity, R.id.bt_login);
        awaitDest(activity, R.id.captainLoginFragment);
        type(activity, R.id.et_captain_id, id);
        type(activity, R.id.et_captain_password, password);
        // This does not wait for the outcome, so callers can check field errors, dialogs or the
        // next destination.
        click(activity, R.id.bt_login);
    }

    // ------------------------------------------------------------------ jobs

    /** Types the address, asks for the code and types in the code the server mailed. */
    void enterMailedCode(String email) throws InterruptedException {
        type(activity, R.id.et_email, email);
        click(activity, R.id.bt_email_request);
        // lastCode stays null until the server has mailed a code to that address, so the typing
        // waits for it.
        await(() -> server.lastCode(email) != null, "code mailed");
        type(activity, R.id.et_email_verify, server.lastCode(email));
        click(activity, R.id.bt_email_verify);
    }

    @Test
    public void j3CaptainLogsIn() throws Exception {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(activity, R.id.profileLoginFragment);
        // A successful login stores the captain token, the login id, the store number and a
        // positive band number.
        assertFalse(PrefStore.getString("PREF_CAPTAIN_TOKEN", "").isEmpty());
        assertEquals(OWNER, PrefStore.getString("PREF_CAPTAIN_ID", ""));
        assertEquals(1002, PrefStore.getInt("PREF_STORE_NO", -1));
        assertTrue(PrefStore.getInt("PREF_BAND_NO", -1) > 0);
    }

    @Test
    public void j4StaffProfileLogsIn() throws Exception {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(activity, R.id.profileLoginFragment);
        await(() -> rows(activity, R.id.rcv_profile) == 2, "staff list");
        // The profile added here gets listed, yet row 0 still logs in the profile already at the
        // top, as the name check below shows.
        click(activity, R.id.tv_add_profile);
        ((EditText) dialog().findViewById(R.id.et_profile_name)).setText("Jisoo");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(activity, R.id.rcv_profile) == 3, "added profile listed");

        row(activity, R.id.rcv_profile, 0).performClick();
        awaitDest(activity, R.id.mainFragment);
        assertFalse(PrefStore.getString("PREF_STAFF_TOKEN", "").isEmpty());
        assertEquals("Anna", PrefStore.getString("PREF_LOGIN_NAME", ""));
        // Staff login starts the RTM service, and a toast names the staff member.
        assertTrue(rtmServiceStarted());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Anna"));
    }

    @Test
    public void j5RegistersAStoreThenItsFirstProfile() throws Exception {
        // register runs the whole sign-up through the UI and the server, ending with the first
        // profile logged in.
        AppRun.register(activity, server);
        assertEquals("new@example.com", PrefStore.getString("PREF_CAPTAIN_ID", ""));
        assertEquals(1001, PrefStore.getInt("PREF_STORE_NO", -1));
        assertEquals("Sea Deli", PrefStore.getString("PREF_STORE_NAME", ""));
        assertEquals("Hana", PrefStore.getString("PREF_LOGIN_NAME", ""));
    }

    /** Splash's Log in -> Find ID -> guide -> the QR screen. */
    FindIdQrFragment openFindId() throws Exception {
        // Expects the captain login screen, where the Find ID link sits.
        click(activity, R.id.tv_find_id);
        awaitDest(activity, R.id.findIdGuideFragment);
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.findIdQrFragment);
        // The fragment is returned so the test can feed its QR scanner directly.
        return screen();
    }

    @Test
    public void j6FindsTheIdByABellsQrOrSerial() throws Exception {
        // The captain's bells: HB00000005 at table 14 and BL100-20-00007 at table 15.
        String token = api(server, "POST", "b2c/v2/login", "id=owner%40example.com&password=Bistro2024", null).get("token").getAsString();
        api(server, "POST", "b2c/v2/bell", "serial=HB00000005&table=14&cmd=100", token);
        api(server, "POST", "b2c/v2/bell", "serial=BL100-20-00007&table=15&cmd=100", token);
        click(activity, R.id.bt_login);
        awaitDest(activity, R.id.captainLoginFragment);
        // Scanning a registered bell's QR text leads to the result screen, which shows the owning
        // account.
        scan(openFindId().qrScanView, "HB00000005");
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.findIdResultFragment);
        assertEquals(OWNER, ((TextView) view(activity, R.id.tv_find_id_result)).getText().toString());
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.captainLoginFragment);

        // The bell's serial typed in after the scan times out.
        openFindId().qrScanView.timeoutTask.run();
        AppRun.idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The three fields take the dash-separated parts of the second bell's serial that follow
        // its letters.
        type(activity, R.id.et_serial_0, "100");
        type(activity, R.id.et_serial_1, "20");
        type(activity, R.id.et_serial_2, "00007");
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.findIdResultFragment);
        assertEquals(OWNER, ((TextView) view(activity, R.id.tv_find_id_result)).getText().toString());
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.captainLoginFragment);

        // A bell that no store has registered.
        scan(openFindId().qrScanView, "HB00000001");
        click(activity, R.id.bt_next);
        awaitDialog(activity, str(R.string.find_id_error));
        // A failed lookup leaves navigation on the QR screen.
        assertEquals(R.id.findIdQrFragment, dest(activity));
    }

    @Test
    public void j7ResetsThePasswordByMailedCode() throws Exception {
        click(activity, R.id.bt_login);
        awaitDest(activity, R.id.captainLoginFragment);
        click(activity, R.id.tv_find_password);
        awaitDest(activity, R.id.findPasswordVerifyFragment);
        FindPasswordVerifyFragment verify = screen();
        enterMailedCode(OWNER);
        // Next is pressed only after the verification result arrives through LiveData, which
        // happens after the server replies.
        await(() -> Boolean.TRUE.equals(verify.verifyResultLiveData.getValue()), "code verified");
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.findPasswordInputFragment);
        // The new password is typed twice and satisfies the password rule.
        type(activity, R.id.et_password_0, "Harbor2025");
        type(activity, R.id.et_password_1, "Harbor2025");
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.captainLoginFragment);
        type(activity, R.id.et_captain_id, OWNER);
        type(activity, R.id.et_captain_password, "Harbor2025");
        click(activity, R.id.bt_login);
        // Reaching profile login shows that the server accepted the new password.
        awaitDest(activity, R.id.profileLoginFragment);
    }

    @Test
    public void j8WakesADormantAccount() throws Exception {
        captainLogin("sleepy@example.com", "Sleepy2024");
        // Logging in to a dormant account leads to the sleep screen instead of profile login.
        awaitDest(activity, R.id.sleepFragment);
        enterMailedCode("sleepy@example.com");
        await(() -> dialogText().equals(str(R.string.sleep_success)), "account woken");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(activity, R.id.captainLoginFragment);
        // The login fields are not typed again. Pressing login relies on them still holding the
        // dormant account's id and password.
        click(activity, R.id.bt_login);
        awaitDest(activity, R.id.profileLoginFragment);
    }

    @Test
    public void j9StoreNameThenLogout() throws Exception {
        loginToMain();
        click(activity, R.id.iv_gnb_my);
        click(activity, R.id.vg_my_captain);
        awaitDest(activity, R.id.captainInfoFragment);
        click(activity, R.id.menu_store_name);
        ((EditText) dialog().findViewById(R.id.et_store_name)).setText("Green Bistro Two");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The new name is saved asynchronously, so the test waits for the local copy before
        // reading the server's.
        await(() -> "Green Bistro Two".equals(PrefStore.getString("PREF_STORE_NAME", "")), "store name saved");
        assertEquals("Green Bistro Two", serverUser().get("store_name").getAsString());

        // Logout clears both the captain and the staff token and returns to splash.
        click(activity, R.id.bt_logout);
        awaitDest(activity, R.id.splashFragment);
        assertEquals("", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
        assertEquals("", PrefStore.getString("PREF_STAFF_TOKEN", ""));
    }

    @Test
    public void j9PasswordChangeLogsOut() throws Exception {
        loginToMain();
        click(activity, R.id.iv_gnb_my);
        click(activity, R.id.vg_my_captain);
        awaitDest(activity, R.id.captainInfoFragment);
        click(activity, R.id.menu_password);
        awaitDest(activity, R.id.passwordFragment);
        type(activity, R.id.et_password_current, OWNER_PW);
        type(activity, R.id.et_password_0, "Bistro2025");
        type(activity, R.id.et_password_1, "Bistro2025");
        click(activity, R.id.bt_update);
        // A changed password logs the app out and clears the captain token. The next login needs
        // the new password.
        awaitDest(activity, R.id.splashFragment);
        assertEquals("", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
        captainLogin(OWNER, "Bistro2025");
        awaitDest(activity, R.id.profileLoginFragment);
    }

    @Test
    public void j10ManagesStaffProfilesInSettings() throws Exception {
        loginToMain();
        click(activity, R.id.iv_gnb_my);
        click(activity, R.id.menu_profile);
        awaitDest(activity, R.id.profileSettingFragment);
        await(() -> rows(activity, R.id.rcv_profile_setting) == 2, "profiles listed");
        click(activity, R.id.bt_profile_add);
        awaitDest(activity, R.id.profileAddFragment);
        type(activity, R.id.et_profile, "Jisoo");
        // Next first asks for confirmation, in a dialog that names the new profile.
        click(activity, R.id.bt_next);
        assertTrue(dialogText().contains("Jisoo"));
        answer(DialogInterface.BUTTON_POSITIVE);
        // A second dialog reports success. After it, the settings list shows three profiles.
        await(() -> dialogText().equals(str(R.string.profile_add_success)), "added");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(activity, R.id.profileSettingFragment);
        await(() -> rows(activity, R.id.rcv_profile_setting) == 3, "three profiles");

        rowNamed(R.id.rcv_profile_setting, "Anna").performClick();
        awaitDest(activity, R.id.profileEditFragment);
        type(activity, R.id.et_profile, "Anna K");
        click(activity, R.id.bt_edit);
        awaitDest(activity, R.id.profileSettingFragment);
        // Renaming the profile in use also updates the stored login name.
        assertEquals("Anna K", PrefStore.getString("PREF_LOGIN_NAME", ""));

        // The list is awaited again after coming back, before a row is looked up by name.
        await(() -> rows(activity, R.id.rcv_profile_setting) == 3, "list again");
        rowNamed(R.id.rcv_profile_setting, "Minho").performClick();
        awaitDest(activity, R.id.profileEditFragment);
        click(activity, R.id.bt_delete);
        // The dialog text is the assertion message, so a failure shows what the dialog said.
        assertTrue(dialogText(), dialogText().contains("Minho"));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(activity, R.id.profileSettingFragment);
        await(() -> rows(activity, R.id.rcv_profile_setting) == 2, "deleted");

        // Deleting the profile in use logs out.
        rowNamed(R.id.rcv_profile_setting, "Anna K").performClick();
        awaitDest(activity, R.id.profileEditFragment);
        click(activity, R.id.bt_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(activity, R.id.splashFragment);
        assertEquals("", PrefStore.getString("PREF_STAFF_TOKEN", ""));
    }

    @Test
    public void j11MarketingConsents() throws Exception {
        loginToMain();
        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.menu_push);
        awaitDest(activity, R.id.pushSettingFragment);
        // The push consent starts off. The result label is awaited until it shows that state from
        // the server.
        await(() -> ((TextView) view(activity, R.id.tv_mkt_push_result)).getText().toString().equals(str(R.string.mkt_push_agree_sw_off)), "consents shown");
        pressSwitch(R.id.sw_mkt_push);
        // Turning the consent on saves it without asking first; once the confirmation dialog
        // shows, the server already holds Y.
        await(() -> dialogText().startsWith(str(R.string.dlg_mkt_push)), "push on confirmed");
        assertEquals("Y", serverUser().get("mkt_push_agg_yn").getAsString());
        // Turning it off first asks for confirmation, and the server changes only after the
        // positive answer.
        pressSwitch(R.id.sw_mkt_push);
        assertEquals(str(R.string.dlg_push_setting_message), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The lambda cannot throw serverUser's checked exception, so a failed call counts as not
        // yet changed and the wait tries again.
        await(() -> { try { return "N".equals(serverUser().get("mkt_push_agg_yn").getAsString()); } catch (Exception e) { return false; } }, "push off");

        // Mail consent follows the same rule as push consent when turned on.
        pressSwitch(R.id.sw_mkt_mail);
        await(() -> dialogText().startsWith(str(R.string.dlg_mkt_mail)), "mail on confirmed");
        assertEquals("Y", serverUser().get("mkt_mail_agg_yn").getAsString());
    }

    @Test
    public void j12LocaleThemeAndTimeZone() throws Exception {
        loginToMain();
        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.menu_language);
        awaitDest(activity, R.id.localeFragment);
        // The store's current locale is checked once the screen has loaded it.
        await(() -> ((android.widget.RadioButton) view(activity, R.id.rb_ko_kr)).isChecked(), "store locale checked");
        click(activity, R.id.rb_en_us);
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.mainFragment);
        // Confirming the locale returns to the main screen and saves the choice on the server.
        assertEquals("en-US", serverUser().get("locale").getAsString());

        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.menu_theme);
        awaitDest(activity, R.id.themeFragment);
        click(activity, R.id.rb_theme_big_number);
        // The theme is stored the moment its radio button is clicked, before the screen is left.
        assertEquals(HfTheme.BIG_NUMBER, PrefManager.getTheme());
        activity.onBackPressed();
        awaitDest(activity, R.id.mainFragment);

        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.menu_timezone);
        awaitDest(activity, R.id.timeZoneFragment);
        TimeZoneFragment zones = screen();
        // The store's zone is preselected. The test compares the adapter's selected index with
        // that zone's position in its items.
        await(() -> zones.timeZoneAdapter.selectedIndex == zones.timeZoneAdapter.items.indexOf("Asia/Seoul"), "store zone checked");
        rowNamed(R.id.rcv_timezone, "Asia/Tokyo").performClick();
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.mainFragment);
        assertEquals("Asia/Tokyo", serverUser().get("timezone").getAsString());
    }

    @Test
    public void j13TermsVersionOpenSourceContact() throws Exception {
        loginToMain();
        click(activity, R.id.iv_gnb_my);
        click(activity, R.id.menu_terms);
        awaitDest(activity, R.id.termsFragment);
        // The privacy text loads first and is awaited; after that, switching tabs changes the text
        // at once.
        await(() -> ((TextView) view(activity, R.id.tv_terms_detail)).getText().toString().startsWith("Privacy policy"), "privacy text");
        click(activity, R.id.tv_terms_service);
        assertTrue(((TextView) view(activity, R.id.tv_terms_detail)).getText().toString().startsWith("Terms of service"));
        click(activity, R.id.tv_terms_privacy);
        assertTrue(((TextView) view(activity, R.id.tv_terms_detail)).getText().toString().startsWith("Privacy policy"));
        activity.onBackPressed();
        awaitDest(activity, R.id.mainFragment);

        click(activity, R.id.iv_gnb_my);
        click(activity, R.id.menu_version);
        awaitDest(activity, R.id.versionFragment);
        assertEquals("Ver 1.1.1", ((TextView) view(activity, R.id.tv_version)).getText().toString());
        activity.onBackPressed();
        awaitDest(activity, R.id.mainFragment);

        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.menu_opensource);
        awaitDest(activity, R.id.openSourceFragment);
        assertTrue(((TextView) view(activity, R.id.tv_licence)).getText().length() > 0);
        activity.onBackPressed();
        awaitDest(activity, R.id.mainFragment);

        // The "+" adds Korean language and region to the current qualifiers. The contact screen
        // opened next is expected to show the phone row.
        RuntimeEnvironment.setQualifiers("+ko-rKR");
        click(activity, R.id.iv_gnb_my);
        click(activity, R.id.menu_contact);
        awaitDest(activity, R.id.contactFragment);
        click(activity, R.id.tv_contact_email);
        // Each getNextStartedActivity call takes a started intent off the recorded queue, so the
        // mail and dial intents are read in turn.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(str(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(View.VISIBLE, view(activity, R.id.tv_contact_phone).getVisibility());
        click(activity, R.id.tv_contact_phone);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + str(R.string.support_phone), dial.getDataString());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void loginChecksTheFieldsAndMapsServerErrors() throws Exception {
        // Field checks run when login is pressed. An id that is not an e-mail address gets the
        // format error on the id field.
        captainLogin("owner.example.com", OWNER_PW);
        assertEquals(str(R.string.error_email_format), error(R.id.et_captain_id));
        type(activity, R.id.et_captain_id, OWNER);
        type(activity, R.id.et_captain_password, "");
        click(activity, R.id.bt_login);
        assertEquals(str(R.string.error_empty), error(R.id.et_captain_password));
        // Eleven letters and no digit fail the password rule on the missing digit, not on length.
        type(activity, R.id.et_captain_password, "onlyletters");
        click(activity, R.id.bt_login);
        assertEquals(str(R.string.error_password_format), error(R.id.et_captain_password));

        type(activity, R.id.et_captain_password, "Wrong2024");
        click(activity, R.id.bt_login);
        // Server refusals arrive after a request, so the dialog is awaited. A wrong password and
        // an unknown account give the same message.
        await(() -> dialogText().equals(str(R.string.error_login_fail)), "303 wrong password");
        answer(DialogInterface.BUTTON_POSITIVE);
        type(activity, R.id.et_captain_id, "nobody@example.com");
        type(activity, R.id.et_captain_password, OWNER_PW);
        click(activity, R.id.bt_login);
        awaitDialog(activity, str(R.string.error_login_fail)); // 301 no account
        assertEquals(R.id.captainLoginFragment, dest(activity));
        // Failed logins leave no captain token stored.
        assertEquals("", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
    }

    @Test
    public void registrationNeedsTermsAVerifiedMailAndMatchingPasswords() throws Exception {
        click(activity, R.id.bt_register);
        awaitDest(activity, R.id.registerTermsFragment);
        click(activity, R.id.bt_next);
        // Next without accepting the terms shows the terms error.
        assertEquals(View.VISIBLE, view(activity, R.id.tv_terms_error).getVisibility());
        click(activity, R.id.check_all);
        click(activity, R.id.check_marketing);
        // Unticking one box after ticking all also unticks "all". Marketing stays unaccepted for
        // the rest of the flow.
        assertFalse(((android.widget.CheckBox) view(activity, R.id.check_all)).isChecked());
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.registerGuideFragment);
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.registerQrFragment);
        RegisterQrFragment qr = screen();
        scan(qr.qrScanView, "HS10020001");
        click(activity, R.id.bt_next);
        // The first store QR is already taken and gets the contact dialog. The resource text is
        // trimmed so white space around it does not break the match.
        await(() -> dialogText().contains(str(R.string.dlg_contact).trim()), "store taken");
        answer(DialogInterface.BUTTON_POSITIVE);
        scan(qr.qrScanView, "HS10010002");
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.registerFormFragment);

        RegisterFormFragment form = screen();
        type(activity, R.id.et_email, OWNER);
        click(activity, R.id.bt_email_request);
        // An address the server already knows is refused when the code is requested.
        await(() -> dialogText().equals(str(R.string.error_duplicate_email)), "105 duplicate e-mail");
        type(activity, R.id.et_store_name, "Harbor Two");
        type(activity, R.id.et_email, "second@example.com");
        click(activity, R.id.bt_email_request);
        // The verify field appears only once the code has been mailed.
        await(() -> form.emailVerifyLayout.getVisibility() == View.VISIBLE, "code mailed");
        type(activity, R.id.et_password_0, "Harbor2024");
        type(activity, R.id.et_password_1, "Harbor2025");
        click(activity, R.id.bt_next);
        // One press reports every failing field: the unverified code and the mismatched
        // confirmation together.
        assertEquals(str(R.string.error_email_verify), error(R.id.et_email_verify));
        assertEquals(str(R.string.error_password_confirm), error(R.id.et_password_1));
        type(activity, R.id.et_password_1, "Harbor2024");
        click(activity, R.id.bt_next); // matching passwords, the code not yet verified: nothing is sent
        assertEquals(str(R.string.error_email_verify), error(R.id.et_email_verify));
        // With the passwords now matching, the unverified code alone still blocks registration,
        // and no captain registration request reaches the server.
        assertFalse(AppRun.waitFor(() -> server.requests().contains("POST /b2c/v2/user/captain")));

        type(activity, R.id.et_email_verify, "000000");
        click(activity, R.id.bt_email_verify);
        await(() -> dialogText().equals(str(R.string.error_invalid_verify_code)), "306 wrong code");
        // A wrong code leaves the form unverified.
        assertFalse(form.emailVerified);
        type(activity, R.id.et_email_verify, server.lastCode("second@example.com"));
        click(activity, R.id.bt_email_verify);
        await(() -> form.emailVerified, "verified");
        // The confirmation is typed again with the same value before the final press.
        type(activity, R.id.et_password_1, "Harbor2024");
        click(activity, R.id.bt_next);
        await(() -> dialogText().equals(str(R.string.dlg_register_captain_success)), "registered");
        assertEquals("second@example.com", PrefStore.getString("PREF_LAST_REG_CAPTAIN_ID", ""));
        // Registration stores the new id and sets the starter step to 1 before the success dialog
        // is answered.
        assertEquals(1, PrefStore.getInt("PREF_CURRENT_STATER_STEP", -1));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(activity, R.id.registerProfileFragment);
        JsonObject user = serverUser();
        assertEquals("Harbor Two", user.get("store_name").getAsString());
        // Service notices default to Y, while both marketing consents are N, matching the box left
        // unticked on the terms screen.
        assertEquals("Y", user.get("noti_push_agg_yn").getAsString());
        assertEquals("N", user.get("mkt_push_agg_yn").getAsString());
        assertEquals("N", user.get("mkt_mail_agg_yn").getAsString());
    }

    @Test
    public void profilesAreNamedOnceAndAtMostFive() throws Exception {
        captainLogin(OWNER, OWNER_PW);
        awaitDest(activity, R.id.profileLoginFragment);
        await(() -> rows(activity, R.id.rcv_profile) == 2, "staff list");
        addProfileByDialog("");
        // An empty name is refused with a toast and the dialog stays open, so the negative button
        // then closes it.
        assertEquals(str(R.string.error_profile_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        addProfileByDialog("Anna");
        // A name already on the list is refused the same way.
        assertEquals(str(R.string.error_profile_duplicated), ShadowToast.getTextOfLatestToast());
        answer(DialogInterface.BUTTON_NEGATIVE);
        for (String name : new String[] {"Chul", "Dana", "Eun"}) {
            // The count is read before each addition so the wait checks for exactly one new row. A
            // local is needed because the lambda can only capture effectively final values.
            int before = rows(activity, R.id.rcv_profile);
            addProfileByDialog(name);
            await(() -> rows(activity, R.id.rcv_profile) == before + 1, "added " + name);
        }
        // With five profiles, the add link is hidden.
        assertEquals(View.GONE, view(activity, R.id.tv_add_profile).getVisibility());

        rowNamed(R.id.rcv_profile, "Anna").performClick();
        awaitDest(activity, R.id.mainFragment);
        click(activity, R.id.iv_gnb_my);
        click(activity, R.id.menu_profile);
        awaitDest(activity, R.id.profileSettingFragment);
        await(() -> rows(activity, R.id.rcv_profile_setting) == 5, "five profiles");
        click(activity, R.id.bt_profile_add);
        // In settings the add button is refused at five: the screen stays put and shows the limit
        // error.
        assertEquals(R.id.profileSettingFragment, dest(activity));
        assertEquals(View.VISIBLE, view(activity, R.id.tv_profile_setting_error).getVisibility());
    }
}
