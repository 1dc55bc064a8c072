/*
 * Shows privacy or service terms in one scrollable text view, with two tabs and a coloured
 * indicator under each. onViewCreated reads the terms_type argument, wires both tabs and calls
 * showTerms. showTerms records selectedType, colours the chosen tab and sets the text stored in
 * PrefManager. onResume asks the view model to load terms, passing a TermsCallback, whenever
 * either stored text is empty.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import net.garterex.b2c.R;

import app.session.PrefManager;

import app.ui.listener.BaseFragment;
import app.ui.listener.TermsCallback;
import app.ui.listener.TermsFragmentArgs;

public class TermsFragment extends BaseFragment {

  public static final int DEFAULT_TYPE = 0;

  /**
   * Both colours are read once per view creation, and showTerms uses them for tab text and
   * indicators alike.
   */
  public int selectedColor, unselectedColor;

  public TextView privacyTab;

  public View privacyIndicator;

  public TextView serviceTab;

  public View serviceIndicator;

  public TextView contentView;

  public int selectedType;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_terms, container, false);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // If either text is empty, a load is requested. Once both are stored, resuming requests
    // nothing.
    if (TextUtils.isEmpty(PrefManager.getServiceTerms()) || TextUtils.isEmpty(PrefManager.getPrivacyTerms())) {
      viewModel.loadTerms(new TermsCallback(this));
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    selectedColor = ContextCompat.getColor(getContext(), R.color.darkish_green);
    unselectedColor = ContextCompat.getColor(getContext(), R.color.light_grey2);

    // terms_type argument, 1 when absent
    Bundle args = getArguments();
    HashMap<String, Object> argMap = new HashMap<>();
    // getArguments is dereferenced without a null check, so this fragment must always be created
    // with an arguments bundle, even one without terms_type.
    args.setClassLoader(TermsFragmentArgs.class.getClassLoader());
    if (args.containsKey("terms_type")) {
      argMap.put("terms_type", args.getInt("terms_type"));
    } else {
      // Defaults to 1, which showTerms treats as privacy because only 2 selects service.
      argMap.put("terms_type", 1);
    }
    // The map only ever holds an Integer under this key, so the cast and unboxing always succeed.
    int type = (Integer) argMap.get("terms_type");

    contentView = view.findViewById(R.id.tv_terms_detail);
    contentView.setMovementMethod(new ScrollingMovementMethod());
    
    privacyTab = view.findViewById(R.id.tv_terms_privacy);
    privacyTab.setOnClickListener(new ClickDispatcher(this, 26));
    
    serviceTab = view.findViewById(R.id.tv_terms_service);
    serviceTab.setOnClickListener(new ActionClickListener(this, 29));

    privacyIndicator = view.findViewById(R.id.view_terms_privacy);
    serviceIndicator = view.findViewById(R.id.view_terms_service);
    
    // Must come after the tabs and indicators are looked up, because showTerms sets their colours.
    showTerms(type);

    setCloseIcon();
  }

  /**
   * Tab click (ClickDispatcher default kind): shows the terms of that type.
   */
  public final void selectTab(int termType) {
    showTerms(termType);
  }

  /**
   * For example, termType 2 shows the service text with the service tab and indicator in the
   * selected colour. Any other value, such as 1 or 0, shows the privacy text.
   */
  public final void showTerms(int termType) {
    this.selectedType = termType;
    
    // Both branches overwrite this starting value.
    String text = "";
    if (2 == termType) {
      text = PrefManager.getServiceTerms();
      
      privacyTab.setTextColor(unselectedColor);
      privacyIndicator.setBackgroundColor(unselectedColor);
      
      serviceTab.setTextColor(selectedColor);
      serviceIndicator.setBackgroundColor(selectedColor);
    } else {
      text = PrefManager.getPrivacyTerms();
      
      privacyTab.setTextColor(selectedColor);
      privacyIndicator.setBackgroundColor(selectedColor);
      
      serviceTab.setTextColor(unselectedColor);
      serviceIndicator.setBackgroundColor(unselectedColor);
    }

    contentView.setText(text);
    // Resets the scroll position, so switching tabs starts the new text at the top instead of at
    // the old offset.
    contentView.scrollTo(0, 0);
  }
}
