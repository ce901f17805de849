/*
 * Stand-in for the WiEngine game engine, which no registry serves: the base of its objects. Nothing
 * native is held here, so autoRelease keeps nothing and hands the object back.
 */
package com.wiyun.engine.utils;

public class WYObject {
	public WYObject autoRelease() {
		return this;
	}

	public void autoRelease(boolean release) {
	}
}
