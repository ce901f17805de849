/*
 * Stand-in for the WiEngine game engine, which no registry serves: a menu item that calls its
 * target's method when activated.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItem extends Node {
	private final TargetSelector selector;

	protected MenuItem(TargetSelector selector) {
		this.selector = selector;
	}

	protected MenuItem(Node target, String selector) {
		this(target == null ? null : new TargetSelector(target, selector, null));
	}

	void activate() {
		if (selector != null) {
			selector.invoke();
		}
	}
}
