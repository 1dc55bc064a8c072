/*
 * Runs the scanner wizard's entry screen: it greets the logged-in user through a Phrase template,
 * marks the step indicator, and wires the next button and the toolbar navigation icon to listener
 * objects. Back presses are intercepted from onCreate, so they call confirmExit instead of leaving
 * the screen directly.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.StepView;

import app.session.PrefManager;

import com.squareup.phrase.Phrase;

import app.ui.listener.BaseFragment;

public class StartWizardFragment extends BaseFragment {

  public static final int DEFAULT_STEP = 0;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_start_wizard, container, false);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Added in onCreate with enabled set to true, so the callback belongs to the fragment's
    // lifetime, not to each view it creates.
    addBackCallback(new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
          confirmExit();
        }
      }
    );
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // Passes true, where the individual step screens pass false for the same step.
    updateStep(StepView.Step.SCANNER_WIZARD, true);

    TextView wizardText = view.findViewById(R.id.tv_start_wizard);

    Phrase builder = Phrase.from(getResources(), R.string.start_device_setting);
    // The string resource must contain a {name} key. Phrase throws if a put key is missing from
    // the pattern or if a pattern key is left unset when format is called.
    builder.put("name", PrefManager.getLoginName());
    wizardText.setText(builder.format());
    
    View nextButton = view.findViewById(R.id.bt_next);
    nextButton.setOnClickListener(new ClickDispatcher(this, 24));

    // toolbar comes from BaseFragment and must already be assigned by the time super.onViewCreated
    // returns, because it is dereferenced here.
    toolbar.setNavigationOnClickListener(new ActionClickListener(this, 27));
  }
}
