/*
 * Lets a tap anywhere on a scanner row in select mode choose that row, just as ItemClickListener
 * kind 0 does for the radio. It records the new index, checks this row's radio directly, and
 * rebinds the old row so its radio clears.
 */
package app.bell;

import android.view.View;

public final class ScannerSelectListener implements View.OnClickListener {

    public final ScannerAdapter.ScannerHolder holder;
    public final int position;

    public ScannerSelectListener(ScannerAdapter.ScannerHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ScannerAdapter.ScannerHolder h = this.holder;
        int p = this.position;
        ScannerAdapter a = h.adapter;
        int lastIndex = a.selectedIndex;
        a.selectedIndex = p;
        h.selectRadio.setChecked(true);
        a.notifyItemChanged(lastIndex);
    }
}
