/*
 * Writes the disconnect event's arguments to logcat under the HfRtm tag and changes no state.
 */
package helper;

import android.util.Log;

import java.util.Arrays;

import io.socket.emitter.Emitter;

import net.garterex.b2c.service.HfRtmService;

/**
 * On "disconnect": only logged; the socket reconnects by itself, and login reconnects it.
 */
public final class DisconnectListener implements Emitter.Listener {

    public final HfRtmService service;

    public DisconnectListener(HfRtmService service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        Log.d("HfRtm", "disconnect " + Arrays.toString(args));
    }
}
