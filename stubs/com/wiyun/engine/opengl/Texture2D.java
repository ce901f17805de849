/*
 * Stand-in for the WiEngine game engine, which no registry serves: a texture, of which only the
 * drawable's size in pixels is read.
 */
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.WYObject;

public class Texture2D extends WYObject {
	private int width, height;

	public static Texture2D makePNG(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId,
				options);
		Texture2D texture = new Texture2D();
		texture.width = options.outWidth;
		texture.height = options.outHeight;
		return texture;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
