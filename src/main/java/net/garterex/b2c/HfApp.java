package net.garterex.b2c;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.session.PrefManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import net.garterex.b2c.service.HfRtmService;

import util.AppLog;
import util.LogFormatter;
import util.PacketChecksum;
import util.PrefStore;

public class HfApp extends Application {

    public static HfApp instance;
    public static String getLocaleTag() {
        // Returns null until onCreate has set instance.
        if (null == instance) return null;

        Locale locale;
        // API 24 and later take the first entry of the locale list; older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = instance.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = instance.getResources().getConfiguration().locale;
        }
        // For example, Korean in Korea gives "ko-KR"; an empty country gives "ko-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
    public static void logout() {

        if (PrefManager.hasStaffToken()) {
            // 로그아웃
            String loginId = PrefManager.getLoginId();
            String loginName = PrefManager.getLoginName();
        }
        PrefManager.setStaffToken("");
        PrefStore.putString("PREF_CAPTAIN_TOKEN", "");
        PrefStore.putString("PREF_CAPTAIN_ID", "");
        String captainPW = "";
        // The stored value is empty here; the digest is applied only to a non-empty password.
        PrefStore.putString("PREF_CAPTAIN_PW", TextUtils.isEmpty(captainPW) ? captainPW : PacketChecksum.encode(captainPW));
        PrefStore.putString("PREF_CAPTAIN_NAME", "");
        // -1 is the same "none" value that getBandNo returns by default.
        PrefManager.setStoreNo(-1);
        PrefManager.setStoreName("");
        PrefManager.setBandNo(-1);
        PrefManager.setStaffToken("");

        PrefStore.putString("PREF_LOGIN_ID", "");
        PrefManager.setLoginName("");
        String password = "";
        PrefStore.putString("PREF_LOGIN_PW", TextUtils.isEmpty(password) ? password : PacketChecksum.encode(password));


        // Preferences are cleared before the service stops and the broadcast goes out, so
        // receivers see the logged-out state.
        if (null != instance) {
            Context context = instance.getApplicationContext();
            context.stopService(new Intent(context, HfRtmService.class));
        }
        // 로그아웃 메시지 전송
        if (null != instance) {
            Context context = instance.getApplicationContext();
            Intent intent = new Intent("net.garterex.b2c.BR_LOGOUT");
            context.sendBroadcast(intent);
        }
    }
    /**
     * Brings the app in line with the state flags a push message has just stored: a remote logout
     * (PREF_IS_REMOTE_LOGOUT) clears the login through logout().
     */
    public static void syncState() {
        if (PrefStore.getBoolean("PREF_IS_REMOTE_LOGOUT", false)) {
            logout();
        }
    }

    /**
     * The realtime (socket.io) server URL: the system property "hf.rtm.url" when set (runs and
     * tests point it at their own server), otherwise the default below.
     */
    public static String getRtmUrl() {
        return System.getProperty("hf.rtm.url", "https://api.example");
    }

    public Socket rtmSocket;

    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first, so the static helpers work from here on.
        instance = this;

        try {
            // FileHandler replaces %g with the generation number, giving hbw_log0.txt to
            // hbw_log4.txt and at most about 5 MB in all.
            String logName =
                getFilesDir().getAbsolutePath() +
                    File.separator +
                    "hbw_log%g.txt";
            Handler logWriter =
                    new FileHandler(logName,
                            1048576,  // 1 MB
                            5,  // 5 files
                            true);  // Append to the existing one
            // Customize log format
            int pid = android.os.Process.myPid();
            logWriter.setFormatter(
                    new LogFormatter(
                            new Date(),
                            new SimpleDateFormat("MM-dd HH:mm:ss.SSS:  ", Locale.getDefault()),
                            pid));
            (AppLog.logger = Logger.getLogger(AppLog.class.getName())).addHandler(logWriter);
            AppLog.logger.setLevel(Level.ALL);
            // Records go only to the file, not to the root logger's handlers.
            AppLog.logger.setUseParentHandlers(false);
        } catch (Exception e) {
            // Logging setup failures are swallowed; if FileHandler creation throws, AppLog.logger
            // is not assigned by this method.
            e.toString();
        }
        // The previous handler is saved before it is replaced, so CrashHandler can pass crashes on
        // to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        try {
            // rtmSocket stays null when a URISyntaxException is thrown.
            rtmSocket = IO.socket(getRtmUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public final class CrashHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public final void uncaughtException(Thread t, Throwable e) {

            // 에러 시 로컬 저장
            Context context = HfApp.this;

            try {
                // The error is written to its own preferences file in private mode, under a
                // fixed key that each crash overwrites.
                String saveError = AppLog.toLogString(e);
                SharedPreferences exLogPrefs = context.getSharedPreferences("HB_B2C_EXLOG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = exLogPrefs.edit();
                editor.putString("PREF_SAVED_ERROR", saveError);
                editor.apply();
            } catch (Exception exLogException){
                exLogException.printStackTrace();
            }
            AppLog.logError(e);
            // Passing the crash on keeps the platform's normal crash handling, when there is one.
            if (HfApp.this.defaultHandler != null) {
                HfApp.this.defaultHandler.uncaughtException(t, e);
            }
        }
    }

    public static boolean isKorean() {
        // Call only after onCreate, because getLocaleTag returns null before that. The comparison
        // ignores case, so "ko-KR" matches.
        return getLocaleTag().equalsIgnoreCase("ko-kr");
    }
}
