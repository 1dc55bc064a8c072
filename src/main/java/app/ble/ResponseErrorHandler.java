/*
 * Handles the outcome of an ApiViewModel request by kind. Most kinds receive a Throwable and show
 * it through owner.showError. Kind 1 turns the Throwable into text with
 * PacketChecksum.getErrorMessage and sets it as the owner's title message; kind 5 receives a
 * BaseResponse and only sets loading to false; kind 11 receives a BaseResponse and either posts
 * its error text or, on code -1, logs the app out through HfApp.logout.
 */
package app.ble;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.network.response.BaseResponse;
import callback.ResultCallback;
import util.PacketChecksum;

public final class ResponseErrorHandler implements ResultCallback {

    public final ApiViewModel owner;
    public final int kind;

    public ResponseErrorHandler(ApiViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object any) {
        BaseResponse bs;
        // The expected argument type depends on kind: a Throwable for all kinds except 5 and 11,
        // which need a BaseResponse; a mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                owner.showError((Throwable) any);
                break;
            case 1:
                Throwable t1 = (Throwable) any;
                String message = PacketChecksum.getErrorMessage(owner.getApplication(), t1);
                owner.titleMessage.setValue(message);
                break;
            case 2:
                owner.showError((Throwable) any);
                break;
            case 3:
                owner.showError((Throwable) any);
                break;
            case 4:
                owner.showError((Throwable) any);
                break;
            case 5:
                bs = (BaseResponse) any;
                owner.loading.setValue(false);
                break;
            case 6:
                owner.showError((Throwable) any);
                break;
            case 7:
                owner.showError((Throwable) any);
                break;
            case 8:
                owner.showError((Throwable) any);
                break;
            case 9:
                owner.showError((Throwable) any);
                break;
            case 10:
                owner.showError((Throwable) any);
                break;
            case 11:
                bs = (BaseResponse) any;
                if (bs.getResponseCode() != -1) {
                    owner.postMessage(bs.getError().toString());
                }
                else {
                    // Only a -1 code logs out; any other code leaves the session in place and
                    // shows the error through postMessage.
                    HfApp.logout();
                }
                break;
            case 12:
                owner.showError((Throwable) any);
                break;
            case 13:
                owner.showError((Throwable) any);
                break;
            default:
                owner.showError((Throwable) any);
        }
    }

}
