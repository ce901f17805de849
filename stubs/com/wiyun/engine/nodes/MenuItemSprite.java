/*
 * Stand-in for the WiEngine game engine, which no registry serves: a menu item drawn from images,
 * sized from the normal image's pixels.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class MenuItemSprite extends MenuItem {
	private MenuItemSprite(int normal, Node target, String selector) {
		super(target, selector);
		Texture2D texture = Texture2D.makePNG(normal);
		width = texture.getWidth();
		height = texture.getHeight();
	}

	public static MenuItemSprite make(int normal, int selected, Node target, String selector) {
		return new MenuItemSprite(normal, target, selector);
	}

	public static MenuItemSprite make(int normal, int selected, int disabled) {
		return new MenuItemSprite(normal, null, null);
	}
}
