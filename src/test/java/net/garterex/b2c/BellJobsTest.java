/*
 * Robolectric tests of the bell screens reached from the settings tab, each one run against its
 * own ApiServer. Setup starts the server, logs in by writing prefs, registers three bells through
 * the API, launches the app and clicks through to the bell settings menu. Tests then drive screens
 * with the AppRun helpers and check both the views and the server's own state, read back through
 * the bell and tx list endpoints. A fixed screen qualifier and native graphics give real layout
 * and drawing, which row lookups and battery icons rely on.
 */
package net.garterex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static net.garterex.b2c.AppRun.answer;
import static net.garterex.b2c.AppRun.api;
import static net.garterex.b2c.AppRun.await;
import static net.garterex.b2c.AppRun.awaitDest;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.Bell;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.SerialView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.ble.ApiViewModel;
import stubs.server.ApiServer;
import util.PrefStore;

/** J19-J22: bell settings, bell list, adding/editing/deleting a bell, bell messages; from the settings tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BellJobsTest {

    /**
     * A fresh server per test on its own port, so bells added in one test never reach another.
     */
    private ApiServer server;
    private MainActivity activity;
    /**
     * The captain token returned by logIn, used for the direct API calls that seed and inspect
     * server state.
     */
    private String captainToken;

    /** The tokens and prefs the captain and profile login handlers write, three bells on tables 1-3, then the settings tab's bell menu. */
    @Before
    public void openBellSettings() throws Exception {
        server = AppRun.startServer();
        captainToken = AppRun.logIn(server);
        // Posted before launch so the list's first load sees them; i = 1 gives serial HB00000001
        // on table 1, up to HB00000003 on table 3.
        for (int i = 1; i <= 3; i++) {
            api(server, "POST", "b2c/v2/bell", "serial=HB0000000" + i + "&table=" + i + "&cmd=100", captainToken);
        }
        activity = AppRun.launch();
        // The prefs written by logIn make the app start on mainFragment rather than the splash.
        assertEquals(R.id.mainFragment, dest(activity));
        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.lbt_setting_bell);
        assertEquals(R.id.bellSettingFragment, dest(activity));
    }

    @After
    public void stop() {
        // Only the server is stopped; the next test builds a new activity.
        server.stop();
    }

    @Test
    public void j19BellSettingsMenuOpensItsScreens() throws Exception {
        click(activity, R.id.menu_bell_message);
        assertEquals(R.id.bellMessageFragment, dest(activity));
        back();
        click(activity, R.id.menu_bell_list);
        assertEquals(R.id.bellListFragment, dest(activity));
        back();
        assertEquals(R.id.bellSettingFragment, dest(activity));
        click(activity, R.id.menu_bell_help_battery);
        assertEquals(R.id.bellHelpListFragment, dest(activity));
        click(activity, R.id.lbt_bell_help_c500);
        assertEquals(R.id.c500HelpBatteryFragment, dest(activity));
        // The first back returns to bellHelpListFragment, the second to bellSettingFragment, where
        // the theft help item is.
        back();
        back();
        click(activity, R.id.menu_bell_help_theft);
        assertEquals(R.id.c500HelpTheftFragment, dest(activity));
    }

    @Test
    public void j20BellListShowsBatteriesAndOpensABell() throws Exception {
        click(activity, R.id.menu_bell_list);
        // The rows arrive from the server asynchronously, hence the wait for three of them.
        await(() -> rows(activity, R.id.rcv_bell) == 3, "three bells");
        // Expected icons by row: row 0 full, row 1 half, row 2 empty; the battery values come from
        // the server's bells.
        int[] icons = {R.drawable.ic_bell_batt_100_green, R.drawable.ic_bell_batt_50_yellow, R.drawable.ic_bell_batt_00_red};
        for (int i = 0; i < 3; i++) {
            View row = row(activity, R.id.rcv_bell, i);
            // Row i shows table i + 1, so the bells appear in table order.
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.tv_table)).getText().toString());
            ImageView battery = row.findViewById(R.id.iv_bell_batt);
            // getCreatedFromResId gives the drawable resource that the ImageView's image was
            // created from.
            assertEquals(icons[i], shadowOf(battery.getDrawable()).getCreatedFromResId());
        }
        // Row 1 is the bell on table 2, which the table field then shows.
        row(activity, R.id.rcv_bell, 1).performClick();
        AppRun.idle();
        assertEquals(R.id.bellFragment, dest(activity));
        EditText table = view(activity, R.id.et_bell_table);
        TextView message = view(activity, R.id.tv_message);
        // The bell's message loads after the screen opens, so it is polled; the table field is
        // filled by then.
        assertTrue(AppRun.waitFor(() -> "Staff call".contentEquals(message.getText())));
        assertEquals("2", table.getText().toString());
        // An existing bell offers delete; a new one in j21 does not.
        assertEquals(View.VISIBLE, view(activity, R.id.bt_delete).getVisibility());
    }

    @Test
    public void j21AddByQrChooseMessageSaveThenDeleteWithReason() throws Exception {
        click(activity, R.id.menu_bell_list);
        click(activity, R.id.bt_bell_qr);
        assertEquals(R.id.bellQrHelpFragment, dest(activity));
        click(activity, R.id.bt_next);
        assertEquals(R.id.bellQrFragment, dest(activity));
        // Next stays disabled until a code has been scanned.
        assertFalse(view(activity, R.id.bt_next).isEnabled());
        scan(view(activity, R.id.qr_scan_view), "HB00000005");
        assertTrue(view(activity, R.id.bt_next).isEnabled());
        click(activity, R.id.bt_next);
        assertEquals(R.id.bellFragment, dest(activity));
        BellFragment bell = (BellFragment) AppRun.currentFragment(activity);
        // bellMessages stays null until the message list has loaded, and choosing a message needs
        // it.
        assertTrue(AppRun.waitFor(() -> bell.bellMessages != null));
        assertEquals(View.GONE, view(activity, R.id.bt_delete).getVisibility());
        type(activity, R.id.et_bell_table, "7");
        click(activity, R.id.vg_message);
        AlertDialog select = latestDialog();
        // Item 2 is the third entry of the message picker.
        shadowOf(select.getListView()).performItemClick(2);
        AppRun.idle();
        assertEquals("Order, please", ((TextView) view(activity, R.id.tv_message)).getText().toString());
        click(activity, R.id.bt_message_edit);
        // The edit dialog opens with the chosen message filled in; the negative button closes it
        // and leaves the message as it was.
        AlertDialog edit = latestDialog();
        assertEquals("Order, please", ((EditText) edit.findViewById(R.id.et_bell_message)).getText().toString());
        answer(edit, DialogInterface.BUTTON_NEGATIVE);
        // Table 2 has HB00000002 already: the server refuses with 105, nothing is saved.
        type(activity, R.id.et_bell_table, "2");
        click(activity, R.id.bt_save);
        assertTrue(AppRun.waitFor(() -> dialogText().equals(activity.getString(R.string.error_bell_duplicated))));
        answer(DialogInterface.BUTTON_POSITIVE);
        // After the duplicate error the screen stays on the bell, and the server has no record of
        // the serial.
        assertEquals(R.id.bellFragment, dest(activity));
        assertEquals(null, serverBell("HB00000005"));
        type(activity, R.id.et_bell_table, "7");
        click(activity, R.id.bt_save);
        // With a free table the save returns to the list and shows the success toast.
        awaitDest(activity, R.id.bellListFragment);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        JsonObject added = serverBell("HB00000005");
        // The table is stored as minor, and the picked third message is stored as cmd 102.
        assertEquals(7, added.get("minor").getAsInt());
        assertEquals(102, added.get("cmd").getAsInt());

        // delete it again: the reason is required, "etc" sends the typed text
        await(() -> rows(activity, R.id.rcv_bell) == 4, "four bells");
        // The new bell on table 7 is expected at position 3, after the three bells on tables 1 to
        // 3.
        row(activity, R.id.rcv_bell, 3).performClick();
        AppRun.idle();
        assertTrue(AppRun.waitFor(() -> view(activity, R.id.bt_delete).getVisibility() == View.VISIBLE));
        click(activity, R.id.bt_delete);
        AlertDialog delete = latestDialog();
        // Confirming without a reason only shows a toast; the same dialog object is then used for
        // the second try.
        answer(delete, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.error_delete_bell_reason), ShadowToast.getTextOfLatestToast());
        ((RadioButton) delete.findViewById(R.id.rb_bell_del_etc)).setChecked(true);
        ((EditText) delete.findViewById(R.id.et_bell_comment)).setText("moved to the terrace");
        // With the "etc" reason checked and text typed, the delete goes through and returns to the
        // list.
        answer(delete, DialogInterface.BUTTON_POSITIVE);
        awaitDest(activity, R.id.bellListFragment);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(null, serverBell("HB00000005"));
    }

    @Test
    public void j21TypedSerialInTheStarterGuideGoesOnToTheCompletionGuide() throws Exception {
        // Storing the logged-in captain's id as the last registered one makes the bell screen run
        // as part of the starter guide, so a save ends on completeWizardFragment instead of the
        // list.
        PrefStore.putString("PREF_LAST_REG_CAPTAIN_ID", "owner@example.com");
        click(activity, R.id.menu_bell_list);
        click(activity, R.id.bt_bell_qr);
        click(activity, R.id.bt_next);
        QrScanView scan = view(activity, R.id.qr_scan_view);
        // Calls the listener's timeout directly, as the scan view does when its time runs out.
        scan.listener.onScanTimeout();
        AppRun.idle();
        // Positive opens typed serial entry, the inc_serial block checked below.
        answer(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        SerialView serial = view(activity, R.id.serial_view);
        assertEquals(View.VISIBLE, view(activity, R.id.inc_serial).getVisibility());
        serial.part0Input.setText("100");
        serial.part1Input.setText("20");
        serial.part2Input.setText("00007");
        synchronized (server) { // the server answers nothing yet: Next must wait for the bell and its messages
            click(activity, R.id.bt_next);
            assertEquals(R.id.bellFragment, dest(activity));
            // While the lock is held, the bell and message requests get no answer, so Save stays
            // disabled.
            assertFalse(view(activity, R.id.bt_save).isEnabled());
        }
        // Once the lock is released the answers arrive, and Save turns on.
        assertTrue(AppRun.waitFor(() -> view(activity, R.id.bt_save).isEnabled()));
        type(activity, R.id.et_bell_table, "12");
        type(activity, R.id.et_bell_message, "Coffee refill");
        click(activity, R.id.bt_save);
        awaitDest(activity, R.id.completeWizardFragment);
        // The typed parts 100, 20 and 00007 are stored as the serial BL100-20-00007.
        JsonObject added = serverBell("BL100-20-00007");
        assertEquals(12, added.get("minor").getAsInt());
        // A typed message is saved as cmd 100, and its text replaces the first entry of the tx
        // list.
        assertEquals(100, added.get("cmd").getAsInt());
        assertEquals("Coffee refill", api(server, "GET", "b2c/v2/tx/list", "", captainToken).getAsJsonArray("list").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void j22EditABellMessage() throws Exception {
        click(activity, R.id.menu_bell_message);
        // The five messages come from the server asynchronously.
        await(() -> rows(activity, R.id.rcv_bell_message) == 5, "five messages");
        row(activity, R.id.rcv_bell_message, 1).performClick();
        AlertDialog edit = latestDialog();
        EditText text = edit.findViewById(R.id.et_bell_message);
        assertEquals("Water, please", text.getText().toString());
        // The padded text shows up trimmed in both the row and the server's list.
        text.setText("  Sparkling water  ");
        answer(edit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.waitFor(() -> {
            View row = row(activity, R.id.rcv_bell_message, 1);
            return "Sparkling water".contentEquals(((TextView) row.findViewById(R.id.tv_bell_message)).getText());
        }));
        // Row 1 of the screen corresponds to index 1 of the server's tx list.
        assertEquals("Sparkling water", api(server, "GET", "b2c/v2/tx/list", "", captainToken).getAsJsonArray("list").get(1).getAsJsonObject().get("message").getAsString());
    }

    /** Table number 1..255, a duplicate bell (105), tx 100..127 and text 1..100, the battery icon bounds. */
    @Test
    public void bellRules() throws Exception {
        click(activity, R.id.menu_bell_list);
        click(activity, R.id.bt_bell_qr);
        click(activity, R.id.bt_next);
        scan(view(activity, R.id.qr_scan_view), "HB00000006");
        click(activity, R.id.bt_next);
        BellFragment bell = (BellFragment) AppRun.currentFragment(activity);
        assertTrue(AppRun.waitFor(() -> bell.bellMessages != null));
        EditText table = view(activity, R.id.et_bell_table);
        // Each of 0, 256, an empty field and a non-digit value leaves bellNumber at -1 and sets
        // the range error on til_bell_table.
        for (String bad : new String[] {"0", "256", "", "12a"}) {
            table.setText(bad);
            assertEquals(bad, -1, bell.bellNumber);
            assertEquals(activity.getString(R.string.error_bell_number_range), ((com.google.android.material.textfield.TextInputLayout) view(activity, R.id.til_bell_table)).getError());
        }
        // Saving with an invalid number shows the range error as a toast.
        click(activity, R.id.bt_save);
        assertEquals(activity.getString(R.string.error_bell_number_range), ShadowToast.getTextOfLatestToast());
        // Both ends of 1..255 are accepted as typed.
        table.setText("255");
        assertEquals(255, bell.bellNumber);
        table.setText("1");
        assertEquals(1, bell.bellNumber);

        // another device registers the bell while this screen is open: the save is a duplicate (105)
        api(server, "POST", "b2c/v2/bell", "serial=HB00000006&table=5&cmd=100", captainToken);
        click(activity, R.id.bt_save);
        // The check allows the dialog text to carry more than the duplicate message.
        assertTrue(AppRun.waitFor(() -> dialogText().contains(activity.getString(R.string.error_bell_duplicated))));
        assertEquals(R.id.bellFragment, dest(activity));

        ApiViewModel model = bell.viewModel;
        for (int tx : new int[] {99, 128}) {
            try {
                // 99 and 128, just outside 100..127, throw IllegalArgumentException from the call
                // itself, with no callback passed.
                model.sendTxMessage(tx, "text", null);
                fail("tx " + tx);
            } catch (IllegalArgumentException expected) {
            }
        }
        // 101 NUL characters turned into "x", one over the 100-character limit; the empty text is
        // one under 1.
        String longText = new String(new char[101]).replace('\0', 'x');
        for (String text : new String[] {"", longText}) {
            try {
                model.sendTxMessage(100, text, null);
                fail("text of " + text.length());
            } catch (IllegalArgumentException expected) {
            }
        }

        // The bounds are pinned: 2.86 gives the full icon, 2.85 and 2.81 the half icon, and 2.8
        // the empty icon.
        float[] batts = {2.86f, 2.85f, 2.81f, 2.8f};
        int[] icons = {R.drawable.ic_bell_batt_100_green, R.drawable.ic_bell_batt_50_yellow, R.drawable.ic_bell_batt_50_yellow, R.drawable.ic_bell_batt_00_red};
        for (int i = 0; i < batts.length; i++) {
            // A Bell parsed from JSON holding only batt is enough for getBatteryIconId.
            Bell b = new com.google.gson.Gson().fromJson("{\"batt\":" + batts[i] + "}", Bell.class);
            assertEquals("batt " + batts[i], icons[i], b.getBatteryIconId());
        }
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject serverBell(String serial) throws Exception {
        // A linear search of the server's bell list by serial; null when no bell has it.
        for (JsonElement e : api(server, "GET", "b2c/v2/bell/list", "", captainToken).getAsJsonArray("list")) {
            if (serial.equals(e.getAsJsonObject().get("serial").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private void back() {
        // Goes through the back dispatcher as a system back press would, then idles so the pop has
        // happened.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle();
    }

    private static AlertDialog latestDialog() {
        // Fails unless a dialog exists and is still showing, so a dialog that was already
        // dismissed isn't used by mistake.
        AlertDialog dialog = dialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
