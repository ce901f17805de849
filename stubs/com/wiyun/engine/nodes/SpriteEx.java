/*
 * Stand-in for the WiEngine game engine, which no registry serves: a sprite showing one frame of
 * its texture.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class SpriteEx extends Sprite {
	private WYRect textureRect;

	public SpriteEx(int pointer) {
	}

	public SpriteEx(Texture2D texture) {
		super(texture);
	}

	public SpriteEx(Texture2D texture, WYRect rect) {
		super(texture);
		setTextureRect(rect);
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
		width = rect.maxX() - rect.minX();
		height = rect.maxY() - rect.minY();
	}

	public WYRect getTextureRect() {
		return textureRect;
	}
}
