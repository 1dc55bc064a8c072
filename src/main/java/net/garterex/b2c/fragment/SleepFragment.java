/*
 * Shows an email entry and an email verification entry, each linked to its TextInputLayout, plus a
 * request button and a verify button wired to listener objects. The verify button starts disabled,
 * and the verification group is held in a public field. The description text is styled through
 * TextHelper. onResume only calls the superclass.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import app.ui.listener.BaseFragment;

import util.TextHelper;

public class SleepFragment extends BaseFragment {

  public static final int DEFAULT_STEP = 0;

  public ExEditText emailEdit;

  public ExEditText emailVerifyEdit;

  public ViewGroup emailVerifyGroup;

  public Button verifyButton;

  @Override
  public final View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sleep, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    emailEdit = view.findViewById(R.id.et_email);
    // The custom edit text is given its surrounding TextInputLayout, which must be set before
    // anything uses that link.
    emailEdit.setTextInputLayout(view.findViewById(R.id.til_email));

    emailVerifyEdit = view.findViewById(R.id.et_email_verify);
    emailVerifyEdit.setTextInputLayout(view.findViewById(R.id.til_email_verify));
    
    // Kept as a field so that code holding this fragment can reach this group. Nothing in this
    // class changes its visibility.
    emailVerifyGroup = view.findViewById(R.id.vg_email_verify);

    Button requestButton = view.findViewById(R.id.bt_email_request);
    // ClickDispatcher code 22 handles the request. The request button is not kept in a field.
    requestButton.setOnClickListener(new ClickDispatcher(this, 22));

    verifyButton = view.findViewById(R.id.bt_email_verify);
    verifyButton.setOnClickListener(new ActionClickListener(this, 25));
    // Starts disabled, and nothing in this class enables it, so it only turns on through code that
    // reaches the public verifyButton field.
    verifyButton.setEnabled(false);

    TextView tv = view.findViewById(R.id.tv_sleep_desc);
    TextHelper.setStyledText(getContext(), tv, R.string.sleep_text_2);
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
