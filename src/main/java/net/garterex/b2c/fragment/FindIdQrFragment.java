/*
 * Lets the user identify a bell by scanning a QR code or typing a serial, and gates the next
 * button on the entered value. onViewCreated finds the views, hooks the scanner to a
 * FindIdScanCallback and the serial view to an ItemCallback, then opens in QR mode. showQrMode and
 * showSerialMode swap the visible container, the subtitle and the mode button, and start or stop
 * scanning. serialLiveData feeds a TextEmptyWatcher on the next button.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.SerialView;
import net.garterex.b2c.widget.StepView;

import callback.ItemCallback;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.FindIdScanCallback;
import app.ui.listener.TextEmptyWatcher;

public class FindIdQrFragment extends BaseFragment {

    public ViewGroup qrContainer;
    public ViewGroup serialContainer;
    public TextView subtitleText;
    public Button inputModeButton;

    public QrScanView qrScanView;
    public SerialView serialView;

    /**
     * Starts as an empty string, so the watcher's first delivery sees empty text.
     */
    public MutableLiveData<String> serialLiveData = new MutableLiveData<>("");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_id_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStep(StepView.Step.BELL, false);

        qrContainer = view.findViewById(R.id.inc_qr);
        serialContainer = view.findViewById(R.id.inc_serial);
        subtitleText = view.findViewById(R.id.tv_subtitle);

        inputModeButton = view.findViewById(R.id.bt_input_mode);
        inputModeButton.setOnClickListener(new ClickHandler(this, 12));

        qrScanView = view.findViewById(R.id.qr_scan_view);
        qrScanView.setListener(new FindIdScanCallback(this));

        serialView = view.findViewById(R.id.serial_view);
        // serialView reports back through an ItemCallback tagged 2.
        serialView.bindCallback(2, new ItemCallback(this, 2));

        Button nextButton = view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new ActionClickListener(this, 11));
        // The button is disabled before the observer is attached, so it starts unusable even
        // before the first LiveData delivery, which waits until the view lifecycle is started.
        nextButton.setEnabled(false);
        serialLiveData.observe(getViewLifecycleOwner(), new TextEmptyWatcher(nextButton, 0));

        // Called last because it uses qrScanView, both containers, the subtitle, the mode button
        // and serialView, all of which must already be assigned above.
        showQrMode();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showQrMode() {
        qrScanView.showScanning();

        qrContainer.setVisibility(View.VISIBLE);
        serialContainer.setVisibility(View.GONE);

        subtitleText.setText(R.string.bell_qr_subtitle);

        inputModeButton.setText(R.string.bt_input_serial);
        // In QR mode the switch button is hidden, so its serial label is set but not seen until
        // serial mode.
        inputModeButton.setVisibility(View.GONE);

        hideKeyboard(serialView);
    }

    public void showSerialMode() {
        // Inputs are cleared and scanning is stopped before the serial container is shown, so each
        // switch into serial mode starts from blank fields.
        serialView.clearInputs();
        qrScanView.stopScanning();

        qrContainer.setVisibility(View.GONE);
        serialContainer.setVisibility(View.VISIBLE);

        subtitleText.setText(R.string.bell_serial_subtitle);

        inputModeButton.setText(R.string.bt_qr_scan);
        inputModeButton.setVisibility(View.VISIBLE);
    }
}
