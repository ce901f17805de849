/*
 * Runs the cat's side of a hex-grid trapping game on a 16-row by 13-column board of tiles, indexed
 * [row][column], where stat 0 is the two-cell outer ring the cat escapes to, 1 is open and 2 is
 * blocked. resetGame builds the board with the cat in the middle and some random blocks, then
 * marks open cells touching the ring as win cells. Each click blocks a cell and calls move, which
 * picks the cat's next step or reports the catch through GameScene. The arrays lx, ly, lx2, ly2
 * and ld are scratch space shared by the search and the move helpers, so their contents last only
 * within one call. getScore and isLose read the board after moves.
 */
package net.zaltetia.CatchTheCatCN;

import android.util.Log;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

public class GameModal {
	private GameScene game;

	private Tile[][] _grid;

	/**
	 * Index k names the same direction in all three tables, and k and (k+3)%6 point opposite ways;
	 * on an even row, direction 0 is (+1,0) and direction 3 is (-1,0).
	 */
	private int[] addx0 = { 1, 0, -1, -1, -1, 0 };
	private int[] addy0 = { 0, 1, 1, 0, -1, -1 };
	private int[] addx1 = { 1, 1, 0, -1, 0, 1 };

	private int xmax, ymax;
	/**
	 * catx is a column and caty a row, so the cat's tile is _grid[caty][catx].
	 */
	public int catx, caty;
	private int catdir;
	/**
	 * Each array holds one entry per cell, enough for the largest search frontier or candidate
	 * list.
	 */
	private int[] lx;
	private int[] ly;
	private int[] lx2;
	private int[] ly2;
	private int[] ld;

	public GameModal(GameScene game) {
		xmax = Config.XMAX;
		ymax = Config.YMAX;
		lx = new int[xmax * ymax];
		ly = new int[xmax * ymax];
		lx2 = new int[xmax * ymax];
		ly2 = new int[xmax * ymax];
		ld = new int[xmax * ymax];
		this.game = game;
	}

	/**
	 * Order matters: setWinPoint reads the stats that the earlier steps settle.
	 */
	private void reset() {
		_grid = new Tile[ymax][xmax];

		resetGrid();
		centerCatPos();
		randBlock();
		setWinPoint();
	}

	/**
	 * Fill grid cells with classic tile
	 */
	private void resetGrid() {
		for (int i = 0; i < ymax; i++)
			for (int j = 0; j < xmax; j++) {
				_grid[i][j] = new Tile(Texture2D.makePNG(R.drawable.tile));
				_grid[i][j].stat = 0;
				_grid[i][j].win = 0;
				_grid[i][j].pos = WYPoint.make(i, j);
			}
		// Rows and columns 0, 1 and the last two stay stat 0, leaving 12 by 9 open cells, so any
		// open cell's six neighbours stay inside the array.
		for (int i = 2; i < ymax - 2; i++)
			for (int j = 2; j < xmax - 2; j++)
				_grid[i][j].stat = 1;
	}

	private void centerCatPos() {
		catx = xmax / 2;
		caty = ymax / 2;
		Log.e("CAT",catx+"x"+caty+"y");
		_grid[caty][catx].stat = 1;
		lx[0] = catx;
		ly[0] = caty;
	}

	/**
	 * 随机增加可填充格子
	 */
	private void randBlock() {
		for (int loop = 0; loop < 20; loop++) {
			int rx = (int) Math.floor(Math.random() * xmax);
			int ry = (int) Math.floor(Math.random() * ymax);
			// Picks on the cat's row or column are skipped, as are cells already blocked, so
			// repeats leave fewer than 20 blocks.
			if (rx != catx && ry != caty && _grid[ry][rx].stat == 1) {
				_grid[ry][rx].stat = 2;
			}
		}
	}

	/**
	 * 设置胜利的特殊地点
	 */
	private void setWinPoint() {
		int i, j, k, nx, ny;
		for (i = 0; i < ymax; i++) {
			for (j = 0; j < xmax; j++) {
				if (_grid[i][j].stat == 1) {
					for (k = 0; k < 6; k++) {
						if (i % 2 != 0) {
							nx = j + addx1[k];
						} else {
							nx = j + addx0[k];
						}
						ny = i + addy0[k];
						// An open cell beside any ring cell becomes a win cell.
						if (_grid[ny][nx].stat == 0) {
							_grid[i][j].win = 1;
						}
					}
				}
			}
		}
	}

