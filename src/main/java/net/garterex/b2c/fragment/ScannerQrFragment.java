/*
 * Shows a screen that takes a serial either from a camera QR scan or from typed input, switching
 * between two containers in one layout. onViewCreated looks up the views, attaches listener
 * objects built from this fragment and an integer code, and then starts in QR mode. showQrMode and
 * showSerialMode are the only two display states, and hideInputView and showInputView just forward
 * to them. serialLiveData holds the entered text, and its observer is what turns the next button
 * on or off.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;

import app.bell.ClickDispatcher;

import listeners.CompositeCallback;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.QrScanView;
import net.garterex.b2c.widget.SerialView;

import app.ui.listener.TextEmptyWatcher;

import app.ui.listener.BaseFragment;
import app.ui.listener.ScannerClickListener;
import app.ui.listener.ScannerQrCallback;

import util.TextHelper;

public class ScannerQrFragment extends BaseFragment {

  public static final int DEFAULT_MODE = 0;
  
  public SerialView serialView;
  
  public ViewGroup qrContainer;

  public ViewGroup serialContainer;
  
  /**
   * Starts as the empty string rather than null, so the first value the observer receives is
   * empty. scanResult is the same object, so a value set through either field reaches the same
   * observer.
   */
  public MutableLiveData<String> serialLiveData = new MutableLiveData<>("");

  /** The same LiveData as serialLiveData, under the name ClickDispatcher uses. */
  public MutableLiveData<String> scanResult = serialLiveData;

  /** The same view as serialContainer, under the name ClickDispatcher uses. */
  public ViewGroup inputLayout;

  public QrScanView qrScanView;

  public Button inputModeButton;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scanner_qr, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    qrContainer = view.findViewById(R.id.inc_qr);
    serialContainer = view.findViewById(R.id.inc_serial);
    // This alias can only be set here, because serialContainer does not exist until the layout has
    // been inflated and searched.
    inputLayout = serialContainer;

    TextHelper.setStyledText(getContext(), view.findViewById(R.id.tv_scanner_qr_text), R.string.scanner_qr_text);
    
    inputModeButton = view.findViewById(R.id.bt_input_mode);
    inputModeButton.setOnClickListener(new ClickDispatcher(this, 20));
    
    qrScanView = view.findViewById(R.id.qr_scan_view);
    qrScanView.setListener(new ScannerQrCallback(this));

    serialView = view.findViewById(R.id.serial_view);
    serialView.bindCallback(1, new CompositeCallback(this, 7));
    
    Button nextButton = view.findViewById(R.id.bt_next);
    nextButton.setOnClickListener(new ScannerClickListener(this, 0));
    // Stays disabled until the observer below reacts to text, which covers the moment before
    // LiveData makes its first dispatch.
    nextButton.setEnabled(false);
    
    // Tied to the view lifecycle owner, so the observer stops when the view is destroyed and a
    // recreated view gets a fresh one for its new button.
    serialLiveData.observe(getViewLifecycleOwner(), new TextEmptyWatcher(nextButton, 0));
    
    // Must come after qrScanView, serialView and inputModeButton are assigned, because showQrMode
    // dereferences all three.
    showQrMode();
  }

  public final void showQrMode() {
    qrScanView.showScanning();

    qrContainer.setVisibility(View.VISIBLE);
    serialContainer.setVisibility(View.GONE);
    
    inputModeButton.setText(R.string.bt_input_serial);
    // The toggle is hidden in QR mode, but its label is still set so that it reads correctly if it
    // is made visible.
    inputModeButton.setVisibility(View.GONE);
    
    hideKeyboard(serialView);
  }

  public final void showSerialMode() {
    // Inputs are cleared each time this mode is entered, so it always starts empty, and scanning
    // stops while the camera view is hidden.
    serialView.clearInputs();
    qrScanView.stopScanning();
    
    qrContainer.setVisibility(View.GONE);
    serialContainer.setVisibility(View.VISIBLE);

    inputModeButton.setText(R.string.bt_qr_scan);
    inputModeButton.setVisibility(View.VISIBLE);
    
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  /**
   * The name ClickDispatcher uses for showQrMode.
   */
  public final void hideInputView() {
    showQrMode();
  }

  /**
   * The name ClickDispatcher uses for showSerialMode.
   */
  public final void showInputView() {
    showSerialMode();
  }
}
