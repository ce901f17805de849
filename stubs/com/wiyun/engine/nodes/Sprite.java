/*
 * Stand-in for the WiEngine game engine, which no registry serves: an image node, sized from the
 * drawable's pixels. It draws nothing.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	protected Sprite() {
	}

	protected Sprite(Texture2D texture) {
		width = texture.getWidth();
		height = texture.getHeight();
	}

	public static Sprite make(int resId) {
		return new Sprite(Texture2D.makePNG(resId));
	}
}
