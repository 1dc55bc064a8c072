/*
 * Logs the server's join reply to logcat under the HfRtm tag and changes no state.
 */
package helper;

import android.util.Log;

import java.util.Arrays;

import io.socket.emitter.Emitter;

import net.garterex.b2c.service.HfRtmService;

/**
 * On "res_join": the server's answer to the join request; it is only logged.
 */
public final class ResJoinListener implements Emitter.Listener {

    public final HfRtmService service;

    public ResJoinListener(HfRtmService service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        Log.d("HfRtm", "res_join " + Arrays.toString(args));
    }
}
