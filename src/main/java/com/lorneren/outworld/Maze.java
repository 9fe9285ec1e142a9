package com.lorneren.outworld;

import java.util.ArrayList;

/**
 * Random perfect maze of width x height cells. traversal() walks every cell once by a random
 * depth-first search and records which walls it breaks; create() lays that out as a
 * (2*height+1) x (2*width+1) collision grid indexed [y][x]: cells sit at odd coordinates,
 * walls are -1 and open tiles 0, so every open tile is reachable by exactly one path.
 */
public class Maze {
	public int[][] maze;
	int width, height;
	boolean[][] openRight;//该格与右边的格子相通
	boolean[][] openDown;//该格与下边的格子相通

	public Maze(int w, int h) {
		width = w < 1 ? 1 : w;
		height = h < 1 ? 1 : h;
		openRight = new boolean[height][width];
		openDown = new boolean[height][width];
	}

	public void traversal() {
		boolean[][] visited = new boolean[height][width];
		ArrayList<int[]> stack = new ArrayList<int[]>();
		int sx = (int) (Math.random() * width);
		int sy = (int) (Math.random() * height);
		visited[sy][sx] = true;
		stack.add(new int[] { sx, sy });
		int[][] dirs = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		while (stack.size() > 0) {
			int[] cur = stack.get(stack.size() - 1);
			int[] free = new int[4];
			int n = 0;
			for (int d = 0; d < 4; d++) {
				int nx = cur[0] + dirs[d][0];
				int ny = cur[1] + dirs[d][1];
				if (nx >= 0 && nx < width && ny >= 0 && ny < height && !visited[ny][nx])
					free[n++] = d;
			}
			if (n == 0) {
				stack.remove(stack.size() - 1);
				continue;
			}
			int d = free[(int) (Math.random() * n)];
			int nx = cur[0] + dirs[d][0];
			int ny = cur[1] + dirs[d][1];
			switch (d) {
			case 0:
				openRight[cur[1]][cur[0]] = true;
				break;
			case 1:
				openRight[ny][nx] = true;
				break;
			case 2:
				openDown[cur[1]][cur[0]] = true;
				break;
			case 3:
				openDown[ny][nx] = true;
				break;
			}
			visited[ny][nx] = true;
			stack.add(new int[] { nx, ny });
		}
	}

	public void create() {
		maze = new int[2 * height + 1][2 * width + 1];
		for (int y = 0; y < maze.length; y++)
			for (int x = 0; x < maze[y].length; x++)
				maze[y][x] = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				maze[2 * y + 1][2 * x + 1] = 0;
				if (openRight[y][x])
					maze[2 * y + 1][2 * x + 2] = 0;
				if (openDown[y][x])
					maze[2 * y + 2][2 * x + 1] = 0;
			}
		}
	}
}
