/*
 * Launches the app from a blank state under Robolectric and checks where the splash sends it: the
 * login and register buttons on a fresh install, main when a staff token is stored, and an error
 * toast and finish when a permission is denied. The last test calls the process-wide
 * uncaught-exception handler directly and checks that the crash is both stored in
 * SharedPreferences and passed to the handler the app keeps in defaultHandler.
 */
package net.garterex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;
import util.PrefStore;

/** J1 start and J2 crash capture. `mvn -B test -Dtest=StartTest` is the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {

    @Test
    public void freshInstallStartsToTheSplashButtons() throws Exception {
        // Started and stopped inside this test, since it is the only one here that uses the
        // server.
        ApiServer server = AppRun.startServer();
        AppRun.grantPermissions();
        MainActivity activity = AppRun.launch();
        assertEquals(R.id.splashFragment, AppRun.dest(activity));
        View login = AppRun.view(activity, R.id.bt_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_register).getVisibility());

        String text = AppRun.screenText(activity.getWindow().getDecorView());
        // NATIVE graphics mode on the class lets the screenshot render real pixels.
        File png = AppRun.screenshot(activity, "start");
        System.out.println("Screen texts:\n" + text + "Screenshot: " + png.getAbsolutePath());
        assertTrue(text.contains(activity.getString(R.string.bt_login)));
        server.stop();
    }

    @Test
    public void aStoredStaffTokenRoutesToMain() {
        AppRun.grantPermissions();
        // A stored staff token is enough for the splash to skip its buttons and go straight to
        // main; permissions are granted first so the splash does not stop at the request.
        PrefStore.putString("PREF_STAFF_TOKEN", "token");
        MainActivity activity = AppRun.launch();
        assertEquals(R.id.mainFragment, AppRun.dest(activity));
    }

    @Test
    public void aDeniedPermissionShowsTheErrorAndFinishes() {
        MainActivity activity = AppRun.launch();
        SplashFragment splash = (SplashFragment) AppRun.currentFragment(activity);
        int[] results = new int[SplashFragment.permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Only the first permission is denied and the rest are granted; that one denial is enough
        // for the toast and the finish.
        results[0] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(2000, SplashFragment.permissions, results);
        assertEquals(activity.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUncaughtExceptionIsSavedAndHandedOn() {
        HfApp app = HfApp.instance;
        Throwable[] handedOn = new Throwable[1];
        // Replacing the kept handler catches the hand-off in the array instead of passing the
        // crash on to the platform's default handler.
        app.defaultHandler = (t, e) -> handedOn[0] = e;
        RuntimeException crash = new RuntimeException("boom at start");
        // The app has installed its own default handler, so this call reaches the app's code.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn[0]);
        // The record goes to the HB_B2C_EXLOG prefs file under PREF_SAVED_ERROR and includes the
        // exception's message.
        String saved = app.getSharedPreferences("HB_B2C_EXLOG", 0).getString("PREF_SAVED_ERROR", null);
        assertNotNull(saved);
        assertTrue(saved.contains("boom at start"));
    }
}
