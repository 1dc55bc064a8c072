/*
 * Routes a SubMyFragment row click to a navigation action chosen by the index fixed at
 * construction, passing no arguments bundle.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;

public final class NavigationClickListener
        implements View.OnClickListener {

    public final int index;
    public final SubMyFragment hostFragment;



    public NavigationClickListener(SubMyFragment fragment, int index) {
        this.index = index;
        this.hostFragment = fragment;
    }



    @Override
    public final void onClick(View v) {
        // Only index 0 goes to captain info; every other value, including negatives, goes to
        // contact.
        switch (this.index) {
            case 0: {
                this.hostFragment.navigateTo(R.id.action_main_to_captainInfo, null);
                return;
            }

            default: {
                this.hostFragment.navigateTo(R.id.action_main_to_contact, null);
                return;
            }
        }
    }
}
