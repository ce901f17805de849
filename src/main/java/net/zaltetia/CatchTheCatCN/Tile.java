/*
 * A grid cell sprite whose public fields hold game state: stat picks the tile's texture column and
 * hides it at 0, and pos gives the grid coordinates that GameScene passes to the model.
 */
package net.zaltetia.CatchTheCatCN;

import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class Tile extends SpriteEx {
	public static int TILE_W = 37;
	public static int TILE_H = 40;

	/**
	 * 0 hides the tile, 1 marks it as clickable, and the value times TILE_W is the texture x
	 * offset.
	 */
	public int stat; // tile state, 1 means empty
	public int reach; // for calc
	public int steps;
	public int win;

	public WYPoint pos; // location

	public Tile(int pointer) {
		super(pointer);
	}

	public Tile(Texture2D texture) {
		super(texture);
	}

	public Tile(Texture2D texture, WYRect rect) {
		super(texture, rect);
	}

}
