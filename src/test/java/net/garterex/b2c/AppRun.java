/*
 * Static helpers that run the whole app under Robolectric the way the platform and a user would,
 * so tests can drive real screens against a local ApiServer. A test starts the server and sets up
 * its login state before calling launch, as BellJobsTest's setup does; the system property and the
 * prefs written by logIn are read by the app once it starts. Afterwards click, type, scan and
 * answer act on views and dialogs, and each ends by idling the main looper. HTTP answers come back
 * on other threads, so the await and waitFor helpers poll between idles. The helpers share the
 * main looper, Robolectric's record of the latest dialog, and PrefStore.
 */
package net.garterex.b2c;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.fragment.SplashFragment;
import net.garterex.b2c.service.HfFirebaseMessagingService;
import net.garterex.b2c.widget.ExSettingMenu;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.ScanResultHandler;

import stubs.server.ApiServer;
import util.PrefStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Launches the app as Android does under Robolectric: HfApp from the manifest, then MainActivity. */
public final class AppRun {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private AppRun() {
    }

    /** Starts the REST server's stand-in on a free port and points the app's base-URL setting at it. */
    public static ApiServer startServer() throws IOException {
        // Port 0 lets the server pick a free port, and baseUrl then carries that port, so repeated
        // runs don't collide.
        ApiServer server = ApiServer.start(0);
        // The property is JVM-wide, so each call replaces the URL set by the previous test's
        // server.
        System.setProperty("hf.api.url", server.baseUrl());
        return server;
    }

    /** The permissions granted as the system would after the user allows them. */
    public static void grantPermissions() {
        Application app = ApplicationProvider.getApplicationContext();
        // Grants exactly the array the splash screen names, so the app's own permission checks
        // find them already granted.
        shadowOf(app).grantPermissions(SplashFragment.permissions);
    }

    /** The host's parts: the device's ANDROID_ID and the FCM token delivered as FCM does. */
    public static void deviceIds() {
        Application app = ApplicationProvider.getApplicationContext();
        // Written into Robolectric's secure settings, where the app reads it through the content
        // resolver as it would on a device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a7c19d05e4b11");
        // setupService creates the service and runs onCreate before the token callback, so the
        // service is in the same state as when a real token arrives.
        Robolectric.setupService(HfFirebaseMessagingService.class).onNewToken("fcm-token-1");
    }

