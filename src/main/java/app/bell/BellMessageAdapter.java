/*
 * Lists bell messages in a RecyclerView, each row showing one message's text. Binding stores the
 * BellMessage on the holder and attaches a BellMessageEditListener carrying the holder and the
 * bound position. On a tap, that listener reaches this adapter's listener through the holder and
 * opens an edit dialog.
 */
package app.bell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.BellMessage;

public final class BellMessageAdapter extends RecyclerView.Adapter<BellMessageAdapter.BellMessageViewHolder> {

  public interface BellMessageSelectListener {
  }

  /**
   * BellMessageEditListener casts this to CompositeCallback to find the fragment that shows the
   * edit dialog.
   */
  public final BellMessageSelectListener listener;

  public ArrayList<BellMessage> messages = new ArrayList<>();

  public BellMessageAdapter(BellMessageSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public BellMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Passing the parent with attachToRoot false gives the row the RecyclerView's layout params
    // without attaching it here.
    View bellMessageView = inflater.inflate(R.layout.item_bell_message, parent, false);
    BellMessageViewHolder holder = new BellMessageViewHolder(bellMessageView);
    return holder;
  }

  @Override
  public void onBindViewHolder(BellMessageViewHolder holder, int position) {
    // Stored on the holder so the edit listener reads the message the row currently shows.
    holder.message = messages.get(position);
    holder.messageText.setText(holder.message.getMessage());
    // The position is the one at bind time; it travels with the listener into the dialog's save
    // handler.
    holder.itemView.setOnClickListener(new BellMessageEditListener(holder, position));
  }


  @Override
  public int getItemCount() {
    return messages.size();
  }

  public final class BellMessageViewHolder extends RecyclerView.ViewHolder {

    // 클릭 처리에서 어댑터의 리스너에 접근하기 위한 바깥 어댑터
    final BellMessageAdapter adapter = BellMessageAdapter.this;
    public TextView messageText;
    public BellMessage message;

    public BellMessageViewHolder(View itemView) {
      super(itemView);
      messageText = itemView.findViewById(R.id.tv_bell_message);
    }
  }

}
