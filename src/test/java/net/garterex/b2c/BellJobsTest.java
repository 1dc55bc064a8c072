package net.garterex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.Bell;
import net.garterex.b2c.widget.ExSettingMenu;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.ScanResultHandler;
import net.garterex.b2c.widget.SerialView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ble.ApiViewModel;
import stubs.server.ApiServer;
import util.PrefStore;

/** J19-J22: bell settings, bell list, adding/editing/deleting a bell, bell messages; from the settings tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BellJobsTest {

    private ApiServer server;
    private MainActivity activity;
    private String captainToken;

    /** The tokens and prefs the captain and profile login handlers write, three bells on tables 1-3, then the settings tab's bell menu. */
    @Before
    public void openBellSettings() throws Exception {
        server = AppRun.startServer();
        captainToken = logIn(server);
        for (int i = 1; i <= 3; i++) {
            api("POST", "b2c/v2/bell", "serial=HB0000000" + i + "&table=" + i + "&cmd=100", captainToken);
        }
        activity = AppRun.launch();
        assertEquals(R.id.mainFragment, destination());
        click(R.id.iv_gnb_setting);
        click(R.id.lbt_setting_bell);
        assertEquals(R.id.bellSettingFragment, destination());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void j19BellSettingsMenuOpensItsScreens() throws Exception {
        click(R.id.menu_bell_message);
        assertEquals(R.id.bellMessageFragment, destination());
        back();
        click(R.id.menu_bell_list);
        assertEquals(R.id.bellListFragment, destination());
        back();
        assertEquals(R.id.bellSettingFragment, destination());
        click(R.id.menu_bell_help_battery);
        assertEquals(R.id.bellHelpListFragment, destination());
        click(R.id.lbt_bell_help_c500);
        assertEquals(R.id.c500HelpBatteryFragment, destination());
        back();
        back();
        click(R.id.menu_bell_help_theft);
        assertEquals(R.id.c500HelpTheftFragment, destination());
    }

    @Test
    public void j20BellListShowsBatteriesAndOpensABell() throws Exception {
        click(R.id.menu_bell_list);
        RecyclerView list = view(R.id.rcv_bell);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3));
        layout();
        int[] icons = {R.drawable.ic_bell_batt_100_green, R.drawable.ic_bell_batt_50_yellow, R.drawable.ic_bell_batt_00_red};
        for (int i = 0; i < 3; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.tv_table)).getText().toString());
            ImageView battery = row.findViewById(R.id.iv_bell_batt);
            assertEquals(icons[i], shadowOf(battery.getDrawable()).getCreatedFromResId());
        }
        list.getLayoutManager().findViewByPosition(1).performClick();
        AppRun.idle();
        assertEquals(R.id.bellFragment, destination());
        EditText table = view(R.id.et_bell_table);
        TextView message = view(R.id.tv_message);
        assertTrue(AppRun.waitFor(() -> "Staff call".contentEquals(message.getText())));
        assertEquals("2", table.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.bt_delete).getVisibility());
    }

    @Test
    public void j21AddByQrChooseMessageSaveThenDeleteWithReason() throws Exception {
        click(R.id.menu_bell_list);
        click(R.id.bt_bell_qr);
        assertEquals(R.id.bellQrHelpFragment, destination());
        click(R.id.bt_next);
        assertEquals(R.id.bellQrFragment, destination());
        assertFalse(view(R.id.bt_next).isEnabled());
        scanQr(view(R.id.qr_scan_view), "HB00000005");
        assertTrue(view(R.id.bt_next).isEnabled());
        click(R.id.bt_next);
        assertEquals(R.id.bellFragment, destination());
        BellFragment bell = (BellFragment) AppRun.currentFragment(activity);
        assertTrue(AppRun.waitFor(() -> bell.bellMessages != null));
        assertEquals(View.GONE, view(R.id.bt_delete).getVisibility());
        ((EditText) view(R.id.et_bell_table)).setText("7");
        click(R.id.vg_message);
        AlertDialog select = latestDialog();
        shadowOf(select.getListView()).performItemClick(2);
        AppRun.idle();
        assertEquals("Order, please", ((TextView) view(R.id.tv_message)).getText().toString());
        click(R.id.bt_message_edit);
        AlertDialog edit = latestDialog();
        assertEquals("Order, please", ((EditText) edit.findViewById(R.id.et_bell_message)).getText().toString());
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(R.id.bt_save);
        assertTrue(AppRun.waitFor(() -> destination() == R.id.bellListFragment));
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        JsonObject added = serverBell("HB00000005");
        assertEquals(7, added.get("minor").getAsInt());
        assertEquals(102, added.get("cmd").getAsInt());

        // delete it again: the reason is required, "etc" sends the typed text
        RecyclerView list = view(R.id.rcv_bell);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 4));
        layout();
        list.getLayoutManager().findViewByPosition(3).performClick();
        AppRun.idle();
        assertTrue(AppRun.waitFor(() -> view(R.id.bt_delete).getVisibility() == View.VISIBLE));
        click(R.id.bt_delete);
        AlertDialog delete = latestDialog();
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(activity.getString(R.string.error_delete_bell_reason), ShadowToast.getTextOfLatestToast());
        ((RadioButton) delete.findViewById(R.id.rb_bell_del_etc)).setChecked(true);
        ((EditText) delete.findViewById(R.id.et_bell_comment)).setText("moved to the terrace");
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> destination() == R.id.bellListFragment));
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(null, serverBell("HB00000005"));
    }

    @Test
    public void j21TypedSerialInTheStarterGuideGoesOnToTheCompletionGuide() throws Exception {
        PrefStore.putString("PREF_LAST_REG_CAPTAIN_ID", "owner@example.com");
        click(R.id.menu_bell_list);
        click(R.id.bt_bell_qr);
        click(R.id.bt_next);
        QrScanView scan = view(R.id.qr_scan_view);
        scan.listener.onScanTimeout();
        AppRun.idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        SerialView serial = view(R.id.serial_view);
        assertEquals(View.VISIBLE, view(R.id.inc_serial).getVisibility());
        serial.part0Input.setText("100");
        serial.part1Input.setText("20");
        serial.part2Input.setText("00007");
        synchronized (server) { // the server answers nothing yet: Next must wait for the bell and its messages
            click(R.id.bt_next);
            assertEquals(R.id.bellFragment, destination());
            assertFalse(view(R.id.bt_save).isEnabled());
        }
        assertTrue(AppRun.waitFor(() -> view(R.id.bt_save).isEnabled()));
        ((EditText) view(R.id.et_bell_table)).setText("12");
        ((EditText) view(R.id.et_bell_message)).setText("Coffee refill");
        click(R.id.bt_save);
        assertTrue(AppRun.waitFor(() -> destination() == R.id.completeWizardFragment));
        JsonObject added = serverBell("BL100-20-00007");
        assertEquals(12, added.get("minor").getAsInt());
        assertEquals(100, added.get("cmd").getAsInt());
        assertEquals("Coffee refill", api("GET", "b2c/v2/tx/list", "", captainToken).getAsJsonArray("list").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void j22EditABellMessage() throws Exception {
        click(R.id.menu_bell_message);
        RecyclerView list = view(R.id.rcv_bell_message);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 5));
        layout();
        list.getLayoutManager().findViewByPosition(1).performClick();
        AlertDialog edit = latestDialog();
        EditText text = edit.findViewById(R.id.et_bell_message);
        assertEquals("Water, please", text.getText().toString());
        text.setText("  Sparkling water  ");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> {
            View row = list.getLayoutManager().findViewByPosition(1);
            return row != null && "Sparkling water".contentEquals(((TextView) row.findViewById(R.id.tv_bell_message)).getText());
        }));
        assertEquals("Sparkling water", api("GET", "b2c/v2/tx/list", "", captainToken).getAsJsonArray("list").get(1).getAsJsonObject().get("message").getAsString());
    }

    /** Table number 1..255, a duplicate bell (105), tx 100..127 and text 1..100, the battery icon bounds. */
    @Test
    public void bellRules() throws Exception {
        click(R.id.menu_bell_list);
        click(R.id.bt_bell_qr);
        click(R.id.bt_next);
        scanQr(view(R.id.qr_scan_view), "HB00000006");
        click(R.id.bt_next);
        BellFragment bell = (BellFragment) AppRun.currentFragment(activity);
        assertTrue(AppRun.waitFor(() -> bell.bellMessages != null));
        EditText table = view(R.id.et_bell_table);
        for (String bad : new String[] {"0", "256", "", "12a"}) {
            table.setText(bad);
            assertEquals(bad, -1, bell.bellNumber);
            assertEquals(activity.getString(R.string.error_bell_number_range), ((com.google.android.material.textfield.TextInputLayout) view(R.id.til_bell_table)).getError());
        }
        click(R.id.bt_save);
        assertEquals(activity.getString(R.string.error_bell_number_range), ShadowToast.getTextOfLatestToast());
        table.setText("255");
        assertEquals(255, bell.bellNumber);
        table.setText("1");
        assertEquals(1, bell.bellNumber);

        // another device registers the bell while this screen is open: the save is a duplicate (105)
        api("POST", "b2c/v2/bell", "serial=HB00000006&table=5&cmd=100", captainToken);
        click(R.id.bt_save);
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(activity.getString(R.string.error_bell_duplicated))));
        assertEquals(R.id.bellFragment, destination());

        ApiViewModel model = bell.viewModel;
        for (int tx : new int[] {99, 128}) {
            try {
                model.sendTxMessage(tx, "text", null);
                fail("tx " + tx);
            } catch (IllegalArgumentException expected) {
            }
        }
        String longText = new String(new char[101]).replace('\0', 'x');
        for (String text : new String[] {"", longText}) {
            try {
                model.sendTxMessage(100, text, null);
                fail("text of " + text.length());
            } catch (IllegalArgumentException expected) {
            }
        }

        float[] batts = {2.86f, 2.85f, 2.81f, 2.8f};
        int[] icons = {R.drawable.ic_bell_batt_100_green, R.drawable.ic_bell_batt_50_yellow, R.drawable.ic_bell_batt_50_yellow, R.drawable.ic_bell_batt_00_red};
        for (int i = 0; i < batts.length; i++) {
            Bell b = new com.google.gson.Gson().fromJson("{\"batt\":" + batts[i] + "}", Bell.class);
            assertEquals("batt " + batts[i], icons[i], b.getBatteryIconId());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** What the camera's barcode detector does with a frame holding a QR code: its detections go to the view's ScanResultHandler. */
    private static void scanQr(QrScanView scanView, String text) {
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.rawValue = text;
        barcode.displayValue = text;
        SparseArray<Barcode> items = new SparseArray<>();
        items.append(0, barcode);
        new ScanResultHandler(scanView).receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        AppRun.idle();
    }

    private JsonObject serverBell(String serial) throws Exception {
        for (JsonElement e : api("GET", "b2c/v2/bell/list", "", captainToken).getAsJsonArray("list")) {
            if (serial.equals(e.getAsJsonObject().get("serial").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Logs the captain and then the profile Anna in on the server and stores what the login handlers store; returns the captain token. */
    static String logIn(ApiServer server) throws Exception {
        AppRun.grantPermissions();
        JsonObject captain = api(server, "POST", "b2c/v2/login", "id=owner%40example.com&password=Bistro2024&uuid=bell-test", null);
        String token = captain.get("token").getAsString();
        PrefStore.putString("PREF_CAPTAIN_TOKEN", token);
        PrefStore.putString("PREF_CAPTAIN_ID", "owner@example.com");
        PrefStore.putInt("PREF_STORE_NO", captain.get("store_no").getAsInt());
        PrefStore.putString("PREF_STORE_NAME", captain.get("store_name").getAsString());
        PrefStore.putInt("PREF_BAND_NO", captain.get("band_no").getAsInt());
        JsonObject staff = api(server, "POST", "b2c/v2/login/profile", "id=Anna&band_no=" + captain.get("band_no").getAsInt(), token);
        PrefStore.putString("PREF_STAFF_TOKEN", staff.get("token").getAsString());
        PrefStore.putString("PREF_LOGIN_NAME", staff.get("name").getAsString());
        PrefStore.putBoolean("PREF_IS_PROFILE_LOGIN", true);
        return token;
    }

    private JsonObject api(String method, String path, String form, String token) throws Exception {
        return api(server, method, path, form, token);
    }

    static JsonObject api(ApiServer server, String method, String path, String form, String token) throws Exception {
        boolean query = method.equals("GET");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + (query ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("x-hf-token", token);
        if (!query) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private int destination() {
        AppRun.idle();
        return activity.navController.getCurrentDestination().getId();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        Fragment fragment = AppRun.currentFragment(activity);
        T found = fragment.requireView().findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), found);
        return found;
    }

    /** A tap on the view; a settings row takes taps on its inner root. */
    private void click(int id) {
        View target = view(id);
        assertTrue(target instanceof ExSettingMenu ? ((ExSettingMenu) target).clickableRoot.performClick() : target.performClick());
        AppRun.idle();
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle();
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2673);
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String dialogText() {
        return AppRun.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
