/*
 * Builds every outworld map and its NPCs from the static tables. initMaps makes one ChangJingSet
 * per MAPS row and walls its outer ring. For each LINKS row it opens a pair of facing exits and
 * cross-links their indices, then initMinMap places the maps by a breadth-first walk from map 5.
 * initNPC gives each map id an empty MNPC and appends the listed NPCs through addNpc. Entry points
 * and minimap steps are computed in pixels, so screenWidth, screenHeight and AnimView.scalerate
 * must be set before initMaps; both init methods clear their list first, so calling them again
 * rebuilds it.
 */
package com.lorneren.outworld;

import android.content.Context;

import com.lorneren.m3book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue of the outworld maps: one ChangJingSet per map id in changJingList and its NPC set
 * in npcList, both at index mapId. Each map is a room of tileWidthCount x tileHeightCount tiles
 * with a wall ring (collision -1) and an open floor (0); the exits of LINKS cut openings in the
 * ring and join the maps into one tree, so that every map can be walked to from every other.
 * Positions in pixels (mapFirstX, heroFirstX, minMapX) follow the current screen size and
 * AnimView.scalerate.
 */
public class ChangJing {
	/**
	 * Read by addOut and initMinMap while initMaps runs; a later size change does not move
	 * positions that are already stored.
	 */
	public static int screenWidth, screenHeight;
	Context mContext;
	/**
	 * Filled in MAPS order, so the index of each entry equals its mapId.
	 */
	public ArrayList<ChangJingSet> changJingList = new ArrayList<ChangJingSet>();
	public ArrayList<MNPC> npcList = new ArrayList<MNPC>();

