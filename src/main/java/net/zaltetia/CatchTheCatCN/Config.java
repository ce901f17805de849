/*
 * Holds game-wide constants: the grid size of 13 columns by 16 rows, text sizes, and the
 * preference file name with its keys for sound, score and catch time.
 */
package net.zaltetia.CatchTheCatCN;

public class Config {
	public static final int XMAX = 13;
	public static final int YMAX = 16;
	
	public static final int GAME_TITLE_SIZE = 24;
	public static final int MENU_FONT_SIZE = 24;

	public static final String PREF = "net.zaltetia.CatchTheCat";
	public static final String PREF_SOUND = "sound";
	public static final String PREF_SCORE = "score";
	public static final String PREF_CATCH_TIME = "catch_time";
}
