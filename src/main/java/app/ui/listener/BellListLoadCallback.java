/*
 * Receives the result of loading the bell list for BellListFragment. A successful response with
 * bells replaces the rows of the fragment's bellAdapter. A success with no bells and any error
 * both end in fragment.showMessage: the first with the no-registered-bell string, the second with
 * the server's text.
 */
package app.ui.listener;

import java.util.ArrayList;

import app.bell.BellListAdapter;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellListFragment;
import net.garterex.b2c.network.response.ApiBellList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Bell;
import network.ValueCallback;

public final class BellListLoadCallback implements ValueCallback<ApiBellList> {
    public final BellListFragment fragment;

    public BellListLoadCallback(BellListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiBellList response) {
        ArrayList<Bell> list = response.getList();
        // A null or empty list only shows a message; the adapter keeps whatever items it had
        // before.
        if (list != null && !list.isEmpty()) {
            BellListAdapter adapter = fragment.bellAdapter;
            // The adapter takes the response list itself, then notifyDataSetChanged redraws all
            // rows.
            adapter.items = list;
            adapter.notifyDataSetChanged();
        } else {
            fragment.showMessage(fragment.getString(R.string.no_registered_bell));
        }
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // The server message is shown as given, with no local fallback text.
        fragment.showMessage(error.getMessage());
    }
}
