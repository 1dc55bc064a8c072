/*
 * Sends errors to logcat with their stack traces and, once logger is set, also at SEVERE to that
 * Logger. logException and error just forward to logError.
 */
package util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Error log: logcat, plus the file logger that HfApp sets up (null until then).
 */
public final class AppLog {

    private static final String TAG = "HfApp";

    /**
     * Until this is assigned, errors go only to logcat.
     */
    public static Logger logger;

    private AppLog() {
    }

    /**
     * The stack trace of t as text.
     */
    public static String toLogString(Throwable t) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        // Flushes so the whole trace is in the writer before it is read.
        printWriter.flush();
        return writer.toString();
    }

    public static void logError(Throwable t) {
        // String.valueOf turns a missing message into the text "null".
        Log.e(TAG, String.valueOf(t.getMessage()), t);
        if (logger != null) {
            logger.log(Level.SEVERE, String.valueOf(t.getMessage()), t);
        }
    }

    public static void logException(Exception e) {
        logError(e);
    }

    public static void error(Throwable t) {
        logError(t);
    }
}