	static final float TILE = 50;//每格大小（缩放前）
	// 图块主题：基地 草地 雪地 沙漠 岩洞 毒沼 火山
	static final String[] ZHUTI = { "jidi", "caodi", "xuedi", "shamo", "yanshi", "duye", "huoshan" };
	/**
	 * Indexed by the same theme number as ZHUTI, so maps that share a theme share their
	 * description.
	 */
	static final String[] JIESHAO = { "基地里很安全，可以在这里休整补给。", "草木茂盛的原野，小心草丛里的虫子。",
			"风雪很大，注意脚下的冰面。", "黄沙漫天，水源稀少。", "洞里很暗，记住来时的路。",
			"毒雾弥漫，不要久留。", "地面滚烫，熔岩随时可能喷发。" };
	// 事件只登记在0号地图（addEventByChangJing只读0号地图），由其他事件接续的8、11、13、18、19不在此列
	static final int[] EVENTS = { 1, 2, 3, 4, 5, 6, 7, 9, 10, 12, 14, 15, 16, 17, 20, 21, 22, 23, 24,
			25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
			48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70,
			71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85 };
	// {宽, 高, 主题, 背景音乐, 地图种类(-1普通 0迷宫), 回血区} 行号即地图id
	static final int[][] MAPS = {
			{ 30, 21, 0, 1, -1, 1 }, { 30, 29, 0, 1, -1, 1 }, { 30, 18, 0, 1, -1, 1 }, { 30, 20, 0, 1, -1, 1 },
			{ 30, 18, 0, 1, -1, 1 }, { 30, 30, 0, 1, -1, 1 }, { 30, 18, 2, 3, -1, 0 }, { 32, 34, 1, 2, -1, 0 },
			{ 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 },
			{ 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 },
			{ 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 }, { 30, 18, 3, 4, -1, 0 }, { 30, 18, 3, 4, -1, 0 },
			{ 30, 18, 3, 1, -1, 1 }, { 30, 18, 3, 1, -1, 1 }, { 30, 18, 3, 4, -1, 0 }, { 30, 18, 2, 3, -1, 0 },
			{ 30, 18, 3, 4, -1, 0 }, { 30, 18, 3, 4, -1, 0 }, { 30, 18, 3, 4, -1, 0 }, { 30, 18, 4, 5, -1, 0 },
			{ 30, 18, 4, 5, -1, 0 }, { 30, 18, 4, 5, -1, 0 }, { 34, 18, 4, 5, -1, 0 }, { 30, 18, 1, 2, -1, 0 },
			{ 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 1, -1, 1 }, { 30, 18, 1, 2, -1, 0 }, { 30, 18, 1, 2, -1, 0 },
			{ 42, 25, 1, 2, -1, 0 }, { 30, 18, 4, 5, -1, 0 }, { 30, 18, 4, 5, -1, 0 }, { 30, 18, 4, 5, -1, 0 },
			{ 30, 18, 4, 5, -1, 0 }, { 30, 18, 4, 5, -1, 0 }, { 31, 19, 4, 5, 0, 0 }, { 30, 18, 4, 5, -1, 0 },
			{ 30, 18, 5, 6, -1, 0 }, { 30, 18, 5, 6, -1, 0 }, { 30, 22, 5, 6, -1, 0 }, { 30, 22, 5, 6, -1, 0 },
			{ 30, 18, 5, 6, -1, 0 }, { 31, 19, 5, 6, 0, 0 }, { 30, 18, 6, 6, -1, 0 }, { 30, 18, 6, 6, -1, 0 },
			{ 30, 18, 6, 6, -1, 0 }, { 30, 24, 6, 1, -1, 1 }, { 30, 18, 6, 1, -1, 1 }, { 30, 18, 2, 6, -1, 0 },
			{ 30, 18, 6, 6, -1, 0 } };
	/**
	 * One name per MAPS row; the blank names at ids 0, 20, 33 and 54 are replaced from string
	 * resources in initMaps.
	 */
	static final String[] MAPNAME = { "", "基地广场", "宿舍", "训练室", "物资仓库", "机库走廊", "冰封峡谷", "荒野",
			"林间小道", "河谷", "丘陵", "湖畔", "浅滩", "瀑布", "沼泽", "密林", "古道", "山口", "戈壁", "风蚀岩", "",
			"营地帐篷", "沙丘", "雪原", "石林", "干涸河床", "沙暴区", "裂谷", "断崖", "峭壁", "峡谷深处", "河湾", "矿道", "",
			"废弃矿坑", "地下河", "长廊", "岩洞", "钟乳石洞", "暗河", "水晶洞", "幽暗隧道", "迷宫", "地底神殿", "毒雾沼泽",
			"腐化林", "毒巢", "虫穴", "剧毒湖", "毒迷宫", "熔岩地", "火山口", "灰烬平原", "巢穴核心", "", "冰火交界", "巢穴" };
	// 出口所在的边
	static final int SHANG = 0, XIA = 1, ZUO = 2, YOU = 3;
	// 地图间的通路 {地图a, a的边, a的起始列, 地图b, b的边, b的起始列}；上下边的出口宽3格（迷宫宽1格），左右边的出口占整条边。
	// 每张地图的出口编号按在此表中出现的先后排列（如43号：0通41，1通42，2通44）。
	static final int[][] LINKS = {
			{ 5, SHANG, 14, 0, XIA, 14 }, { 0, SHANG, 15, 1, XIA, 14 }, { 0, ZUO, 0, 2, YOU, 0 },
			{ 2, SHANG, 14, 4, XIA, 14 }, { 2, ZUO, 0, 3, YOU, 0 }, { 1, ZUO, 0, 9, YOU, 0 },
			{ 1, SHANG, 14, 7, XIA, 14 }, { 7, SHANG, 14, 8, XIA, 14 }, { 7, YOU, 0, 6, ZUO, 0 },
			{ 9, ZUO, 0, 31, YOU, 0 }, { 9, SHANG, 14, 10, XIA, 14 }, { 10, SHANG, 14, 15, XIA, 14 },
			{ 15, ZUO, 0, 14, YOU, 0 }, { 15, YOU, 0, 16, ZUO, 0 }, { 14, SHANG, 14, 11, XIA, 14 },
			{ 11, YOU, 0, 12, ZUO, 0 }, { 12, YOU, 0, 13, ZUO, 0 }, { 16, SHANG, 14, 17, XIA, 14 },
			{ 17, SHANG, 14, 18, XIA, 14 }, { 18, YOU, 0, 19, ZUO, 0 }, { 19, YOU, 0, 24, ZUO, 0 },
			{ 24, YOU, 0, 25, ZUO, 0 }, { 25, SHANG, 14, 20, XIA, 14 }, { 20, ZUO, 0, 23, YOU, 0 },
			{ 23, SHANG, 10, 22, XIA, 10 }, { 20, SHANG, 8, 21, XIA, 8 }, { 20, YOU, 0, 26, ZUO, 0 },
			{ 26, YOU, 0, 27, ZUO, 0 }, { 27, SHANG, 14, 29, XIA, 14 }, { 29, YOU, 0, 30, ZUO, 0 },
			{ 27, YOU, 0, 28, ZUO, 0 }, { 28, SHANG, 14, 37, XIA, 14 }, { 37, YOU, 0, 38, ZUO, 0 },
			{ 38, SHANG, 14, 40, XIA, 14 }, { 40, YOU, 0, 39, ZUO, 0 }, { 38, YOU, 0, 41, ZUO, 0 },
			{ 41, YOU, 0, 43, ZUO, 0 }, { 43, SHANG, 5, 42, XIA, 1 }, { 43, YOU, 0, 44, ZUO, 0 },
			{ 44, YOU, 0, 54, ZUO, 0 }, { 44, XIA, 14, 45, SHANG, 14 }, { 45, YOU, 0, 48, ZUO, 0 },
			{ 45, XIA, 14, 46, SHANG, 14 }, { 46, YOU, 0, 47, ZUO, 0 }, { 45, ZUO, 0, 49, XIA, 1 },
			{ 48, YOU, 0, 50, ZUO, 0 }, { 50, SHANG, 14, 52, XIA, 14 }, { 50, YOU, 0, 51, ZUO, 0 },
			{ 52, YOU, 0, 55, ZUO, 0 }, { 55, SHANG, 14, 53, XIA, 14 }, { 53, YOU, 0, 56, ZUO, 0 },
			{ 31, SHANG, 14, 32, XIA, 14 }, { 32, YOU, 0, 33, ZUO, 0 }, { 33, SHANG, 14, 34, XIA, 14 },
			{ 34, YOU, 0, 35, ZUO, 0 }, { 35, YOU, 0, 36, ZUO, 0 } };

