/*
 * Holds no state and cannot be instantiated; only its empty Listener interface is used, as a type.
 */
package events;

/**
 * Source of picked items (the bell message SelectDialog). Its Listener is a marker: a listener
 * receives the picked item through its own ResultCallback.onResult.
 */
public final class EventSource {

    private EventSource() {
    }

    public interface Listener {
    }
}
