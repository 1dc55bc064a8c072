/*
 * Shows a list of bells in a RecyclerView, one row per entry of the public items list, each row
 * showing the bell's table number and a battery icon. Binding stores the Bell on the holder and
 * attaches a ClickHandler of kind 0. On a tap, that handler reads the holder's current bell and
 * the adapter's listener, so nothing about the row is fixed when the handler is created.
 */
package app.bell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.Bell;

public final class BellListAdapter extends RecyclerView.Adapter<BellListAdapter.BellViewHolder> {

  public interface BellSelectListener {
  }

  /**
   * Not read in this class; ClickHandler kind 0 reaches it through the holder's adapter field and
   * casts it to ItemCallback.
   */
  public final BellSelectListener listener;

  /**
   * Public and mutable; getItemCount and onBindViewHolder read it directly, so a change shows on
   * screen only after the adapter is notified.
   */
  public ArrayList<Bell> items = new ArrayList<>();

  public BellListAdapter(BellSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public BellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Passing the parent with attachToRoot false lets the row take its layout params from the
    // RecyclerView, while the RecyclerView itself attaches the row.
    View bellView = inflater.inflate(R.layout.item_bell, parent, false);
    BellViewHolder holder = new BellViewHolder(bellView);
    return holder;
  }

  @Override
  public void onBindViewHolder(BellViewHolder holder, int position) {
    // Kept on the holder because the click handler reads it at tap time, so a recycled holder acts
    // on the bell it was last bound to.
    holder.bell = items.get(position);
    holder.tableText.setText(String.valueOf(holder.bell.getTable()));
    // The handler takes the holder rather than the position, so the tap resolves to whatever bell
    // the holder has when it is pressed.
    holder.itemView.setOnClickListener(new ClickHandler(holder, 0));
    holder.batteryIcon.setImageResource(holder.bell.getBatteryIconId());
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  public final class BellViewHolder extends RecyclerView.ViewHolder {

    // 클릭 처리에서 어댑터의 리스너에 접근하기 위한 바깥 어댑터
    final BellListAdapter adapter = BellListAdapter.this;
    public ImageView batteryIcon;
    public TextView tableText;
    public Bell bell;

    public BellViewHolder(View itemView) {
      super(itemView);
      ImageView bellIcon = itemView.findViewById(R.id.iv_bell);
      batteryIcon = itemView.findViewById(R.id.iv_bell_batt);
      tableText = itemView.findViewById(R.id.tv_table);
    }
  }
}
