/*
 * Lists the stored profiles to log in with, in a vertical RecyclerView whose adapter reports item
 * events through an ItemCallback bound to this fragment. The profiles are requested from the
 * shared view model once the activity is created, and the result goes to ProfileLoginListCallback.
 * Back presses go to a BackPressCallback registered on attach. Tapping the add text opens a dialog
 * in which a profile name is typed and then saved through DialogConfirmListener.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import app.bell.ClickDispatcher;
import app.bell.ClickHandler;
import app.bell.ProfileLoginAdapter;

import callback.ItemCallback;

import app.ui.listener.BackPressCallback;
import app.ui.listener.BaseFragment;
import app.ui.listener.DialogConfirmListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.ProfileLoginListCallback;

public class ProfileLoginFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public TextView subtitleView;
    public ProfileLoginAdapter profileAdapter;
    public RecyclerView profileList;
    public ViewGroup guideContainer;

    public TextView addProfileButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_login, container, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        guideContainer = v.findViewById(R.id.inc_profile_guide);
        View nextButton = v.findViewById(R.id.bt_guide_next);
        nextButton.setOnClickListener(new ClickHandler(this, 19));

        addProfileButton = v.findViewById(R.id.tv_add_profile);
        addProfileButton.setOnClickListener(new ClickDispatcher(this, 13));

        subtitleView = v.findViewById(R.id.tv_subtitle);

        LinearLayoutManager profileLayoutManager = new LinearLayoutManager(getActivity());
        profileLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter is created and attached to the list in onViewCreated, which runs before
        // onActivityCreated, so the list is ready before the profile load is started.
        profileAdapter = new ProfileLoginAdapter(new ItemCallback(this, 4));
        profileList = v.findViewById(R.id.rcv_profile);
        profileList.setLayoutManager(profileLayoutManager);
        profileList.setAdapter(profileAdapter);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel.loadProfiles(new ProfileLoginListCallback(this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Registered in onAttach, so it is in place before any view exists.
        addBackCallback(new BackPressCallback(this));
    }

    /**
     * The dialog cannot be dismissed by tapping outside it or by pressing back; only its two
     * buttons close it. The save button's listener is given the name field itself, so it reads the
     * text at click time, not now.
     */
    public final void showAddProfileDialog() {
        View layout = View.inflate(getActivity(), R.layout.dlg_add_profile, null);
        final ExEditText profileName = layout.findViewById(R.id.et_profile_name);
        // Cursor placement and focus are applied to the freshly inflated view before the dialog is
        // shown.
        profileName.moveCursorToEnd();
        profileName.requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        builder.setTitle(R.string.dlg_add_profile);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.bt_cancel, DialogDismissListener.dismissLoginProfile);
        builder.setPositiveButton(R.string.bt_save_2, new DialogConfirmListener(this, profileName, 1));

        showDialog(builder.create());
    }

    /**
     * The add text (ClickDispatcher kind 13) opens the add-profile dialog.
     */
    public final void onAddBtnClick() {
        showAddProfileDialog();
    }

}
