/*
 * ResultCallback whose kind decides how to cast target and what to do with a delivered value. Only
 * kind 9 does anything, and it expects a SubHomeFragment target and a list of ApiCallItem.
 */
package callback;

import android.view.View;

import java.util.List;

import net.garterex.b2c.network.response.ApiCallItem;

import app.ui.listener.SubHomeFragment;

/**
 * Result callback handed to observers as (target, kind). Kind 9: the home tab's call list.
 */
public final class FragmentCallback implements ResultCallback {

    public final Object target;
    public final int kind;

    public FragmentCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object value) {
        switch (kind) {
            case 9: {
                // The list replaces the adapter's rows; an empty or null list shows the empty
                // panel instead. Either way a running pull-to-refresh ends here.
                SubHomeFragment fragment = (SubHomeFragment) target;
                List<ApiCallItem> calls = (List<ApiCallItem>) value;
                // The adapter's own list is cleared and refilled in place, so any reference to it
                // stays valid.
                fragment.callAdapter.items.clear();
                if (calls != null) {
                    fragment.callAdapter.items.addAll(calls);
                }
                fragment.callAdapter.notifyDataSetChanged();
                if (fragment.callAdapter.items.isEmpty()) {
                    fragment.emptyContainer.setVisibility(View.VISIBLE);
                    fragment.showEmptyAnimation();
                } else {
                    fragment.emptyContainer.setVisibility(View.GONE);
                }
                fragment.onReset();
                break;
            }
            // Other kinds ignore the value.
            default:
                break;
        }
    }
}