	private boolean canGoOut() {
		int i, nx, ny;
		for (i = 0; i < 6; i++) {
			if (caty % 2 != 0) {
				nx = catx + addx1[i];
			} else {
				nx = catx + addx0[i];
			}
			ny = caty + addy0[i];
			if (_grid[ny][nx].stat != 0)
				continue;
			catx = nx;
			caty = ny;
			catdir = i;
			return true;
		}
		return false;
	}

	/**
	 * 判断直接到达特殊地点的路线
	 * **/
	private boolean canGoWin() {
		int i, nx, ny;
		for (i = 0; i < 6; i++) {
			if (caty % 2 != 0) {
				nx = catx + addx1[i];
			} else {
				nx = catx + addx0[i];
			}
			ny = caty + addy0[i];
			if ((_grid[ny][nx].stat != 1) || (_grid[ny][nx].win != 1))
				continue;
			catx = nx;
			caty = ny;
			catdir = i;
			return true;
		}
		return false;
	}

	private boolean goNearest() {
		int i, j;
		int step;
		int d;
		int nx, ny, current_X, current_Y;
		int currentAreaMax;
		int replace_point_index;
		int rnd_available_X, rnd_available_Y;
		int minSteps = 999;
		int availableArea;
		
		// Breadth-first search over open cells. move() must first set every steps to -1, the
		// unvisited mark. minSteps ends as the shortest distance to any exit.
		_grid[caty][catx].steps = 0;
		lx[0] = catx;
		ly[0] = caty;
		currentAreaMax = 1;

		// Each pass expands one ring of distance: the current frontier sits in lx/ly and the next
		// one is built in lx2/ly2.
		for (step = 1; step < (xmax * ymax); step++) {
			replace_point_index = 0;
			for (i = 0; i < currentAreaMax; i++) {
				current_X = lx[i];
				current_Y = ly[i];

				for (j = 0; j < 6; j++) {

					if (current_Y % 2 != 0) {
						nx = current_X + addx1[j];
					} else {
						nx = current_X + addx0[j];
					}

					ny = current_Y + addy0[j];

					// Only open, unvisited cells join; the cat's cell already has steps 0, so it
					// is never added again.
					if (_grid[ny][nx].stat == 1
							&& _grid[ny][nx].steps < 0) {
						_grid[ny][nx].steps = step;
						lx2[replace_point_index] = nx;
						ly2[replace_point_index] = ny;
						replace_point_index++;
						// 判断是否找到能够马上赢的点
						if (_grid[ny][nx].win == 1
								&& step < minSteps) {
							minSteps = step;
						}
					}

				} // end of 6
			}
			if (replace_point_index == 0) {
				break;
			}
			for (i = 0; i < replace_point_index; i++) {
				lx[i] = lx2[i];
				ly[i] = ly2[i];
			}
			currentAreaMax = replace_point_index;
		}

		// If minSteps is still 999, no win cell is reachable, and the method returns false so move
		// falls back to randMove.
		if (minSteps != 999) {
			availableArea = 0;
			// 从可选区域中筛选出最优空格
			for (i = 0; i < ymax; i++)
				for (j = 0; j < xmax; j++)
					if (_grid[i][j].steps == minSteps
							&& _grid[i][j].win == 1) {
						lx[availableArea] = j;
						ly[availableArea] = i;
						availableArea++;
					}
			if (availableArea == 0)
				return false;

			replace_point_index = (int) Math.floor(Math.random()
					* availableArea);
			rnd_available_X = lx[replace_point_index];
			rnd_available_Y = ly[replace_point_index];

			// Walks back from the target toward the cat. Each step takes a random open neighbour
			// with fewer steps, which is exactly one fewer in a breadth-first layering: for
			// example 3, then 2, then 1.
			for (step = 0; step < (xmax * ymax); step++) {
				availableArea = 0;
				for (j = 0; j < 6; j++) {

					if (rnd_available_Y % 2 != 0) {
						nx = rnd_available_X + addx1[j];
					} else {
						nx = rnd_available_X + addx0[j];
					}

					ny = rnd_available_Y + addy0[j];

					if (_grid[ny][nx].stat == 1
							&& _grid[ny][nx].steps < _grid[rnd_available_Y][rnd_available_X].steps) {
						lx[availableArea] = nx;
						ly[availableArea] = ny;
						ld[availableArea] = j;
						availableArea++;
					}
				}
				if (availableArea == 0) {
					return false;
				}
				replace_point_index = (int) Math.floor(Math.random()
						* availableArea);
				rnd_available_X = lx[replace_point_index];
				rnd_available_Y = ly[replace_point_index];

				// A cell at distance 1 is next to the cat, so the cat moves there.
				if (_grid[rnd_available_Y][rnd_available_X].steps == 1) {
					catx = rnd_available_X;
					caty = rnd_available_Y;
					catdir = 0;
					for (j = 0; j < 6; j++) {
						if (rnd_available_Y % 2 != 0) {
							nx = rnd_available_X + addx1[j];
						} else {
							nx = rnd_available_X + addx0[j];
						}

						ny = rnd_available_Y + addy0[j];

						if (_grid[ny][nx].steps == 0) {
							// j points from the new cell back to the cat's old cell at steps 0, so
							// the reverse, (j+3)%6, is the direction the cat moved.
							catdir = (j + 3) % 6;
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	private boolean randMove() {
		int i;
		int nx, ny;
		int wayCanGo = 0;
		int randGoPoint;
		for (i = 0; i < 6; i++) {
			if (caty % 2 != 0)
				nx = catx + addx1[i];
			else
				nx = catx + addx0[i];
			ny = caty + addy0[i];
			if (_grid[ny][nx].stat == 1) {
				lx[wayCanGo] = nx;
				ly[wayCanGo] = ny;
				ld[wayCanGo] = i;
				wayCanGo++;
			}
		}
		if (wayCanGo == 0)// 没有选择了
			return false;
		// 随机选择一个位置
		randGoPoint = (int) Math.floor(Math.random() * wayCanGo);
		catx = lx[randGoPoint];
		caty = ly[randGoPoint];
		catdir = ld[randGoPoint];
		return true;
	}

	
	/**
	 * 抓到猫了
	 */
	private void catchAnimal(){
		game.showSucc();		
	}
	
	private void move() {
		int i, j, k;
		int nx, ny;
		for (i = 0; i < ymax; i++) {
			for (j = 0; j < xmax; j++) {
				_grid[i][j].reach = 0;
				_grid[i][j].steps = -1;
			}
		}

		// reach counts the win cells among each open cell's neighbours.
		for (i = 0; i < ymax; i++) {
			for (j = 0; j < xmax; j++) {
				if (_grid[i][j].stat == 1)
					for (k = 0; k < 6; k++) {
						if (i % 2 != 0) {
							nx = j + addx1[k];
						} else {
							nx = j + addx0[k];
						}
						ny = i + addy0[k];
						if (_grid[ny][nx].win == 1)
							_grid[i][j].reach++;
					}
			}
		}

		// 猫找寻逃跑路线
		boolean catchAnimal = false;
		// The chain sets priority: stepping onto the ring beats stepping onto a win cell, which
		// beats the shortest path, which beats a random step. Only when all four fail is the cat
		// caught.
		if (canGoOut()) {
			catchAnimal = false;
		} else if (canGoWin()) {
			catchAnimal = false;
		} else if (goNearest()) {
			catchAnimal = false;
		} else if (randMove()) {
			catchAnimal = false;
		} else {
			catchAnimal = true;
		}

		// Cat is trapped: no move left
		if(catchAnimal){
			Log.e("CAT","catchAnimal");
			catchAnimal();
		}
	}

	/**
	 * get a tile from grid
	 * 
	 * @param x
	 * @param y
	 * @return Tile at (x,y)
	 */
	public Tile getTile(int x, int y) {
		// The first index is the row, so x is a row and y a column here.
		return _grid[x][y];
	}

	public boolean click(int x, int y) {
		boolean moved = false;
		
		// Clicking the cat's own cell does nothing and returns false; any other cell becomes
		// blocked before the cat moves.
		if(!(x == caty && y == catx)){
			_grid[x][y].stat = 2;
			move();
			moved = true;
		}
	
		return moved;
	}
	
	public void resetGame(){
		reset();
	}

	public int getScore() {
		// With 13 by 16 this is 11*14 = 154, and each blocked cell takes off one, so 30 blocks
		// give 124. Each call also adds the round score to the saved total, so calling it twice
		// counts the round twice.
		int score = (xmax-2)*(ymax-2);
		int occupyScore = 0;
		for (int i = 0; i < ymax; i++) {
			for (int j = 0; j < xmax; j++) {
				if(_grid[i][j].stat==2){
					occupyScore++;
				}
			}
		}
		int savedScore = game.getSavedScores();
		int roundScore = score - occupyScore;
		game.saveScores(savedScore+roundScore);
		return roundScore;
	}
	
	public boolean isLose() {
		// Only canGoOut moves the cat onto a stat 0 cell, so this is true once the cat has
		// escaped.
		return _grid[caty][catx].stat == 0;
	}
	
}
