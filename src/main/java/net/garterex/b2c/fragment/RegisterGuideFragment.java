/*
 * Shows the first registration guide screen: it inflates its layout, marks the step indicator at
 * START, renders the second guide text as styled text from a string resource, and hands the next
 * button to a shared ClickHandler tagged with kind 21.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bell.ClickHandler;
import app.ui.listener.BaseFragment;
import net.garterex.b2c.R;
import net.garterex.b2c.widget.StepView;

import util.TextHelper;

public class RegisterGuideFragment extends BaseFragment {
    public static final int stepCode = 0;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_guide, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStep(StepView.Step.START, true);
        // The number 21 picks this button's action inside ClickHandler; the other registration
        // screens reuse the same class with their own numbers (22 to 26).
        view.findViewById(R.id.bt_next).setOnClickListener(new ClickHandler(this, 21));
        TextView tvText2 = view.findViewById(R.id.tv_register_guide_text2);
        TextHelper.setStyledText(requireContext(), tvText2, R.string.register_guide_text_2);
    }
}
