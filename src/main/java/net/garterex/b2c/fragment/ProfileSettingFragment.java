/*
 * Shows the profiles for management in a vertical RecyclerView, with an add button and a text view
 * for errors. The adapter reports its actions through a MultiActionListener bound to this fragment
 * with kind 2. The profile list is requested from the view model once the activity is created, and
 * its result goes to ProfileSettingListCallback.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.garterex.b2c.R;

import app.bell.ActionClickListener;
import app.bell.ProfileSettingAdapter;

import app.ui.listener.BaseFragment;
import app.ui.listener.MultiActionListener;
import app.ui.listener.ProfileSettingListCallback;

public class ProfileSettingFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public RecyclerView profileList;
    public ProfileSettingAdapter profileAdapter;
    public TextView errorView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_setting, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // errorView is public and set only here, so code that shows errors must run after the view
        // is created.
        errorView = view.findViewById(R.id.tv_profile_setting_error);

        view.findViewById(R.id.bt_profile_add).setOnClickListener(new ActionClickListener(this, 15));

        // The manager is built on the activity and then set to vertical explicitly.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);

        MultiActionListener listener = new MultiActionListener(this, 2);
        profileAdapter = new ProfileSettingAdapter(listener);

        profileList = view.findViewById(R.id.rcv_profile_setting);
        profileList.setLayoutManager(manager);
        profileList.setAdapter(profileAdapter);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onViewCreated, so the adapter and errorView already exist when the
        // request is made.
        viewModel.loadProfiles(new ProfileSettingListCallback(this));
    }

}
