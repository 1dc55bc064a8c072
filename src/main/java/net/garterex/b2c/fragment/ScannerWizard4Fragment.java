/*
 * Builds the fourth scanner-wizard step screen: the step indicator is set to SCANNER_WIZARD and
 * the next button and radio button get listener objects. Those objects are built from this
 * fragment and integer codes, the same way as on the first step. Only the layout and the codes 24
 * and 3 differ from that screen.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import app.bell.ActionClickListener;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.StepView;

import app.ui.listener.BaseFragment;
import app.ui.listener.CheckChangeListener;

public class ScannerWizard4Fragment extends BaseFragment {

  public static final int DEFAULT_STEP = 0;

  public Button nextButton;
  
  @Override
  public final View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scanner_wizard_4, container, false);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // false, matching every other step screen for this step.
    updateStep(StepView.Step.SCANNER_WIZARD, false);
    
    nextButton = view.findViewById(R.id.bt_next);
    // ActionClickListener code 24. The first step uses 23 on the same class, so the code alone
    // separates the two actions.
    nextButton.setOnClickListener(new ActionClickListener(this, 24));

    RadioButton allCheck = view.findViewById(R.id.radio_check);
    // CheckChangeListener code 3, where the first step passes 2 to the same class.
    allCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 3));
  }
}
