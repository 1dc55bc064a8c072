/*
 * Runs the SCANNER_CHECK step, where a radio group decides whether the next button or the retry
 * button is visible. updateButtonVisibility shows next and hides retry only when radio_yes is
 * checked, and does the reverse otherwise. The next button's label and listener depend on
 * PrefManager.isCaptainRegistered(): it reads next with ScannerCheckClickListener mode 1 when
 * true, and done with ClickHandler kind 25 when false. Back and toolbar navigation both go through
 * confirmExit.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bell.ClickDispatcher;
import app.bell.ClickHandler;
import app.session.PrefManager;
import app.ui.listener.BaseFragment;
import app.ui.listener.RadioCheckedListener;
import app.ui.listener.ScannerCheckClickListener;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.StepView;

public class ScannerCheckFragment extends BaseFragment {
    public static final int stepCode = 0;
    public RadioGroup radioGroup;
    public Button retryButton;
    public Button nextButton;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner_check, container, false);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This enabled back callback is registered in onCreate, so Back calls confirmExit instead
        // of leaving the step.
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
        updateStep(StepView.Step.SCANNER_CHECK, false);
        // nextButton must be found before updateButtonVisibility runs below, because that method
        // sets its visibility.
        nextButton = view.findViewById(R.id.bt_next);

        retryButton = view.findViewById(R.id.bt_retry);
        retryButton.setOnClickListener(new ScannerCheckClickListener(this, 0));

        radioGroup = view.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));
        // This call matches the buttons to the group's initial checked state; later selections go
        // to RadioCheckedListener.
        updateButtonVisibility();

        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 16));
        if (PrefManager.isCaptainRegistered()) {
            nextButton.setText(R.string.bt_next);
            nextButton.setOnClickListener(new ScannerCheckClickListener(this, 1));
        } else {
            nextButton.setText(R.string.bt_done);
            nextButton.setOnClickListener(new ClickHandler(this, 25));
        }
    }

    public final void updateButtonVisibility() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which takes the else branch:
        // retry visible, next gone.
        if (radioGroup.getCheckedRadioButtonId() == R.id.radio_yes) {
            nextButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toolbar navigation: asks whether to leave the app, like Back.
     */
    public final void onExit() {
        confirmExit();
    }
}
