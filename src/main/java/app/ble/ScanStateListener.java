/*
 * Connects an Rx Observable and a timeout to a BleViewModel. Subscribing stores the emitter as the
 * owner's responseEmitter, and any timeout event, whatever its number, fails the owner with code
 * 140.
 */
package app.ble;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import app.ble.protocol.Packet;

import util.TimeoutTimer;

public final class ScanStateListener implements ObservableOnSubscribe<Packet>, TimeoutTimer.ScanEventListener {

  public final BleViewModel owner;

  @Override public final void subscribe(ObservableEmitter<Packet> emitter) {
    owner.responseEmitter = emitter;
  }

  public ScanStateListener(BleViewModel owner) {
    this.owner = owner;
  }

  @Override
  public final void onEvent(int event) {
    owner.failWithCode(140);
  }
}
