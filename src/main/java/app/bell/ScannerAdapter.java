/*
 * Lists scanners in one of two modes chosen by selectMode. In browse mode, tapping a row opens the
 * scanner wizard through ClickDispatcher kind 2. In select mode, a radio button marks the row at
 * selectedIndex, and both the radio (ItemClickListener kind 0) and the whole row
 * (ScannerSelectListener) move the selection and rebind the previously selected row.
 */
package app.bell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.Scanner;

@SuppressWarnings("NullableProblems")
public final class ScannerAdapter extends RecyclerView.Adapter<ScannerAdapter.ScannerHolder> {

    public interface Listener {

    }

    public final Listener listener;
    public ArrayList<Scanner> scanners;

    public boolean selectMode;
    /**
     * Starts at 0, so the first row shows as checked when select mode is first shown.
     */
    public int selectedIndex;

    public ScannerAdapter(Listener listener) {
        this.scanners = new ArrayList<>();
        this.listener = listener;
        selectMode = false;
        selectedIndex = 0;
    }

    @Override public final int getItemCount() {
        return scanners.size();
    }

    @Override
    public final ScannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scanner, parent, false);
        return new ScannerHolder(view);
    }

    @Override
    public final void onBindViewHolder(ScannerHolder holder, int position) {
        ScannerHolder h = holder;
        Scanner s = this.scanners.get(position);
        h.scanner = s;
        // Reads the third dash-separated part of the serial as a number. For example, "AB-12-007"
        // gives "007", which is shown as 7. A serial with fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String number = s.getSerial().split("-")[2];
        h.nameView.setText(String.valueOf(Integer.parseInt(number)));
        h.serialView.setText(h.scanner.getSerial());
        if(h.adapter.selectMode) {
            h.nextIcon.setVisibility(View.GONE);
            h.selectRadio.setVisibility(View.VISIBLE);

            h.selectRadio.setOnClickListener(new ItemClickListener(h,position,0));
            h.itemView.setOnClickListener(new ScannerSelectListener(h,position));
            // The radio is set in both cases on every bind so a recycled holder does not keep an
            // earlier check.
            if(position==h.adapter.selectedIndex) {
                h.selectRadio.setChecked(true);
            } else {
                h.selectRadio.setChecked(false);
            }
        } else {
            h.nextIcon.setVisibility(View.VISIBLE);
            h.selectRadio.setVisibility(View.GONE);
            h.itemView.setOnClickListener(new ClickDispatcher(h,2));
        }
    }

    public final class ScannerHolder extends RecyclerView.ViewHolder {
        public final ScannerAdapter adapter = ScannerAdapter.this;
        public TextView nameView, serialView;
        public RadioButton selectRadio;
        public ImageView nextIcon;
        public Scanner scanner;
        public ScannerHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            serialView = itemView.findViewById(R.id.tv_serial);
            selectRadio = (RadioButton) itemView.findViewById(R.id.radio_del);
            nextIcon = (ImageView) itemView.findViewById(R.id.iv_next);
        }

    }

}
