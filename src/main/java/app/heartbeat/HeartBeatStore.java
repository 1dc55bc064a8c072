package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 별 마지막 HeartBeat 시간을 SharedPreferences 에 저장한다.
 */

public final class HeartBeatStore {

  /**
   * Shared instance, created lazily by HeartBeatChecker under a lock on this class.
   */
  public static HeartBeatStore instance;

  public final SharedPreferences prefs;

  public HeartBeatStore(Context context) {
    this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
  }

  /**
   * 기록이 없거나 마지막 기록 후 24시간 이상 지났으면 시간을 저장하고 true 를 반환한다.
   */
  public synchronized boolean recordBeat(String sdkName, long time) {

    // A missing key always records. A stored time needs a gap of at least 86400000 ms (24 hours),
    // e.g. stored 1000 records again from 86401000. A clock moved backwards gives a negative gap
    // and returns false.
    if (prefs.contains(sdkName)) {
      final long stored = prefs.getLong(sdkName, -1L);
      if (time - stored >= 86400000L) {
        prefs.edit().putLong(sdkName, time).apply();
      } else {
        return false;
      }
    } else {
      prefs.edit().putLong(sdkName, time).apply();
    }
    return true;
  }
}
