/*
 * Runs the play screen: the constructor loads preferences, builds the background, score label,
 * tile batch and animated cat, adds the reset and sound buttons, then starts a round. Each touch
 * is hit-tested against every tile, and the touched tile's grid position is passed to the
 * GameModal. After an accepted move, updateScore, updateAnimal and updateGrid redraw the screen
 * from the model. Losing or winning adds a dialog whose nodes all share kTagDialog and sets
 * isHandleSomething to block input. The dialog's new-game item calls reset, which removes those
 * nodes and the tiles and resets the model.
 */
package net.zaltetia.CatchTheCatCN;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItem;
import com.wiyun.engine.nodes.MenuItemLabel;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.game.WiGame;

/**
 * Implements IAnimationCallback only so it can be passed to Animation.setCallback; both callbacks
 * do nothing.
 */
public class GameScene extends Scene implements Animation.IAnimationCallback {
	// scene object
	private GameModal gameModal;
	/**
	 * Parent of every tile sprite, so all tiles draw from the single R.drawable.tile texture and
	 * are cleared together by tag.
	 */
	private SpriteBatchNode tileBatch;
	/**
	 * Index 0 means sound on and index 1 means off; showMenu and toggleSound both rely on this
	 * mapping.
	 */
	private MenuItemToggle sound;
	private Label score;
	private Sprite cat;

	// constants
	private static final int animalOffx = 4;
	private static final int animalOffy = 8;

	// scene tag
	private int kTagTileBatch = 1000;
	private int kTagTile = 1001;
	private int kTagCat = 2000;
	/**
	 * Every node of the win or lose dialog is added with this tag, so removeChildByTag can clear
	 * the whole dialog at once.
	 */
	private int kTagDialog = 2001;

	// window size
	private WYSize s = Director.getInstance().getWindowSize();

	/**
	 * While true, every touch is ignored. It is set when the round is lost or won and cleared only
	 * by resetGame.
	 */
	private boolean isHandleSomething;

	/**
	 * Every grid loop and every position formula uses these sizes, so the model must hold exactly
	 * xmax by ymax tiles.
	 */
	private int xmax = Config.XMAX, ymax = Config.YMAX;

	/**
	 * Puts the centre of the grid at the horizontal centre of the screen and 60 units above its
	 * vertical centre.
	 */
	private float OFFX = s.width / 2, OFFY = s.height / 2 + 60;

	private SharedPreferences settings;

	/**
	 * Number of wins so far, loaded from preferences (0 when absent) and incremented by showSucc.
	 */
	private int catchTime;

	/**
	 * Settings must be loaded before showMenu reads the sound flag, and resetGame needs the model,
	 * tile batch and score label that initGame creates.
	 */
	public GameScene() {
		settings = Director.getInstance().getContext()
				.getSharedPreferences(Config.PREF, Context.MODE_PRIVATE);

		catchTime = settings.getInt(Config.PREF_CATCH_TIME, 0); // default to 0

		setTouchEnabled(true);

		initGame();
		showMenu();
		resetGame();

		autoRelease(true); // important, otherwise nothing allocated here
							// gets released
	}

