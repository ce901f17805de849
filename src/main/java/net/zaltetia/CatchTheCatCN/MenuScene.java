/*
 * Builds the title menu: a background, a cat picture and four label items. Each item calls a
 * public method of this class by name, and each of those methods first plays the click sound when
 * the saved sound flag allows it. Background music starts, or stops, according to that same flag
 * when the scene is built. Starting a game pushes a GameScene on top of this scene.
 */
package net.zaltetia.CatchTheCatCN;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemLabel;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.game.WiGame;
import com.wiyun.offer.WiOffer;

public class MenuScene extends Scene {
	private SharedPreferences settings;
	
	/**
	 * Settings are read before playBackgroundMusic, which depends on the sound flag.
	 */
	public MenuScene() {
		// window size
		WYSize s = Director.getInstance().getWindowSize();

		settings = Director.getInstance().getContext()
				.getSharedPreferences(Config.PREF, Context.MODE_PRIVATE);
		
		// add bg
		Sprite bg = Sprite.make(R.drawable.bg_menu);
		bg.setPosition(s.width / 2, s.height / 2);
		bg.setDither(true);
		addChild(bg);
		
		Sprite cat = Sprite.make(R.drawable.menu_cat);
		cat.setAnchorPercent(0.5f, 0f);
		// With the anchor at the horizontal centre and the bottom edge, this puts the cat's left
		// edge at x 35 and its base at y 15.
		cat.setPosition(35+ (cat.getBoundingBox().maxX() - cat.getBoundingBox().minX())
				/2, 15);
		addChild(cat);
		
		// add menu items
		MenuItemLabel start = MenuItemLabel.make(
				getText(R.string.start), "DroidSans", Config.MENU_FONT_SIZE, this,
				"startGame");
		start.setDisabledColor(new WYColor3B(0, 0, 0));
		start.setColor(new WYColor3B(255, 255, 255));
		// Item positions are offsets from the screen centre.
		start.setPosition(42, 24);
		
		MenuItemLabel leaderboard = MenuItemLabel.make(
				getText(R.string.leaderboard), "DroidSans", Config.MENU_FONT_SIZE, this,
				"showLeaderboard");
		leaderboard.setDisabledColor(new WYColor3B(0, 0, 0));
		leaderboard.setColor(new WYColor3B(255, 255, 255));
		leaderboard.setPosition(69, -30);
		
		MenuItemLabel more = MenuItemLabel.make(
				getText(R.string.more), "DroidSans", Config.MENU_FONT_SIZE, this,
				"showMoreGame");
		more.setDisabledColor(new WYColor3B(0, 0, 0));
		more.setColor(new WYColor3B(255, 255, 255));
		more.setPosition(68, -83);
		
		MenuItemLabel exit = MenuItemLabel.make(
				getText(R.string.exit), "DroidSans", Config.MENU_FONT_SIZE, this,
				"onQuit");
		exit.setDisabledColor(new WYColor3B(0, 0, 0));
		exit.setColor(new WYColor3B(255, 255, 255));
		exit.setPosition(82, -136);
		
		// create menu, it's an autorelease object
		Menu menu = Menu.make(start, leaderboard, more, exit);
		addChild(menu);
		
		// The flag defaults to true, so music plays on a first run.
		playBackgroundMusic();
		
		autoRelease(true);
	}
	
	private void playBackgroundMusic() {
		boolean soundFlag = settings.getBoolean(Config.PREF_SOUND, true);
		if(soundFlag) {
			AudioManager.playBackgroundMusic(R.raw.bg, 1, -1);
		} else {
			AudioManager.stopBackgroundMusic();
		}
	}
	
	private void playClickSound() {
		boolean soundFlag = settings.getBoolean(Config.PREF_SOUND, true);
		if(soundFlag) {
			AudioManager.playEffect(R.raw.click);
		}
	}

	/**
	 * Pushing rather than replacing the scene keeps this menu underneath, so GameScene.onQuit can
	 * pop back to it.
	 */
	public void startGame() {
		playClickSound();
		Director.getInstance().pushScene(new GameScene());
	}

	public void showLeaderboard() {
		playClickSound();
		WiGame.openLeaderboard("YOUR_LEADERBOARD_ID");
	}

	public void showMoreGame() {
		playClickSound();
		WiOffer.showOffers();
	}

	/**
	 * Ends the Director, which stops the whole game rather than leaving a single scene.
	 */
	public void onQuit() {
		playClickSound();
		Director.getInstance().end();
	}
	
	public String getText(int resId) {
		return Director.getInstance().getContext().getText(resId).toString();
	}
}
