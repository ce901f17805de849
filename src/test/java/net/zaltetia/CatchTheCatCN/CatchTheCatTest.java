/*
 * Robolectric tests that launch CatchTheCat and play it the way a player would, by touching the
 * engine's view and pressing back, then check scenes, labels, saved settings and log lines.
 * Director is one shared instance, and each launch resets its scene stack to the splash. toMenu
 * idles the main looper so the splash's delayed switch to the menu runs, and startGame taps start
 * from the menu, so most tests call these first. Sound and game-service calls are checked through
 * ShadowLog messages, and private scene fields are read by reflection.
 */
package net.zaltetia.CatchTheCatCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

/**
 * Each job of the game, driven from the launcher activity by touches on the engine's view and the
 * back key, then GameModal's rules. Taps take scene coordinates: y up from the bottom of 800 px.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchTheCatTest {
	/**
	 * These strings match the messages the AudioManager class logs, each ending in the resource
	 * id, so lists of log lines can be compared directly.
	 */
	private static final String CLICK = "plays effect " + R.raw.click;
	private static final String MUSIC = "plays background music " + R.raw.bg;
	private static final String MUSIC_OFF = "stops background music";

	private CatchTheCat activity;
	private View view;
	private SharedPreferences settings;
	/**
	 * Shared by every test; activity setup calls runWithScene, which clears whatever stack an
	 * earlier test left.
	 */
	private final Director director = Director.getInstance();

	@Before
	public void launch() {
		// setup() runs onCreate, which builds the view (handing the director this Context) and
		// starts the splash scene.
		activity = Robolectric.buildActivity(CatchTheCat.class).setup().get();
		// The content frame's only child is the engine view, so touches sent to it reach its
		// onTouchEvent.
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Tests write to this file before the menu or a round reads it, so a preset score or sound
		// flag applies.
		settings = activity.getSharedPreferences(Config.PREF, Context.MODE_PRIVATE);
	}

	// --- the jobs ---

	@Test
	public void launchShowsSplashThenMenuWithMusic() {
		assertTrue(director.getRunningScene() instanceof SplashScene);
		toMenu();
		assertTrue(director.getRunningScene() instanceof MenuScene);
		assertEquals(List.of(MUSIC), logs("AudioManager"));
	}

	@Test
	public void launchWithSoundOffStopsMusic() {
		settings.edit().putBoolean(Config.PREF_SOUND, false).commit();
		toMenu();
		assertEquals(List.of(MUSIC_OFF), logs("AudioManager"));
	}

	@Test
	public void startPushesGameOverMenu() {
		Scene menu = toMenu();
		// Offsets are from the menu at the window centre (240, 400), so this taps at (282, 424).
		tapMenuItem(42, 24);
		assertTrue(director.getRunningScene() instanceof GameScene);
		// Popping returns to the same menu object, which shows the round was pushed over the menu,
		// not swapped in.
		director.popScene();
		assertSame(menu, director.getRunningScene());
	}

	@Test
	public void leaderboardItemOpensLeaderboard() {
		toMenu();
		tapMenuItem(69, -30);
		assertEquals(List.of("opens leaderboard YOUR_LEADERBOARD_ID"), logs("WiGame"));
	}

	@Test
	public void moreGamesItemShowsOffers() {
		toMenu();
		tapMenuItem(68, -83);
		assertEquals(List.of("shows offers"), logs("WiOffer"));
	}

	@Test
	public void exitItemEndsDirectorAndFinishes() {
		toMenu();
		tapMenuItem(82, -136);
		// Director.end empties the stack and finishes the activity because its Context is that
		// activity.
		assertNull(director.getRunningScene());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newRoundLaysOutGridCatBlocksAndSavedScore() {
		settings.edit().putInt(Config.PREF_SCORE, 42).commit();
		GameModal modal = startGame();
		int blocked = 0;
		for (int i = 0; i < Config.YMAX; i++) {
			for (int j = 0; j < Config.XMAX; j++) {
				Tile tile = modal.getTile(i, j);
				// The border is the two outermost rings; the test expects those cells to hold stat
				// 0 and stay hidden.
				boolean border = i < 2 || i >= Config.YMAX - 2 || j < 2 || j >= Config.XMAX - 2;
				assertEquals(border, tile.stat == 0);
				assertEquals(border, !tile.isVisible());
				if (tile.stat == 2) {
					blocked++;
					// Blocked cells never share the cat's starting row 8 or column 6.
					assertTrue(i != 8 && j != 6);
				}
			}
		}
		assertTrue(blocked <= 20);
		assertEquals(6, modal.catx);
		assertEquals(8, modal.caty);
		// odd rows stand half a cell right of even ones
		assertEquals(18, modal.getTile(1, 0).getPositionX() - modal.getTile(0, 0).getPositionX(), 0);
		assertEquals("Score:42", scoreLabel().getText());
	}

	@Test
	public void tapBlocksCellAndCatMovesOnce() {
		GameModal modal = startGame();
		// getTile takes (row, column); the cell is forced open first because the starting blocks
		// are random.
		Tile target = modal.getTile(12, 9);
		target.stat = 1;
		tapTile(modal, 12, 9);
		assertEquals(2, target.stat);
		// A blocked cell switches its texture frame to the one starting at x 74.
		assertEquals(74, target.getTextureRect().minX(), 0);
		// A hex distance of 1 from (6, 8) means the cat took exactly one step.
		assertEquals(1, hexDistance(6, 8, modal.catx, modal.caty));
		Tile catTile = modal.getTile(modal.caty, modal.catx);
		assertEquals(1, catTile.stat);
		Node cat = director.getRunningScene().getChild(2000);
		// The cat node, tag 2000, is drawn 4 px right of and 6 px above its cell's centre.
		assertEquals(catTile.getPositionX() + 4, cat.getPositionX(), 0);
		assertEquals(catTile.getPositionY() + 6, cat.getPositionY(), 0);
		// a tap where two open cells' hit boxes overlap blocks the first of them only
		Tile lower = modal.getTile(11, 9), upper = modal.getTile(12, 9);
		lower.stat = 1;
		upper.stat = 1;
		tapBetween(lower, upper);
		assertEquals(2, lower.stat);
		assertEquals(1, upper.stat);
	}

	@Test
	public void tapsOnBlockedBorderOrCatCellChangeNothing() {
		GameModal modal = startGame();
		// Setting these two cells in advance makes every tap below a no-op case: a blocked cell, a
		// border cell, the cat's cell, and an overlap where the cat's cell comes first.
		modal.getTile(12, 9).stat = 2;
		modal.getTile(9, 6).stat = 1;
		String before = board(modal);
		tapTile(modal, 12, 9);
		tapTile(modal, 0, 0);
		tapTile(modal, 8, 6);
		tapBetween(modal.getTile(8, 6), modal.getTile(9, 6));
		assertEquals(before, board(modal));
		assertEquals(6, modal.catx);
		assertEquals(8, modal.caty);
	}

	@Test
	public void catOnBorderLosesAndBoardIgnoresTaps() {
		GameModal modal = startGame();
		lose(modal);
		assertTrue(labels().contains("You lose!"));
		// A stat still at 1 means the tap blocked nothing after the loss.
		assertEquals(1, tapOpened(modal, 11, 8));
	}

	@Test
	public void trappedCatWinsScoresSubmitsAndCounts() {
		settings.edit().putInt(Config.PREF_SCORE, 100).commit();
		GameModal modal = startGame();
		// The score is 154 minus the cells blocked at the win.
		int score = trap(modal);
		assertTrue(labels().contains("Victory!"));
		assertTrue(labels().contains("Score:" + score));
		assertEquals(100 + score, settings.getInt(Config.PREF_SCORE, 0));
		assertEquals("Score:" + (100 + score), scoreLabel().getText());
		assertEquals(1, settings.getInt(Config.PREF_CATCH_TIME, 0));
		assertEquals(List.of("submits score " + (100 + score) + " to YOUR_LEADERBOARD_ID",
				"unlocks achievement YOUR_ACHIEVEMENT_ID_1"), logs("WiGame"));
		// the round is over: a tap on an open cell counts no second catch
		assertEquals(1, tapOpened(modal, 11, 8));
		assertEquals(1, settings.getInt(Config.PREF_CATCH_TIME, 0));
	}

	@Test
	public void catchesUnlockAchievementsAtFirstTenthAndFiftieth() {
		// Counts before the round; after it they become 2, 10 and 50, and only the tenth and
		// fiftieth catch add an unlock.
		int[] before = { 1, 9, 49 };
		String[] unlocked = { null, "YOUR_ACHIEVEMENT_ID_2", "YOUR_ACHIEVEMENT_ID_3" };
		for (int k = 0; k < before.length; k++) {
			settings.edit().putInt(Config.PREF_CATCH_TIME, before[k]).commit();
			GameModal modal = startGame();
			ShadowLog.clear();
			trap(modal);
			assertEquals(before[k] + 1, settings.getInt(Config.PREF_CATCH_TIME, 0));
			List<String> expected = new ArrayList<String>();
			// The submit line is copied, since its score depends on how many blocks the random
			// layout placed.
			expected.add(logs("WiGame").get(0));
			if (unlocked[k] != null) {
				expected.add("unlocks achievement " + unlocked[k]);
			}
			assertEquals(expected, logs("WiGame"));
			// Back returns to the menu, so the next startGame taps start on a MenuScene.
			pressBack();
		}
	}

	@Test
	public void newGameButtonAndResetStartFreshRound() {
		GameModal modal = startGame();
		// The first button sits 80 px below the centre, where the end-of-round overlay is expected
		// to put it; the second is 20 px in from the bottom-right corner.
		float[][] buttons = { { 240, 400 - 80 }, { 480 - 20, 20 } };
		for (float[] button : buttons) {
			lose(modal);
			Tile old = modal.getTile(2, 2);
			ShadowLog.clear();
			tap(button[0], button[1]);
			assertEquals(List.of(CLICK), logs("AudioManager"));
			// Tag 2001 is the end-of-round overlay, which a fresh round removes.
			assertNull(director.getRunningScene().getChild(2001));
			// A new Tile object shows the grid was rebuilt, not just reset in place.
			assertNotSame(old, modal.getTile(2, 2));
			assertEquals(6, modal.catx);
			assertEquals(8, modal.caty);
		}
		assertEquals(2, tapOpened(modal, 12, 9));
	}

	@Test
	public void soundButtonTurnsSoundOffAndOnAndMenuFollows() {
		startGame();
		ShadowLog.clear();
		tap(480 - 65, 20);
		assertFalse(settings.getBoolean(Config.PREF_SOUND, true));
		assertEquals(List.of(MUSIC_OFF), logs("AudioManager"));

		pressBack();
		ShadowLog.clear();
		// This is the leaderboard item; with sound off its tap should log no click.
		tap(240 + 69, 400 - 30);
		assertEquals(List.of(), logs("AudioManager"));

		startGame();
		ShadowLog.clear();
		tap(480 - 65, 20);
		assertTrue(settings.getBoolean(Config.PREF_SOUND, false));
		// Turning sound back on restarts the music before the button's click plays.
		assertEquals(List.of(MUSIC, CLICK), logs("AudioManager"));
	}

	@Test
	public void backKeyReturnsFromRoundToMenuThenLeaves() {
		Scene menu = toMenu();
		startGame();
		pressBack();
		assertSame(menu, director.getRunningScene());
		assertFalse(activity.isFinishing());
		// On the menu the running scene is no GameScene, so back falls through to the activity's
		// default and finishes it.
		pressBack();
		assertTrue(activity.isFinishing());
	}

	// --- GameModal's rules ---

	@Test
	public void catMovesByItsRulesInOrder() {
		GameModal modal = startGame();
		// onto the border, though an exit is beside it too
		place(modal, 2, 8);
		modal.click(12, 9);
		assertEquals("1,9", modal.catx + "," + modal.caty);
		assertTrue(modal.isLose());
		// onto an exit, though a shortest path is there too
		place(modal, 3, 8);
		modal.click(12, 9);
		assertEquals("2,9", modal.catx + "," + modal.caty);
		// along the one shortest path to an exit
		place(modal, 4, 8);
		// With (3, 7) and (3, 9) blocked, (3, 8) is the only first step on a two-move path to an
		// exit.
		modal.getTile(7, 3).stat = 2;
		modal.getTile(9, 3).stat = 2;
		modal.click(12, 9);
		assertEquals("3,8", modal.catx + "," + modal.caty);
		// no exit reachable: onto the open neighbour
		place(modal, 6, 8);
		// These block five of the cat's neighbours and every neighbour of (7, 8) except the cat's
		// own cell, so no exit can be reached.
		for (int[] cell : new int[][] { { 9, 6 }, { 9, 5 }, { 8, 5 }, { 7, 5 }, { 7, 6 },
				{ 8, 8 }, { 9, 7 }, { 7, 7 } }) {
			modal.getTile(cell[0], cell[1]).stat = 2;
		}
		modal.click(12, 9);
		assertEquals("7,8", modal.catx + "," + modal.caty);
		assertFalse(modal.isLose());
		assertNull(director.getRunningScene().getChild(2001));
	}

	@Test
	public void exitCellsAreOpenCellsBesideTheBorder() {
		GameModal modal = startGame();
		for (int i = 0; i < Config.YMAX; i++) {
			for (int j = 0; j < Config.XMAX; j++) {
				Tile tile = modal.getTile(i, j);
				assertEquals(tile.stat == 1 && besideBorder(i, j), tile.win == 1);
			}
		}
	}

	// --- helpers ---

	private Scene toMenu() {
		// The splash moves to the menu through a handler posted on the main looper; idling 3 s
		// runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return director.getRunningScene();
	}

	/** From the menu (reached first if need be), taps start and returns the round's GameModal. */
	private GameModal startGame() {
		if (!(director.getRunningScene() instanceof MenuScene)) {
			toMenu();
		}
		tap(240 + 42, 400 + 24);
		// gameModal is a private field of the running GameScene.
		return (GameModal) field(director.getRunningScene(), "gameModal");
	}

	private void tap(float x, float y) {
		long now = System.currentTimeMillis();
		// Scene y runs up from the bottom of an 800 px window, and convertToGL flips it back, so
		// 800 - y round-trips. Only ACTION_UP reaches the scene; DOWN completes the gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 800 - y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 800 - y, 0));
	}

	/** Taps a menu item at its offset from the screen centre; the tap plays a click. */
	private void tapMenuItem(float x, float y) {
		ShadowLog.clear();
		tap(240 + x, 400 + y);
		assertEquals(List.of(CLICK), logs("AudioManager"));
	}

	private static boolean besideBorder(int row, int col) {
		// The third ring from the outside, the innermost cells that touch the two-ring border.
		return row == 2 || row == Config.YMAX - 3 || col == 2 || col == Config.XMAX - 3;
	}

	private void tapTile(GameModal modal, int row, int col) {
		Tile tile = modal.getTile(row, col);
		tap(tile.getPositionX(), tile.getPositionY());
	}

	/** Opens a cell, taps it and returns its stat after the tap. */
	private int tapOpened(GameModal modal, int row, int col) {
		Tile tile = modal.getTile(row, col);
		tile.stat = 1;
		tapTile(modal, row, col);
		return tile.stat;
	}

	/** Taps halfway between two cells of neighbouring rows, where their hit boxes overlap. */
	private void tapBetween(Tile first, Tile second) {
		// Neighbouring rows lie closer together than a cell's height, so the midpoint falls in
		// both boxes.
		tap((first.getPositionX() + second.getPositionX()) / 2,
				(first.getPositionY() + second.getPositionY()) / 2);
	}

	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Opens every blocked cell, marks the ring beside the border as exits, puts the cat there. */
	private void place(GameModal modal, int col, int row) {
		// resetGame comes first so the cells set below are not overwritten by a new random layout.
		modal.resetGame();
		for (int i = 2; i < Config.YMAX - 2; i++) {
			for (int j = 2; j < Config.XMAX - 2; j++) {
				Tile tile = modal.getTile(i, j);
				tile.stat = 1;
				tile.win = besideBorder(i, j) ? 1 : 0;
			}
		}
		modal.catx = col;
		modal.caty = row;
	}

	/** Moves the cat beside the border and taps a far cell: the cat steps out. */
	private void lose(GameModal modal) {
		// Column 2, row 8 is beside the border, so the cat's next move reaches it.
		modal.catx = 2;
		modal.getTile(12, 9).stat = 1;
		tapTile(modal, 12, 9);
		assertTrue(modal.isLose());
		assertNotNull(director.getRunningScene().getChild(2001));
	}

	/** Blocks five of the cat's neighbours and taps the sixth; returns the round's score. */
	private int trap(GameModal modal) {
		// With the cat at (6, 8), its neighbours are columns 5 and 6 in rows 7 and 9, plus (5, 8)
		// and (7, 8).
		for (int[] cell : new int[][] { { 9, 6 }, { 9, 5 }, { 8, 5 }, { 7, 5 }, { 7, 6 } }) {
			modal.getTile(cell[0], cell[1]).stat = 2;
		}
		// Opening (7, 8) before tapping it makes the tap block the cat's last open neighbour, so
		// the cat cannot move.
		modal.getTile(8, 7).stat = 1;
		tapTile(modal, 8, 7);
		assertEquals(6, modal.catx);
		assertEquals(8, modal.caty);
		int blocked = 0;
		for (int i = 0; i < Config.YMAX; i++) {
			for (int j = 0; j < Config.XMAX; j++) {
				blocked += modal.getTile(i, j).stat == 2 ? 1 : 0;
			}
		}
		return 154 - blocked;
	}

	/**
	 * One digit per cell, row by row, so any change of a stat changes the string.
	 */
	private String board(GameModal modal) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < Config.YMAX; i++) {
			for (int j = 0; j < Config.XMAX; j++) {
				b.append(modal.getTile(i, j).stat);
			}
		}
		return b.toString();
	}

	/** Steps between two cells of the staggered grid, odd rows standing half a cell right. */
	private int hexDistance(int x1, int y1, int x2, int y2) {
		// Turns offset coordinates into axial ones, odd rows shifted right. From (6, 8) to (7, 8):
		// q1 = 2, q2 = 3, dq = -1, dr = 0, so (1 + 0 + 1) / 2 = 1 step.
		int q1 = x1 - (y1 - (y1 & 1)) / 2, q2 = x2 - (y2 - (y2 & 1)) / 2;
		int dq = q1 - q2, dr = y1 - y2;
		return (Math.abs(dq) + Math.abs(dr) + Math.abs(dq + dr)) / 2;
	}

	private Label scoreLabel() {
		return (Label) field(director.getRunningScene(), "score");
	}

	private List<String> labels() {
		List<String> texts = new ArrayList<String>();
		for (Node node : director.getRunningScene().getChildren()) {
			if (node instanceof Label) {
				texts.add(((Label) node).getText());
			}
		}
		return texts;
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the message text is compared, not the level or the time.
			messages.add(item.msg);
		}
		return messages;
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only in the object's own class, not its superclasses; a
			// failed lookup becomes an AssertionError so the test fails.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
