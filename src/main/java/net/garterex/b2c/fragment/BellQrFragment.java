/*
 * Reads a bell serial either by QR scan or by manual entry, switching between the two panes with
 * showQrMode and showSerialMode. onViewCreated binds the scanner, the serial entry view and the
 * buttons, then starts in QR mode. serialLiveData is observed for the view lifecycle by a callback
 * that holds the next button, which starts disabled.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.SerialView;
import net.garterex.b2c.widget.StepView;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;

import app.ui.listener.BellQrScanListener;
import app.ui.listener.MultiActionListener;
import app.ui.listener.BaseFragment;

import listeners.CompositeCallback;

public class BellQrFragment extends BaseFragment {
    public QrScanView qrScanView;
    public SerialView serialView;
    public Button inputModeButton;

    public ViewGroup qrContainer;
    public ViewGroup serialContainer;
    public TextView subtitleText;
    /**
     * Starts as "" rather than unset, so the observer receives a value as soon as observation
     * becomes active.
     */
    public MutableLiveData<String> serialLiveData = new MutableLiveData<>("");

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bell_qr, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStep(StepView.Step.BELL, false);

        qrContainer = view.findViewById(R.id.inc_qr);
        serialContainer = view.findViewById(R.id.inc_serial);
        subtitleText = view.findViewById(R.id.tv_subtitle);
        inputModeButton = view.findViewById(R.id.bt_input_mode);
        inputModeButton.setOnClickListener(new ActionClickListener(this, 2));

        qrScanView = view.findViewById(R.id.qr_scan_view);
        qrScanView.setListener(new BellQrScanListener(this));

        serialView = view.findViewById(R.id.serial_view);
        serialView.bindCallback(2, new MultiActionListener(this, 1));

        Button nextButton = view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new ClickDispatcher(this, 4));
        // Starts disabled; the observer added next is given this button, and because
        // serialLiveData already holds a value it runs as soon as the view lifecycle is started.
        nextButton.setEnabled(false);
        // Tying observation to the view lifecycle owner stops updates when the view is destroyed,
        // so a recreated view never receives changes aimed at an old button.
        serialLiveData.observe(getViewLifecycleOwner(), new CompositeCallback(nextButton, 4));

        // QR mode is the starting state, so the scanner starts and the serial pane stays hidden
        // until showSerialMode is called.
        showQrMode();
    }

    /**
     * Starts scanning, shows the QR pane, hides the mode button and hides any keyboard that serial
     * entry may have opened.
     */
    public final void showQrMode() {
        qrScanView.showScanning();
        qrContainer.setVisibility(View.VISIBLE);
        serialContainer.setVisibility(View.GONE);
        subtitleText.setText(R.string.bell_qr_subtitle);
        inputModeButton.setText(R.string.bt_input_serial);
        inputModeButton.setVisibility(View.GONE);
        hideKeyboard(serialView);
    }

    /**
     * Clears earlier input and stops the scan before the serial pane is shown; the mode button
     * becomes visible, labeled for going back to QR scanning.
     */
    public final void showSerialMode() {
        serialView.clearInputs();
        qrScanView.stopScanning();
        qrContainer.setVisibility(View.GONE);
        serialContainer.setVisibility(View.VISIBLE);
        subtitleText.setText(R.string.bell_serial_subtitle);
        inputModeButton.setText(R.string.bt_qr_scan);
        inputModeButton.setVisibility(View.VISIBLE);
    }
}
