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

import e7.n;
import e7.p_2;
import e7.s_2;

import helper.ConnectListener;
import helper.DisconnectListener;
import helper.EventListener;
import helper.NotificationHelper;
import helper.ResJoinListener;

import m7.a_2;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.activity.MainActivity;

import app.session.PrefManager;

import z.o_2;

/**
 * Foreground service holding rtmClient. Login, logout and profile-name broadcasts drive it.
 */
public class HfRtmService extends Service
{
    public static final int NOTIFICATION_ID = 0;
    public NotificationHelper notificationHelper;
    public n rtmClient;
    public final LocalBinder binder = new LocalBinder();

    /**
     * Empty binder returned by onBind. It exposes no methods.
     */
    public final class LocalBinder extends Binder
    {
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A null action is ignored.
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
                        // Login rereads the socket from HfApp, so a socket created after the
                        // service started is picked up.
                        connectRtm();
                        break;
                    case "net.garterex.b2c.BR_LOGOUT":
                        if (rtmClient != null) {
                            a_2.a(new s_2(rtmClient));
                        }
                        break;
                    // Posting with id 1, the id used by startForeground, replaces the foreground
                    // notification so the new login name shows.
                    case "net.garterex.b2c.BR_PROFILE_NAME_CHANGED":
                        Notification notification = createNotification();
                        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
                        break;
                }
            }
        }
    };

    /**
     * Title carries the login name, and tapping opens MainActivity. FLAG_IMMUTABLE is required for
     * PendingIntent on Android 12 and later. FLAG_UPDATE_CURRENT refreshes an existing intent's
     * extras.
     */
    public final Notification createNotification()
    {
        final String channelId = "garterex_basic";  // Strings.xml에 선언해도 됨

        // Notification을 클릭 시 인텐트 실행
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        h6.a_2 alert = h6.a_2.c(getResources(), R.string.noti_rtm_service_title);

        alert.e("name", PrefManager.getLoginName());

        o_2 builder = new o_2(this, channelId);
        builder.s.icon = R.mipmap.ic_launcher; // 아이콘 설정
        builder.e(alert.b()); // 제목
        builder.d(getString(R.string.noti_rtm_service_text)); // 텍스트
        builder.g = pendingIntent;
        Notification notification = builder.a();

        // From Oreo a notification only shows on an existing channel, so it is created here before
        // the caller posts. An existing channel is left as is, so changing its name or importance
        // won't reach it.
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

    /**
     * Stores the HfApp socket even when null, so logout and onDestroy act on the last one read.
     */
    public final void connectRtm()
    {
        n rtmClient = HfApp.instance.rtmSocket;
        this.rtmClient = rtmClient;

        if (rtmClient == null) {
            return;
        }

        rtmClient.b();

        // Listeners are added on every call. onStartCommand and each login broadcast both call
        // this.
        rtmClient.d("connect", new ConnectListener(HfRtmService.this));
        rtmClient.d("res_join", new ResJoinListener(HfRtmService.this));
        rtmClient.d("event", new EventListener(HfRtmService.this));
        rtmClient.d("disconnect", new DisconnectListener(HfRtmService.this));

        // Runs only when a staff token is stored.
        if (rtmClient != null && PrefManager.hasStaffToken()) {
            a_2.a(new p_2(rtmClient));
        }
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        // Goes to the foreground first, with id 1, the id the profile-name branch reuses.
        startForeground(1, createNotification());

        IntentFilter filter = new IntentFilter();

        filter.addAction("net.garterex.b2c.BR_LOGIN");
        filter.addAction("net.garterex.b2c.BR_LOGOUT");
        filter.addAction("net.garterex.b2c.BR_PROFILE_NAME_CHANGED");

        // Android 13 added the export flag. NOT_EXPORTED keeps other apps' broadcasts out of this
        // receiver.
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
        // Runs the logout step on the last stored client. unregisterReceiver throws if the
        // receiver isn't registered, and onCreate always registers it.
        super.onDestroy();
        if (rtmClient != null) {
            a_2.a(new s_2(rtmClient));
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start creates a new helper and reconnects. START_STICKY has the system recreate the
        // service after it is killed and call this again with a null intent.
        super.onStartCommand(intent, flags, startId);
        notificationHelper = new NotificationHelper(this);
        connectRtm();
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        // The binder exposes nothing, so binding only keeps the service alive.
        return binder;
    }
}