    /**
     * Builds MainActivity, takes it to resumed and visible, and drains the looper; call it after
     * startServer and after any prefs the app must see at start.
     */
    public static MainActivity launch() {
        // Android's FirebaseInitProvider does this at process start; Robolectric runs no content provider.
        Application app = ApplicationProvider.getApplicationContext();
        // Initializes only when this Application has no FirebaseApp yet, so a second launch in the
        // same test reuses the existing one.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        // The shared AndroidViewModelFactory keeps the Application of the first test; each test has a new one.
        try {
            // Clearing the static sInstance makes the next ViewModelProvider build a factory
            // around this test's Application; if the field cannot be found or set, the test fails
            // at once with IllegalStateException.
            java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // setup() runs create, start, postCreate and resume; visible() attaches the decor view so
        // views can be measured, clicked and drawn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Fragment transactions and navigation posted during startup run here, so the returned
        // activity already shows its first destination.
        idle();
        return controller.get();
    }

    public static void idle() {
        // Runs only the tasks already queued on the main looper; work on background threads is not
        // waited for, which is what waitFor is for.
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (HTTP answers come on RxJava's IO thread) or ~5 s pass. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep give about 5 s of sleeping plus the time the idles take;
        // the condition is checked after each idle, so results posted back to the main thread are
        // seen.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives background threads time to finish their calls and post results.
            Thread.sleep(20);
        }
        // A false result lets callers decide; await turns it into a failed assertion.
        return false;
    }

    public static Fragment currentFragment(MainActivity activity) {
        // The shown screen is the nav host's primary child fragment, not a fragment of the
        // activity's own manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The current destination's id, after the looper is idle. */
    public static int dest(MainActivity activity) {
        idle();
        // Idling first means a navigate call that was posted but not yet run is counted.
        return activity.navController.getCurrentDestination().getId();
    }

    /** A view of the current screen, else of the activity (the tabs); asserts it is there. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(MainActivity activity, int id) {
        // The current fragment's view is searched first, so its views win over views with the same
        // id in the activity's tab bar; requireView throws if that fragment has no view yet.
        View v = currentFragment(activity).requireView().findViewById(id);
        if (v == null) {
            v = activity.findViewById(id);
        }
        // A missing view fails with its resource entry name, e.g. "view bt_next".
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        // The unchecked cast takes the type from the caller's target, so a wrong type fails with
        // ClassCastException where the result is used.
        return (T) v;
    }

    /**
     * No idle follows: setText runs the field's TextWatchers synchronously, and bellRules reads
     * the fragment's bellNumber straight after typing.
     */
    public static void type(MainActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** A tap on the view, then idle; a settings row takes its taps on its inner root, boxes and radio buttons toggle without a listener of their own. */
    public static void click(MainActivity activity, int id) {
        View v = view(activity, id);
        // The row widget itself doesn't take the click; its clickableRoot holds the listener.
        if (v instanceof ExSettingMenu) {
            v = ((ExSettingMenu) v).clickableRoot;
        }
        // performClick returns true only when an OnClickListener ran.
        boolean handled = v.performClick();
        // A CompoundButton toggles inside performClick even without a listener, so a false result
        // is allowed for boxes and radio buttons.
        if (!(v instanceof CompoundButton)) {
            assertTrue("click " + activity.getResources().getResourceEntryName(id), handled);
        }
        // Idling lets a navigation or dialog started by the listener be in place before the caller
        // checks it.
        idle();
    }

    public static void await(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        // A false result from waitFor fails with "timed out: " and the caller's description.
        assertTrue("timed out: " + what, waitFor(condition));
    }

    /**
     * Polls the navigation controller's current destination until it equals id; the failure names
     * screens by resource entry name rather than by number.
     */
    public static void awaitDest(MainActivity activity, int id) throws InterruptedException {
        await(() -> dest(activity) == id, "screen " + activity.getResources().getResourceEntryName(id)
                + " (now " + activity.getResources().getResourceEntryName(dest(activity)) + ")");
    }

    /** Waits for a shown dialog with exactly this message. */
    public static void awaitDialog(MainActivity activity, String text) throws InterruptedException {
        // All three checks run every round: a dialog must exist, still be showing, and have
        // exactly this message, so a dismissed earlier dialog never counts.
        boolean shown = waitFor(() -> dialog() != null && dialog().isShowing() && dialogText().equals(text));
        // The failure text is built after the wait and reports the latest dialog's message, or
        // null, and the destination at that moment.
        assertTrue("dialog " + text + "; shown: " + (dialog() == null ? null : dialogText()) + " at "
                + activity.getResources().getResourceEntryName(dest(activity)), shown);
    }

    public static AlertDialog dialog() {
        // Robolectric's latest shown dialog, which may already be dismissed; null before any
        // dialog. The cast expects an appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The latest dialog's message, "" when there is none. */
    public static String dialogText() {
        // Looks up the standard message view, so a dialog with a list or custom layout and no
        // message also gives "".
        TextView message = dialog() == null ? null : dialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    public static void answer(int which) {
        // Answers whichever dialog is latest at the moment of the call.
        answer(dialog(), which);
    }

    public static void answer(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant; a button the dialog doesn't have comes back
        // null, and the click then throws NullPointerException.
        dialog.getButton(which).performClick();
        idle();
    }

    /** The list's row at the position, the list laid out first. */
    public static View row(MainActivity activity, int recyclerId, int position) {
        RecyclerView rv = view(activity, recyclerId);
        // An exact 1080×2000 px measure and layout make RecyclerView bind holders for the rows
        // that fit; a position outside that area has no holder, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // itemView is the row's root, which holds the click listener the tests fire with
        // performClick.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(MainActivity activity, int recyclerId) {
        // Counts the adapter's items, not the laid-out rows, so it works before any layout pass.
        return ((RecyclerView) view(activity, recyclerId)).getAdapter().getItemCount();
    }

    /** What the camera's barcode detector does with a frame holding a QR code: its detections go to the view's ScanResultHandler. */
    public static void scan(QrScanView scanView, String text) {
        // A new ScanResultHandler is made for each call and wraps the given view, so no handler
        // state carries over between scans.
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.rawValue = text;
        barcode.displayValue = text;
        SparseArray<Barcode> items = new SparseArray<>();
        items.append(0, barcode);
        // Empty frame metadata with the operational flag set to true; the SparseArray holds a
        // single detection under key 0.
        new ScanResultHandler(scanView).receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        // Idling lets UI changes the handler posts take effect, such as enabling Next, which j21
        // checks right after scanning.
        idle();
    }

    /** A plain HTTP call to the server stand-in: a GET's form goes in the query, others' in the body; the JSON answer. */
    public static JsonObject api(ApiServer server, String method, String path, String form, String token) throws IOException {
        // For a GET the form is appended only when non-empty, so an empty form adds no "?".
        boolean query = method.equals("GET");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path
                + (query && form != null && !form.isEmpty() ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        // The token travels in the x-hf-token header; null sends none, as for the captain login.
        if (token != null) c.setRequestProperty("x-hf-token", token);
        // For any other method with a null form, neither a body nor a Content-Type is sent.
        if (!query && form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                // The caller passes the form already URL-encoded, as logIn does with the @ in its
                // id.
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException on an error status, so a refused request fails the
        // test instead of returning the error's JSON.
        try (InputStream in = c.getInputStream()) {
            // The body must be a JSON object; any other top-level value makes getAsJsonObject
            // throw IllegalStateException.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs the captain and then the profile Anna in on the server and stores what the login handlers store; returns the captain token. */
    public static String logIn(ApiServer server) throws IOException {
        // Granted before the app starts, so the launched app finds them in place.
        grantPermissions();
        JsonObject captain = api(server, "POST", "b2c/v2/login", "id=owner%40example.com&password=Bistro2024&uuid=bell-test", null);
        String token = captain.get("token").getAsString();
        // These keys are written the way the captain login handler writes them, so a later launch
        // starts logged in, on mainFragment as BellJobsTest asserts.
        PrefStore.putString("PREF_CAPTAIN_TOKEN", token);
        PrefStore.putString("PREF_CAPTAIN_ID", "owner@example.com");
        PrefStore.putInt("PREF_STORE_NO", captain.get("store_no").getAsInt());
        PrefStore.putString("PREF_STORE_NAME", captain.get("store_name").getAsString());
        PrefStore.putInt("PREF_BAND_NO", captain.get("band_no").getAsInt());
        // The band_no from the captain answer is sent back with the profile id, and the captain
        // token authorizes the call.
        JsonObject staff = api(server, "POST", "b2c/v2/login/profile", "id=Anna&band_no=" + captain.get("band_no").getAsInt(), token);
        PrefStore.putString("PREF_STAFF_TOKEN", staff.get("token").getAsString());
        PrefStore.putString("PREF_LOGIN_NAME", staff.get("name").getAsString());
        PrefStore.putBoolean("PREF_IS_PROFILE_LOGIN", true);
        // The staff token is only stored in prefs; the tests make their own API calls with the
        // captain token returned here.
        return token;
    }

    /** Sign up from the splash as a new captain (J5): store 1001 by its scanner's typed serial, then the profile Hana; ends on the start wizard. */
    public static void register(MainActivity activity, ApiServer server) throws InterruptedException {
        click(activity, R.id.bt_register);
        awaitDest(activity, R.id.registerTermsFragment);
        // The terms text arrives from the server, so the test waits until it is filled in before
        // accepting.
        await(() -> ((TextView) view(activity, R.id.tv_terms_privacy)).getText().toString().startsWith("Privacy"), "terms text");
        // check_all is clicked instead of the single agreement boxes.
        click(activity, R.id.check_all);
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.registerGuideFragment);
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.registerQrFragment);
        // No QR within the scan time: the scan view's timeout fires, the dialog offers serial entry.
        ((RegisterQrFragment) currentFragment(activity)).qrScanView.timeoutTask.run();
        idle();
        // The positive button chooses typed serial entry over scanning.
        answer(DialogInterface.BUTTON_POSITIVE);
        // The serial is typed in three separate fields, each taking its own part.
        type(activity, R.id.et_serial_0, "300");
        type(activity, R.id.et_serial_1, "01");
        type(activity, R.id.et_serial_2, "00003");
        click(activity, R.id.bt_next);
        awaitDest(activity, R.id.registerFormFragment);

        RegisterFormFragment form = (RegisterFormFragment) currentFragment(activity);
        type(activity, R.id.et_store_name, "Sea Deli");
        type(activity, R.id.et_email, "new@example.com");
        click(activity, R.id.bt_email_request);
        await(() -> form.emailVerifyLayout.getVisibility() == View.VISIBLE, "code row shown");
        // lastCode reads the code the server issued for this address, so the test needs no mail.
        type(activity, R.id.et_email_verify, server.lastCode("new@example.com"));
        click(activity, R.id.bt_email_verify);
        // emailVerified on the form fragment turns true once the server accepts the code.
        await(() -> form.emailVerified, "e-mail verified");
        type(activity, R.id.et_password_0, "SeaDeli2024");
        type(activity, R.id.et_password_1, "SeaDeli2024");
        click(activity, R.id.bt_next);
        // The success dialog must be answered before the app moves on to the profile screen.
        await(() -> dialogText().equals(activity.getString(R.string.dlg_register_captain_success)), "registered");
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDest(activity, R.id.registerProfileFragment);

        // The subtitle equals the empty-list string once the profile list has loaded with no
        // entries.
        await(() -> ((TextView) view(activity, R.id.tv_subtitle)).getText().toString()
                .equals(activity.getString(R.string.register_profile_subtitle_0)), "empty list");
        click(activity, R.id.tv_add_profile);
        ((EditText) dialog().findViewById(R.id.et_profile_name)).setText("Hana");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(activity, R.id.rcv_profile) == 1, "profile listed");
        // Picking the only listed profile moves on to startWizardFragment.
        row(activity, R.id.rcv_profile, 0).performClick();
        awaitDest(activity, R.id.startWizardFragment);
    }

    /** The texts of the shown views, one a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children, so hidden text
        // never shows up.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, and the walk is depth-first with the parent before its
        // children; e.g. a visible layout holding TextView "A" and a gone TextView "B" gives
        // "A\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(MainActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, as launch's visible() ensures; a width or
        // height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates the folder, and an
        // existing file of the same name is overwritten.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
