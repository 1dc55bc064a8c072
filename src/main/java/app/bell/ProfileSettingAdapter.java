/*
 * Lists profiles by name for the profile settings screen. Each row's click goes through
 * ClickDispatcher kind 1, which opens the edit screen with the row's id and name only when both
 * are non-empty.
 */
package app.bell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.Profile;

@SuppressWarnings("NullableProblems")
public final class ProfileSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {

    }

    public final Listener listener;

    public ArrayList<Profile> profiles;
    public ProfileSettingAdapter(Listener listener) {
        this.profiles = new ArrayList<>();
        this.listener = listener;
    }

    @Override public final int getItemCount() {
        return profiles.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_setting, parent, false);
        return new ProfileSettingHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileSettingHolder h = (ProfileSettingHolder) holder;
        Profile p = this.profiles.get(position);
        h.profile = p;
        h.nameView.setText(p.getName());
        // A fresh dispatcher is attached on each bind. It reads holder.profile when clicked, so it
        // uses the profile most recently bound to that holder.
        h.itemView.setOnClickListener(new ClickDispatcher(h,1));
    }

    public final class ProfileSettingHolder extends RecyclerView.ViewHolder {
        /**
         * ClickDispatcher reaches this adapter's listener through this field.
         */
        public final ProfileSettingAdapter adapter = ProfileSettingAdapter.this;
        public TextView nameView;
        public Profile profile;
       public ProfileSettingHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }

    }

}
