/*
 * Stand-in for the WiEngine game engine, which no registry serves: a menu at the window centre,
 * its items placed at their offsets from it.
 */
package com.wiyun.engine.nodes;

import java.util.List;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

public class Menu extends Node {
	public static Menu make(MenuItem... items) {
		Menu menu = new Menu();
		WYSize s = Director.getInstance().getWindowSize();
		menu.setPosition(s.width / 2, s.height / 2);
		for (MenuItem item : items) {
			menu.addChild(item);
		}
		return menu;
	}

	/** Activates the topmost item whose box holds the point, if any. */
	boolean touchEnded(WYPoint location) {
		WYPoint local = WYPoint.make(location.x - getPositionX(), location.y - getPositionY());
		List<Node> items = getChildren();
		for (int i = items.size() - 1; i >= 0; i--) {
			MenuItem item = (MenuItem) items.get(i);
			if (item.getBoundingBox().containsPoint(local)) {
				item.activate();
				return true;
			}
		}
		return false;
	}
}
