/*
 * Abstract base for a Firebase ComponentContainer that also declares the hooks a subclass must
 * supply: path building, view lookup, font, messages, and error, state, event and code callbacks.
 * The container lookups are built on the subclass's getProvider and setOfProvider.
 */
package rx;

import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import java.util.Set;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

/**
 * Provider-based lookups: get(Class) returns null when getProvider(cls) gives no provider, and setOf(Class) casts
 * setOfProvider(cls).get() to a Set without checking.
 */
public abstract class HostBridge implements ComponentContainer {
    public abstract Path createPath(float startX, float startY, float endX, float endY);

    public abstract void onClear();

    public abstract void onError(Throwable throwable);

    public abstract View findView(int id);

    public abstract void onCode(int code);

    public abstract void applyFont(Typeface typeface, boolean enabled);

    public abstract void onEvent(Object event);

    public abstract boolean isReady();

    public abstract void showMessage(String message);

    public abstract void onState(Object state);

    public abstract void onFailure(Throwable first, Throwable second);

    @Override
    public Object get(Class cls) {
        Provider provider = getProvider(cls);
        // With no provider, get returns null instead of throwing, so callers must handle a null
        // result.
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    @Override
    public Set setOf(Class cls) {
        // There is no null guard here, unlike get. A null from setOfProvider fails here with a
        // NullPointerException.
        return (Set) setOfProvider(cls).get();
    }
}