	public ChangJing(Context context) {
		mContext = context;
	}

	public List getMapList() {
		return changJingList;
	}

	public List getNpcList() {
		return npcList;
	}

	public void initMaps() {
		changJingList.clear();
		// The number of MAPS rows sets the number of maps; MAPNAME and the per-map sets made in
		// initNPC use the same ids.
		for (int id = 0; id < MAPS.length; id++) {
			int[] info = MAPS[id];
			ChangJingSet amap = new ChangJingSet();
			amap.mapId = id;
			amap.tileWidthCount = info[0];
			amap.tileHeightCount = info[1];
			amap.tileWidth = TILE;
			amap.tileHeight = TILE;
			amap.changjingbgm = info[3];
			amap.maptype = info[4];
			amap.huixueflag = info[5] == 1;
			amap.heroLevel = 0;
			amap.mapneedtaskid = -1;
			amap.mapName = MAPNAME[id];
			// The theme column selects the image prefix; every tile and minimap image path of the
			// map starts with it.
			String zhuti = "/assets/map/tile/" + ZHUTI[info[2]];
			amap.minMap = zhuti + "_xiao.png";
			amap.mapjieshaoStr = new String[] { amap.mapName + "：" + JIESHAO[info[2]] };
			// 图块集切成4x4块，每块正好一格：1地面 2墙 3出口 4地面花纹，其余同地面
			amap.mapWidthCount = 4;
			amap.mapHeightCount = 4;
			// Maze maps list three tile images (_0, _1, _1). Other maps list sixteen, with _1, _2
			// and _3 at slots 1 to 3 and _0 everywhere else.
			if (amap.maptype == 0) {
				amap.map = new String[] { zhuti + "_0.png", zhuti + "_1.png", zhuti + "_1.png" };
			} else {
				amap.map = new String[16];
				for (int i = 0; i < 16; i++)
					amap.map[i] = zhuti + "_0.png";
				amap.map[1] = zhuti + "_1.png";
				amap.map[2] = zhuti + "_2.png";
				amap.map[3] = zhuti + "_3.png";
			}
			int w = info[0], h = info[1];
			// The grids are indexed [row][column], that is [y][x], with h rows of w tiles.
			amap.collision = new int[h][w];
			amap.mapView = new int[h][w];
			amap.mapAcotor = new int[h][w];
			for (int i = 0; i < h; i++) {
				for (int j = 0; j < w; j++) {
					boolean qiang = i == 0 || j == 0 || i == h - 1 || j == w - 1;
					amap.collision[i][j] = qiang ? -1 : 0;
					// Inner tiles where 3·row + column is a multiple of 7 get the patterned floor
					// 4, for example row 1 column 4 and row 2 column 1; the rest get plain floor
					// 1.
					amap.mapView[i][j] = qiang ? 2 : ((i * 3 + j) % 7 == 0 ? 4 : 1);
				}
			}
			// The exit and start arrays begin empty so addOut can append to them; a map absent
			// from LINKS keeps no exits at all.
			amap.ditushanghaikuai = new int[0][];
			amap.ditushanghaitype = new int[0];
			amap.xueqiufangxiang = new int[0];
			amap.outMapId = new int[0];
			amap.outMapGateId = new int[0];
			amap.outX1 = new int[0];
			amap.outY1 = new int[0];
			amap.outX2 = new int[0];
			amap.outY2 = new int[0];
			amap.mapFirstX = new float[0];
			amap.mapFirstY = new float[0];
			amap.heroFirstX = new float[0];
			amap.heroFirstY = new float[0];
			changJingList.add(amap);
		}
		changJingList.get(0).mapName = mContext.getString(R.string.outmapname000);
		changJingList.get(20).mapName = mContext.getString(R.string.outmapname020);
		changJingList.get(33).mapName = mContext.getString(R.string.outmapname033);
		changJingList.get(54).mapName = mContext.getString(R.string.outmapname054);
		// These four descriptions are rebuilt because the first pass built them from the blank
		// names.
		for (int id : new int[] { 0, 20, 33, 54 }) {
			ChangJingSet amap = changJingList.get(id);
			amap.mapjieshaoStr = new String[] { amap.mapName + "：" + JIESHAO[MAPS[id][2]] };
		}
		changJingList.get(0).events = EVENTS;

		// 出口：先在两张地图上各开一个出口，再让它们互指对方的出口编号
		for (int k = 0; k < LINKS.length; k++) {
			int[] l = LINKS[k];
			// addOut returns the index the new exit got, which equals the number of exits the map
			// already had, so exit numbers follow the LINKS order.
			int a = addOut(changJingList.get(l[0]), l[1], l[2]);
			int b = addOut(changJingList.get(l[3]), l[4], l[5]);
			// Each side stores the other map's id and the other exit's index, so travel works in
			// both directions.
			changJingList.get(l[0]).outMapId[a] = l[3];
			changJingList.get(l[0]).outMapGateId[a] = b;
			changJingList.get(l[3]).outMapId[b] = l[0];
			changJingList.get(l[3]).outMapGateId[b] = a;
		}
		// Runs last because the minimap walk follows the outMapId links set just above.
		initMinMap();
	}

