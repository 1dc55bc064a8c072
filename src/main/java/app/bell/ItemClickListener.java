/*
 * Handles a click on a list row's own control, chosen by kind. Kind 0 moves the scanner list's
 * radio selection to this row, and any other value selects a time zone row. Both branches store
 * the new index in the adapter's selectedIndex and call notifyItemChanged so the previously
 * selected row is rebound.
 */
package app.bell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.MultiActionListener;

import net.garterex.b2c.fragment.TimeZoneFragment;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.ViewHolder holder;
    /**
     * The position is captured when the row is bound and is used as is on click.
     */
    public final int position;

    public ItemClickListener(RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ScannerAdapter.ScannerHolder h = (ScannerAdapter.ScannerHolder) holder;
                int p = position;
                ScannerAdapter a = h.adapter;
                // The old index is saved first. For example, when row 3 is chosen while 0 was
                // selected, row 0 is rebound and onBindViewHolder unchecks its radio because 0 no
                // longer equals selectedIndex.
                int lastIndex = a.selectedIndex;
                a.selectedIndex = p;
                h.selectRadio.setChecked(true);
                a.notifyItemChanged(lastIndex);
                break;
            }
            default: {
                TimeZoneAdapter.TimeZoneHolder h = (TimeZoneAdapter.TimeZoneHolder) holder;
                int p = position;
                TimeZoneAdapter a = h.adapter;
                // Here the old row is queued for rebinding before selectedIndex changes. The
                // chosen time zone is then written into the TimeZoneFragment reached through the
                // listener's target.
                a.notifyItemChanged(a.selectedIndex);
                h.checkIcon.setVisibility(View.VISIBLE);
                a.selectedIndex = p;
                TimeZoneAdapter.Listener listener = a.listener;
                String timeZone = h.timeZone;
                ((TimeZoneFragment) ((MultiActionListener) listener).target).selectedTimeZone = timeZone;
                break;
            }
        }
    }
}
