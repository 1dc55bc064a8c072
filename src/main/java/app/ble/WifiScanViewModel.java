/*
 * Runs one Wi-Fi scan at a time and exposes its results as LiveData. startScan registers a
 * ScanResultReceiver, starts the platform scan, marks scanning and arms a 10 s timer. The scan
 * ends through stopScan, which is called by the receiver on the first results, by the timer, or by
 * onCleared. stopScan unregisters the receiver, clears scanning and cancels the timer, so the next
 * startScan begins from scratch.
 */
package app.ble;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wi-Fi 정보 관련 ViewModel
 */
public final class WifiScanViewModel extends AndroidViewModel {
    /** 스캔/업데이트 정보 */
    public MutableLiveData<ArrayList<ScanResult>> scanResults = new MutableLiveData<>();

    /** Wi-Fi Scan Mark */
    public MutableLiveData<Boolean> scanning = new MutableLiveData<>(false);

    public WifiManager wifiManager;
    public Timer scanTimer;
    public ScanResultReceiver receiver;

    /**
     * Wi-Fi 정보 스캔을 시작
     */
    public final void startScan() {
        Application context = getApplication();

        // A second call while a scan is running returns here, so no extra receiver or timer is
        // created.
        if (scanning.getValue()) {
            return;
        }

        if (!scanning.getValue()) {
            try {
                // stopScan nulls the receiver, so each new scan registers a fresh one.
                if (receiver == null) {
                    receiver = new ScanResultReceiver(this);
                    IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    context.registerReceiver(receiver, intentFilter);
                }

                wifiManager.startScan();

                markScanning();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The timeout is armed even when the try block failed, so stopScan still runs after 10000
        // ms on the Timer's own thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                stopScan();
            }
        };

        scanTimer = new Timer();
        scanTimer.schedule(task, 10000);
    }

    /**
     * Wi-Fi 정보 스캔 작업을 멈춘다.
     */
    public final void stopScan() {
        Application context = getApplication();

        try {
            if (receiver != null) {
                // Because the receiver is nulled after unregistering, a second stopScan skips the
                // unregister call.
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            // Posted, because the 10 s timer calls this from its own thread.
            scanning.postValue(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (scanTimer != null) {
            scanTimer.cancel();
        }
        scanTimer = null;
    }

    public WifiScanViewModel(Application context) {
        super(context);
        // The WifiManager is taken from the application context and kept for the life of the view
        // model.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public final void onCleared() {
        // Stopping here unregisters the receiver and cancels the timer when the view model is
        // destroyed.
        stopScan();
    }

    public final void markScanning() {
        scanning.setValue(true);
    }
}
