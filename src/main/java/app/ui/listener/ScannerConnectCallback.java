/*
 * Handles the scanner registration request that ScannerStateListener sends: success moves the
 * fragment to its check step, a thrown failure becomes a message dialog whose text comes from
 * PacketChecksum.getErrorMessage, and an API error is shown as a plain message.
 */
package app.ui.listener;

import listeners.ClickDispatcher;
import net.garterex.b2c.fragment.ScannerFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.FullCallback;
import util.PacketChecksum;

public final class ScannerConnectCallback implements FullCallback {
    public final ScannerFragment fragment;

    public ScannerConnectCallback(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        fragment.navigateToCheck();
    }

    @Override
    public void onFailure(Throwable e) {
        String message = PacketChecksum.getErrorMessage(fragment.requireContext(), e);
        fragment.showMessageDialog(message, new ClickDispatcher(this, 7));
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        fragment.showMessage(message);
    }
}
