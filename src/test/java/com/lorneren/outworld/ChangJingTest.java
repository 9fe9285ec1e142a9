/*
 * Checks the outworld's map data without starting an activity. A generated maze must be a perfect
 * maze, each of the 57 maps' exits must pair with a gate that leads back and be walkable from the
 * arrival tile, and NPC sets must copy and merge without sharing arrays. The map tests set
 * ChangJing's static screen size first and call initMaps before initNPC.
 */
package com.lorneren.outworld;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorneren.m3book.R;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChangJingTest {

	@Test
	public void mazeIsPerfectAndEveryFreeCellIsReachable() {
		Maze maze = new Maze(15, 9);
		maze.traversal();
		maze.create();
		int[][] g = maze.maze;
		// A wall row or column surrounds and separates the cells, so 9 rows give 2×9+1 = 19 and 15
		// columns give 2×15+1 = 31.
		assertEquals(19, g.length);
		assertEquals(31, g[0].length);
		int open = 0;
		for (int[] row : g)
			for (int v : row)
				if (v == 0)
					open++;
		// 135 cells joined by 134 passages: a tree, so one path between any two cells
		assertEquals(15 * 9 * 2 - 1, open);
		boolean[][] seen = new boolean[g.length][g[0].length];
		// Breadth-first search from cell (1,1). Entries are {x, y} while the grid is indexed
		// [y][x], so the bounds test checks y against rows and x against columns.
		ArrayList<int[]> dui = new ArrayList<int[]>();
		dui.add(new int[] { 1, 1 });
		seen[1][1] = true;
		int reached = 0;
		while (dui.size() > 0) {
			int[] c = dui.remove(0);
			reached++;
			int[][] d = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
			for (int[] dd : d) {
				int x = c[0] + dd[0], y = c[1] + dd[1];
				if (y >= 0 && y < g.length && x >= 0 && x < g[0].length && !seen[y][x] && g[y][x] == 0) {
					seen[y][x] = true;
					dui.add(new int[] { x, y });
				}
			}
		}
		// Equal counts mean no open cell is cut off from (1,1).
		assertEquals(open, reached);
	}

	@Test
	public void everyExitLeadsIntoTheNextMapAndBack() {
		ChangJing.screenWidth = 800;
		ChangJing.screenHeight = 480;
		AnimView.scalerate = 0.9f;
		ChangJing cj = new ChangJing(RuntimeEnvironment.getApplication());
		cj.initMaps();
		cj.initNPC();
		assertEquals(57, cj.getMapList().size());
		assertEquals(cj.getMapList().size(), cj.getNpcList().size());
		// One tile is 50 scaled pixels, which is 45 at scale 0.9.
		float tw = 50 * AnimView.scalerate;
		for (int m = 0; m < cj.changJingList.size(); m++) {
			ChangJingSet map = cj.changJingList.get(m);
			assertEquals(m, map.mapId);
			assertEquals(m, cj.npcList.get(m).mapId);
			assertTrue(map.outX1.length > 0);
			for (int i = 0; i < map.outMapId.length; i++) {
				int next = map.outMapId[i], gate = map.outMapGateId[i];
				ChangJingSet nmap = cj.changJingList.get(next);
				// Following exit i into map next through its gate must lead straight back: that
				// gate's own exit names map m and gate i.
				assertEquals(m, nmap.outMapId[gate]);
				assertEquals(i, nmap.outMapGateId[gate]);
				// the hero arrives on a free tile of the next map, outside every exit
				int hx = (int) ((nmap.heroFirstX[gate] - nmap.mapFirstX[gate] + 25 * AnimView.scalerate) / tw);
				int hy = (int) ((nmap.heroFirstY[gate] - nmap.mapFirstY[gate] + 65 * AnimView.scalerate) / tw);
				// Both offsets are added before dividing by tw: 25×0.9 = 22.5 px across and 65×0.9
				// = 58.5 px down. A hero 100 px right of the map's start point is on column
				// (100+22.5)/45, which truncates to 2.
				assertEquals(0, nmap.collision[hy][hx]);
				assertEquals(-1, outAt(nmap, hx, hy));
				// steering x first and then y (as autowalk does) reaches the exit over free tiles
				int mx = (nmap.outX1[gate] + nmap.outX2[gate]) / 2, my = (nmap.outY1[gate] + nmap.outY2[gate]) / 2;
				int x = hx, y = hy;
				// The target is the middle tile of the exit's inclusive rectangle, and every tile
				// stepped onto on the way must be free.
				while (outAt(nmap, x, y) != gate) {
					if (x != mx)
						x += x < mx ? 1 : -1;
					else
						y += y < my ? 1 : -1;
					assertEquals(0, nmap.collision[y][x]);
				}
			}
		}
		// event 49 sends the hero to map 43 gate 2, event 48 to map 44 gate 0: the two sides of one road
		assertEquals(44, cj.changJingList.get(43).outMapId[2]);
		assertEquals(43, cj.changJingList.get(44).outMapId[0]);
	}

	/**
	 * Returns the first exit whose inclusive tile rectangle holds x,y, or -1 when none does.
	 */
	int outAt(ChangJingSet map, int x, int y) {
		for (int i = 0; i < map.outX1.length; i++)
			if (x >= map.outX1[i] && x <= map.outX2[i] && y >= map.outY1[i] && y <= map.outY2[i])
				return i;
		return -1;
	}

	@Test
	public void npcCopiesAreIndependentAndExchangesNameMapNpcs() {
		ChangJing.screenWidth = 800;
		ChangJing.screenHeight = 480;
		ChangJing cj = new ChangJing(RuntimeEnvironment.getApplication());
		cj.initMaps();
		cj.initNPC();
		MNPC shown = new MNPC();
		shown.copyNPCs(cj.npcList.get(0));
		// Writes to the copy must leave map 0's own NPC arrays unchanged.
		shown.npcTalkid[0][0] = 1;
		shown.npc_type[0] = -1;
		assertNotEquals(1, cj.npcList.get(0).npcTalkid[0][0]);
		assertNotEquals(-1, cj.npcList.get(0).npc_type[0]);
		int n = shown.npc_names.length;
		shown.addNPCs(cj.npcList.get(1));
		// The per-NPC arrays, such as the step speeds, must grow together with the names.
		assertEquals(n + cj.npcList.get(1).npc_names.length, shown.npc_names.length);
		assertEquals(shown.npc_names.length, shown.npcstepspeed.length);

		NPCExchange ex = new NPCExchange(RuntimeEnvironment.getApplication());
		ex.initExchange();
		assertTrue(ex.mExchange.size() > 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.npcnamestring003), ex.mExchange.get(0).target_npcName);
		// Each exchange's target name must appear among the NPC names of some map.
		for (NPCExchange.Exchange e : ex.mExchange) {
			boolean found = false;
			for (MNPC anpc : cj.npcList)
				for (String name : anpc.npc_names)
					found |= name.equals(e.target_npcName);
			assertTrue(e.target_npcName, found);
		}
	}
}
