/*
 * Displays a list of time zone strings in a RecyclerView and marks at most one row with a check
 * icon. The adapter holds the list, the checked index and the listener. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills it, sets the check from selectedIndex and attaches a
 * fresh ItemClickListener built from the holder, the row position and kind 1. Changing
 * selectedIndex or items shows nothing until the caller notifies the adapter so that rows are
 * rebound.
 */
package app.bell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.garterex.b2c.R;

/**
 * Time zone list with one checked row. A row tap goes to ItemClickListener, which moves the check
 * and hands the zone to the listener's fragment.
 */
@SuppressWarnings("NullableProblems")
public final class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.TimeZoneHolder> {

    /**
     * Declares no methods; the adapter only stores the instance it is given.
     */
    public interface Listener {

    }

    public final Listener listener;
    /**
     * Public and mutable. Callers replace the list and must notify the adapter themselves.
     */
    public ArrayList<String> items;
    /**
     * -1 while no zone is checked.
     */
    public int selectedIndex;

    public TimeZoneAdapter(Listener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
        // -1 matches no position, so every row starts unchecked.
        selectedIndex = -1;
    }

    @Override public final int getItemCount() {
        return items.size();
    }

    @Override
    public final TimeZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timezone, parent, false);
        return new TimeZoneHolder(view);
    }

    @Override
    public final void onBindViewHolder(TimeZoneHolder holder, int position) {
        TimeZoneHolder h = holder;
        // The zone string is kept on the holder as well as shown in the name view.
        h.timeZone = this.items.get(position);
        h.nameView.setText(h.timeZone);
        // Recomputed on every bind, so a recycled holder never keeps a stale check.
        if (position == selectedIndex) {
            h.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row text does not shift
            // when the check moves.
            h.checkIcon.setVisibility(View.INVISIBLE);
        }
        // A new click listener is made on every bind because the position it captures changes when
        // a holder is reused.
        h.itemView.setOnClickListener(new ItemClickListener(h, position, 1));
    }

    public final class TimeZoneHolder extends RecyclerView.ViewHolder {
        public final TimeZoneAdapter adapter = TimeZoneAdapter.this;
        public TextView nameView;
        public View checkIcon;
        public String timeZone;
        public TimeZoneHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }

    }

}
