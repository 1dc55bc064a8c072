/*
 * Forwards a failed request's Throwable to the owning ApiViewModel. Every kind shows the error
 * through owner.showError, except kind 4, which shows nothing and only sets the owner's loading
 * flag to false.
 */
package app.ble;

import callback.ResultCallback;

public final class ErrorForwarder implements ResultCallback {

    public final ApiViewModel owner;
    public final int kind;

    public ErrorForwarder(ApiViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object any) {
        Throwable t;
        // Kinds 0 to 3, kinds 5 to 13 and any unlisted value, such as 14 or -1, all take the same
        // showError path.
        switch (kind) {
            case 0:
                owner.showError((Throwable) any);
                break;
            case 1:
                owner.showError((Throwable) any);
                break;
            case 2:
                owner.showError((Throwable) any);
                break;
            case 3:
                owner.showError((Throwable) any);
                break;
            case 4:
                // The value is still cast, so a non-Throwable passed under kind 4 throws
                // ClassCastException before loading is set to false.
                t = (Throwable) any;
                owner.loading.setValue(false);
                break;
            case 5:
                owner.showError((Throwable) any);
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
                owner.showError((Throwable) any);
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