	private void initGame() {
		gameModal = new GameModal(this);

		tileBatch = SpriteBatchNode.make(Texture2D.makePNG(R.drawable.tile));
		addChild(tileBatch, kTagTileBatch, kTagTileBatch);

		// add bg
		Sprite bg = Sprite.make(R.drawable.bg_0);
		bg.setPosition(s.width / 2, s.height / 2);
		bg.setDither(true);
		addChild(bg);
		bg.autoRelease();
		
		// add bottom decoration
		Sprite bottom = Sprite.make(R.drawable.game_bottom);
		// Setting y to half the sprite's height rests the decoration on the bottom edge of the
		// screen.
		bottom
				.setPosition(
						s.width / 2,
						(bottom.getBoundingBox().maxY() - bottom
								.getBoundingBox().minY()) / 2);
		addChild(bottom);
		bottom.autoRelease();

		score = Label.make("Score", 24);
		score.setColor(new WYColor3B(0, 0, 0));
		// With the anchor at (0,0), position (10,5) is the label's lower-left corner, so longer
		// text grows to the right.
		score.setAnchorPercent(0f, 0f);
		score.setPosition(10, 5);
		addChild(score);
		
		//
		// add animals
		//

		Animation anim = (Animation) new Animation(0, 0.2f, 
				new int[] { R.drawable.cat_00, R.drawable.cat_01,
						R.drawable.cat_02, R.drawable.cat_03,
						R.drawable.cat_04, R.drawable.cat_05,
						R.drawable.cat_06, R.drawable.cat_07,
						R.drawable.cat_08, R.drawable.cat_09,
						R.drawable.cat_10, R.drawable.cat_11, }).autoRelease();
		anim.setCallback(this);

		// Twelve frames at 0.2 s each give a 2.4 s loop, which RepeatForever replays for as long
		// as the cat exists.
		Animate catAnim = (Animate) Animate.make(anim).autoRelease();

		cat = Sprite.make(R.drawable.cat_00);
		cat.setPosition(s.width / 2, s.height / 2);
		cat.runAction((Action) RepeatForever.make(catAnim).autoRelease());
		addChild(cat, kTagCat, kTagCat);
	}

	/**
	 * Menu item positions are relative to the screen centre: reset at (width/2-20, -height/2+20)
	 * sits 20 units from the right and bottom edges, and sound sits 65 units from the right.
	 */
	private void showMenu() {
		// add menu
		MenuItem reset = MenuItemSprite.make(R.drawable.m_reset,
				R.drawable.m_reset_f, this, "reset");
		// add it on right bottom corner
		reset.setPosition(s.width / 2 - 20, -s.height / 2 + 20);

		MenuItem sound_on = MenuItemSprite.make(R.drawable.m_sound,
				R.drawable.m_sound, R.drawable.m_sound);
		MenuItem sound_off = MenuItemSprite.make(R.drawable.m_sound_off,
				R.drawable.m_sound_off, R.drawable.m_sound_off);
		// The toggle flips its selected index on each click and then calls the public toggleSound
		// method, which it finds by name.
		sound = MenuItemToggle.make(null, new TargetSelector(this, "toggleSound", null), 
				sound_on, sound_off);
		sound.setPosition(s.width/2-65, -s.height / 2 + 20);
		
		// The sound flag defaults to true, so on a first run the toggle shows the "on" image at
		// index 0.
		boolean soundFlag = settings.getBoolean(Config.PREF_SOUND, true);
		if(!soundFlag) {
			sound.setSelectedIndex(1);
		} else {
			sound.setSelectedIndex(0);
		}
		
		// create menu, it's an autorelease object
		Menu menu = Menu.make(reset, sound);

		addChild(menu);
	}

	/**
	 * Touch is unblocked first; the dialog nodes come off the scene and the tiles come off
	 * tileBatch, so updateGrid re-adds a fresh set for the new round.
	 */
	private void resetGame() {
		isHandleSomething = false;

		removeChildByTag(this, kTagDialog);
		removeChildByTag(tileBatch, kTagTile);

		gameModal.resetGame();

		updateGame();
	}
	
	/**
	 * getChild returns one child per call, and several nodes can share a tag, so the loop repeats
	 * until none is left.
	 */
	private void removeChildByTag(Node node, int tag) {
		while(node.getChild(tag) != null) {
			node.removeChild(tag, true);
		}
	}

