/*
 * Callback reporting an agreement flag with its expiry, plus errors.
 */
package network;

import java.util.Date;

public interface AgreeCallback extends ErrorCallback {
    void onAgreeChanged(boolean agree, Date expiredAt);
}
