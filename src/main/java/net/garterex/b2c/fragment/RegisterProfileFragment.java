/*
 * Lets the user choose or add a profile during registration. onViewCreated marks the PROFILE step,
 * builds a vertical list whose adapter reports item picks through ItemCallback kind 5, then asks
 * the view model to load profiles into it, and wires the add-profile and guide buttons. Back press
 * and toolbar navigation both end in confirmExit, so leaving asks first. showAddProfileDialog
 * builds a name-entry dialog that closes only through Cancel or Save, and its Save button hands
 * the name field to DialogConfirmListener.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;
import app.bell.ClickHandler;
import app.bell.ProfileLoginAdapter;
import app.ui.listener.BaseFragment;
import app.ui.listener.DialogConfirmListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.ProfileListCallback;

import callback.ItemCallback;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;
import net.garterex.b2c.widget.StepView;

public class RegisterProfileFragment extends BaseFragment {
    public static final int stepCode = 0;

    /**
     * These view fields are assigned in onViewCreated and stay null until then; the listener
     * objects built there keep a reference to this fragment.
     */
    public ProfileLoginAdapter profileAdapter;
    public TextView addProfileButton;
    public RecyclerView profileList;
    public TextView subtitleText;
    public TextView descriptionText;
    public ViewGroup incProfileGuide;

    public RegisterProfileFragment() {
        new ArrayList<>();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_profile, container, false);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The callback is created enabled (true), so a back press runs confirmExit instead of the
        // default back handling.
        addBackCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStep(StepView.Step.PROFILE, true);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 15));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The profileAdapter is created and attached to the RecyclerView before profiles are observed, so
        // the list callback always has an profileAdapter to fill.
        profileAdapter = new ProfileLoginAdapter(new ItemCallback(this, 5));

        profileList = view.findViewById(R.id.rcv_profile);
        profileList.setLayoutManager(layoutManager);
        profileList.setAdapter(profileAdapter);
        
        // Observation starts only after profileList and its profileAdapter are set, because the callback could
        // deliver the current list at once.
        viewModel.loadProfiles(new ProfileListCallback(this));

        addProfileButton = view.findViewById(R.id.tv_add_profile);
        addProfileButton.setOnClickListener(new ActionClickListener(this, 17));

        subtitleText = view.findViewById(R.id.tv_subtitle);
        descriptionText = view.findViewById(R.id.tv_description);

        incProfileGuide = view.findViewById(R.id.inc_profile_guide);
        view.findViewById(R.id.bt_guide_next).setOnClickListener(new ClickHandler(this, 22));
    }

    /**
     * Toolbar navigation (ClickDispatcher kind 15) asks before leaving, like back press.
     */
    public final void onExit() {
        confirmExit();
    }

    public final void showAddProfileDialog() {
        // It is inflated with a null parent because the dialog, not a view group, will hold this
        // content.
        View v = View.inflate(getContext(), R.layout.dlg_add_profile, null);

        final ExEditText editName = v.findViewById(R.id.et_profile_name);
        // The cursor is moved to the end and focus is requested before the dialog is shown, so
        // typing starts in the name field.
        editName.moveCursorToEnd();
        editName.requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        builder.setTitle(R.string.dlg_add_profile);
        // Because the dialog is not cancelable, outside taps and Back do not close it.
        builder.setCancelable(false);
        // The negative button uses a shared, prebuilt dismiss listener rather than one tied to
        // this instance.
        builder.setNegativeButton(R.string.bt_cancel, DialogDismissListener.dismissRegisterProfile);
        // DialogConfirmListener keeps the edit field so it can read the typed name when Save is
        // pressed; 2 selects its action.
        builder.setPositiveButton(R.string.bt_save_2, new DialogConfirmListener(this, editName, 2));
        showDialog(builder.create());
    }
}
