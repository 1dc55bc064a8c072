package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import adapter.ClickDispatcher;
import app.bell.ClickHandler;
import app.bell.ProfileLoginAdapter;

import listener.ProfileItemListener;

import app.ui.listener.BackPressCallback;
import app.ui.listener.BaseFragment;
import app.ui.listener.DialogConfirmListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.ProfileLoginCallback;

/**
 * Lists profiles to log in with, shows a guide section with a next button, and adds profiles
 * through a dialog.
 */
public class ProfileLoginFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public TextView subtitleView;
    public ProfileLoginAdapter profileAdapter;
    public RecyclerView profileList;
    public ViewGroup guideContainer;

    public TextView addProfileButton;

    @Override
    public final View F(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_login, container, false);
    }

    @Override
    public final void S(View v, Bundle savedInstanceState) {
        super.S(v, savedInstanceState);

        guideContainer = (ViewGroup) v.findViewById(R.id.inc_profile_guide);
        View nextButton = v.findViewById(R.id.bt_guide_next);
        nextButton.setOnClickListener(new ClickHandler(this, 19));

        addProfileButton = v.findViewById(R.id.tv_add_profile);
        addProfileButton.setOnClickListener(new ClickDispatcher(this, 13));

        subtitleView = v.findViewById(R.id.tv_subtitle);

        LinearLayoutManager profileLayoutManager = new LinearLayoutManager(g());
        profileLayoutManager.i1(RecyclerView.VERTICAL);
        profileAdapter = new ProfileLoginAdapter(new ProfileItemListener(this, 4));
        profileList = v.findViewById(R.id.rcv_profile);
        profileList.setLayoutManager(profileLayoutManager);
        profileList.setAdapter(profileAdapter);
    }

    /**
     * Profiles are requested again on every call. The list then reflects profiles added or changed
     * since the last load.
     */
    @Override
    public final void B() {
        I = true;

        viewModel.loadProfiles(new ProfileLoginCallback(this));
    }

    @Override
    public final void D(Context context) {
        super.D(context);

        addBackCallback(new BackPressCallback(this));
    }

    /**
     * Builds the add-profile dialog from dlg_add_profile with cancel and save buttons. The save
     * listener receives the name field itself, so it reads the text only when save is clicked.
     */
    public final void showAddProfileDialog() {
        View layout = View.inflate(g(), R.layout.dlg_add_profile, null);
        final ExEditText profileName = layout.findViewById(R.id.et_profile_name);
        // The cursor and focus are set before the dialog is shown, so typing starts in the name
        // field.
        profileName.moveCursorToEnd();
        profileName.requestFocus();

        b_2.a_2 builder = new b_2.a_2(activity);
        builder.g(layout);
        builder.f(R.string.dlg_add_profile);
        builder.a.m = false;
        builder.c(R.string.bt_cancel, DialogDismissListener.dismissLoginProfile);
        builder.e(R.string.bt_save_2, new DialogConfirmListener(this, profileName, 1));

        showDialog(builder.a());
    }

}
