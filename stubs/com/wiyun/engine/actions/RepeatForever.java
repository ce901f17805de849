/*
 * Stand-in for the WiEngine game engine, which no registry serves: repeats an action; kept, not
 * stepped.
 */
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
	private Action action;

	public static RepeatForever make(Action action) {
		RepeatForever r = new RepeatForever();
		r.action = action;
		return r;
	}
}