	/**
	 * Opens one exit on the given side of amap and returns its index. Top and bottom exits are
	 * three tiles wide from column pos (one tile on a maze, whose opening is fixed at column 1);
	 * left and right exits take the whole side. The hero arrives two tiles inside the exit.
	 */
	int addOut(ChangJingSet amap, int bian, int pos) {
		int w = amap.tileWidthCount, h = amap.tileHeightCount;
		int kuan = amap.maptype == 0 ? 1 : 3;
		int x1, y1, x2, y2, hx, hy;
		if (bian == SHANG) {
			// A top exit also opens row 1, which is already floor, marking both rows as exit
			// tiles; a bottom exit covers only row h - 1.
			x1 = pos; x2 = pos + kuan - 1; y1 = 0; y2 = 1;
			// For pos 14 and width 3 the hero tile is column 15, row 3.
			hx = pos + kuan / 2; hy = 3;
		} else if (bian == XIA) {
			x1 = pos; x2 = pos + kuan - 1; y1 = h - 1; y2 = h - 1;
			// On a normal map the bottom arrival row is h - 3, which is row 15 for h = 18; on a
			// maze it is h - 2.
			hx = pos + kuan / 2; hy = amap.maptype == 0 ? h - 2 : h - 3;
		} else if (bian == ZUO) {
			// Side exits run over rows 1 to h - 2, the whole side except its corner tiles. The
			// hero arrives at row h / 2 by integer division, which is row 10 for h = 21.
			x1 = 0; x2 = 0; y1 = 1; y2 = h - 2;
			hx = 2; hy = h / 2;
		} else {
			x1 = w - 1; x2 = w - 1; y1 = 1; y2 = h - 2;
			hx = w - 3; hy = h / 2;
		}
		for (int i = y1; i <= y2; i++) {
			for (int j = x1; j <= x2; j++) {
				amap.collision[i][j] = 0;
				amap.mapView[i][j] = 3;
			}
		}
		// The length before appending is the index the new exit gets.
		int n = amap.outX1.length;
		amap.outX1 = append(amap.outX1, x1);
		amap.outY1 = append(amap.outY1, y1);
		amap.outX2 = append(amap.outX2, x2);
		amap.outY2 = append(amap.outY2, y2);
		// These are placeholders that initMaps replaces once the partner exit exists.
		amap.outMapId = append(amap.outMapId, -1);
		amap.outMapGateId = append(amap.outMapGateId, -1);
		// 主角站在格子(hx,hy)：地图尽量让主角居中，但不露出地图外
		float tw = TILE * AnimView.scalerate, th = TILE * AnimView.scalerate;
		// The hero's foot point in map pixels: the horizontal middle of the tile and 90% of the
		// way down it.
		float posx = hx * tw + tw / 2, posy = hy * th + th * 0.9f;
		// Centres the hero while keeping the map edges on screen. The offset is capped at 0 and,
		// when the map is wider than the screen, held at or above screenWidth - w·tw; a narrower
		// map is pinned at 0. With screenWidth 800, scalerate 1 and w 30 (1500 px), hero column 15
		// gives posx 775 and offset -375, while column 2 gives posx 125 and offset 0.
		float mapx = Math.max(Math.min(screenWidth / 2 - posx, 0), Math.min(screenWidth - w * tw, 0));
		float mapy = Math.max(Math.min(screenHeight / 2 - posy, 0), Math.min(screenHeight - h * th, 0));
		amap.mapFirstX = append(amap.mapFirstX, mapx);
		amap.mapFirstY = append(amap.mapFirstY, mapy);
		// Stored in screen coordinates: the map offset is added and the sprite is shifted by fixed
		// scaled amounts from the foot point.
		amap.heroFirstX = append(amap.heroFirstX, posx + mapx - 25 * AnimView.scalerate);
		amap.heroFirstY = append(amap.heroFirstY, posy + mapy - 65 * AnimView.scalerate);
		return n;
	}

