package rx;

import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import java.util.Set;

import z8.c0_2;

/**
 * Provider-based lookups: b(Class) returns null when e(cls) gives no provider, and g() casts
 * f().get() to a Set without checking.
 */
public abstract class HostBridge implements p4.d {
    public abstract Path createPath(float startX, float startY, float endX, float endY);

    public abstract void onClear();

    public abstract void onError(Throwable throwable);

    public abstract View findView(int id);

    public abstract void onCode(int code);

    public abstract void applyFont(Typeface typeface, boolean enabled);

    public abstract void onEvent(n9.i_2 event);

    public abstract boolean isReady();

    public abstract void showMessage(String message);

    public abstract void onState(c0_2 state);

    public abstract void onFailure(Throwable first, Throwable second);

    @Override
    public Object b(Class cls) {
        s5.a_2 provider = e(cls);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    @Override
    public Set g() {
        return (Set) f().get();
    }
}
