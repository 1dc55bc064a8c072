/*
 * Shows the terms agreement step: two scrollable terms texts, an all-agree box plus privacy,
 * service and marketing boxes, and an error label that starts invisible. Terms are requested from
 * the view model on every resume through RegisterTermsResponseCallback. The next button and the
 * all box share RegisterTermsClickListener with modes 0 and 1, and each single box has its own
 * change listener. openTerms opens the terms detail destination for a type. updateCheckAll only
 * ever clears the all box.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;
import app.ui.listener.BaseFragment;
import app.ui.listener.CheckChangeListener;
import app.ui.listener.CheckChangeListener2;
import app.ui.listener.RegisterTermsClickListener;
import app.ui.listener.RegisterTermsResponseCallback;
import app.ui.listener.SettingCheckListener;

import net.garterex.b2c.R;

public class RegisterTermsFragment extends BaseFragment {
    public static final int stepCode = 0;
    public TextView tvTermsError;
    public CheckBox checkAll;
    public CheckBox checkPrivacy;
    public CheckBox checkService;
    public CheckBox checkMarketing;
    public TextView tvTermsPrivacy;
    public TextView tvTermsService;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_terms, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The terms are reloaded on every resume, which includes coming back from the detail
        // screen opened by openTerms.
        viewModel.loadTerms(new RegisterTermsResponseCallback(this));
    }

    /**
     * The type is copied through two maps into a Bundle under terms_type; for example,
     * openTerms(2) navigates to the global terms destination with terms_type=2.
     */
    public final void openTerms(int type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("terms_type", type);
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.putAll(data);
        Bundle bundle = new Bundle();
        if (arguments.containsKey("terms_type")) {
            // The cast unboxes the Integer that was autoboxed from the int parameter.
            bundle.putInt("terms_type", (Integer) arguments.get("terms_type"));
        } else {
            bundle.putInt("terms_type", 1);
        }
        navigateTo(R.id.action_global_termsFragment, bundle);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View btnNext = view.findViewById(R.id.bt_next);
        btnNext.setOnClickListener(new RegisterTermsClickListener(this, 0));

        view.findViewById(R.id.tv_terms_detail_1).setOnClickListener(new ActionClickListener(this, 19));
        view.findViewById(R.id.tv_terms_detail_2).setOnClickListener(new ClickHandler(this, 24));

        tvTermsError = view.findViewById(R.id.tv_terms_error);
        // INVISIBLE rather than GONE keeps the label's space, so showing the error later does not
        // shift the views below it.
        tvTermsError.setVisibility(View.INVISIBLE);

        tvTermsPrivacy = view.findViewById(R.id.tv_terms_privacy);
        // ScrollingMovementMethod lets each terms text scroll inside its own bounds.
        tvTermsPrivacy.setMovementMethod(new ScrollingMovementMethod());

        tvTermsService = view.findViewById(R.id.tv_terms_service);
        tvTermsService.setMovementMethod(new ScrollingMovementMethod());

        checkAll = view.findViewById(R.id.check_all);
        checkPrivacy = view.findViewById(R.id.check_privacy);
        checkService = view.findViewById(R.id.check_service);
        checkMarketing = view.findViewById(R.id.check_marketing);

        // The all box takes a click listener, not a checked-change one, so it fires only on user
        // taps; setChecked calls from updateCheckAll do not trigger it.
        checkAll.setOnClickListener(new RegisterTermsClickListener(this, 1));
        checkPrivacy.setOnCheckedChangeListener(new SettingCheckListener(this, 1));
        checkService.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
        checkMarketing.setOnCheckedChangeListener(new CheckChangeListener2(this, 2));
    }

    /**
     * It only ever clears: status false unchecks the all box, and status true leaves it unchanged.
     */
    public static void updateCheckAll(RegisterTermsFragment fragment, boolean status) {
        if (!status) {
            fragment.checkAll.setChecked(false);
        }
    }
}
