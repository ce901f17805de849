/*
 * Stand-in for the WiEngine game engine, which no registry serves: plays an animation's frames; kept,
 * not stepped.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

public class Animate extends Action {
	private Animation animation;

	public static Animate make(Animation animation) {
		Animate a = new Animate();
		a.animation = animation;
		return a;
	}
}
