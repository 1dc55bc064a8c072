/*
 * Handles the reply to a captain-id lookup started from FindIdQrFragment: a found id is passed as
 * the captainId string argument to the find-id result screen, and errors become a message or a
 * dialog.
 */
package app.ui.listener;

import android.os.Bundle;

import androidx.navigation.NavController;

import java.util.HashMap;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.network.response.ApiFindCaptainId;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class FindIdCallback implements ValueCallback {
    public final FindIdQrFragment fragment;

    public FindIdCallback(FindIdQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseResponse.Error error) {
        int code = error.getCode();
        // Codes 202 and 401 both show the find_id_error dialog, whose button uses
        // DialogClickListener kind 2 to return to QR mode if the QR container is visible. Other
        // codes show the server message.
        if (code == 202 || code == 401) {
            fragment.showMessageDialog(fragment.getString(R.string.find_id_error), new DialogClickListener(this, 2));
        } else {
            fragment.showMessage(error.getMessage());
        }
    }

    @Override
    public void onSuccess(Object o) {
        String captainId = ((ApiFindCaptainId) o).getId();
        NavController navController = fragment.navController;
        // navigation arguments for the find-id result screen
        HashMap<String, Object> args = new HashMap<>();
        // A null id throws before any navigation happens, so the bundle built below always holds
        // captainId.
        if (captainId == null) {
            throw new IllegalArgumentException("Argument \"captainId\" is marked as non-null but was passed a null value.");
        }
        args.put("captainId", captainId);
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.putAll(args);
        Bundle bundle = new Bundle();
        if (arguments.containsKey("captainId")) {
            bundle.putString("captainId", (String) arguments.get("captainId"));
        }
        navController.navigate(R.id.action_findIdQr_to_findIdResult, bundle, null);
    }
}
