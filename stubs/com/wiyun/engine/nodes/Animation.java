/*
 * Stand-in for the WiEngine game engine, which no registry serves: the frames of an animation; kept,
 * not played.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.WYObject;

public class Animation extends WYObject {
	public interface IAnimationCallback {
		void onAnimationEnded(int animPointer);

		void onAnimationFrameChanged(int animPointer, int index);
	}

	private int[] frames;
	private IAnimationCallback callback;

	public Animation(int id, float duration, int[] frames) {
		this.frames = frames;
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}
}
