/*
 * Sends the join request whenever the realtime socket reports a connection, so a reconnect rejoins
 * the channel too. The socket comes from the service, and the token and band number come from
 * stored preferences.
 */
package helper;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import net.garterex.b2c.service.HfRtmService;

import app.session.PrefManager;
import util.AppLog;
import util.PrefStore;

/**
 * On "connect": asks the realtime server to join this staff's channel ("join" with the staff token
 * and band number); the server answers with "res_join".
 */
public final class ConnectListener implements Emitter.Listener {

    public final HfRtmService service;

    public ConnectListener(HfRtmService service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        Socket socket = service.rtmClient;
        // With no socket on the service there is nothing to send, so the event is ignored.
        if (socket == null) {
            return;
        }
        try {
            JSONObject join = new JSONObject();
            // An unset token is sent as an empty string rather than left out.
            join.put("token", PrefStore.getString("PREF_STAFF_TOKEN", ""));
            join.put("band_no", PrefManager.getBandNo());
            Log.d("HfRtm", "connected, join");
            socket.emit("join", join);
        } catch (JSONException e) {
            // If put fails, the join is not sent and the exception is logged.
            AppLog.logException(e);
        }
    }
}
