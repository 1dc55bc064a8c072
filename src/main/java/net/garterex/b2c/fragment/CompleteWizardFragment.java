/*
 * Final wizard screen. It marks the step view as complete, writes two preference values that reset
 * the stored registration progress, and wires the toolbar and check button. Back presses, through
 * the callback registered in onAttach, call navigateToSplash. That method goes to the global
 * splash destination, so Back leaves for splash rather than returning to an earlier wizard step.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.StepView;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;

import util.PrefStore;

import app.ui.listener.BaseFragment;

public class CompleteWizardFragment extends BaseFragment {

    public static final int defaultMenuId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_wizard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStep(StepView.Step.COMPLETE, true);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 8));

        PrefStore.putString("PREF_LAST_REG_CAPTAIN_ID", "");

        if (TextUtils.isEmpty("")) {
            StepView.Step startStep = StepView.Step.START;
            // The saved step becomes START's position, so a later reader of this preference sees
            // the first step.
            PrefStore.putInt("PREF_CURRENT_STATER_STEP", startStep.position);
        }

        Button checkButton = view.findViewById(R.id.bt_check);
        checkButton.setOnClickListener(new ClickHandler(this, 10));

        setCloseIcon();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is created enabled (true), so once registered it takes back presses while
        // this fragment is attached.
        addBackCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateToSplash();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void navigateToSplash() {
        navController.navigate(R.id.action_global_splash, null, null);
    }
}
