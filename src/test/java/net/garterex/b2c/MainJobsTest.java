/*
 * Drives the main screen, live call list, call settings, push handling and realtime service under
 * Robolectric. Each test runs against a fresh API server and a realtime socket server built on it.
 * setUp logs in the captain and then the first staff profile through the real API factories, and
 * stores the tokens and names in PrefStore and PrefManager, so AppRun.launch opens an already
 * signed-in MainActivity. Tests act through clicks, view-model calls, FCM data messages and
 * broadcasts. They then poll with AppRun.waitFor until the server's recorded requests and call
 * statuses, or the views, match.
 */
package net.garterex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.garterex.b2c.AppRun.answer;
import static net.garterex.b2c.AppRun.awaitDest;
import static net.garterex.b2c.AppRun.click;
import static net.garterex.b2c.AppRun.dest;
import static net.garterex.b2c.AppRun.dialog;
import static net.garterex.b2c.AppRun.dialogText;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.android.material.textfield.TextInputLayout;

import io.socket.client.IO;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.session.PrefManager;
import app.ui.listener.SubHomeFragment;
import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.MainFragment;
import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.ApiLoginCaptain;
import net.garterex.b2c.network.response.ApiLoginProfile;
import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.fragment.CallSettingFragment;
import app.ui.listener.CallExpiryTimerTask;
import helper.NotificationHelper;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.InstanceIdResult;
import net.garterex.b2c.service.HfFirebaseMessagingService;
import net.garterex.b2c.service.HfRtmService;
import network.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;
import stubs.server.RtmServer;
import util.PrefStore;

