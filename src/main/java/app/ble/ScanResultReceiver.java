/*
 * Handles the Wi-Fi scan-results broadcast for a WifiScanViewModel. While the owner is scanning,
 * it publishes each named 2.4 GHz network once per SSID and then ends the scan. Other actions that
 * reach onReceive are ignored.
 */
package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ScanResultReceiver extends BroadcastReceiver {
    public final WifiScanViewModel owner;

    public ScanResultReceiver(WifiScanViewModel owner) {
        this.owner = owner;
    }

    @Override public final void onReceive(Context c, Intent intent) {
        if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            // Results that arrive after the scan has stopped are dropped.
            if (!owner.scanning.getValue()) return;

            WifiScanViewModel owner = this.owner;

            List<ScanResult> results = owner.wifiManager.getScanResults();
            ArrayList<ScanResult> filteredResults = new ArrayList<>();
            int i = 0;
            while (i < results.size()) {
                ScanResult result = results.get(i);
                // 2.4GHz 대역의 이름 있는 네트워크만 SSID 중복 없이 모은다
                if (!TextUtils.isEmpty(result.SSID) && result.frequency < 3000) {
                    boolean isDuplicate = false;
                    // Keeps the first result seen for each SSID; for two "Cafe" entries at 2412
                    // and 2437 MHz, only the one earlier in the list is kept.
                    for (ScanResult existing : filteredResults) {
                        if (result.SSID.equals(existing.SSID)) {
                            isDuplicate = true;
                            break;
                        }
                    }
                    if (!isDuplicate) {
                        filteredResults.add(result);
                    }
                }
                ++i;
            }

            owner.scanResults.setValue(filteredResults);

            // stopScan unregisters this receiver and cancels the timeout, so one broadcast ends
            // the scan.
            owner.stopScan();
        }
    }
}
