package app.ble;

import reactive.EmitterSource;
import reactive.ValueEmitter;

import util.TimeoutTimer;

/**
 * Subscribing stores the emitter as the owner's response emitter. Any timer event, whatever its
 * value, fails with code 140.
 */
public final class ScanStateListener implements EmitterSource, TimeoutTimer.ScanEventListener {

  public final BleViewModel owner;

  @Override public final void call(ValueEmitter emitter) {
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
