/*
 * Stand-in for the WiEngine game engine, which no registry serves: a scene. The engine's view hands
 * it each finished touch, which goes to its menus first, topmost first, then to wyTouchesEnded.
 */
package com.wiyun.engine.nodes;

import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Scene extends Node {
	private boolean touchEnabled;

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public void scheduleOnce(final TargetSelector selector, float delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				selector.invoke();
			}
		}, (long) (delay * 1000));
	}

	public void touchEnded(MotionEvent event) {
		WYPoint location = Director.getInstance().convertToGL(event.getX(), event.getY());
		List<Node> children = getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Node child = children.get(i);
			if (child instanceof Menu && ((Menu) child).touchEnded(location)) {
				return;
			}
		}
		if (touchEnabled) {
			wyTouchesEnded(event);
		}
	}
}
