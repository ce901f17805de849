/*
 * Stand-in for the WiEngine game engine, which no registry serves: a node holding sprites that
 * share one texture.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class SpriteBatchNode extends Node {
	public static SpriteBatchNode make(Texture2D texture) {
		return new SpriteBatchNode();
	}
}