	/**
	 * Lays tiles out centred on (OFFX, OFFY), with odd rows shifted right and even rows shifted
	 * left by TILE_W/4. With TILE_W 37 the integer shift is 9, so neighbouring rows are 18 units
	 * apart horizontally.
	 */
	private void updateGrid() {
		// 起始位置
		int opx = -(xmax - 1) * Tile.TILE_W / 2, opy = -(ymax - 1) * Tile.TILE_H / 2;
		// 每一行tile的实际起始x应该是偏开的
		for (int i = 0; i < ymax; i++) {
			for (int j = 0; j < xmax; j++) {
				Tile tile = gameModal.getTile(i, j);
				float tpx = opx + j * Tile.TILE_W;
				if (i % 2 != 0) {
					tpx += Tile.TILE_W / 4;
				} else {
					tpx -= Tile.TILE_W / 4;
				}

				// Rows are TILE_H (40) tall but only 32 apart, so each row overlaps the one below
				// it by 8 units.
				tile.setPosition(tpx + OFFX, opy + (Tile.TILE_H - 8) * i + OFFY);

				// State 0 hides the tile; no call here makes a hidden tile visible again.
				if (tile.stat == 0) {
					tile.setVisible(false);
				}

				// The state selects a TILE_W-wide column of the tile texture; for example, state 2
				// uses x from 74 to 111.
				tile.setTextureRect(WYRect.make(tile.stat * Tile.TILE_W, 0,
						Tile.TILE_W, Tile.TILE_H));
				
				tile.autoRelease();
				
				// Tiles are only added while the batch holds fewer than xmax*ymax children, so
				// redraws after each move reposition existing children instead of adding
				// duplicates.
				if (tileBatch.getChildCount() < xmax * ymax) {
					tile.setTag(kTagTile);
					
					tileBatch.addChild(tile);
				}
			}
		}
	}

	/**
	 * Shows the score saved in preferences, not the model's current score.
	 */
	private void updateScore() {
		int scores = getSavedScores();
		
		score.setText(getText(R.string.score) + ":" + scores);
	}
	
	/**
	 * Uses the same row offset as updateGrid, with catx as the column and caty as the row, so the
	 * cat lands on its tile; animalOffx and the extra 6 nudge it within the tile.
	 */
	private void updateAnimal() {
		// 起始位置
		int opx = -(xmax - 1) * Tile.TILE_W / 2, opy = -(ymax - 1) * Tile.TILE_H / 2;
		float tpx = opx + gameModal.catx * Tile.TILE_W;
		if (gameModal.caty % 2 != 0) {
			tpx += Tile.TILE_W / 4;
		} else {
			tpx -= Tile.TILE_W / 4;
		}
		cat.setPosition(tpx + OFFX + animalOffx, opy + gameModal.caty
				* (Tile.TILE_H - 8) + OFFY + 6);
	}

	/**
	 * Called after every reset and every accepted move.
	 */
	private void updateGame() {
		updateScore();
		updateAnimal();
		updateGrid();
	}

	/**
	 * Pops this scene, returning to the scene below it, which is MenuScene when the game was
	 * started through startGame.
	 */
	public void onQuit() {
		Director.getInstance().popScene();
	}

	/**
	 * Hit tests use a TILE_W by TILE_H box around each tile centre. Because rows overlap, one
	 * touch can fall in two boxes; the first one found takes the touch.
	 */
	public boolean wyTouchesEnded(MotionEvent event) {
		// Once a round has ended, touches are refused until resetGame clears the flag.
		if (!isHandleSomething) {
			// convert the screen coordinate to the OpenGL coordinate
			WYPoint location = Director.getInstance().convertToGL(event.getX(),
					event.getY());

			// Scans rows, then columns, and stops at the first box that contains the touch.
			for (int i = 0; i < ymax; i++) {
				for (int j = 0; j < xmax; j++) {
					Tile target = gameModal.getTile(i, j);

					// Get the world coordinates of the node
					WYRect targetRect = WYRect.make(
							target.getPositionX() - Tile.TILE_W / 2,
							target.getPositionY() - Tile.TILE_H / 2, Tile.TILE_W, Tile.TILE_H);

					// Check if the touch location is in this node's bounding
					// box
					if (targetRect.containsPoint(location)) {
						// A touch on any tile whose state is not 1 is rejected without reaching
						// the superclass.
						if (target.stat != 1) { // not empty
							return false;
						}

						// The model is addressed by the tile's stored pos coordinates, not by the
						// loop indices.
						int cx = (int) target.pos.x;
						int cy = (int) target.pos.y;

						// Only an accepted click redraws and checks for a loss; a rejected click
						// still consumes the touch below.
						if (gameModal.click(cx, cy)) { // moved
							updateGame();

							if (gameModal.isLose()) {
								isHandleSomething = true;

								showFail();
							}
						}
						return super.wyTouchesEnded(event); // one tile a touch
					}
				} // for j
			} // for i

			return super.wyTouchesEnded(event);
		} else { // if handle something
			return false; // ignore everything until finished handled
		}
	}

