/*
 * Drives the app's scanner screens end to end under Robolectric: each test launches MainActivity
 * against a local ApiServer, builds one or more ScannerStandIn BLE devices, taps through the
 * navigation and checks what the screens, the server's list and the frames each device received
 * end up as. setUp starts the server first, because its port goes into the system properties the
 * scanner setup uses, then sets the host's radios and Wi-Fi scan results, and logs a captain in
 * last, whose token serverScanners sends. The helpers chain as the real flow does: addBySerial
 * reaches the wizard, passWizard reaches the scanner screen, and readPickAndSave waits for the BLE
 * read before saving, while openScanner jumps straight to the scanner screen. Every test must
 * assign activity before calling a helper, since they all read that field.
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
import static net.garterex.b2c.AppRun.row;
import static net.garterex.b2c.AppRun.type;
import static net.garterex.b2c.AppRun.view;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;


import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.ScannerFragment;
import net.garterex.b2c.fragment.ScannerListFragment;
import net.garterex.b2c.fragment.ScannerQrFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ble.ApiViewModel;
import app.session.PrefManager;
import app.ui.listener.BaseFragment;
import stubs.device.ScannerStandIn;
import stubs.server.ApiServer;
import util.PrefStore;

/** Scanner jobs J23..J25: the app under Robolectric, the REST stand-in and the scanner's BLE stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScannerJobsTest {

    /**
     * Serials are U plus three dash-separated parts, the form addBySerial types them in; the MACs
     * are the addresses the ScannerStandIn devices answer at and the view model keeps.
     */
    static final String REGISTERED = "U100-02-00001", REGISTERED_MAC = "02:00:00:10:02:11";
    static final String NEW = "U200-02-00002", NEW_MAC = "02:00:00:10:02:12";

    ApiServer server;
    MainActivity activity;
    /**
     * Bearer token for the test's own REST calls in serverScanners, set by the login at the end of
     * setUp.
     */
    String captainToken;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // The scanner is told to report to this machine.
        System.setProperty("hf.scanner.domain", "localhost");
        // Set before any launch, so the app already has them when it configures a scanner; j24
        // checks that the device ends up holding localhost and exactly this port.
        System.setProperty("hf.scanner.port", String.valueOf(server.port()));
        AppRun.grantPermissions();
        Application app = ApplicationProvider.getApplicationContext();
        // The host: Bluetooth and location on, the Wi-Fi networks around.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Three access points, of which readPickAndSave expects a single row: the one at 5180 MHz
        // is 5 GHz and is left out, and the two at 2437 and 2412 MHz share the SSID Bistro-2G, so
        // they make one row.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Bistro-2G", "00:11:22:33:44:01", "[WPA2-PSK]", -40, 2437),
                ShadowScanResult.newInstance("Bistro-5G", "00:11:22:33:44:02", "[WPA2-PSK]", -45, 5180),
                ShadowScanResult.newInstance("Bistro-2G", "00:11:22:33:44:03", "[WPA2-PSK]", -70, 2412)));
        // A captain logged in with a staff profile, as J3/J4 leave it.
        captainToken = AppRun.logIn(server);
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so no server outlives its test.
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    String serverScanners() throws Exception {
        // Reads the server's own list, bypassing the app's screens, so a serial found here proves
        // that an add or a delete reached the server and not only the UI.
        return api(server, "GET", "b2c/v2/scanner/list", null, captainToken).toString();
    }

    /** Wizard pages 1..4: tick "done" and go on, as the pages ask. */
    void passWizard() throws InterruptedException {
        // Each page enables Next only once its radio_check is ticked, which the assert checks
        // before moving on; Next on page 4 lands on the scanner screen.
        int[] pages = {R.id.scannerWizard1Fragment, R.id.scannerWizard2Fragment, R.id.scannerWizard3Fragment, R.id.scannerWizard4Fragment};
        for (int page : pages) {
            awaitDest(activity, page);
            click(activity, R.id.radio_check);
            assertTrue(view(activity, R.id.bt_next).isEnabled());
            click(activity, R.id.bt_next);
        }
        awaitDest(activity, R.id.scannerFragment);
    }

    /** On the scanner screen: waits for the read and the Wi-Fi list, picks a network, types the password, saves. */
    ScannerFragment readPickAndSave(String heldPassword, String password) throws InterruptedException {
        // The wait covers both the BLE read, which fills passwordEdit with what the device holds,
        // and the Wi-Fi scan. The password assert runs only after it, so heldPassword is the
        // device's stored value, or "" where no password is read.
        ScannerFragment scanner = (ScannerFragment) AppRun.currentFragment(activity);
        await(() -> scanner.wifiScanContainer.getVisibility() == View.VISIBLE
                && scanner.wifiAdapter.getItemCount() > 0, "Wi-Fi list after the read");
        assertEquals(heldPassword, scanner.passwordEdit.getText().toString());
        assertEquals(1, scanner.wifiAdapter.getItemCount()); // 2.4 GHz only, one row per SSID
        // Tapping the row copies its SSID into ssidText and hides the list again; idle lets that
        // run before the asserts.
        row(activity, R.id.rcv_wifi, 0).performClick();
        AppRun.idle();
        assertEquals("Bistro-2G", scanner.ssidText.getText().toString());
        assertEquals(View.GONE, scanner.wifiScanContainer.getVisibility());
        type(activity, R.id.et_wifi_password, password);
        // Save returns at once; callers wait for the next screen themselves.
        click(activity, R.id.bt_save);
        return scanner;
    }

    /** The scanner screen for a scanner picked as the list or the wizard picks it. */
    ScannerFragment openScanner(String serial, String mac) throws InterruptedException {
        // Pops back to main without removing it, so main stays under the scanner screen; the
        // disconnect test relies on this when a lost connection returns there.
        activity.navController.popBackStack(R.id.mainFragment, false);
        // Both fields are filled before navigating, as a list tap leaves them (j23 asserts both
        // after one).
        activity.viewModel.scannerSerial = serial;
        activity.viewModel.scannerMac = mac;
        activity.navController.navigate(R.id.scannerFragment);
        awaitDest(activity, R.id.scannerFragment);
        return (ScannerFragment) AppRun.currentFragment(activity);
    }

    /** From the scanner list: add -> guide -> QR screen; the camera finds no code in time, the serial is typed, then Next. */
    void addBySerial(String part0, String part1, String part2) throws InterruptedException {
        click(activity, R.id.bt_scanner_qr);
        awaitDest(activity, R.id.scannerGuideFragment);
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.scannerQrFragment);
        ScannerQrFragment qr = (ScannerQrFragment) AppRun.currentFragment(activity);
        // Fires the camera's timeout at once instead of waiting for it; the positive answer to the
        // dialog it raises is what shows the typed-serial form.
        qr.qrScanView.listener.onScanTimeout();
        AppRun.idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, qr.serialContainer.getVisibility());
        // Only the prefix is fixed, so the parts 200, 02, 00002 make U200-02-00002 (NEW) and 100,
        // 21, 09999 make U100-21-09999.
        assertEquals("U", qr.serialView.prefixView.getText().toString());
        qr.serialView.part0Input.setText(part0);
        qr.serialView.part1Input.setText(part1);
        qr.serialView.part2Input.setText(part2);
        AppRun.idle();
        click(activity, R.id.bt_next);
    }

    ScannerStandIn standIn(String mac, String heldPassword) {
        // The name takes the MAC from index 12 on, so 02:00:00:10:02:21 gives SCN-02:21. With a
        // null password nothing is held at 0x21, and the app's read reports the
        // missing-information error checked in the not-found test.
        ScannerStandIn device = new ScannerStandIn(ApplicationProvider.getApplicationContext(), mac, "SCN-" + mac.substring(12), "HFB_U100");
        if (heldPassword != null) device.hold(0x21, heldPassword);
        return device;
    }

    static long count(ScannerStandIn device, int cmd) {
        // f[0] is the frame's command code. Masking with 0xFF turns it into 0..255, so cmd 0xFF
        // matches the byte -1, which an unmasked comparison with 255 would miss.
        return device.written.stream().filter(f -> (f[0] & 0xFF) == cmd).count();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j23ScannerListTapToSetupAndDelete() throws Exception {
        new ScannerStandIn(ApplicationProvider.getApplicationContext(), REGISTERED_MAC, "SCN-1002-2", "HFB_U100");
        activity = AppRun.launch();
        awaitDest(activity, R.id.mainFragment);
        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.lbt_setting_scanner);
        awaitDest(activity, R.id.scannerListFragment);
        ScannerListFragment list = (ScannerListFragment) AppRun.currentFragment(activity);
        // The single row is the server's REGISTERED scanner; the screen text is checked for its
        // serial.
        await(() -> list.scannerListAdapter.getItemCount() == 1, "scanner list");
        assertTrue(AppRun.screenText(list.requireView()).contains(REGISTERED));

        // Tap the row: the wizard starts for that scanner.
        row(activity, R.id.rcv_scanner, 0).performClick();
        // A list tap goes to wizard page 1, not straight to the scanner screen, and carries the
        // serial and MAC in the shared view model.
        awaitDest(activity, R.id.scannerWizard1Fragment);
        ApiViewModel vm = activity.viewModel;
        assertEquals(REGISTERED, vm.scannerSerial);
        assertEquals(REGISTERED_MAC, vm.scannerMac);
        // Back from page 1 returns to the list, which is then looked up again rather than through
        // the old reference.
        activity.getOnBackPressedDispatcher().onBackPressed();
        awaitDest(activity, R.id.scannerListFragment);

        // Delete: the menu turns on selection, the delete button asks, OK deletes on the server.
        ScannerListFragment again = (ScannerListFragment) AppRun.currentFragment(activity);
        await(() -> again.scannerListAdapter.getItemCount() == 1, "scanner list again");
        // While the captain's sign-up guide runs, the add button stays hidden after delete mode too.
        PrefStore.putString("PREF_LAST_REG_CAPTAIN_ID", PrefManager.getCaptainId());
        again.toolbar.getMenu().performIdentifierAction(R.id.menu_scanner_delete, 0);
        again.toolbar.getMenu().performIdentifierAction(R.id.menu_scanner_delete, 0);
        assertEquals(View.GONE, again.qrButton.getVisibility());
        PrefStore.putString("PREF_LAST_REG_CAPTAIN_ID", "");
        again.toolbar.getMenu().performIdentifierAction(R.id.menu_scanner_delete, 0);
        AppRun.idle();
        assertEquals(View.VISIBLE, view(activity, R.id.bt_scanner_delete).getVisibility());
        click(activity, R.id.bt_scanner_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        // OK on the confirmation dialog deletes; once the row is gone, the toast and the server's
        // own list are checked.
        await(() -> again.scannerListAdapter.getItemCount() == 0, "row removed");
        assertEquals(activity.getString(R.string.scanner_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(serverScanners().contains(REGISTERED));

        // Add by a typed serial that the server does not know: its dialog, still on the QR screen.
        addBySerial("100", "21", "09999");
        // The message holds a {dlg_contact} placeholder that the app fills with the contact
        // string, so the expected text is built the same way.
        String unknown = activity.getString(R.string.error_unknown_scanner).replace("{dlg_contact}", activity.getString(R.string.dlg_contact));
        awaitDialog(activity, unknown);
        // An unknown serial keeps the user on the QR screen, and the wizard does not start.
        assertEquals(R.id.scannerQrFragment, dest(activity));
        System.out.println("J23: list showed " + REGISTERED + ", tap -> wizard 1 with its MAC, delete -> server list "
                + serverScanners() + "; unknown U100-21-09999 -> " + unknown.replace("\n", " "));
    }

    @Test
    public void j24AddBySerialSetsUpTheScannerOverBle() throws Exception {
        ScannerStandIn device = new ScannerStandIn(ApplicationProvider.getApplicationContext(), NEW_MAC, "SCN-1002-3", "HFB_U200");
        // The device starts with an old network and a 24-byte password, so the read must join two
        // parts (the two 31 frames below), and the form shows the old password.
        device.hold(0x20, "OldCafe");
        device.hold(0x21, "old-password-of-the-cafe"); // 24 bytes: read back in two parts
        activity = AppRun.launch();
        awaitDest(activity, R.id.mainFragment);
        activity.navController.navigate(R.id.scannerListFragment);
        awaitDest(activity, R.id.scannerListFragment);
        // This serial is NEW, which the server accepts, so the wizard runs.
        addBySerial("200", "02", "00002");
        passWizard();

        ScannerFragment scanner = readPickAndSave("old-password-of-the-cafe", "bistro-wifi-2024-guest");
        assertTrue(scanner.idText.getText().toString().contains("SCN-1002-3"));
        assertTrue(scanner.wifiMacText.getText().toString().contains(NEW_MAC));
        awaitDest(activity, R.id.scannerCheckFragment);
        // The device's fields are read only after the check screen appears, because the save
        // frames go out before it; the domain and port come from the properties set in setUp.
        assertEquals("Bistro-2G", device.text(0x20));
        assertEquals("bistro-wifi-2024-guest", device.text(0x21));
        assertEquals("localhost", device.text(0x28));
        assertEquals(server.port(), device.port());
        assertTrue(device.configured);
        assertTrue(serverScanners().contains(NEW));
        // Read: device info, scanner id, Wi-Fi MAC, the held password in two parts; then the save in the protocol's order.
        StringBuilder codes = new StringBuilder();
        // frame[0] is each written frame's command; %02X prints a byte as unsigned upper-case hex,
        // so -1 shows as FF.
        for (byte[] frame : device.written) codes.append(String.format("%02X ", frame[0]));
        // The whole string must match, so any added, missing or reordered frame fails the test.
        assertEquals("FF 34 3E 31 31 20 21 21 28 2B 29 2A 26 27 09 25 35 ", codes.toString());

        // Answering yes on the check screen is what shows Next, and Next returns to the list,
        // which must then have two rows.
        click(activity, R.id.radio_yes);
        assertEquals(View.VISIBLE, view(activity, R.id.bt_next).getVisibility());
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.scannerListFragment);
        ScannerListFragment list = (ScannerListFragment) AppRun.currentFragment(activity);
        await(() -> list.scannerListAdapter.getItemCount() == 2, "list with the new scanner");
        System.out.println("J24: typed U200-02-00002 -> wizard -> BLE read id/MAC/old password, picked Bistro-2G -> device holds "
                + device.text(0x20) + "/" + device.text(0x21) + " to " + device.text(0x28) + ":" + device.port()
                + ", server lists " + serverScanners());
    }

    @Test
    public void j25StarterGuideFromARegistrationResumesAtTheScannerStep() throws Exception {
        // Store 1001's scanner, which comes with the store.
        ScannerStandIn device = new ScannerStandIn(ApplicationProvider.getApplicationContext(), "02:00:00:10:01:11", "SCN-1001-4", "HFB_U100");
        // Clears every stored pref so the sign-up starts from a blank install; deviceIds runs
        // after the clear and before the launch.
        PrefStore.getEditor().clear().commit();
        AppRun.deviceIds();
        activity = AppRun.launch();
        AppRun.register(activity, server);

        // The app started again: the splash resumes the guide at the saved step.
        activity = AppRun.launch();
        // The second launch lands on the starter guide rather than main, because the registration
        // saved a step.
        awaitDest(activity, R.id.startWizardFragment);
        assertEquals(View.VISIBLE, view(activity, R.id.step).getVisibility());

        // Back asks whether to leave the guide; cancel stays.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle();
        assertTrue(dialog().isShowing());
        // Negative is cancel: the guide stays on screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.startWizardFragment, dest(activity));

        click(activity, R.id.bt_next);
        passWizard();
        // The held password is "", because starter mode skips the password read, as asserted
        // below.
        readPickAndSave("", "bistro-wifi-2024");
        awaitDest(activity, R.id.scannerCheckFragment);
        assertEquals("Bistro-2G", device.text(0x20));
        // The unmasked comparison works here because 0x31 is below 0x80, so the byte is positive.
        assertEquals(null, device.written.stream().filter(f -> f[0] == 0x31).findFirst().orElse(null)); // no password read in starter mode
        click(activity, R.id.radio_yes);
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.bellQrHelpFragment);
        // The step pref reads 7 on reaching bell help and 1 on the completion screen.
        assertEquals(7, PrefStore.getInt("PREF_CURRENT_STATER_STEP", 0));
        assertEquals(activity.getString(R.string.nav_prefix_starter) + " : " + activity.getString(R.string.title_bell_add),
                ((BaseFragment) AppRun.currentFragment(activity)).toolbar.getTitle().toString());

        // The bell step (J21): a typed bell serial, its table and message.
        click(activity, R.id.bt_next);
        // Same timeout-then-typed-serial path as addBySerial, here through the bell screen's own
        // views.
        awaitDest(activity, R.id.bellQrFragment);
        ((net.garterex.b2c.widget.QrScanView) view(activity, R.id.qr_scan_view)).listener.onScanTimeout();
        AppRun.idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        net.garterex.b2c.widget.SerialView serial = (net.garterex.b2c.widget.SerialView) view(activity, R.id.serial_view);
        serial.part0Input.setText("100");
        serial.part1Input.setText("20");
        serial.part2Input.setText("00007");
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.bellFragment);
        // Save becomes enabled only once the bell has loaded, so typing waits for it.
        await(() -> view(activity, R.id.bt_save).isEnabled(), "bell loaded");
        type(activity, R.id.et_bell_table, "12");
        type(activity, R.id.et_bell_message, "Coffee refill");
        click(activity, R.id.bt_save);
        awaitDest(activity, R.id.completeWizardFragment);
        assertEquals(1, PrefStore.getInt("PREF_CURRENT_STATER_STEP", 0));
        // Starter mode ends; the splash goes on with the profile logged in at registration.
        click(activity, R.id.bt_check);
        awaitDest(activity, R.id.mainFragment);
        // The key is emptied when starter mode ends; j23 shows that the same key keeps the add
        // button hidden.
        assertEquals("", PrefStore.getString("PREF_LAST_REG_CAPTAIN_ID", ""));
        System.out.println("J25: sign up (store 1001) -> start wizard; splash again -> start wizard (step bar, exit dialog) -> scanner wizard -> device holds "
                + device.text(0x20) + " -> check -> bell QR help -> bell 12 -> completion -> splash -> main, starter mode ended");
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void scannerNotFoundErrorStatusAndDisconnectCodes() throws Exception {
        activity = AppRun.launch();
        awaitDest(activity, R.id.mainFragment);

        // Nothing advertises at the address: the scan gives up after its timeout.
        openScanner("U100-02-00009", "02:00:00:10:02:19");
        // Advances the main looper by 6 s in one step, past the scan timeout, so the not-found
        // dialog appears without real waiting.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        awaitDialog(activity, activity.getString(R.string.ble_error_scanning_fail));
        answer(DialogInterface.BUTTON_NEGATIVE);

        // The scanner holds no Wi-Fi password: its error status ends the read with the protocol error.
        ScannerStandIn bare = standIn("02:00:00:10:02:21", null);
        openScanner("U100-02-00021", bare.mac);
        // The expected text joins the protocol error, the failing command's name and code, and the
        // no-saved-information reason.
        awaitDialog(activity, activity.getString(R.string.error_scanner_protocol) + "GET_AP_PASS[0x31] >> "
                + activity.getString(R.string.ble_error_no_saved_information));
        answer(DialogInterface.BUTTON_POSITIVE);

        // Status 133 connects again; any other drop (8, supervision timeout) is a lost connection.
        ScannerStandIn device = standIn("02:00:00:10:02:22", "cafe-password");
        ScannerFragment scanner = openScanner("U100-02-00022", device.mac);
        // The read is done once the Wi-Fi list shows, so the drop hits a connection that is
        // already set up.
        await(() -> scanner.wifiScanContainer.getVisibility() == View.VISIBLE, "read");
        device.drop(133);
        // Every connection starts with a 0xFF frame, so two of them prove that status 133 led to a
        // new connection and read rather than an error.
        await(() -> count(device, 0xFF) == 2, "second connection and read");
        device.drop(8);
        // Status 8 is not retried: the lost-connection dialog shows, and its OK returns to main,
        // which openScanner left under the screen.
        awaitDialog(activity, activity.getString(R.string.ble_error_connection_lost));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.mainFragment, dest(activity));
    }

    @Test
    public void aSilentScannerGetsThreeWritesOfAFrameThenTheTimeout() throws Exception {
        activity = AppRun.launch();
        awaitDest(activity, R.id.mainFragment);
        ScannerStandIn device = standIn("02:00:00:10:02:23", "cafe-password");
        ScannerFragment scanner = openScanner("U100-02-00023", device.mac);
        await(() -> scanner.wifiAdapter.getItemCount() > 0, "read");
        row(activity, R.id.rcv_wifi, 0).performClick();
        type(activity, R.id.et_wifi_password, "bistro-wifi");
        // It acknowledges SSID, password and domain, then hears nothing more: the port frame goes unanswered.
        device.answersLeft = 3;
        click(activity, R.id.bt_save);
        await(() -> count(device, 0x2B) == 1, "port frame");
        // Each 5 s step of the looper clock lets a pending write time out; the three steps bring
        // the rewrites and then the final timeout, for three writes of 0x2B in all.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        // 43 is 0x2B in decimal, the code of the unanswered command shown in the dialog.
        awaitDialog(activity, activity.getString(R.string.ble_error_timeout) + " [43]");
        assertEquals(3, count(device, 0x2B));
        // The port is never stored, since no write of it was acknowledged.
        assertEquals(null, device.text(0x2B));
    }
}
