/*
 * Broadcasts every message inside the app first, then reads cmd and data.message from it with
 * Gson. Depending on MainActivity.isResumed, it then either plays a sound or posts a notification.
 * A malformed message still gets the broadcast and the alert, only with the default text and
 * sound.
 */
package helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.garterex.b2c.R;
import net.garterex.b2c.activity.MainActivity;

import util.AppLog;
import util.NotifyUtil;

/**
 * Delivers push and realtime messages: hands them to MainActivity (BR_PUSH_MESSAGE), plays the
 * alert sound while the screen is shown, and posts a notification while it is not.
 */
public final class NotificationHelper {

    public static final String CHANNEL_ID = "garterex_basic";
    /** Notification id of call messages; id 1 is the realtime service's own notification. */
    public static final int MESSAGE_ID = 2;

    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * @param json {"cmd": ..., "data": {...}}; the text of a data map is accepted too.
     */
    public void notifyMessage(String json) {
        Intent intent = new Intent("net.garterex.b2c.BR_PUSH_MESSAGE");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("HBT.EXTRA_PUSH_JSON", json);
        // Sent before parsing, so receivers get the raw text even when it fails to parse.
        context.sendBroadcast(intent);

        String cmd = null;
        String message = null;
        try {
            // getAsJsonObject throws when the text is not a JSON object; the catch below handles
            // that.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            cmd = root.has("cmd") ? root.get("cmd").getAsString() : null;
            JsonElement data = root.get("data");
            // A data value that is a string holding JSON is parsed a second time, so both an
            // object and its text yield the message.
            if (data != null && data.isJsonPrimitive()) {
                data = JsonParser.parseString(data.getAsString());
            }
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has("message")) {
                message = data.getAsJsonObject().get("message").getAsString();
            }
        } catch (Exception e) {
            // A parse failure is logged. Values read before it are kept, and the rest stay null.
            AppLog.logException(e);
        }

        if (MainActivity.isResumed) {
            // A to-do is a quieter request than a call.
            NotifyUtil.play("todo".equals(cmd) ? R.raw.excuse_me_chord : R.raw.bell_hb);
        } else {
            // Without a message the stock call text is used. Every message shares MESSAGE_ID, so a
            // new one replaces the last.
            showNotification(context.getString(R.string.app_name),
                    message != null ? message : context.getString(R.string.noti_call_text), MESSAGE_ID);
        }
    }

    /**
     * Posts a notification on the app channel; tapping it opens MainActivity.
     */
    public void showNotification(String title, String text, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; the lookup means the channel is created just
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all notifications.
        // Recent Android versions require FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
    }
}
