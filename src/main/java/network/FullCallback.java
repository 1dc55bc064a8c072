/*
 * Callback splitting server errors, results and thrown failures into three methods.
 */
package network;

import net.garterex.b2c.network.response.BaseResponse;

public interface FullCallback<T> {
    void onError(BaseResponse.Error error);
    void onSuccess(T result);
    void onFailure(Throwable error);
}
