/*
 * Stand-in for the WiEngine game engine, which no registry serves: a rectangle from its lower-left
 * corner and its size.
 */
package com.wiyun.engine.types;

public class WYRect {
	private float x, y, width, height;

	public static WYRect make(float x, float y, float width, float height) {
		WYRect r = new WYRect();
		r.x = x;
		r.y = y;
		r.width = width;
		r.height = height;
		return r;
	}

	public boolean containsPoint(WYPoint p) {
		return p.x >= minX() && p.x <= maxX() && p.y >= minY() && p.y <= maxY();
	}

	public float minX() {
		return x;
	}

	public float maxX() {
		return x + width;
	}

	public float minY() {
		return y;
	}

	public float maxY() {
		return y + height;
	}
}
