/*
 * Stand-in for the WiEngine game engine, which no registry serves: a node of the scene tree. It
 * draws nothing; it keeps the children, ordered by z, and the place and size of each node.
 */
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.WYObject;

public class Node extends WYObject {
	private final List<Node> children = new ArrayList<Node>();
	private int zOrder, tag;
	private float x, y, anchorX = 0.5f, anchorY = 0.5f;
	protected float width, height;
	private boolean visible = true;
	private Action action;

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	/** A child goes above those of the same or a lower z. */
	public void addChild(Node child, int z, int tag) {
		child.zOrder = z;
		child.tag = tag;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) {
			i--;
		}
		children.add(i, child);
	}

	public Node getChild(int tag) {
		for (Node child : children) {
			if (child.tag == tag) {
				return child;
			}
		}
		return null;
	}

	public void removeChild(int tag, boolean cleanup) {
		children.remove(getChild(tag));
	}

	public int getChildCount() {
		return children.size();
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAnchorPercent(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public WYRect getBoundingBox() {
		return WYRect.make(x - anchorX * width, y - anchorY * height, width, height);
	}

	public void setColor(WYColor3B color) {
	}

	public void runAction(Action action) {
		this.action = action;
	}

	public void setDither(boolean dither) {
	}
}
