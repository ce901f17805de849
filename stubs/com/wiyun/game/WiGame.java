/*
 * Stand-in for WiYun's network game service (leaderboards, scores, achievements), which can't be
 * had here: it writes what it was asked to the log.
 */
package com.wiyun.game;

import android.util.Log;

public class WiGame {
	private static final String TAG = "WiGame";

	public static void openLeaderboard(String leaderboardId) {
		Log.i(TAG, "opens leaderboard " + leaderboardId);
	}

	public static void submitScore(String leaderboardId, int score, byte[] blob, boolean silent) {
		Log.i(TAG, "submits score " + score + " to " + leaderboardId);
	}

	public static void unlockAchievement(String achievementId) {
		Log.i(TAG, "unlocks achievement " + achievementId);
	}
}
