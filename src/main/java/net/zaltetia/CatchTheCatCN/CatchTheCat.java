package net.zaltetia.CatchTheCatCN;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

/**
 * Launcher activity: shows the engine's view and starts with the splash scene.
 */
public class CatchTheCat extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WYGLSurfaceView view = new WYGLSurfaceView(this);
		setContentView(view);

		Director.getInstance().runWithScene(new SplashScene());
	}

	/**
	 * Back during a round returns to the menu through GameScene.onQuit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Scene scene = Director.getInstance().getRunningScene();
		if (keyCode == KeyEvent.KEYCODE_BACK && scene instanceof GameScene) {
			((GameScene) scene).onQuit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
