/*
 * Stand-in for the WiEngine game engine, which no registry serves: a text menu item, sized from
 * its text and font size (half the size a character). No font is loaded.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

public class MenuItemLabel extends MenuItem {
	private MenuItemLabel(Node target, String selector) {
		super(target, selector);
	}

	public static MenuItemLabel make(String text, String fontName, float fontSize, Node target,
			String selector) {
		MenuItemLabel item = new MenuItemLabel(target, selector);
		item.width = text.length() * fontSize / 2;
		item.height = fontSize;
		return item;
	}

	public void setDisabledColor(WYColor3B color) {
	}
}
