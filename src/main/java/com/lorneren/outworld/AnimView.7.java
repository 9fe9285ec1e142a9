package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Debug;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {

	public static int npcliduiid = -1;
	public static int npcliduiexp = -1;
	public int gccount = 0;
	public boolean zoudaoheroflag;
	public boolean dnpcdrawflag;
	public static int loadingprogress = 0;
	public static float scalerate = 1;
	public static int curmapid = 0;
	public static boolean initMapflag = true;
	public static float TILE_WIDTH; // 地图单元块宽
	public static float TILE_HEIGHT; // 地图单元块高
	public static int TILE_WIDTH_COUNT; // 地图横向的块个数
	public static int TILE_HEIGHT_COUNT; // 地图纵向的块个数
	public ChangJing mChangjing; // 保存地图信息对象

	ChangJingSet mMap; // 当前使用的地图信息对象

	int mOffsetX; // 主角在世界坐标里的实际坐标
	int mOffsetY;
	int lastOffsetX;
	int lastOffsetY;
	public static float OFF_HERO_X = 25; // 加载人物资源的偏移量
	public static float OFF_HERO_Y = 65; // 加载人物资源的偏移量
	public float[] tempnpcspeed;

	float mMapFirstX; // 当前地图在整个大地图中的偏移量
	float mMapFirstY;
	float mHeroFirstX; // 主角在当前地图的出生坐标
	float mHeroFirstY;

	ArrayList<DrawHeroXY> allHerosXY;
	public MNPC mNpcs; // NPC记录对象的引用
	private MNPC[] addNpcs; // 可以在随机时刻增加的NPC对象

	private int[] ditushanghaitype;

	Bitmap bufferImage; // 双缓冲对象

	public Bitmap[] mowangxinzang = new Bitmap[3]; //  魔王心脏
	public String[] datingmenStr; //  大厅的门
	public String[] youkuloumenStr;
	public Bitmap[] menBit; //   所有的门
	String[][][] zoudaoheroStr; //   走到场景的主角可以移动
	float tihuanrotate;
	Bitmap[][][] zoudaoheroBit; //   走到场景主角可移动的图片
	public Bitmap[] pingmutianqiBit; //   屏幕天气
	public Bitmap[] youkuloumenBit;

	public String[] pingmutianqiStr; //   屏幕天气字符串
	public String[] zoudaomenStr; //   走到场景的门字符串
	public String[] chaoxuemenStr;
	public String[] chaoxuehexinmenStr;

	String[] duyeStr; //   毒液资源
	Bitmap[][] tihuanbitmap; //   替换资源
	Bitmap[] duyebitmap; //   毒液资源

	public OLPLAYER heroplayer;

	public String[] yanhuaStr; //   烟花资源字符串数组
	public Bitmap[] yanhuaBit; //   增加烟花资源

	public String[] yingdijidiStr; //   营地大冒险的基地字符串数组
	public Bitmap[] yingdijidiBit; //   增加营地大冒险的基地资源

	public String[] tanceStr;
	public Bitmap[] tanceBit;

	public String[] yunshuStr; //   运输字符串数组
	public Bitmap[] yunshuBit; //   增加运输资源

	public String[] gongchangStr; //   工厂字符串数组
	public Bitmap[] gongchangBit; //   增加工厂资源

	public Bitmap[][] ditushanghaiBit; //   增加地图伤害资源
	String[] zoudaodianStr;  //  闪电的资源字符串
	Bitmap[] zoudaodianBit;  //  闪电的资源
	public static int teshucheng[][]; //  保存特殊城地配置
	public static int fugaicheng[][]; //  保存地图覆盖信息

	public int curbgm; //  当前背景音乐

	public int[][] mCollision;
	public int eventcaozuo; //  2烟花

	Bitmap chuangBit; // 床的光影
	Bitmap chuangBit1;
	Bitmap chuangdan; // 床单
	Bitmap yasetangBit;
	String[] caocongStr; //  草丛字符串数组
	Bitmap[] caocongBit; //  草丛的资源
	public String[] ditushanghaiduyeStr; //  保存毒液数组
	public String[] ditushanghaishandianStr; //  保存闪电数组
	public String[] ditushanghaijianciStr; //  保存尖刺数组
	public String[] ditushanghaixueqiuStr; //  保存雪球数组
	public String[] ditushanghaiyanjiangStr; //  保存岩浆数组
	public String[] ditushanghaihengciStr; //  保存横刺数组
	public String[] ditushanghaimogupangStr; //  魔古胖数据
	public String[] ditushanghaimogushouStr; //  魔古手数据
	private ANIMMEN mMen; //  地图上的门
	private ANIMMEN mMenshu1;
	public Bitmap[] yaoganBit1; //  摇杆图片
	public int yaogantype;
	HashMap<String, Bitmap> mNPCFrameBitmaps;
	float mHeroImageX; // 主角在图片上的实际坐标
	float mHeroImageY;

	private Context mContext;
	public int chuansongmapid;
	public int chuansongx;
	public int chuansongy;
	int lastmapid;
	int lastoutid;
	public int[] ditushanghaistatus; //  各类地图伤害是否启用(1为启用)

	private Bitmap[][] dongtaidituxiaBit; //  动态地图图片
	private Bitmap[][] dongtaiditushangBit; //  动态地图图片

	NPCExchange exchanges;

	/**
	 * Switches to map mapid, entering through gate gateid. The return link is recorded on the
	 * calling thread; everything else (map data, NPCs, bitmaps, music) is reloaded on a new
	 * thread, and initMapflag stays true until that thread ends. gateid indexes the spawn and exit
	 * arrays of the target map, so it must be within their length.
	 */
	public void changeMaps(int mapid, int gateid, boolean initflag) {
		loadingprogress = 0;
		if (initflag == false) {
			// The return link is recorded only on a normal change into a maptype 1 map, and it
			// uses the map being left.
			if (this.mMap != null && ((ChangJingSet) this.mChangjing.getMapList().get(mapid)).maptype == 1) {
				// Leaving maps 20, 33, 54 or 53 returns to that map, through the exit index that
				// leads to mapid. Leaving any other map picks a random return map by main task
				// progress.
				if (mMap.mapId == 20 || mMap.mapId == 33 || mMap.mapId == 54
						|| mMap.mapId == 53) {
					lastmapid = mMap.mapId;
					for (int i = 0; i < mMap.outMapId.length; i++) {
						if (mMap.outMapId[i] == mapid) {
							lastoutid = i;
							break;
						}
					}
				} else {
					int ytaskid = MainActivity.allTasks.get(0).taskid;
					int yingdicon1[] = null;
					// Task progress sets the pool: taskid <= 10 gives {20}, 11..13 gives {20, 33},
					// and higher gives {20, 33, 54}. With 3 entries and random 0.7, the index is
					// (int) 2.1 = 2, which gives 54. Math.random() is below 1, so the index never
					// reaches the length.
					if (ytaskid <= 10) {
						yingdicon1 = new int[] { 20 };
					} else if (ytaskid <= 13) {
						yingdicon1 = new int[] { 20, 33, };
					} else {
						yingdicon1 = new int[] { 20, 33, 54 };
					}
					lastmapid = yingdicon1[(int) (yingdicon1.length * Math
							.random())];
					lastoutid = 0;
				}
			}
		}

		// Leaving a maptype 1 map clears the exit slot that matches both mapid and gateid. If no
		// slot matches, last stays 0 and slot 0 is cleared.
		if (this.mMap != null && this.mMap.maptype == 1) {
			int i = 0;
			int last = 0;
			for (; i < mMap.outMapId.length; i++) {
				if (mMap.outMapId[i] == mapid && mMap.outMapGateId[i] == gateid) {
					last = i;
					break;
				}
			}
			mMap.outMapId[last] = -1;
			mMap.outMapGateId[last] = -1;
		}

		// Set before the thread starts, so the map counts as loading from the moment of this call.
		initMapflag = true;
		new Thread() {
			public void run() {

				// gccount is only reset here. A collection is requested once it passes 1000.
				if (gccount > 1000) {
					gccount = 0;
					System.gc();
				}
				mOffsetX = 0;
				mOffsetY = 0;
				lastOffsetX = 0;
				lastOffsetY = 0;

				// Half the time the replacement rotation keeps its previous angle.
				if (Math.random() > 0.5) {
					tihuanrotate = (float) (360 * Math.random());
				}

				// The list is indexed by mapid first. If that entry carries another mapId, the
				// list is scanned and the last match wins. If nothing matches, mMap stays the
				// entry at index mapid. get(mapid) needs mapid < size.
				mMap = (ChangJingSet) mChangjing.getMapList().get(mapid);

				if (mMap.mapId != mapid) {
					for (int i = 0; i < mChangjing.getMapList().size(); i++) {
						if (((ChangJingSet) mChangjing.getMapList().get(i)).mapId == mapid) {
							mMap = (ChangJingSet) mChangjing.getMapList().get(
									i);
						}
					}
				}

				if (mNpcs == null) {
					mNpcs = new MNPC();
				}
				// NPCs are taken by index mapid directly, not from the entry the search above
				// found.
				mNpcs.copyNPCs((MNPC) mChangjing.getNpcList().get(mapid));

				// This writes the link recorded above into the entry gate. It has to follow the
				// mMap lookup so the link lands on the new map.
				if (mMap.maptype == 1) {
					mMap.outMapId[gateid] = lastmapid;
					mMap.outMapGateId[gateid] = lastoutid;
				}

				if (mMap.teshucheng != null) {
					teshucheng = mMap.teshucheng;
				} else {
					teshucheng = null;
				}
				if (mMap.fugaicheng != null) {
					fugaicheng = mMap.fugaicheng;
				} else {
					fugaicheng = null;
				}

				if (mMen != null) {
					mMen = null;
				}
				if (mMenshu1 != null) {
					mMenshu1 = null;
				}

				// The music changes only when the index differs and lies within BGMUSIC. An
				// out-of-range index keeps the current track.
				if (curbgm != mMap.changjingbgm
						&& mMap.changjingbgm < MainActivity.BGMUSIC.length
						&& mMap.changjingbgm >= 0) {
					curbgm = mMap.changjingbgm;
					((MainActivity) MainActivity.mMainContext).PLAYBGM(MainActivity.BGMUSIC[curbgm]);
				}

				mMapFirstX = mMap.mapFirstX[gateid];
				mMapFirstY = mMap.mapFirstY[gateid];
				mHeroFirstX = mMap.heroFirstX[gateid];
				mHeroFirstY = mMap.heroFirstY[gateid];

				// Tile size is scaled by scalerate. For example, tileWidth 32 at scalerate 1.5
				// gives 48. The hero offsets become 25 * 1.5 = 37.5 and 65 * 1.5 = 97.5.
				TILE_WIDTH = mMap.tileWidth * scalerate;
				TILE_HEIGHT = mMap.tileHeight * scalerate;
				TILE_WIDTH_COUNT = mMap.tileWidthCount;
				TILE_HEIGHT_COUNT = mMap.tileHeightCount;

				OFF_HERO_X = 25 * scalerate;
				OFF_HERO_Y = 65 * scalerate;

				if (initflag) {
					initResources();
				}

				RemoveComeNPC();

				// These are recycled on every map change and not reloaded in this method.
				if (mowangxinzang != null) {
					for (int i = 0; i < mowangxinzang.length; i++) {
						if (mowangxinzang[i] != null
								&& mowangxinzang[i].isRecycled() == false) {
							mowangxinzang[i].recycle();
							mowangxinzang[i] = null;
						}
					}
				}

				if (dongtaidituxiaBit != null) {
					for (int i = 0; i < dongtaidituxiaBit.length; i++) {
						for (int j = 0; j < dongtaidituxiaBit[i].length; j++) {
							if (dongtaidituxiaBit[i][j] != null
									&& dongtaidituxiaBit[i][j].isRecycled() == false) {
								dongtaidituxiaBit[i][j].recycle();
								dongtaidituxiaBit[i][j] = null;
							}
						}
					}
				}
				// A frame in row i reuses the bitmap of row i-1 in the same column when both paths
				// are equal. For example, rows {"a","b"} and {"a","c"} give [1][0] as the same
				// object as [0][0], and only "c" is loaded again. The recycle loop above checks
				// isRecycled, so a shared bitmap is recycled once.
				if (mMap.dongtaidituStrXia != null) {
					for (int i = 0; i < mMap.dongtaidituStrXia.length; i++) {
						for (int j = 0; j < mMap.dongtaidituStrXia[i].length; j++) {
							if (i == 0) {
								dongtaidituxiaBit[i][j] = getImageFromAssert(
										mContext,
										mMap.dongtaidituStrXia[i][j],
										scalerate, scalerate, false);
							} else {
								if (j < mMap.dongtaidituStrXia[i - 1].length) {
									if (mMap.dongtaidituStrXia[i][j]
											.compareTo(mMap.dongtaidituStrXia[i - 1][j]) == 0) {
										dongtaidituxiaBit[i][j] = dongtaidituxiaBit[i - 1][j];
									} else {
										dongtaidituxiaBit[i][j] = getImageFromAssert(
												mContext,
												mMap.dongtaidituStrXia[i][j],
												scalerate, scalerate, false);
									}
								} else {
									dongtaidituxiaBit[i][j] = getImageFromAssert(
											mContext,
											mMap.dongtaidituStrXia[i][j],
											scalerate, scalerate, false);
								}

							}

						}
					}
				}
				if (dongtaiditushangBit != null) {
					for (int i = 0; i < dongtaiditushangBit.length; i++) {
						for (int j = 0; j < dongtaiditushangBit[i].length; j++) {
							if (dongtaiditushangBit[i][j] != null
									&& dongtaiditushangBit[i][j].isRecycled() == false) {
								dongtaiditushangBit[i][j].recycle();
								dongtaiditushangBit[i][j] = null;
							}
						}
					}
				}
				if (mMap.dongtaidituStrShang != null) {
					for (int i = 0; i < mMap.dongtaidituStrShang.length; i++) {
						for (int j = 0; j < mMap.dongtaidituStrShang[i].length; j++) {
							if (i == 0) {
								dongtaiditushangBit[i][j] = getImageFromAssert(
										mContext,
										mMap.dongtaidituStrShang[i][j],
										scalerate, scalerate, false);
							} else {

								if (j < mMap.dongtaidituStrShang[i - 1].length) {
									if (mMap.dongtaidituStrShang[i][j]
											.compareTo(mMap.dongtaidituStrShang[i - 1][j]) == 0) {
										dongtaiditushangBit[i][j] = dongtaiditushangBit[i - 1][j];
									} else {
										dongtaiditushangBit[i][j] = getImageFromAssert(
												mContext,
												mMap.dongtaidituStrShang[i][j],
												scalerate, scalerate, false);
									}
								} else {
									dongtaiditushangBit[i][j] = getImageFromAssert(
											mContext,
											mMap.dongtaidituStrShang[i][j],
											scalerate, scalerate, false);
								}

							}
						}
					}
				}

				if (yaogantype != 1) {
					if (yaoganBit1 != null) {
						for (int i = 0; i < yaoganBit1.length; i++) {
							if (yaoganBit1[i] != null
									&& yaoganBit1[i].isRecycled() == false) {
								yaoganBit1[i].recycle();
								yaoganBit1[i] = null;
							}
						}
					}
				}

				if (tihuanbitmap != null) {
					for (int i = 0; i < tihuanbitmap.length; i++) {
						for (int j = 0; j < tihuanbitmap[i].length; j++) {
							if (tihuanbitmap[i][j] != null
									&& tihuanbitmap[i][j].isRecycled() == false) {
								tihuanbitmap[i][j].recycle();
								tihuanbitmap[i][j] = null;
							}
						}
					}
				}

				if (mMap.tihuantileStr != null) {

					for (int i = 0; i < mMap.tihuantileStr.length; i++) {
						for (int j = 0; j < mMap.tihuantileStr[i].length; j++) {
							// Only the first 8 columns of each replacement row are loaded. Later
							// columns are skipped.
							if (j < 8) {
								if (i == 0) {
									tihuanbitmap[i][j] = getImageFromAssert(
											mContext, mMap.tihuantileStr[i][j],
											scalerate, scalerate, false);
								} else {

									if (j < mMap.tihuantileStr[i - 1].length) {
										if (mMap.tihuantileStr[i][j]
												.compareTo(mMap.tihuantileStr[i - 1][j]) == 0) {
											tihuanbitmap[i][j] = tihuanbitmap[i - 1][j];
										} else {
											tihuanbitmap[i][j] = getImageFromAssert(
													mContext,
													mMap.tihuantileStr[i][j],
													scalerate, scalerate, false);
										}
									} else {
										tihuanbitmap[i][j] = getImageFromAssert(
												mContext,
												mMap.tihuantileStr[i][j],
												scalerate, scalerate, false);
									}

								}

							}
						}
					}
				}

				if (duyebitmap != null) {

					for (int i = 0; i < duyebitmap.length; i++) {
						if (duyebitmap[i] != null
								&& duyebitmap[i].isRecycled() == false) {
							duyebitmap[i].recycle();
							duyebitmap[i] = null;
						}
					}
				}

				// Poison frames are loaded only for maps 48, 49, 50, 52 and 55.
				if (mMap.mapId == 48 || mMap.mapId == 49 || mMap.mapId == 50
						|| mMap.mapId == 52 || mMap.mapId == 55) {

					for (int i = 0; i < duyebitmap.length; i++) {
						duyebitmap[i] = getImageFromAssert(mContext, duyeStr[i],
								scalerate, scalerate, true);
					}
				}

				if (chuangBit != null && chuangBit.isRecycled() == false) {
					chuangBit.recycle();
					chuangBit = null;
				}
				if (chuangBit1 != null && chuangBit1.isRecycled() == false) {
					chuangBit1.recycle();
					chuangBit1 = null;
				}
				if (chuangdan != null && chuangdan.isRecycled() == false) {
					chuangdan.recycle();
					chuangdan = null;
				}
				if (yasetangBit != null && yasetangBit.isRecycled() == false) {
					yasetangBit.recycle();
					yasetangBit = null;
				}
				// The recycle steps above empty these, so the null checks always pass. Map 21 uses
				// two of the bed images, and map 2 uses all four.
				if (mMap.mapId == 21) {
					if (chuangBit1 == null) {
						chuangBit1 = getImageFromAssert(mContext,
								"/assets/map/chuang1.png", scalerate, scalerate,
								false);
					}
					if (chuangdan == null) {
						chuangdan = getImageFromAssert(mContext,
								"/assets/map/chuang3.png", scalerate, scalerate,
								false);
					}
				}
				if (mMap.mapId == 2) {
					if (chuangBit == null) {
						chuangBit = getImageFromAssert(mContext,
								"/assets/map/chuang2.png", scalerate, scalerate,
								false);
					}
					if (chuangBit1 == null) {
						chuangBit1 = getImageFromAssert(mContext,
								"/assets/map/chuang1.png", scalerate, scalerate,
								false);
					}
					if (chuangdan == null) {
						chuangdan = getImageFromAssert(mContext,
								"/assets/map/chuang3.png", scalerate, scalerate,
								false);
					}
					if (yasetangBit == null) {
						yasetangBit = getImageFromAssert(mContext,
								"/assets/map/yasetang.png", scalerate, scalerate,
								false);
					}
				}

				if (tanceBit != null) {
					for (int i = 0; i < tanceBit.length; i++) {
						if (tanceBit[i] != null
								&& tanceBit[i].isRecycled() == false) {
							tanceBit[i].recycle();
							tanceBit[i] = null;
						}
					}
				}

				if (yunshuBit != null) {
					for (int i = 0; i < yunshuBit.length; i++) {
						if (yunshuBit[i] != null
								&& yunshuBit[i].isRecycled() == false) {
							yunshuBit[i].recycle();
							yunshuBit[i] = null;
						}
					}
				}
				if (yingdijidiBit != null) {
					for (int i = 0; i < yingdijidiBit.length; i++) {
						if (yingdijidiBit[i] != null
								&& yingdijidiBit[i].isRecycled() == false) {
							yingdijidiBit[i].recycle();
							yingdijidiBit[i] = null;
						}
					}
				}
				if (gongchangBit != null) {
					for (int i = 0; i < gongchangBit.length; i++) {
						if (gongchangBit[i] != null
								&& gongchangBit[i].isRecycled() == false) {
							gongchangBit[i].recycle();
							gongchangBit[i] = null;
						}
					}
				}

				// Type 0 loads factory frames, 1 transport, 2 tance plus base, and 3 base only.
				// The null checks keep a type listed twice, or types 2 and 3 together, from
				// loading the same frames twice.
				if (mMap.dadonghuatype != null) {
					for (int i = 0; i < mMap.dadonghuatype.length; i++) {
						switch (mMap.dadonghuatype[i]) {
						case 0:
							for (int j = 0; j < gongchangBit.length; j++) {
								if (gongchangBit[j] == null) {
									gongchangBit[j] = getImageFromAssert(
											mContext, gongchangStr[j],
											scalerate, scalerate, false);
								}
							}
							break;
						case 1:
							for (int j = 0; j < yunshuBit.length; j++) {
								if (yunshuBit[j] == null) {
									yunshuBit[j] = getImageFromAssert(mContext,
											yunshuStr[j], scalerate, scalerate,
											false);
								}
							}
							break;
						case 2:
							for (int j = 0; j < tanceBit.length; j++) {
								if (tanceBit[j] == null) {
									tanceBit[j] = getImageFromAssert(mContext,
											tanceStr[j], scalerate, scalerate,
											false);
								}
							}
							// 类型2也需要基地资源，继续执行case 3
						case 3:
							for (int j = 0; j < yingdijidiBit.length; j++) {
								if (yingdijidiBit[j] == null) {
									yingdijidiBit[j] = getImageFromAssert(
											mContext, yingdijidiStr[j],
											scalerate, scalerate, false);
								}
							}
							break;
						default:
							break;
						}
					}
				}

				if (pingmutianqiBit != null) {
					for (int i = 0; i < pingmutianqiBit.length; i++) {
						if (pingmutianqiBit[i] != null
								&& pingmutianqiBit[i].isRecycled() == false) {
							pingmutianqiBit[i].recycle();
							pingmutianqiBit[i] = null;
						}
					}
				}

				if (zoudaodianBit != null) {
					for (int i = 0; i < zoudaodianBit.length; i++) {
						if (zoudaodianBit[i] != null
								&& zoudaodianBit[i].isRecycled() == false) {
							zoudaodianBit[i].recycle();
							zoudaodianBit[i] = null;
						}
					}
				}

				if (menBit != null) {
					for (int i = 0; i < menBit.length; i++) {
						if (menBit[i] != null
								&& menBit[i].isRecycled() == false) {
							menBit[i].recycle();
							menBit[i] = null;
						}
					}
				}
				if (youkuloumenBit != null) {
					for (int i = 0; i < youkuloumenBit.length; i++) {
						if (youkuloumenBit[i] != null
								&& youkuloumenBit[i].isRecycled() == false) {
							youkuloumenBit[i].recycle();
							youkuloumenBit[i] = null;
						}
					}
				}

				// Maps 0, 56, 53 and 5 each fill menBit from their own door list. Only as many
				// slots are filled as that list has entries.
				if (mMap.mapId == 0) {

					for (int i = 0; i < datingmenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									datingmenStr[i], scalerate, scalerate, false);
						}
					}

				}

				if (mMap.mapId == 56) {

					for (int i = 0; i < chaoxuemenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									chaoxuemenStr[i], scalerate, scalerate,
									false);
						}
					}

				}
				// Map 53 also loads the youkuloumen door frames.
				if (mMap.mapId == 53) {
					for (int i = 0; i < chaoxuehexinmenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									chaoxuehexinmenStr[i], scalerate, scalerate,
									false);
						}
					}
					for (int i = 0; i < youkuloumenStr.length; i++) {
						if (youkuloumenBit[i] == null) {
							youkuloumenBit[i] = getImageFromAssert(mContext,
									youkuloumenStr[i], scalerate, scalerate,
									false);
						}
					}
				}

				if (zoudaoheroBit != null) {
					for (int i = 0; i < zoudaoheroBit.length; i++) {
						for (int j = 0; j < zoudaoheroBit[i].length; j++) {
							for (int k = 0; k < zoudaoheroBit[i][j].length; k++) {
								if (zoudaoheroBit[i][j][k] != null
										&& zoudaoheroBit[i][j][k].isRecycled() == false) {
									zoudaoheroBit[i][j][k].recycle();
									zoudaoheroBit[i][j][k] = null;
								}
							}
						}
					}
				}
				// Map 5 loads doors, lightning, screen weather and the movable hero frames, the
				// last at sample 1.
				if (mMap.mapId == 5) {

					for (int i = 0; i < zoudaomenStr.length; i++) {
						if (menBit[i] == null) {
							menBit[i] = getImageFromAssert(mContext,
									zoudaomenStr[i], scalerate, scalerate, false);
						}
					}
					for (int i = 0; i < zoudaodianBit.length; i++) {
						if (zoudaodianBit[i] == null) {
							zoudaodianBit[i] = getImageFromAssert(mContext,
									zoudaodianStr[i], scalerate, scalerate,
									false);
						}
					}
					for (int i = 0; i < pingmutianqiBit.length; i++) {
						if (pingmutianqiBit[i] == null) {
							pingmutianqiBit[i] = getImageFromAssert(mContext,
									pingmutianqiStr[i], scalerate, scalerate,
									false);
						}
					}

					for (int i = 0; i < zoudaoheroBit.length; i++) {
						for (int j = 0; j < zoudaoheroBit[i].length; j++) {
							for (int k = 0; k < zoudaoheroBit[i][j].length; k++) {
								if (zoudaoheroBit[i][j][k] == null) {
									zoudaoheroBit[i][j][k] = getImageFromAssertBySample(
											mContext,
											zoudaoheroStr[i][j][k], 1);
								}
							}
						}
					}
				}

				if (caocongBit != null) {
					for (int i = 0; i < caocongBit.length; i++) {
						if (caocongBit[i] != null
								&& caocongBit[i].isRecycled() == false) {
							caocongBit[i].recycle();
							caocongBit[i] = null;
						}
					}
				}
				// Grass frames load whenever the map has a teshucheng configuration.
				if (mMap.teshucheng != null) {

					for (int i = 0; i < caocongBit.length; i++) {
						if (caocongBit[i] == null) {
							caocongBit[i] = getImageFromAssert(mContext,
									caocongStr[i], scalerate, scalerate, false);
						}
					}

				}
				if (yanhuaBit != null) {
					for (int i = 0; i < yanhuaBit.length; i++) {
						if (yanhuaBit[i] != null
								&& yanhuaBit[i].isRecycled() == false) {
							yanhuaBit[i].recycle();
							yanhuaBit[i] = null;
						}
					}
				}
				// Fireworks load only on maps 0..5 and only while eventcaozuo is 2.
				if (mMap.mapId >= 0 && mMap.mapId <= 5) {
					if (eventcaozuo == 2) {
						for (int i = 0; i < yanhuaBit.length; i++) {
							if (yanhuaBit[i] == null) {
								yanhuaBit[i] = getImageFromAssert(mContext,
										yanhuaStr[i], scalerate, scalerate, true);
							}
						}

					}
				}

				initMap(mContext);

				// Every hazard type is turned off and then switched on for each type the map
				// lists. Duplicates in the list are harmless, but each type must be below
				// ditushanghaistatus.length.
				int    uu = 0;
				for (uu = 0; uu < ditushanghaistatus.length; uu++) {
					ditushanghaistatus[uu] = 0;
				}

				if (mMap.ditushanghaitype != null) {
					for (int i = 0; i < mMap.ditushanghaitype.length; i++) {
						int type = mMap.ditushanghaitype[i];
						if (ditushanghaistatus[type] != 1) {
							ditushanghaistatus[type] = 1;
						}
					}
				}

				// 未启用的伤害类型释放图片，启用的按需加载
				for (int i = 0; i < ditushanghaistatus.length; i++) {
					int status = ditushanghaistatus[i];

					// Disabled types have their frames recycled. Enabled types are loaded only
					// when slot 0 is empty, so a set whose slot 0 is already filled is not topped
					// up. Index 7 has no case and is neither freed nor loaded.
					switch (i) {
					case 0:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaiduyeStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaiduyeStr[k], 1);
									}
								}
							}
						}

						break;
					case 1:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaishandianStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaishandianStr[k], 1);
									}
								}
							}
						}

						break;
					case 2:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaijianciStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaijianciStr[k], 1);
									}
								}
							}
						}

						break;
					case 3:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaixueqiuStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaixueqiuStr[k], 1);
									}
								}
							}
						}

						break;
					case 4:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaiyanjiangStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaiyanjiangStr[k], 1);
									}
								}
							}
						}

						break;
					case 5:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							// Type 5 always uses two fixed files, loaded with sample 2 rather than
							// 1.
							if (ditushanghaiBit[i][0] == null) {
								ditushanghaiBit[i][0] = getImageFromAssertJustBySample(
										mContext, "/assets/bingdong1.png", 2);
								ditushanghaiBit[i][1] = getImageFromAssertJustBySample(
										mContext, "/assets/bingdong2.png", 2);
							}
						}

						break;
					case 6:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaihengciStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaihengciStr[k], 1);
									}
								}
							}
						}

						break;
					case 8:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaimogupangStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaimogupangStr[k], 1);
									}
								}
							}
						}

						break;
					case 9:
						if (status == 0) {
							if (ditushanghaiBit[i] != null) {
								for (int k = 0; k < ditushanghaiBit[i].length; k++) {
									if (ditushanghaiBit[i][k] != null
											&& ditushanghaiBit[i][k]
													.isRecycled() == false) {
										ditushanghaiBit[i][k].recycle();
										ditushanghaiBit[i][k] = null;
									}
								}
							}
						} else {
							if (ditushanghaiBit[i][0] == null) {
								for (int k = 0; k < ditushanghaimogushouStr.length; k++) {
									if (ditushanghaiBit[i][k] == null) {
										ditushanghaiBit[i][k] = getImageFromAssertJustBySample(
												mContext,
												ditushanghaimogushouStr[k], 1);
									}
								}
							}
						}

						break;
					default:
						break;
					}
				}

				// With about a 10% chance, and never on huixueflag maps, one random extra NPC is
				// placed at the map's outX1/outY1 tiles.
				if (Math.random() > 0.9f && !mMap.huixueflag) {
					int addnpcid = (int) (addNpcs.length * Math.random());
					addNpcs[addnpcid].mapId = mMap.mapId;
					for (int kk = 0; kk < addNpcs[addnpcid].npcIndexX.length; kk++) {
						addNpcs[addnpcid].npcIndexX[kk][0] = mMap.outX1[kk];
						addNpcs[addnpcid].npcIndexX[kk][1] = mMap.outX1[kk];
					}
					for (int kk = 0; kk < addNpcs[addnpcid].npcIndexY.length; kk++) {
						addNpcs[addnpcid].npcIndexY[kk][0] = mMap.outY1[kk];
						// Y is capped at tileHeightCount - 2 so that the second row, Y + 1, stays
						// on the map. For example, with tileHeightCount 20, outY1 19 becomes 18
						// and the pair is 18/19.
						if (mMap.outY1[kk] >= mMap.tileHeightCount - 1) {
							addNpcs[addnpcid].npcIndexY[kk][0] = mMap.tileHeightCount - 2;
						}
						addNpcs[addnpcid].npcIndexY[kk][1] = addNpcs[addnpcid].npcIndexY[kk][0] + 1;
					}
					// mCollision is indexed [row][column]. The NPC is added only when neither of
					// its two stacked tiles at the first entry is -1.
					if (mCollision[addNpcs[addnpcid].npcIndexY[0][0]][addNpcs[addnpcid].npcIndexX[0][0]] != -1) {
						if (mCollision[addNpcs[addnpcid].npcIndexY[0][1]][addNpcs[addnpcid].npcIndexX[0][0]] != -1) {
							mNpcs.addNPCs(addNpcs[addnpcid]);
						}
					}
				}

				// A DNPC whose npclivetype is not 1 hides the first map NPC with the same name by
				// setting its npc_type to -1.
				for (int j = 0; j < MainActivity.DNPC.size(); j++) {
					NpcHero dnpc = (NpcHero) MainActivity.DNPC.get(j);
					if (dnpc.npclivetype != 1) {
						for (int k = 0; k < mNpcs.npc_names.length; k++) {
							if (mNpcs.npc_names[k]
									.compareTo(dnpc.npcName) == 0) {
								mNpcs.npc_type[k] = -1;
								break;
							}
						}
					}
				}

				// The speeds are copied element by element, so changes to tempnpcspeed leave
				// mNpcs.npcstepspeed untouched.
				if (mNpcs.npcstepspeed != null) {
					tempnpcspeed = new float[mNpcs.npcstepspeed.length];
					for (int k = 0; k < tempnpcspeed.length; k++) {
						tempnpcspeed[k] = mNpcs.npcstepspeed[k];
					}
				} else {
					tempnpcspeed = null;
				}

				initHero();
				
				if (initflag && mMap.mapId == 5) {
					zoudaoheroflag = false;
					dnpcdrawflag = false;
					heroplayer = new OLPLAYER();
					heroplayer.feichuanindex = 1;
					// The hero id is the first character of cur_Person read as a digit, so '3' -
					// 48 = 3. This holds only for '0'..'9'.
					heroplayer.heroId = MainActivity.cur_Person.charAt(0) - 48;
					heroplayer.chuxianDelay = 150;
				}

				
				// Every stored hero position is reset to mHeroImageX/Y as they stand after
				// initHero.
				for (int j = 0; j < allHerosXY.size(); j++) {
					allHerosXY.get(j).ImageX = mHeroImageX;
					allHerosXY.get(j).ImageY = mHeroImageY;
				}

				// Every cached NPC frame is recycled and the cache emptied, then each distinct
				// path is loaded once. NPCs that share a frame path share one Bitmap.
				Iterator<Map.Entry<String,Bitmap>> iter = mNPCFrameBitmaps.entrySet().iterator(); 
				Map.Entry<String,Bitmap> entry = null;
				Bitmap val = null;
				while(iter.hasNext()){  
				        entry = iter.next();  
				        val  = (Bitmap) entry.getValue(); 
				        if(val!=null && val.isRecycled()==false){
				        	val.recycle();
				        }
				} 
				mNPCFrameBitmaps.clear();
				for (int j = 0; j < mNpcs.npc_frame.length; j++) {
					for (int k = 0; k < mNpcs.npc_frame[j].length; k++) {
						if (mNPCFrameBitmaps.get(mNpcs.npc_frame[j][k]) == null) {
							Bitmap tmpbit = getImageFromAssert(
									mContext,
									mNpcs.npc_frame[j][k],
									scalerate, scalerate, false);
							mNPCFrameBitmaps.put(
									mNpcs.npc_frame[j][k],
									tmpbit);
						}
					}
				}
				
				// The buffer reference is dropped without being recycled.
				bufferImage = null;
				// curmapid takes the requested id only after all loading is done.
				curmapid = mapid;
				// A pending teleport target is handed to the auto-path fields once. The -1 reset
				// stops it from firing again on the next map change.
				if(chuansongx!=-1 && chuansongy!=-1){
					Log.i("XUNLU", "xunlu - faqi-3");
					SurfaceViewAcitvity.autoxunlumapid = chuansongmapid;
					SurfaceViewAcitvity.autoxunluindexX = chuansongx;
					SurfaceViewAcitvity.autoxunluindexY = chuansongy;
					chuansongx = -1;
					chuansongy = -1;
				}
				
				// 按主线任务进度隐藏部分NPC
				MTask curmaintask = MainActivity.allTasks.get(0);
				for (int i = 0; i < mNpcs.npc_names.length; i++) {
					String npcname = mNpcs.npc_names[i];
					if (npcname.compareTo(mContext.getString(R.string.npcnamestring002)) == 0) {
						if(curmaintask.taskid>2 && (curmaintask.taskid==20 && curmaintask.complete==-2)==false){
							
								if(mNpcs.npc_type[i]!=-1){
									mNpcs.npc_type[i] = -1;
								}
						
					
						}
					} else if (npcname.compareTo(mContext.getString(R.string.npcnamestring004)) == 0) {
						if(curmaintask.taskid>16 && !(curmaintask.taskid==20 && curmaintask.complete==-2)){
							if(mNpcs.npc_type[i]!=-1){
								mNpcs.npc_type[i] = -1;
							}
						}
					} else if (npcname.compareTo(mContext.getString(R.string.npcnamestring009)) == 0) {
						if(curmaintask.taskid>10  && !(curmaintask.taskid==20 && curmaintask.complete==-2)){
							if(mNpcs.npc_type[i]!=-1){
								mNpcs.npc_type[i] = -1;
							}
						}
					} else if (npcname.compareTo(mContext.getString(R.string.npcnamestring013)) == 0) {
						if(curmaintask.taskid>10 && !(curmaintask.taskid==20 && curmaintask.complete==-2)){
							if(mNpcs.npc_type[i]!=-1){
								mNpcs.npc_type[i] = -1;
							}
						}
					}
					
					if(exchanges!=null){
						for(int k=0;k<exchanges.mExchange.size();k++){
							NPCExchange.Exchange aex= exchanges.mExchange.get(k);
							if(aex.target_npcName.compareTo(mNpcs.npc_names[i])==0){
								// A random talk slot of each exchange target is overwritten with a
								// fixed base plus the exchange index k. Several exchanges for one
								// NPC may hit the same slot, and the last one wins.
								mNpcs.npcTalkid[i][(int) (Math.random() * mNpcs.npcTalkid[i].length)] = 2131493505+k;
							}
						}
					}
				}
				
				((MainActivity) MainActivity.mMainContext).downloadResByStatus();
				// This only ever sets oktosubmitinfo to true. It is never cleared here.
				if (((MainActivity) MainActivity.mMainContext).judgeDayTasks(59, -1)) {
					MainActivity.oktosubmitinfo = true;
				}
                    // Operator precedence makes this (taskid == 7 with any complete value) or
                    // (taskid == 8 and complete == -1). The map must be 17..19 or 24..30.
                    if ((curmaintask.taskid == 7 || curmaintask.taskid == 8 && curmaintask.complete == -1)
					&&	mMap != null
					&&	((mMap.mapId>=17 && mMap.mapId<=19)  || (mMap.mapId>=24 && mMap.mapId<=30))) { 
								for (int i = 0; i < MainActivity.DNPC.size(); i++) {
									 NpcHero dnpc = (NpcHero) MainActivity.DNPC.get(i);
									// If several DNPCs match, the last one's id and exp are kept.
									if (dnpc.ishusongnpc
											&& dnpc.npcid == 3
											&& dnpc.npclivetype == 0) {
										npcliduiid = dnpc.npcid;
										npcliduiexp = dnpc.npc_exp;
									}
								}
								
					
					} 
                    
				long curmem = Debug.getNativeHeapAllocatedSize();   
				   Log.i("MEM", "CHANGEMAPS MEM="+curmem);
				
				// Cleared as the very last step, so the flag covers the whole reload.
				initMapflag = false;
			}
		}.start();
	}

}
