/*
 * Finishes deleting one scanner, identified by serial, from ScannerListFragment: success removes
 * that row, shows a toast and lets the fragment end delete mode if the list is now empty, while
 * errors show the server message.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerListFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class ScannerDeleteCallback implements ValueCallback {
    public final ScannerListFragment fragment;
    public final String serial;

    public ScannerDeleteCallback(ScannerListFragment fragment, String serial) {
        this.fragment = fragment;
        this.serial = serial;
    }

    @Override
    public void onSuccess(Object o) {
        // remove the deleted scanner from the list and notify the removal
        for (int i = 0; i < fragment.scannerListAdapter.scanners.size(); i++) {
            // Only the first item whose serial matches is removed, and notifyItemRemoved gets that
            // same index. If nothing matches, the list is left as is, yet the success toast still
            // appears.
            if (fragment.scannerListAdapter.scanners.get(i).getSerial().equals(serial)) {
                fragment.scannerListAdapter.scanners.remove(i);
                fragment.scannerListAdapter.notifyItemRemoved(i);
                break;
            }
        }
        fragment.showToastText(fragment.getString(R.string.scanner_delete_success));
        fragment.endDeleteModeIfEmpty();
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }

}
