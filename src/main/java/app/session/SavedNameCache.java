package app.session;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds f6.a_2 to a concurrent map from Integer keys to names.
 */
public final class SavedNameCache extends f6.a_2<ConcurrentHashMap<Integer, String>> {}
