/*
 * Stand-in for the WiEngine game engine, which no registry serves: an action that a node runs. The
 * stand-in draws nothing, so actions are kept, not stepped.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.WYObject;

public class Action extends WYObject {
}
