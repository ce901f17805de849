/*
 * Stand-in for the WiEngine game engine, which no registry serves: its sound player. It sounds
 * nothing and writes what would play or stop, with the resource id, to the log.
 */
package com.wiyun.engine.sound;

import android.util.Log;

public class AudioManager {
	private static final String TAG = "AudioManager";

	public static void playBackgroundMusic(int resId, int format, int loopCount) {
		Log.i(TAG, "plays background music " + resId);
	}

	public static void stopBackgroundMusic() {
		Log.i(TAG, "stops background music");
	}

	public static void playEffect(int resId) {
		Log.i(TAG, "plays effect " + resId);
	}
}
