/*
 * Passes the first argument of each realtime event, as text, to the service's NotificationHelper,
 * and creates that helper on first use.
 */
package helper;

import io.socket.emitter.Emitter;

import net.garterex.b2c.service.HfRtmService;

/**
 * On "event": a call or to-do update as {"cmd": ..., "data": {...}} (a JSON object or its text),
 * passed on through the service's NotificationHelper like a push message.
 */
public final class EventListener implements Emitter.Listener {

    public final HfRtmService service;

    public EventListener(HfRtmService service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        // An event with no payload is dropped.
        if (args.length == 0 || args[0] == null) {
            return;
        }
        NotificationHelper helper = service.notificationHelper;
        if (helper == null) {
            // Stored on the service so later events reuse the same helper.
            helper = service.notificationHelper = new NotificationHelper(service);
        }
        helper.notifyMessage(args[0].toString());
    }
}
