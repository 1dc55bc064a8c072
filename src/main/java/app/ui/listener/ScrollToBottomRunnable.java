/*
 * Scrolls the settings screen's ScrollView to its end when run. owner.scrollView must already be
 * bound, which onViewCreated does.
 */
package app.ui.listener;

import android.view.View;

public final class ScrollToBottomRunnable implements Runnable {

    public final SettingsFragment owner;

    public ScrollToBottomRunnable(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
