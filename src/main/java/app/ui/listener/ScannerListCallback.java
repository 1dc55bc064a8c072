/*
 * Fills ScannerListFragment's adapter from the scanner-list reply and shows the delete menu item
 * only when there is at least one scanner. Server errors show their message, and transport
 * failures are turned into text by PacketChecksum.getErrorMessage before being shown.
 */
package app.ui.listener;

import java.util.ArrayList;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerListFragment;
import net.garterex.b2c.network.response.ApiScannerList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Scanner;
import network.FullCallback;
import util.PacketChecksum;

public final class ScannerListCallback implements FullCallback {
    public final ScannerListFragment fragment;

    public ScannerListCallback(ScannerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(Object o) {
        ArrayList<Scanner> scanners = ((ApiScannerList) o).getList();
        // A null or empty list empties the adapter and hides the delete item.
        if (scanners != null && scanners.isEmpty() == false) {
            fragment.deleteMenuItem.setVisible(true);
            // The adapter now holds the reply's own list object rather than a copy, so later
            // edits, such as a deletion, change that list.
            fragment.scannerListAdapter.scanners = scanners;
            fragment.scannerListAdapter.notifyDataSetChanged();
        } else {
            fragment.scannerListAdapter.scanners.clear();
            fragment.scannerListAdapter.notifyDataSetChanged();
            fragment.showMessage(fragment.getString(R.string.no_registered_scanner));
            fragment.deleteMenuItem.setVisible(false);
        }
    }

    @Override public void onFailure(Throwable th) {
        String message = PacketChecksum.getErrorMessage(fragment.requireContext(), th);
        fragment.showMessage(message);
    }

    @Override public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
