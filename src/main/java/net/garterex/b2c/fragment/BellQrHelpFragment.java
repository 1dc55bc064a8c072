/*
 * Help page for the bell QR step: Back, set up in onAttach, goes to confirmExit, while the toolbar
 * navigation icon and the next button get their own listeners on this fragment. The help text is
 * set as styled text from a string resource.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.StepView;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;

import util.TextHelper;

public class BellQrHelpFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bell_qr_help, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Enabled from the start, so once added every back press on this screen asks for exit
        // confirmation in place of leaving the page.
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
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 3));
        updateStep(StepView.Step.BELL, false);

        view.findViewById(R.id.bt_next).setOnClickListener(new ClickHandler(this, 6));

        // TextHelper fills the text view from the string resource, so the styling comes from that
        // helper and not from the layout.
        TextHelper.setStyledText(getContext(), view.findViewById(R.id.tv_bell_qr_help_text), R.string.bell_qr_help_text);
    }
}
