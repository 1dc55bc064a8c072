/*
 * Holds, in static fields that MainActivity fills, the loaded alert sounds, and plays one by raw
 * resource id.
 */
package util;

import android.media.SoundPool;

import java.util.HashMap;

/**
 * The alert sounds MainActivity loads: the pool, and the pool's sound id for each raw resource id.
 */
public final class NotifyUtil {

    public static SoundPool soundPool;
    public static HashMap<Integer, Integer> soundIds;

    private NotifyUtil() {
    }

    /**
     * Plays the sound loaded for rawId once. Does nothing before MainActivity has loaded the sounds.
     */
    public static void play(int rawId) {
        if (soundPool == null || soundIds == null || !soundIds.containsKey(rawId)) {
            return;
        }
        // Full volume on both channels, priority 1, no loop and normal rate, so the sound plays
        // once.
        soundPool.play(soundIds.get(rawId), 1f, 1f, 1, 0, 1f);
    }
}
