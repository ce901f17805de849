/*
 * Shows a full-screen splash image, then after three seconds replaces itself with MenuScene, so
 * back navigation never returns to it.
 */
package net.zaltetia.CatchTheCatCN;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class SplashScene extends Scene {
	public SplashScene() {
		// window size
		WYSize s = Director.getInstance().getWindowSize();

		// add bg
		Sprite bg = Sprite.make(R.drawable.splash);
		bg.setPosition(s.width / 2, s.height / 2);
		bg.setDither(true);
		addChild(bg);
		
		// The selector string must match the gotoMenu(float) signature; the delay is 3 seconds.
		scheduleOnce(new TargetSelector(this, "gotoMenu(float)", new Object[]{0f}), 3.0f);

		autoRelease(true);
	}
	
	public void gotoMenu(float delta) {
		Director.getInstance().replaceScene(new MenuScene());
	}
}
