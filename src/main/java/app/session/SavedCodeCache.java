package app.session;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds TypeToken to a concurrent map from Integer keys to codes.
 */
public final class SavedCodeCache extends com.google.gson.reflect.TypeToken<ConcurrentHashMap<Integer, String>> {}
