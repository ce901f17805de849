/*
 * Stand-in for the WiEngine game engine, which no registry serves: repeats an action; kept, not
 * stepped.
 */
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
	public static RepeatForever make(Action action) {
		return new RepeatForever();
	}
}
