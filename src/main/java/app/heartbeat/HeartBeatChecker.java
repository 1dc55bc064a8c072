package app.heartbeat;

import android.content.Context;

/**
 * Each checker uses the one shared HeartBeatStore, so all checkers read and write the same
 * timestamps.
 */
public final class HeartBeatChecker implements HeartBeatCheck {
  public HeartBeatStore store;

  public HeartBeatChecker(Context context) {
    HeartBeatStore heartBeatStore;
    // Locking on the class means two checkers built at once still create only one store.
    synchronized (HeartBeatStore.class) {
      if (HeartBeatStore.instance == null)
        HeartBeatStore.instance = new HeartBeatStore(context);
      heartBeatStore = HeartBeatStore.instance;
    }
    this.store = heartBeatStore;
  }

  /**
   * 현재 시간을 기준으로 해당 SDK 와 전체("fire-global") 의 HeartBeat 를 기록할 수 있는지 구한다.
   * 마지막 기록 후 24시간 이상 지났거나 기록이 없으면 현재 시간으로 기록된다.
   *
   * @param sdkName SDK 의 이름
   * @return 1 = 둘 다 기록 안 됨
   *         2 = SDK 만 기록됨
   *         3 = 전체만 기록됨
   *         4 = SDK, 전체 모두 기록됨
   */
  @Override
  public int heartBeatCode(String sdkName)
  {
    // One timestamp serves both records so the SDK and "fire-global" entries stay in step.
    long currentTime = System.currentTimeMillis();
    boolean isSdkLogged = store.recordBeat(sdkName, currentTime);
    boolean isSharedLogged;
    synchronized (store) {
      isSharedLogged = store.recordBeat("fire-global", currentTime);
    }

    // The combined case is tested first; otherwise code 3 or 2 would hide code 4.
    if (isSdkLogged && isSharedLogged)
      return 4;
    if (isSharedLogged)
      return 3;
    if (isSdkLogged)
      return 2;
    return 1;
  }
}
