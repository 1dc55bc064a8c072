/*
 * Connects a String Observable and a timeout to a BleViewModel. Subscribing stores the emitter as
 * the owner's connectEmitter. A timeout event stops the owner's scan, fails with code 151 and puts
 * the state back to START.
 */
package app.ble;

import android.bluetooth.le.BluetoothLeScanner;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import util.TimeoutTimer;

public final class ScanStopListener implements ObservableOnSubscribe<String>, TimeoutTimer.ScanEventListener {

  public final BleViewModel owner;

  @Override
  public final void onEvent(int event) {
    BluetoothLeScanner scanner = owner.leScanner;
    // With no scanner the stop is skipped, but the failure and the state reset still run, in that
    // order.
    if (scanner != null) {
      scanner.stopScan(owner.scanCallback);
    }
    owner.failWithCode(151);
    owner.setState(BleViewModel.ConnectionState.START);
  }

  public ScanStopListener(BleViewModel owner) {
    this.owner = owner;
  }

  @Override public final void subscribe(ObservableEmitter<String> emitter) {
    owner.connectEmitter = emitter;
  }
}
