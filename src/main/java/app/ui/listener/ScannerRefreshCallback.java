/*
 * Links swipe-to-refresh to the Wi-Fi scan on the scanner screen. A pull starts a scan, and each
 * scan result replaces the adapter's items and refreshes the list.
 */
package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import net.garterex.b2c.fragment.ScannerFragment;
import app.bell.WifiListAdapter;
import callback.ResultCallback;

public final class ScannerRefreshCallback implements ResultCallback, SwipeRefreshLayout.OnRefreshListener {

    public final ScannerFragment fragment;

    public ScannerRefreshCallback(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.wifiViewModel.startScan();
    }

    @Override
    public final void onResult(Object result) {
        WifiListAdapter adapter = this.fragment.wifiAdapter;
        // The result must be an ArrayList because it is cast without a check. The old list is
        // replaced, not merged.
        adapter.items = (ArrayList)result;
        adapter.refresh();
    }
}
