package app.session;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds TypeToken to a concurrent map from Integer keys to names.
 */
public final class SavedNameCache extends com.google.gson.reflect.TypeToken<ConcurrentHashMap<Integer, String>> {}
