/*
 * Base callback receiving the BaseResponse.Error of a failed request.
 */
package network;

import net.garterex.b2c.network.response.BaseResponse;

public interface ErrorCallback<T> {
    void onError(BaseResponse.Error error);
}
