/*
 * Stand-in for the WiEngine game engine, which no registry serves: a text node. It draws nothing.
 */
package com.wiyun.engine.nodes;

public class Label extends Node {
	private String text;

	public static Label make(String text, float fontSize) {
		Label label = new Label();
		label.text = text;
		return label;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
