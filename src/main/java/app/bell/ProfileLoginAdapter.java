/*
 * Lists login profiles by name, one row per entry of the public profiles list, which callers fill
 * or replace. A row whose profile reports isLogin shows a badge and is marked selected. hasProfile
 * lets callers check whether a name is already in the list.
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
public final class ProfileLoginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {

    }

    public final Listener listener;
    public ArrayList<Profile> profiles;

    public ProfileLoginAdapter(Listener listener) {
        this.profiles = new ArrayList<>();
        this.listener = listener;
    }

    @Override public final int getItemCount() {
        return profiles.size();
    }
    /**
     * Compares names exactly with equals, one by one, and returns false for an empty list. A
     * profile whose getName returns null throws NullPointerException.
     */
    public final boolean hasProfile(String name) {
        for(Profile profile : profiles) {
            if(profile.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_login, parent, false);
        return new ProfileLoginHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileLoginHolder h = (ProfileLoginHolder) holder;
        Profile p = this.profiles.get(position);
        h.profile = p;
        h.nameView.setText(p.getName());
        // INVISIBLE keeps the badge's space, so rows keep the same layout whether or not their
        // profile is logged in.
        if(h.profile.isLogin()) {
            h.loginBadge.setVisibility(View.VISIBLE);
            // Both branches set the badge and the selected state because holders are reused.
            // Setting only one case would leave a recycled row showing its previous profile's
            // state.
            h.itemView.setSelected(true);
        } else {
            h.loginBadge.setVisibility(View.INVISIBLE);
            h.itemView.setSelected(false);
        }
        // A new ClickHandler of kind 2 is attached to the row on every bind.
        h.itemView.setOnClickListener(new ClickHandler(h,2));
    }

    public final class ProfileLoginHolder extends RecyclerView.ViewHolder {
        /**
         * Lets listeners built from a holder reach the adapter that created it, along with that
         * adapter's listener.
         */
        public final ProfileLoginAdapter adapter = ProfileLoginAdapter.this;
        public TextView nameView, loginBadge;
        public Profile profile;
        public ProfileLoginHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            loginBadge = itemView.findViewById(R.id.tv_is_login);
        }

    }

}
