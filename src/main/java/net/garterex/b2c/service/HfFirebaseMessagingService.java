package net.garterex.b2c.service;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.phrase.Phrase;

import helper.NotificationHelper;

import java.util.Map;
import java.util.Objects;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;

import util.PrefStore;

import app.session.PrefManager;

public class HfFirebaseMessagingService extends FirebaseMessagingService
{
    public NotificationHelper notificationHelper;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The helper is created on the first message and reused by every later one.
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(this);
        }

        // message details are read here but not used
        remoteMessage.getFrom();
        if (remoteMessage.getData().size() > 0) {
            Objects.toString(remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().getBody();
        }

        Map<String, String> data = remoteMessage.getData();
        // Both values stay null when their key is absent. The null-safe equals checks below then
        // match no branch.
        String cmd = data.getOrDefault("cmd", null);
        String value = data.getOrDefault("data", null);

        if ("call".equals(cmd) ||
            "sos".equals(cmd) ||
            "order".equals(cmd) ||
            "cm".equals(cmd) ||
            "gm".equals(cmd)) {
            // The whole data map is shown as its toString text, for example {cmd=call, data=...}.
            notificationHelper.notifyMessage(data.toString());
        }
        else if ("todo".equals(cmd)) {
            notificationHelper.notifyMessage(data.toString());
        }
        else if ("remove_device".equals(cmd)) {
            NotificationHelper helper = notificationHelper;
            // The flag is set and the device number, device id and section are reset to -1 or null
            // before syncState runs and the broadcast is sent.
            PrefStore.putBoolean("PREF_IS_DEVICE_REMOVED", true);
            PrefManager.setDeviceNo(-1);
            PrefManager.setDeviceId(null);
            PrefManager.setSectionNo(-1);
            PrefStore.putBoolean("PREF_IS_SECTION_VIEW", false);
            HfApp.syncState();
            Intent intent = new Intent("net.garterex.b2c.BR_REMOVE_DEVICE");
            helper.context.sendBroadcast(intent);
            HfApp.syncState();
        }
        else if ("logout".equals(cmd)) {
            NotificationHelper helper = notificationHelper;
            // The logout text is a template, filled in with the stored login name before it is
            // shown.
            Phrase alert = Phrase.from(helper.context.getResources(), R.string.noti_logout_server_text);
            alert.put("name", PrefManager.getLoginName());
            String text = alert.format().toString();
            helper.showNotification(helper.context.getString(R.string.noti_logout_server_title), text, 0);
            PrefStore.putBoolean("PREF_IS_REMOTE_LOGOUT", true);
            HfApp.syncState();
        }
    }

    @Override
    public final void onNewToken(String token)
    {
        PrefStore.putString("PREF_FCM_TOKEN_LOCAL", token);
        PrefStore.putString("PREF_FCM_TOKEN", "");
    }
}