	/**
	 * Lays the maps out on the world minimap: starting from map 5, each neighbour is put one step
	 * further in the direction of the exit that leads to it.
	 */
	void initMinMap() {
		// One minimap step is 20% of the screen width, used on both axes.
		float bu = 0.2f * screenWidth;
		boolean[] done = new boolean[changJingList.size()];
		ArrayList<Integer> dui = new ArrayList<Integer>();
		// Map 5 is the origin. done marks each map when it is first placed, so the first path
		// found fixes its position and later links to it are ignored. A map that is never reached
		// keeps its old minimap position.
		ChangJingSet start = changJingList.get(5);
		start.minMapX = 0;
		start.minMapY = 0;
		done[5] = true;
		dui.add(5);
		while (dui.size() > 0) {
			ChangJingSet amap = changJingList.get(dui.remove(0));
			for (int i = 0; i < amap.outMapId.length; i++) {
				int next = amap.outMapId[i];
				if (next < 0 || done[next])
					continue;
				ChangJingSet bmap = changJingList.get(next);
				float dx = 0, dy = 0;
				// The side is read from the exit's tiles. A bottom row of at most 1 means a top
				// exit, so the neighbour goes up; a first row on the last row means bottom; column
				// 0 means left; anything else means right. Map 5's exit 0 is on its top and leads
				// to map 0, so map 0 lands at (0, -0.2·screenWidth).
				if (amap.outY2[i] <= 1)
					dy = -bu;
				else if (amap.outY1[i] >= amap.tileHeightCount - 1)
					dy = bu;
				else if (amap.outX1[i] == 0)
					dx = -bu;
				else
					dx = bu;
				bmap.minMapX = amap.minMapX + dx;
				bmap.minMapY = amap.minMapY + dy;
				done[next] = true;
				dui.add(next);
			}
		}
	}

