/*
 * Stand-in for the WiEngine game engine, which no registry serves: plays an animation's frames; kept,
 * not stepped.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

public class Animate extends Action {
	public static Animate make(Animation animation) {
		return new Animate();
	}
}
