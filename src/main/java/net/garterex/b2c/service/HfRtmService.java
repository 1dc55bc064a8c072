/*
 * Runs a foreground service that keeps the shared socket.io connection from HfApp alive. On
 * creation it posts its ongoing notification as id 1 and registers a receiver for login, logout
 * and profile-name broadcasts. Each start command and each login broadcast rewires the socket's
 * listeners and connects it, but only when a staff token is stored. Logout disconnects the socket,
 * and a name change reposts the notification so its title shows the new name. Socket events go to
 * listener objects that are handed this service.
 */
package net.garterex.b2c.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.squareup.phrase.Phrase;

import io.socket.client.Socket;

import helper.ConnectListener;
import helper.DisconnectListener;
import helper.EventListener;
import helper.NotificationHelper;
import helper.ResJoinListener;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.activity.MainActivity;

import app.session.PrefManager;

public class HfRtmService extends Service
{
    public static final int NOTIFICATION_ID = 0;
    public NotificationHelper notificationHelper;
    /**
     * This is the same socket as HfApp.instance.rtmSocket. connectRtm caches it here so that
     * logout and onDestroy can disconnect it, and it stays null until connectRtm first runs.
     */
    public Socket rtmClient;
    /**
     * onBind returns this binder, which declares no methods of its own.
     */
    public final LocalBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder
    {
    }

    /**
     * The receiver is registered in onCreate and unregistered in onDestroy. A null action, or an
     * action without a case, is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "net.garterex.b2c.BR_LOGIN":
                        connectRtm();
                        break;
                    case "net.garterex.b2c.BR_LOGOUT":
                        if (rtmClient != null) {
                            rtmClient.disconnect();
                        }
                        break;
                    case "net.garterex.b2c.BR_PROFILE_NAME_CHANGED":
                        Notification notification = createNotification();
                        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
                        break;
                }
            }
        }
    };

    public final Notification createNotification()
    {
        final String channelId = "garterex_basic";  // Strings.xml에 선언해도 됨

        // Notification을 클릭 시 인텐트 실행
        Intent intent = new Intent(this, MainActivity.class);
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
        // FLAG_UPDATE_CURRENT updates an existing PendingIntent for the same request code and
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The title template is filled in with the current login name, so a renamed profile needs
        // a new notification to show it.
        Phrase alert = Phrase.from(getResources(), R.string.noti_rtm_service_title);

        alert.put("name", PrefManager.getLoginName());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher); // 아이콘 설정
        builder.setContentTitle(alert.format()); // 제목
        builder.setContentText(getString(R.string.noti_rtm_service_text)); // 텍스트
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        // Notification channels exist only from Android 8. The channel is created on the first
        // call, and later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            //Oreo에서 푸시를 생성하기 위해 NoticiationChannel이 필요
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                String channelName = getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notification;
    }

    public final void connectRtm()
    {
        // The socket is read again on each call, so a socket replaced in HfApp is picked up at the
        // next start or login.
        Socket rtmClient = HfApp.instance.rtmSocket;
        this.rtmClient = rtmClient;

        if (rtmClient == null) {
            return;
        }

        rtmClient.off();

        // Listeners are added on every call, after off() removed the earlier ones. onStartCommand
        // and each login broadcast both call this.
        rtmClient.on("connect", new ConnectListener(HfRtmService.this));
        rtmClient.on("res_join", new ResJoinListener(HfRtmService.this));
        rtmClient.on("event", new EventListener(HfRtmService.this));
        rtmClient.on("disconnect", new DisconnectListener(HfRtmService.this));

        // Without a stored staff token, the listeners are attached but no connection is opened. A
        // later login broadcast calls this method again.
        if (rtmClient != null && PrefManager.hasStaffToken()) {
            rtmClient.connect();
        }
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        // Posts the ongoing notification as id 1 and promotes the service to the foreground before
        // the receiver is registered.
        startForeground(1, createNotification());

        IntentFilter filter = new IntentFilter();

        filter.addAction("net.garterex.b2c.BR_LOGIN");
        filter.addAction("net.garterex.b2c.BR_LOGOUT");
        filter.addAction("net.garterex.b2c.BR_PROFILE_NAME_CHANGED");

        // From Android 13, a receiver registered at runtime can state whether other apps may send
        // to it. RECEIVER_NOT_EXPORTED keeps these actions to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Disconnects only the socket cached by connectRtm. The field stays null if connectRtm
        // never ran.
        if (rtmClient != null) {
            rtmClient.disconnect();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Passing true also removes the ongoing notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // A new helper is created on every start command and replaces the previous one.
        notificationHelper = new NotificationHelper(this);
        connectRtm();
        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // may deliver a null intent. The intent is not read here.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        // Every bind returns the same binder instance.
        return binder;
    }
}