	/**
	 * Checks for any kTagDialog child so that showFail and showSucc never stack a second dialog.
	 */
	private boolean isShowDialog() {
		return getChild(kTagDialog)!=null;
	}
	
	private void showFail() {
		if(!isShowDialog()) {
			// add bg: showDialog
			Sprite bg = Sprite.make(R.drawable.bg_dialog);
			bg.setPosition(s.width / 2, s.height / 2);
			bg.setDither(true);
			// Z-order 2001 draws the dialog above the tile batch (1000) and the cat (2000).
			addChild(bg, kTagDialog, kTagDialog);
			bg.autoRelease();
	
			// add cat animation
			Sprite loseCat = Sprite.make(R.drawable.cat_lose_0);
			loseCat.setPosition(s.width / 2, s.height / 2 + 55);
			addChild(loseCat, kTagDialog, kTagDialog);
	
			Animation anim = (Animation) new Animation(0, 0.2f, new int[] {
					R.drawable.cat_lose_0, R.drawable.cat_lose_1 }).autoRelease();
			anim.setCallback(this);
	
			Animate loseAnim = (Animate) Animate.make(anim).autoRelease();
			loseCat.runAction((Action) RepeatForever.make(loseAnim).autoRelease());
			loseCat.autoRelease();
	
			// add Your lose! text
			Label title = Label.make(getText(R.string.you_lose) + "!",
					30);

			title.setColor(WYColor3B.make(0, 0, 0));
			title.setPosition(s.width / 2, s.height / 2 - 25);
			title.autoRelease();
			addChild(title, kTagDialog, kTagDialog);
	
			Sprite btnBG = Sprite.make(R.drawable.bg_btn);
			btnBG.setPosition(s.width / 2, s.height / 2 - 80);
			btnBG.autoRelease();
			addChild(btnBG, kTagDialog, kTagDialog);
	
			MenuItemLabel newGame = MenuItemLabel.make(getText(R.string.new_game),
					"DroidSans", Config.MENU_FONT_SIZE, this, "reset");
			// Menu coordinates are centre-relative, so y -80 lines the item up with btnBG at
			// height/2 - 80.
			newGame.setPosition(0, -80);
	
			Menu menu = Menu.make(newGame);
			addChild(menu, kTagDialog, kTagDialog);
		}
	}

	/**
	 * Must stay public with this name, because the reset button and both dialogs' new-game items
	 * call it by the string "reset".
	 */
	public void reset() {
		playClickSound();
		resetGame();
	}
	
	/**
	 * The preference is read on every call, so a toggle takes effect immediately.
	 */
	private void playClickSound() {
		boolean soundFlag = settings.getBoolean(Config.PREF_SOUND, true);
		if(soundFlag) {
			AudioManager.playEffect(R.raw.click);
		}
	}
	
	private void playBackgroundMusic() {
		boolean soundFlag = settings.getBoolean(Config.PREF_SOUND, true);
		if(soundFlag) {
			AudioManager.playBackgroundMusic(R.raw.bg, 1, -1);
		} else {
			AudioManager.stopBackgroundMusic();
		}
	}
	