	/**
	 * Empty sets for every map id come first, so addNpc can reach any map's set by its index.
	 */
	public void initNPC() {
		npcList.clear();
		for (int id = 0; id < MAPS.length; id++) {
			MNPC anpc = new MNPC();
			anpc.mapId = id;
			npcList.add(anpc);
		}
		// Frame prefixes; addNpc appends the frame number and .png.
		String jk = "/assets/npc/JK", shibing = "/assets/npc/shibing0", man = "/assets/npc/man_down0";
		String laoren = "/assets/npc/laoren_down0", nanhai = "/assets/npc/nanhai_down0", nvhai = "/assets/npc/nvhai_down0";
		// 基地
		addNpc(1, 8, 10, 0, getS(R.string.npcnamestring001), "AI", jk);
		addNpc(1, 12, 10, 0, getS(R.string.npcnamestring007), "PS", shibing);
		addNpc(1, 16, 10, 0, getS(R.string.npcnamestring003), "PS", shibing);
		addNpc(1, 22, 10, 8, getS(R.string.npcnamestring040), "PS", man);
		addNpc(0, 8, 8, 0, getS(R.string.npcnamestring004), "CST", "/assets/npc/qCST_down_0");
		addNpc(0, 11, 12, 0, getS(R.string.npcnamestring002), "AR", "/assets/npc/40");
		addNpc(0, 20, 12, 0, getS(R.string.npcnamestring009), "MN", "/assets/npc/20");
		addNpc(0, 23, 8, 0, getS(R.string.npcnamestring013), "YS", "/assets/npc/10");
		addNpc(0, 5, 14, 0, getS(R.string.npcnamestring008), "AN", "/assets/npc/30");
		addNpc(0, 4, 4, 1, getS(R.string.npcnamestring005), "PS", nvhai);
		addNpc(0, 8, 4, 2, getS(R.string.npcnamestring049), "PS", nvhai);
		addNpc(0, 24, 4, 5, "仓库看守", "PS", laoren);
		addNpc(0, 27, 8, 6, getS(R.string.npcnamestring006), "PS", man);
		addNpc(0, 27, 14, 7, "武将统领", "PS", shibing);
		addNpc(0, 4, 17, 9, getS(R.string.npcnamestring038), "PS", nanhai);
		addNpc(2, 10, 8, 0, getS(R.string.npcnamestring010), "ZS", "/assets/npc/qGS_down_0");
		addNpc(2, 20, 8, 0, getS(R.string.npcnamestring012), "ZS", "/assets/npc/qZS_down_0");
		addNpc(3, 6, 6, 30, getS(R.string.npcnamestring037), "PS", man);
		addNpc(3, 10, 6, 40, getS(R.string.npcnamestring047), "PS", man);
		addNpc(3, 14, 6, 50, getS(R.string.npcnamestring029), "PS", laoren);
		addNpc(4, 8, 6, 10, "武器强化师", "PS", man);
		addNpc(4, 12, 6, 11, "护甲强化师", "PS", man);
		addNpc(4, 18, 8, 0, getS(R.string.npcnamestring014), "LIN", "/assets/npc/50");
		addNpc(5, 10, 20, 1000, getS(R.string.npcnamestring028), "PS", shibing);
		// 营地
		addNpc(20, 8, 6, 0, getS(R.string.npcnamestring023), "STH", man);
		addNpc(20, 12, 6, 0, getS(R.string.npcnamestring024), "AD", laoren);
		addNpc(20, 16, 6, 0, getS(R.string.npcnamestring025), "PS", nanhai);
		addNpc(20, 20, 6, 8, getS(R.string.npcnamestring040), "PS", man);
		addNpc(20, 24, 6, 2, getS(R.string.npcnamestring049), "PS", nvhai);
		addNpc(20, 4, 10, 1, getS(R.string.npcnamestring005), "PS", nvhai);
		addNpc(20, 8, 12, 100, getS(R.string.npccmdstr_shenyuanzhanchang), "PS", shibing);
		addNpc(20, 12, 12, 199, getS(R.string.npccmdstr_huanlezhanchang), "PS", shibing);
		addNpc(20, 24, 12, 0, getS(R.string.npcnamestring042), "PS", man);
		addNpc(33, 8, 6, 0, getS(R.string.npcnamestring033), "PS", man);
		addNpc(33, 12, 6, 0, getS(R.string.npcnamestring032), "PS", laoren);
		addNpc(33, 16, 6, 0, getS(R.string.npcnamestring036), "PS", nanhai);
		addNpc(33, 24, 6, 8, getS(R.string.npcnamestring040), "PS", man);
		addNpc(33, 4, 10, 2, getS(R.string.npcnamestring049), "PS", nvhai);
		addNpc(33, 4, 13, 5, "仓库看守", "PS", laoren);
		addNpc(54, 8, 6, 0, getS(R.string.npcnamestring034), "PS", man);
		addNpc(54, 12, 6, 0, getS(R.string.npcnamestring035), "PS", laoren);
		addNpc(54, 16, 6, 0, getS(R.string.npcnamestring030), "PS", nanhai);
		addNpc(54, 20, 6, 0, getS(R.string.npcnamestring031), "PS", nvhai);
		addNpc(54, 24, 6, 8, getS(R.string.npcnamestring040), "PS", man);
		addNpc(54, 4, 10, 2, getS(R.string.npcnamestring049), "PS", nvhai);
		addNpc(53, 8, 6, 0, getS(R.string.npcnamestring043), "PS", laoren);
		addNpc(53, 12, 6, 0, getS(R.string.npcnamestring050), "PS", man);
		// 搜索点
		addNpc(12, 20, 10, 999, getS(R.string.taskitemname018), "-", "/assets/map/xunbao");
		// A frame ending in xunbao makes addNpc use its two-frame form.
		addNpc(23, 24, 10, 999, getS(R.string.taskitemname020), "-", "/assets/map/xunbao");
		// 关卡入口：世界地图第p个目标地图上站着第p+1关的入口（npc种类100+关卡号）
		int[] guankaming = { R.string.guankanamestring01, R.string.guankanamestring02, R.string.guankanamestring03,
				R.string.guankanamestring04, R.string.guankanamestring05, R.string.guankanamestring06,
				R.string.guankanamestring07, R.string.guankanamestring08, R.string.guankanamestring09,
				R.string.guankanamestring10 };
		for (int p = 0; p < AnimView.WORLD_TARGET_MAP.length; p++) {
			addNpc(AnimView.WORLD_TARGET_MAP[p], 22, 12, 101 + p, getS(guankaming[p]), "PS", shibing);
		}
	}

