/*
 * Collects a device serial at the START step, either by scanning a QR code or by typing it.
 * onViewCreated finds both input layouts, connects the scanner to RegisterQrScanListener and the
 * serial fields to ItemCallback kind 6, and starts the next button disabled with a
 * TextEmptyWatcher observing serialData. showQrMode and showSerialMode switch which layout is
 * visible, start or stop scanning, and relabel the mode button. The screen opens in QR mode, and
 * Back asks before leaving.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;
import app.ui.listener.BaseFragment;
import app.ui.listener.RegisterQrScanListener;
import app.ui.listener.TextEmptyWatcher;

import callback.ItemCallback;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.SerialView;
import net.garterex.b2c.widget.StepView;

import util.TextHelper;

public class RegisterQrFragment extends BaseFragment {
    public static final int stepCode = 0;
    public QrScanView qrScanView;
    public ViewGroup serialLayout;
    public ViewGroup qrLayout;
    public Button inputModeButton;
    /**
     * It starts as an empty string rather than null, so the observer added in onViewCreated
     * receives a non-null value once the view lifecycle is active.
     */
    public MutableLiveData<String> serialData = new MutableLiveData<>("");
    public SerialView serialView;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_qr, container, false);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The callback is enabled from attach, so Back always goes to confirmExit on this screen.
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
        updateStep(StepView.Step.START, true);
        qrLayout = view.findViewById(R.id.inc_qr);
        serialLayout = view.findViewById(R.id.inc_serial);
        TextView tvText2 = view.findViewById(R.id.tv_register_qr_text_2);
        TextHelper.setStyledText(requireContext(), tvText2, R.string.register_qr_text_2);

        inputModeButton = view.findViewById(R.id.bt_input_mode);
        inputModeButton.setOnClickListener(new ClickHandler(this, 23));

        qrScanView = view.findViewById(R.id.qr_scan_view);
        qrScanView.setListener(new RegisterQrScanListener(this));
        serialView = view.findViewById(R.id.serial_view);
        // Slot 1 of the serial view reports through ItemCallback kind 6, which holds this
        // fragment.
        serialView.bindCallback(1, new ItemCallback(this, 6));

        Button nextButton = view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new ActionClickListener(this, 18));
        // The button is disabled before serialData is observed; after that, the TextEmptyWatcher
        // bound to it reacts to each serialData value.
        nextButton.setEnabled(false);
        serialData.observe(getViewLifecycleOwner(), new TextEmptyWatcher(nextButton, 1));

        // This call comes last because it uses qrScanView, qrLayout, serialLayout, inputModeButton
        // and serialView, which are all looked up above and would be null earlier.
        showQrMode();
    }

    public final void showQrMode() {
        qrScanView.showScanning();
        qrLayout.setVisibility(View.VISIBLE);
        serialLayout.setVisibility(View.GONE);
        inputModeButton.setText(R.string.bt_input_serial);
        inputModeButton.setVisibility(View.GONE);
        // Any keyboard left open from serial entry is hidden, with serialView as the anchor view.
        hideKeyboard(serialView);
    }

    public final void showSerialMode() {
        // The inputs are cleared on each switch to serial mode, so an earlier partial entry does
        // not carry over.
        serialView.clearInputs();
        // Scanning stops while the QR layout is hidden.
        qrScanView.stopScanning();
        qrLayout.setVisibility(View.GONE);
        serialLayout.setVisibility(View.VISIBLE);
        inputModeButton.setText(R.string.bt_qr_scan);
        inputModeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