	/**
	 * The new flag is committed before the music and click helpers read it, so turning sound off
	 * stops the music and skips the click, while turning it on plays both.
	 */
	public void toggleSound() {
		int index = sound.getSelectedIndex();
		
		if(index==0) {
			settings.edit().putBoolean(Config.PREF_SOUND, true).commit();
		} else if(index==1) {
			settings.edit().putBoolean(Config.PREF_SOUND, false).commit();
		}
		
		playBackgroundMusic();
		
		playClickSound();
	}

	/**
	 * Touches are blocked even when a dialog is already shown.
	 */
	public void showSucc() {
		isHandleSomething = true;
		if(!isShowDialog()) {
			// add bg: showDialog
			Sprite bg = Sprite.make(R.drawable.bg_dialog);
			bg.setPosition(s.width / 2, s.height / 2);
			addChild(bg, kTagDialog, kTagDialog);
			bg.setDither(true);
			bg.autoRelease();
	
			// add cat animation
			Sprite succ = Sprite.make(R.drawable.cat_succ_0);
			succ.setPosition(s.width / 2, s.height / 2 + 55);
			addChild(succ, kTagDialog, kTagDialog);
	
			Animation anim = (Animation) new Animation(0, 0.2f, new int[] {
					R.drawable.cat_succ_0, R.drawable.cat_succ_1 }).autoRelease();
			anim.setCallback(this);
	
			Animate succAnim = (Animate) Animate.make(anim).autoRelease();
			succ.runAction((Action) RepeatForever.make(succAnim).autoRelease());
			succ.autoRelease();
	
			// add successful text
			Label title = Label.make(getText(R.string.victory) + "!",
					30);
	
			title.setColor(WYColor3B.make(0, 0, 0));
			title.setPosition(s.width / 2, s.height / 2 - 10);
			title.autoRelease();
			addChild(title, kTagDialog, kTagDialog);

			// add score: score
			Label score = Label.make(getText(R.string.score) + ":"
					+ gameModal.getScore(), 20);

			score.setColor(WYColor3B.make(0, 0, 0));
			score.setPosition(s.width / 2, s.height / 2 - 40);
			score.autoRelease();
			addChild(score, kTagDialog, kTagDialog);

			Sprite btnBG = Sprite.make(R.drawable.bg_btn);
			btnBG.setPosition(s.width / 2, s.height / 2 - 80);
			btnBG.autoRelease();
			addChild(btnBG, kTagDialog, kTagDialog);
	
			// add newgame: reset
			MenuItemLabel newGame = MenuItemLabel.make(getText(R.string.new_game),
					"DroidSans", Config.MENU_FONT_SIZE, this, "reset");
			newGame.setPosition(0, -80);
	
			Menu menu = Menu.make(newGame);
			addChild(menu, kTagDialog, kTagDialog);
		}
		
		////////// count
		catchTime++;
		saveCatchTime(catchTime);
		// Each achievement is unlocked only when the count equals exactly 1, 10 or 50.
		if(catchTime==1) {
			WiGame.unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
		} else if(catchTime==10) {
			WiGame.unlockAchievement("YOUR_ACHIEVEMENT_ID_2");
		} else if(catchTime==50) {
			WiGame.unlockAchievement("YOUR_ACHIEVEMENT_ID_3");
		}
	}

	public void saveCatchTime(int value) {
		settings.edit().putInt(Config.PREF_CATCH_TIME, value).commit();
	}
	
	public int getSavedScores() {
		return settings.getInt(Config.PREF_SCORE, 0);
	}
	
	/**
	 * Stores the value locally and also submits it to the WiGame leaderboard.
	 */
	public void saveScores(int value) {
		settings.edit().putInt(Config.PREF_SCORE, value).commit();
		
		WiGame.submitScore("YOUR_LEADERBOARD_ID", value, null, false);
	}
	
	/**
	 * Resolves a string resource through the Director's Android Context.
	 */
	public String getText(int resId) {
		return Director.getInstance().getContext().getText(resId).toString();
	}
	
	public void onAnimationEnded(int animPointer) {
	}
	public void onAnimationFrameChanged(int animPointer, int index) {
	}
}
