/*
 * Stand-in for the WiEngine game engine, which no registry serves: the view that shows the scenes.
 * It draws nothing; it hands the director its Context and each finished touch to the running scene.
 */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
		Director.getInstance().setContext(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Scene scene = Director.getInstance().getRunningScene();
		if (event.getAction() == MotionEvent.ACTION_UP && scene != null) {
			scene.touchEnded(event);
		}
		return true;
	}
}
