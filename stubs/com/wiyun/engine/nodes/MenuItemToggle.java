/*
 * Stand-in for the WiEngine game engine, which no registry serves: a menu item that steps through
 * its items when activated, then calls its selector.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemToggle extends MenuItem {
	private MenuItem[] items;
	private int selectedIndex;

	private MenuItemToggle(TargetSelector selector) {
		super(selector);
	}

	public static MenuItemToggle make(Node target, TargetSelector selector, MenuItem... items) {
		MenuItemToggle toggle = new MenuItemToggle(selector);
		toggle.items = items;
		toggle.width = items[0].width;
		toggle.height = items[0].height;
		return toggle;
	}

	@Override
	void activate() {
		selectedIndex = (selectedIndex + 1) % items.length;
		super.activate();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
