/*
 * Shows the final scanner guide with a close icon in the toolbar, a button leading on to adding a
 * bell, and a link to scanner settings, routed through listener kinds 20 and 26. Back press and
 * toolbar navigation (ClickDispatcher kind 17) both go through confirmExit, so leaving asks first.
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

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;
import app.bell.ClickHandler;
import app.ui.listener.BaseFragment;

import net.garterex.b2c.R;

public class ScannerCompleteGuideFragment extends BaseFragment {
    public static final int stepCode = 0;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner_complete_guide, container, false);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The callback is enabled from attach, so Back runs confirmExit rather than popping this
        // screen.
        addBackCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kind 17 is this screen's own dispatcher code; the profile and scanner-check screens use
        // 15 and 16.
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 17));

        view.findViewById(R.id.bt_goto_add_bell).setOnClickListener(new ActionClickListener(this, 20));

        view.findViewById(R.id.tv_link_scanner_setting).setOnClickListener(new ClickHandler(this, 26));
        // setCloseIcon comes from BaseFragment and runs after the toolbar listener is set.
        setCloseIcon();
    }

    /**
     * Toolbar navigation: asks whether to leave the app, like Back.
     */
    public final void onExit() {
        confirmExit();
    }
}
