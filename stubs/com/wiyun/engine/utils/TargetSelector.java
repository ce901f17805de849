/*
 * Stand-in for the WiEngine game engine, which no registry serves: a method of a target named by a
 * selector such as "reset" or "gotoMenu(float)", called by reflection with the given arguments.
 */
package com.wiyun.engine.utils;

import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final String name;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		int paren = selector.indexOf('(');
		this.name = paren < 0 ? selector : selector.substring(0, paren);
		this.args = args == null ? new Object[0] : args;
	}

	public void invoke() {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				try {
					method.invoke(target, args);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no public method " + name + " in " + target.getClass());
	}
}