/** J14-J18: main screen, live call list, call settings, push (FCM) and the realtime service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainJobsTest {

    /**
     * The single bell serial every call-making test registers with createBell and then presses on
     * the server.
     */
    static final String BELL = "HB00000001";

    ApiServer api;
    RtmServer rtm;
    Application app;
    /**
     * Id of the first staff entry, logged in as the profile; j15 checks that an accepted call
     * carries it as user_id.
     */
    String staffId;

    @Before
    public void setUp() throws Exception {
        api = AppRun.startServer();
        // RtmServer.start takes the API server, so the API server has to be started first.
        rtm = RtmServer.start(api, 0);
        // hf.rtm.url is read at process start; the app's socket is pointed at this run's server.
        HfApp.instance.rtmSocket = IO.socket(rtm.url());
        app = ApplicationProvider.getApplicationContext();
        AppRun.grantPermissions();
        // The login state the captain and profile login handlers store (J3, J4), from the server's answers.
        ApiLoginCaptain captain = ApiFactory.createGuestApi()
                .loginCaptain("owner@example.com", "Bistro2024", "device-1", "A", "P", "fcm-1").blockingGet();
        PrefStore.putString("PREF_CAPTAIN_TOKEN", captain.getToken());
        PrefStore.putString("PREF_CAPTAIN_ID", captain.getUserId());
        PrefManager.setStoreNo(captain.getStoreNo());
        PrefManager.setStoreName(captain.getStoreName());
        PrefManager.setBandNo(captain.getBandNo());
        // The staff list is taken at index 0, so a store with no staff makes setUp fail here with
        // an index error.
        staffId = ApiFactory.createCaptainApi().getStaffList().blockingGet().getList().get(0).getId();
        ApiLoginProfile staff = ApiFactory.createCaptainApi().loginProfile(staffId, captain.getBandNo()).blockingGet();
        // The staff token, login id and name stored here are what j18 later finds in the realtime
        // join and in the foreground notification title.
        PrefManager.setStaffToken(staff.getToken());
        PrefStore.putString("PREF_LOGIN_ID", staffId);
        PrefManager.setLoginName(staff.getName());
    }

    @After
    public void tearDown() {
        // HfApp.instance.rtmSocket is a shared static slot reassigned in every setUp, so it is
        // disconnected before both servers stop.
        HfApp.instance.rtmSocket.disconnect();
        rtm.stop();
        api.stop();
    }

    private SubHomeFragment home(MainActivity activity) {
        // Casts whatever fragment is current, so it only works while navigation sits on the main
        // fragment and not on the splash.
        return ((MainFragment) AppRun.currentFragment(activity)).homeFragment;
    }

    /** Android's part after startRtmService(): the started HfRtmService is created and given its start command. */
    private HfRtmService startRtm() {
        Intent start;
        // Drains the started-service queue until the HfRtmService intent appears; if it was never
        // started, the queue returns null and start.getComponent() throws.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!HfRtmService.class.getName().equals(start.getComponent().getClassName()));
        // Built with the drained intent so onStartCommand sees the same extras Android would
        // deliver; flags 0 and start id 1.
        return Robolectric.buildService(HfRtmService.class, start).create().startCommand(0, 1).get();
    }

    private static String rows(SubHomeFragment home) {
        // Flattens the recycler's on-screen text, so the row checks below are plain substring
        // tests.
        return AppRun.screenText(home.callRecycler);
    }

    @Test
    public void j14MainScreenTabsBellDialogUserInfoAndBackTwice() throws Exception {
        MainActivity activity = AppRun.launch();
        assertEquals(R.id.mainFragment, dest(activity));
        MainFragment main = (MainFragment) AppRun.currentFragment(activity);
        // No bell yet: the dialog offers to add one.
        assertTrue(AppRun.waitFor(() -> dialog() != null && dialog().isShowing()));
        assertEquals(activity.getString(R.string.please_add_bell), dialogText());
        // Declining closes the prompt so the user-info wait and tab clicks run without a dialog on
        // top.
        answer(AlertDialog.BUTTON_NEGATIVE);
        // GET user fills the user info.
        assertTrue(AppRun.waitFor(() -> main.viewModel.userInfo.getValue() != null));
        assertEquals("Green Bistro", PrefManager.getStoreName());

        assertTrue(main.currentFragment instanceof SubHomeFragment);
        main.myTab.performClick();
        AppRun.idle();
        assertTrue(main.myTab.isSelected());
        main.settingTab.performClick();
        AppRun.idle();
        assertTrue(main.settingTab.isSelected());
        // The first back press from a non-home tab only returns to the home tab.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle();
        assertTrue(main.homeTab.isSelected());
        // On the home tab, a second back press shows the exit toast and keeps the activity; a
        // third press finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle();
        assertEquals(activity.getString(R.string.back_button_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // No idle after the last press: finishing is set synchronously by the dispatcher.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j15LiveCallListAcceptDoneCancelRefreshAndCounters() throws Exception {
        // Sets flow rule 2 under the same 1002 key that callStatus reads calls from, so Accept
        // moves R to P rather than straight to C.
        api.setFlowRule(1002, 2);
        ApiFactory.createCaptainApi().createBell(BELL, 7, 101).blockingGet();
        // The press happens before launch, so the first list load already finds one call.
        api.pressBell(BELL);
        MainActivity activity = AppRun.launch();
        SubHomeFragment home = home(activity);
        // GET watch/v2/call-todo fills the list; GET call/info the counters.
        assertTrue(AppRun.waitFor(() -> home.callAdapter.getItemCount() == 1));
        assertEquals(View.GONE, home.emptyContainer.getVisibility());
        assertTrue(rows(home).contains("Water, please"));
        assertTrue(AppRun.waitFor(() -> home.dailyCountView.getText().length() > 0));
        // All calls were made today, so yesterday's counter is 0 and the monthly counter ends in
        // 1.
        assertEquals("Calls yesterday: 0", home.dailyCountView.getText().toString());
        assertTrue(home.monthlyCountView.getText().toString().endsWith(": 1"));
        // Refreshes less than a second apart load the list once.
        int loads = Collections.frequency(api.requests(), "GET /watch/v2/call-todo");
        home.viewModel.refreshIat();
        home.viewModel.refreshIat();
        // Waits for a load beyond the allowed one; that should never come, so the wait times out
        // unasserted and only serves as a grace period.
        AppRun.waitFor(() -> Collections.frequency(api.requests(), "GET /watch/v2/call-todo") > loads + 1);
        assertTrue(Collections.frequency(api.requests(), "GET /watch/v2/call-todo") <= loads + 1);

        // Accept (flow rule 2: R -> P), then Cancel (P -> R), Accept again, then Done (P -> C).
        row(home).findViewById(R.id.bt_accept).performClick();
        assertTrue(AppRun.waitFor(() -> "P".equals(callStatus(1))));
        assertTrue(AppRun.waitFor(() -> row(home).findViewById(R.id.vg_process_button).getVisibility() == View.VISIBLE));
        assertEquals(staffId, home.callAdapter.items.get(0).getUser_id());
        row(home).findViewById(R.id.bt_cancel).performClick();
        assertTrue(AppRun.waitFor(() -> "R".equals(callStatus(1))));
        // Unasserted: if the button is not back yet, the following click and its status wait fail
        // instead.
        AppRun.waitFor(() -> row(home).findViewById(R.id.bt_accept).getVisibility() == View.VISIBLE);
        row(home).findViewById(R.id.bt_accept).performClick();
        assertTrue(AppRun.waitFor(() -> "P".equals(callStatus(1))
                && row(home).findViewById(R.id.vg_process_button).getVisibility() == View.VISIBLE));
        row(home).findViewById(R.id.bt_done).performClick();
        assertTrue(AppRun.waitFor(() -> "C".equals(callStatus(1))));
        assertTrue(AppRun.waitFor(() -> row(home).findViewById(R.id.vg_status).getVisibility() == View.VISIBLE));

        // Pull to refresh picks up a call made meanwhile and stops the spinner; the Done call stays
        // listed within the store's retain time (60 minutes).
        api.pressBell(BELL);
        // Refreshing is switched on first, so the final assertion proves the refresh path turned
        // the spinner off.
        home.refreshLayout.setRefreshing(true);
        new app.ui.listener.MultiActionListener(home, 5).onRefresh();
        // Two items means call 2 was added while Done call 1 stayed, as it is well inside the
        // 60-minute retain time.
        assertTrue(AppRun.waitFor(() -> home.callAdapter.getItemCount() == 2
                && home.callAdapter.items.stream().anyMatch(c -> c.getCall_no() == 2)));
        assertTrue(home.callAdapter.items.stream().anyMatch(c -> c.getCall_no() == 1 && "C".equals(c.getStatus())));
        assertFalse(home.refreshLayout.isRefreshing());
    }

    @Test
    public void j16CallSettingsSaveRetainAndExpireWithLimits() throws Exception {
        MainActivity activity = AppRun.launch();
        MainFragment main = (MainFragment) AppRun.currentFragment(activity);
        AppRun.waitFor(() -> main.viewModel.userInfo.getValue() != null);
        main.settingTab.performClick();
        AppRun.idle();
        click(activity, R.id.menu_call_time);
        assertEquals(R.id.callSettingFragment, dest(activity));
        CallSettingFragment settings = (CallSettingFragment) AppRun.currentFragment(activity);
        // The defaults shown come from the server's user info, 60 and 10 minutes, with both
        // switches on.
        assertEquals("60", settings.retainInput.getText().toString());
        assertEquals("10", settings.expireInput.getText().toString());
        assertTrue(settings.retainSwitch.isChecked() && settings.expireSwitch.isChecked());

        // 1441 is over the allowed expire time, so bt_next stays on this screen and the field
        // shows the max error.
        settings.expireInput.setText("1441");
        settings.getView().findViewById(R.id.bt_next).performClick();
        assertEquals(activity.getString(R.string.error_expired_time_max),
                String.valueOf(((TextInputLayout) settings.getView().findViewById(R.id.til_call_expire)).getError()));
        // Switching retain off sets it to 0 and locks the field.
        settings.retainSwitch.setPressed(true);
        settings.retainSwitch.performClick();
        assertEquals("0", settings.retainInput.getText().toString());
        assertFalse(settings.retainInput.isEnabled());
        settings.expireInput.setText("30");
        settings.getView().findViewById(R.id.bt_next).performClick();
        // Saving returns to the main fragment; the stored values are then read back from the
        // server with GET user info.
        awaitDest(activity, R.id.mainFragment);
        ApiUserInfo info = ApiFactory.createCaptainApi().getUserInfo().blockingGet();
        assertEquals(0, info.getCallRetainTimeMin());
        assertEquals(30, info.getExpireTimeMin());
        // Retain 0 keeps done calls with no limit; a call waiting past 30 + 1 minutes still goes.
        SubHomeFragment home = home(activity);
        assertTrue(AppRun.waitFor(() -> home.viewModel.userInfo.getValue().getCallRetainTimeMin() == 0));
        // Done call 1 is 600 minutes old but kept, since retain 0 means no limit; waiting call 2
        // at 32 minutes passes 30 + 1 and is removed, leaving [1].
        home.viewModel.callList.setValue(new java.util.ArrayList<>(java.util.Arrays.asList(
                call(1, "C", "C", "1", 600), call(2, "C", "R", "1", 32))));
        new CallExpiryTimerTask(home).run();
        AppRun.idle();
        assertEquals(1, home.viewModel.callList.getValue().size());
        assertEquals(1, home.viewModel.callList.getValue().get(0).getCall_no());
    }

    @Test
    public void j17PushUpdatesTheListAndPostsANotification() throws Exception {
        ApiFactory.createCaptainApi().createBell(BELL, 7, 101).blockingGet();
        MainActivity activity = AppRun.launch();
        SubHomeFragment home = home(activity);
        // An empty list container means the initial load has finished before the push arrives.
        AppRun.waitFor(() -> home.emptyContainer.getVisibility() == View.VISIBLE);
        // The activity is paused so the push arrives while it is in the background.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);

        // pressBell returns the push payload the server would send; its cmd and data are fed to
        // the FCM service as a data message.
        JsonObject push = api.pressBell(BELL);
        push(push.get("cmd").getAsString(), push.get("data").toString());
        assertTrue(AppRun.waitFor(() -> home.callAdapter.getItemCount() == 1));
        assertEquals(1, home.callAdapter.items.get(0).getCall_no());
        // Call notifications use NotificationHelper.MESSAGE_ID, and the content text is the call's
        // message.
        Notification notification = shadowOf(notifications()).getNotification(NotificationHelper.MESSAGE_ID);
        assertNotNull(notification);
        assertEquals("Water, please", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void j17PushOfEachKindRemoveDeviceLogoutAndNewToken() throws Exception {
        MainActivity activity = AppRun.launch();
        AppRun.waitFor(() -> dialog() != null);
        // Dismissing the add-bell prompt first keeps it from being read as the dialog the
        // remove_device check expects.
        answer(AlertDialog.BUTTON_NEGATIVE);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // A to-do (and each call kind) is handed to the app and noticed.
        push("todo", "{\"iat\":" + System.currentTimeMillis() + ",\"call_id\":9,\"message\":\"Fold napkins\","
                + "\"sender\":{\"id\":\"x\",\"name\":\"Anna\"},\"item\":{\"call_no\":9,\"division\":\"T\",\"status\":\"R\"}}");
        AppRun.idle();
        assertEquals("Fold napkins", shadowOf(shadowOf(notifications()).getNotification(NotificationHelper.MESSAGE_ID)).getContentText().toString());
        assertEquals(9, activity.viewModel.selectedCall.getValue().getCall_no());
        // A later iat and a new call id without a sender; the selected call still moves to 10.
        push("todo", "{\"iat\":" + (System.currentTimeMillis() + 1) + ",\"call_id\":10,\"message\":\"Wipe tables\","
                + "\"item\":{\"call_no\":10,\"division\":\"T\",\"status\":\"R\"}}"); // no sender
        AppRun.idle();
        assertEquals(10, activity.viewModel.selectedCall.getValue().getCall_no());
        for (String cmd : new String[] {"sos", "order", "cm", "gm"}) {
            push(cmd, "{\"state\":\"R\",\"message\":\"" + cmd + "\"}");
            // Every kind posts under the same MESSAGE_ID, replacing the previous one, so each is
            // checked right after its push.
            assertEquals(cmd, shadowOf(shadowOf(notifications()).getNotification(NotificationHelper.MESSAGE_ID)).getContentText().toString());
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);

        // A new FCM token is kept and sent with PUT watch/v2/info when the token is next read.
        Robolectric.buildService(HfFirebaseMessagingService.class).create().get().onNewToken("fcm-2");
        // onNewToken only keeps the token locally; the server learns it when TokenRegisterHandler
        // completes below.
        assertEquals("fcm-2", PrefStore.getString("PREF_FCM_TOKEN_LOCAL", ""));
        // The fake InstanceIdResult hands back the locally kept token, which must then reach the
        // server under the band number.
        new app.ble.TokenRegisterHandler(activity.viewModel, 2).onComplete(Tasks.forResult(new InstanceIdResult() {
            public String getId() { return "id"; }
            public String getToken() { return PrefStore.getString("PREF_FCM_TOKEN_LOCAL", ""); }
        }));
        assertTrue(AppRun.waitFor(() -> "fcm-2".equals(api.pushToken(PrefManager.getBandNo()))));

        // remove_device: the app goes back through the splash (which routes the stored login on) with its notice.
        push("remove_device", null);
        AppRun.idle();
        // The read default is true, so false here proves the flag was written back as false and
        // not merely absent.
        assertFalse(PrefStore.getBoolean("PREF_IS_DEVICE_REMOVED", true));
        assertEquals(activity.getString(R.string.push_device_removed), dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);

        // logout: a notice naming the login, the login cleared, the splash with its dialog.
        push("logout", null);
        AppRun.idle();
        // The logout notice is posted under id 0, apart from MESSAGE_ID, and names the logged-in
        // staff.
        assertEquals("Anna was logged out by the server.",
                shadowOf(shadowOf(notifications()).getNotification(0)).getContentText().toString());
        assertFalse(PrefManager.hasStaffToken());
        assertEquals("", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
        // Here the read default is false, so this only shows the remote-logout flag is not left
        // set.
        assertFalse(PrefStore.getBoolean("PREF_IS_REMOTE_LOGOUT", false));
        assertEquals(R.id.splashFragment, dest(activity));
        assertEquals(activity.getString(R.string.push_logout_remote), dialogText());
    }

    @Test
    public void j18RealtimeServiceJoinsAndABellPressReachesTheList() throws Exception {
        ApiFactory.createCaptainApi().createBell(BELL, 7, 101).blockingGet();
        MainActivity activity = AppRun.launch();
        SubHomeFragment home = home(activity);
        assertTrue(AppRun.waitFor(() -> home.emptyContainer.getVisibility() == View.VISIBLE));

        ((MainFragment) AppRun.currentFragment(activity)).startRtmService();
        // startRtmService only queues the start intent; startRtm finishes what Android would do.
        HfRtmService service = startRtm();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals("Anna is on duty", shadowOf(foreground).getContentTitle().toString());
        assertTrue(AppRun.waitFor(() -> !rtm.joins.isEmpty()));
        // The realtime join sends the stored staff token, not the captain token.
        assertEquals(PrefStore.getString("PREF_STAFF_TOKEN", ""), rtm.joins.get(0).get("token"));
        // A login broadcast connects again with the one set of listeners.
        app.sendBroadcast(new Intent("net.garterex.b2c.BR_LOGIN").setPackage(app.getPackageName()));
        AppRun.idle();
        // After the login broadcast reconnects, exactly one "event" listener proves listeners were
        // not added twice.
        assertEquals(1, HfApp.instance.rtmSocket.listeners("event").size());

        // Nothing else refreshes the list here, so the new row can only arrive through the
        // realtime socket.
        api.pressBell(BELL);
        assertTrue(AppRun.waitFor(() -> home.callAdapter.getItemCount() == 1));
        assertEquals(View.GONE, home.emptyContainer.getVisibility());
        assertTrue(rows(home).contains("Water, please"));

        PrefManager.setLoginName("Minho");
        app.sendBroadcast(new Intent("net.garterex.b2c.BR_PROFILE_NAME_CHANGED").setPackage(app.getPackageName()));
        AppRun.idle();
        // The renamed foreground notification is read from id 1.
        assertEquals("Minho is on duty", shadowOf(shadowOf(notifications()).getNotification(1)).getContentTitle().toString());
        app.sendBroadcast(new Intent("net.garterex.b2c.BR_LOGOUT").setPackage(app.getPackageName()));
        AppRun.idle();
        // The logout broadcast disconnects the socket, so the server ends with no clients.
        assertTrue(AppRun.waitFor(() -> rtm.connectedClients() == 0));
        // The service was built by hand, so it is destroyed by hand.
        service.onDestroy();
    }

    @Test
    public void callStatusFlowPerRuleAndDivisionAndTheExpiryRule() throws Exception {
        MainActivity activity = AppRun.launch();
        SubHomeFragment home = home(activity);
        AppRun.waitFor(() -> home.viewModel.userInfo.getValue() != null);
        // Flow rule 1 goes straight to C; rule 2 goes R -> P -> C; a closed call sends nothing.
        ApiFactory.createCaptainApi().createBell(BELL, 7, 101).blockingGet();
        // Each row is {flow rule, current status, expected new status}; R as expected status marks
        // a closed call that must send nothing, so only the first four rows send PUT requests.
        String[][] flows = {{"1", "R", "C"}, {"1", "P", "C"}, {"2", "R", "P"}, {"2", "P", "C"}, {"1", "C", "R"}, {"2", "C", "R"}};
        for (String[] flow : flows) {
            // Each row presses the bell again for a fresh call, so no row sees a status left by an
            // earlier one.
            int no = api.pressBell(BELL).getAsJsonObject("data").get("call_id").getAsInt();
            home.updateCallStatus(call(no, "C", flow[1], flow[0], 0));
            if (!"R".equals(flow[2])) assertTrue(AppRun.waitFor(() -> flow[2].equals(callStatus(no))));
        }
        assertEquals(4, Collections.frequency(api.requests(), "PUT /watch/v2/call"));
        // The division picks the endpoint; an unknown one is refused on the device.
        String[][] divisions = {{"S", "sos"}, {"T", "todo"}, {"O", "order"}, {"M", "cm"}, {"G", "gm"}};
        for (String[] division : divisions) {
            // The latest dialog is captured before each command so the wait below can tell a new
            // error dialog from the previous one.
            Dialog shown = ShadowDialog.getLatestDialog();
            home.viewModel.sendCallCommand(call(1, division[0], "R", "1", 0), "C");
            assertTrue(AppRun.waitFor(() -> api.requests().contains("PUT /watch/v2/" + division[1])));
            // the server's answer (no call 1) comes back as a dialog before the next command
            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != shown));
        }
        // Division E has no endpoint, so the refusal is shown locally and no request is made.
        home.viewModel.sendCallCommand(call(1, "E", "R", "1", 0), "C");
        AppRun.idle();
        assertEquals("UNKNOWN DIVISION : E", dialogText());

        // Expiry (retain 60 min, expire 10 min): done calls go after 60 min, waiting ones after 10 + 1 min.
        home.viewModel.callList.setValue(new java.util.ArrayList<>(java.util.Arrays.asList(
                call(1, "C", "C", "1", 61), call(2, "C", "C", "1", 59), call(3, "C", "R", "1", 12),
                call(4, "C", "R", "1", 10), call(5, "C", "P", "1", 600))));
        new CallExpiryTimerTask(home).run();
        AppRun.idle();
        java.util.List<Integer> kept = new java.util.ArrayList<>();
        for (ApiCallItem item : home.viewModel.callList.getValue()) kept.add(item.getCall_no());
        assertEquals("[2, 4, 5]", kept.toString());
        assertEquals(3, home.callAdapter.getItemCount());
    }

    private static ApiCallItem call(int no, String division, String status, String flowRule, int minutesAgo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One extra second is subtracted, so 10 minutes ago is really 10 min 1 s, still under the
        // 11-minute cut, and the boundary cases stay on a definite side.
        String modDt = format.format(new Date(System.currentTimeMillis() - minutesAgo * 60_000L - 1000));
        return new com.google.gson.Gson().fromJson("{\"call_no\":" + no + ",\"division\":\"" + division + "\",\"status\":\"" + status
                + "\",\"user_id\":\"x\",\"flow_rule\":" + flowRule + ",\"reg_dt\":\"" + modDt + "\",\"mod_dt\":\"" + modDt + "\",\"cnt\":1}", ApiCallItem.class);
    }

    private String callStatus(int callNo) {
        // Reads the server's stored calls under key 1002; returns null when no call has that
        // number, so status waits just keep polling.
        for (com.google.gson.JsonElement call : api.calls(1002)) {
            if (call.getAsJsonObject().get("call_no").getAsInt() == callNo) return call.getAsJsonObject().get("status").getAsString();
        }
        return null;
    }

    private static View row(SubHomeFragment home) {
        // Child 0 is the first attached row; the tests only use it while it is the call under
        // test.
        return home.callRecycler.getChildAt(0);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** A data message as FCM delivers it. */
    private static void push(String cmd, String data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("to").addData("cmd", cmd);
        if (data != null) message.addData("data", data);
        // A fresh service instance handles each message, as Android may create one per delivery.
        HfFirebaseMessagingService service = Robolectric.buildService(HfFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message.build());
    }
}
