/*
 * Lists Wi-Fi scan results in a RecyclerView, showing each network's SSID. The owner replaces
 * items and then calls refresh to rebind every row. Each bind stores the ScanResult on its holder
 * and attaches a new ClickHandler built from that holder and kind 3, so a click sees the result
 * bound last.
 */
package app.bell;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.garterex.b2c.R;

/**
 * One row per Wi-Fi network found by the scan; a row click goes through ClickHandler kind 3, which
 * puts the network's SSID into the scanner screen.
 */
public final class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

  /**
   * Declares no methods; ClickHandler casts the instance to ScannerStateListener and reads its
   * fragment.
   */
  public interface ScannerStateObserver {
  }

  public final ScannerStateObserver listener;

  /**
   * Starts empty, so the list shows no rows until items is replaced.
   */
  public ArrayList<ScanResult> items = new ArrayList<>();

  public WifiListAdapter(ScannerStateObserver listener) {
    this.listener = listener;
  }

  /**
   * Redraws every row after items was replaced.
   */
  public void refresh() {
    // notifyDataSetChanged rebinds all rows without item animations, whatever changed.
    notifyDataSetChanged();
  }

  @Override
  public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
    return new WifiViewHolder(view);
  }

  @Override
  public void onBindViewHolder(WifiViewHolder holder, int position) {
    holder.result = items.get(position);
    holder.ssidText.setText(holder.result.SSID);
    // A new handler per bind keeps the click tied to the holder's current result after the holder
    // is reused.
    holder.itemView.setOnClickListener(new ClickHandler(holder, 3));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final class WifiViewHolder extends RecyclerView.ViewHolder {

    public final WifiListAdapter adapter = WifiListAdapter.this;
    public TextView ssidText;
    public ScanResult result;

    public WifiViewHolder(View itemView) {
      super(itemView);
      ssidText = itemView.findViewById(R.id.tv_wifi_ssid);
    }
  }
}
