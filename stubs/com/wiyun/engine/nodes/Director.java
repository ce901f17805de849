/*
 * Stand-in for the WiEngine game engine, which no registry serves: the director that runs the
 * scenes. It holds the Context that the engine's view hands it and a stack of scenes, the running
 * one on top.
 */
package com.wiyun.engine.nodes;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

public class Director {
	private static final Director instance = new Director();

	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private Context context;

	public static Director getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new WYSize(dm.widthPixels, dm.heightPixels);
	}

	/** View coordinates have y down from the top; the scenes' have y up from the bottom. */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, getWindowSize().height - y);
	}

	public void runWithScene(Scene scene) {
		scenes.clear();
		scenes.add(scene);
	}

	public void replaceScene(Scene scene) {
		scenes.set(scenes.size() - 1, scene);
	}

	public void pushScene(Scene scene) {
		scenes.add(scene);
	}

	public void popScene() {
		scenes.remove(scenes.size() - 1);
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void end() {
		scenes.clear();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