	String getS(int id) {
		return mContext.getString(id);
	}

	/**
	 * Adds a standing NPC two tiles tall at (x, y)-(x, y+1) of the given map. The frames are
	 * frame+"1.png" .. frame+"3.png" ("xunbao" has two frames, 0 and 1).
	 */
	void addNpc(int mapid, int x, int y, int type, String name, String head, String frame) {
		MNPC anpc = new MNPC();
		anpc.mapId = mapid;
		anpc.npc_head = new String[] { head };
		anpc.npc_names = new String[] { name };
		if (frame.endsWith("xunbao"))
			anpc.npc_frame = new String[][] { { frame + "0.png", frame + "1.png" } };
		else
			anpc.npc_frame = new String[][] { { frame + "1.png", frame + "2.png", frame + "3.png" } };
		anpc.npc_type = new int[] { type };
		// The id is mapid·100 plus the number of NPCs the map already has; the third NPC added to
		// map 20 gets 2002.
		anpc.npc_id = new int[] { mapid * 100 + npcList.get(mapid).npc_names.length };
		// The NPC covers one column over rows y and y + 1.
		anpc.npcIndexX = new int[][] { { x, x } };
		anpc.npcIndexY = new int[][] { { y, y + 1 } };
		// Every NPC built here gets the same two talk strings and the same talk condition.
		anpc.npcTalkid = new int[][] { { R.string.npctalk_str034, R.string.npctalk_str035 } };
		anpc.npcTalkid_condition = new int[][] { { 0, 0, 1 } };
		anpc.npcstepfangxiang = new int[] { 1 };
		// A step type of -1 and zero speed keep the NPC standing still.
		anpc.npcsteptype = new int[] { -1 };
		anpc.npcstepposxy = new float[][] { { -1, -1 } };
		anpc.npcstepspeed = new float[] { 0 };
		// Appended to the map's set; addNPCs copies the nested arrays, so the one-entry set made
		// here is not shared.
		npcList.get(mapid).addNPCs(anpc);
	}

	/**
	 * Returns a new array one longer, with v last; the input is left unchanged, so callers must
	 * keep the result.
	 */
	static int[] append(int[] a, int v) {
		int[] b = new int[a.length + 1];
		System.arraycopy(a, 0, b, 0, a.length);
		b[a.length] = v;
		return b;
	}

	static float[] append(float[] a, float v) {
		float[] b = new float[a.length + 1];
		System.arraycopy(a, 0, b, 0, a.length);
		b[a.length] = v;
		return b;
	}
}
