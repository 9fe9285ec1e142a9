package com.lorneren.outworld;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MEvent;
import com.lorneren.m3book.MTask;
import java.util.ArrayList;

/**
 * Surface view that plays the entrance of NPCs or enemies walking onto the map toward the hero.
 * The comeBoss arrays hold up to three companions that arrive together with the central figure.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {

	/**
	 * 0 means NPCs and 1 means enemies. ComeNPC only builds an entrance for the type/bossid pairs
	 * it tests. Any other pair builds nothing new but still raises the flags.
	 */
	int comeBossType;// 0:单个或多个NPC，1：单个或多个敌方
	float[] comeBossX;
	float[] comeBossY;
	/**
	 * Uses the same direction codes as mAnimationState: 0 up, 1 right, 2 left, 3 down.
	 */
	int[] comeBossfangxiang;
	public int eventcaozuo;

	// 出现效果
	MAnimation[] comeBossAnim;

	public static int mAnimationState = 0; // 动画状态

	/*----------------------NPC出现动画-----------------------*/
	NpcHero mComeNpc;
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	boolean comeNPCflag;// NPC来的标识
	boolean updateComeNPCflag;// NPC来的标识
	MAnimation comeNpcAnim;
	float mHeroImageX;
	float mHeroImageY;
	float mComeNpcX;
	float mComeNpcY;
	float mapPosX;
	float mapPosY;
	MTask npcTalk;
	MEvent curEvent;
	int mNpcFrame;
	boolean yaoganflag;
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	public static float mMapPosX = 0;
	public static float mMapPosY = 0;
	ArrayList<DrawHeroXY> allHerosXY;
	String[][] bossStr;
	private boolean mIskeyDown;
	private boolean mIskeyLeft;
	private boolean mIskeyRight;
	private boolean mIskeyUp;
	private Context mContext;

	/**
	 * Starts an entrance. The flags stay false until every position is set, so nothing reading
	 * them sees a half-built entrance. Bitmaps from the previous entrance are freed first.
	 */
	public void ComeNPC(NpcHero comeNpc, int NpcFrame, int type, int[] bossid) {
		comeBossType = type;
		comeNPCflag = false;
		updateComeNPCflag = false;
		if (comeNpcAnim != null)
			comeNpcAnim.destroyAnimBit();
		if (comeBossAnim != null) {
			for (int i = 0; i < comeBossAnim.length; i++) {
				if (comeBossAnim[i] != null)
					comeBossAnim[i].destroyAnimBit();
			}
		}
		if (type == 0 && bossid == null) {// npc
			mComeNpc = comeNpc;
			mNpcFrame = NpcFrame;
			// -1 brings the NPC in from the screen edge behind the hero's facing. 1 places it
			// three tiles right of the hero, for example hero x 100 and tile 48 gives 244.
			if (eventcaozuo == -1) {
				switch (mAnimationState) {
				case 0:// 上
					// Facing up means the NPC starts just below the bottom edge, at y =
					// mScreenHeight, and walks up.
					comeNpcAnim = new MAnimation(mContext, comeNpc.npcUpAnim,
							true, false);
					mComeNpcX = mHeroImageX;
					mComeNpcY = mScreenHeight;
					break;
				case 1:// 右
					comeNpcAnim = new MAnimation(mContext,
							comeNpc.npcRighttAnim, true, false);
					mComeNpcX = -TILE_WIDTH;
					mComeNpcY = mHeroImageY;
					break;
				case 2:// 左
					comeNpcAnim = new MAnimation(mContext,
							comeNpc.npcLeftAnim, true, false);
					mComeNpcX = mScreenWidth;
					mComeNpcY = mHeroImageY;
					break;
				case 3:// 下
					comeNpcAnim = new MAnimation(mContext,
							comeNpc.npcDownAnim, true, false);
					mComeNpcX = mHeroImageX;
					mComeNpcY = -TILE_HEIGHT;
					break;

				}
			} else if (eventcaozuo == 1) {
				comeNpcAnim = new MAnimation(mContext, comeNpc.npcRighttAnim,
						true, false);
				mComeNpcX = mHeroImageX + TILE_WIDTH * 3;
				mComeNpcY = mHeroImageY;
			}
		} else if (type == 1 && bossid != null && bossid.length == 1) {// boss
			// Enemy sprites are offset by half a tile in x or 0.65 tile in y so they line up with
			// the hero's image.
			comeNpcAnim = new MAnimation(mContext, bossStr[bossid[0]], true,
					1, bossid[0]);
			switch (mAnimationState) {
			case 0:// 上
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = mScreenHeight;
				break;
			case 1:// 右
				mComeNpcX = -TILE_WIDTH;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				break;
			case 2:// 左
				mComeNpcX = mScreenWidth;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				break;
			case 3:// 下
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = -TILE_HEIGHT;
				break;
			}

		} else if (type == 1 && bossid != null && bossid.length > 1) {// 多组boss
			// bossid[0] is the central enemy and the rest are companions. Only three companions
			// are kept: with 5 ids, ids 1 to 3 are used and id 4 is ignored.
			comeNpcAnim = new MAnimation(mContext, bossStr[bossid[0]], true,
					1, bossid[0]);
			if (bossid.length - 1 <= 3) {
				comeBossAnim = new MAnimation[bossid.length - 1];
			} else {
				comeBossAnim = new MAnimation[3];
			}
			for (int i = 0; i < comeBossAnim.length; i++) {
				comeBossAnim[i] = new MAnimation(mContext, bossStr[bossid[i+1]], true,
						1, bossid[i+1]);
			}
			comeBossX = new float[comeBossAnim.length];
			comeBossY = new float[comeBossAnim.length];
			comeBossfangxiang = new int[comeBossAnim.length];
			// Each companion enters from a different side than the central figure. Its direction
			// code is stored so it walks toward the hero.
			switch (mAnimationState) {// 中央boss 初始坐标

			case 0:// 上0
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = mScreenHeight;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 1;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 2;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
					}
				}
				break;
			case 1:// 右1
				mComeNpcX = -TILE_WIDTH;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 2;
					}
				}
				break;
			case 2:// 左2
				mComeNpcX = mScreenWidth;
				mComeNpcY = mHeroImageY + 0.65f * TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 1;
					}
				}
				break;
			case 3:// 下3
				mComeNpcX = mHeroImageX + 0.5f * TILE_WIDTH;
				mComeNpcY = -TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个敌方初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 1;
					} else if (i == 1) {// 第二个敌方初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY + 0.65f * TILE_HEIGHT;
						comeBossfangxiang[i] = 2;
					} else if (i == 2) {// 第三个敌方初始坐标和方向
						comeBossX[i] = mHeroImageX + 0.5f * TILE_WIDTH;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
					}
				}
				break;
			}
		} else if (type == 0 && bossid != null && bossid.length > 1) {// 多个npc
			// An NpcHero is built for every id, but only the first four are used for animations.
			NpcHero[] npc = new NpcHero[bossid.length];
			for (int i = 0; i < npc.length; i++) {
				npc[i] = new NpcHero(bossid[i], 0, 0);
			}
			if (bossid.length - 1 <= 3) {
				comeBossAnim = new MAnimation[bossid.length - 1];
			} else {
				comeBossAnim = new MAnimation[3];
			}
			comeBossX = new float[comeBossAnim.length];
			comeBossY = new float[comeBossAnim.length];
			comeBossfangxiang = new int[comeBossAnim.length];
			switch (mAnimationState) {// 中央npc 初始坐标

			case 0:// 上0
				comeNpcAnim = new MAnimation(mContext, npc[0].npcUpAnim, true,
						false);
				mComeNpcX = mHeroImageX;
				mComeNpcY = mScreenHeight;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 1;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcRighttAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 2;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcLeftAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcDownAnim, true, false);
					}
				}
				break;
			case 1:// 右1
				comeNpcAnim = new MAnimation(mContext, npc[0].npcRighttAnim,
						true, false);
				mComeNpcX = -TILE_WIDTH;
				mComeNpcY = mHeroImageY;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcUpAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcDownAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 2;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcLeftAnim, true, false);
					}
				}
				break;
			case 2:// 左2
				comeNpcAnim = new MAnimation(mContext, npc[0].npcLeftAnim, true,
						false);
				mComeNpcX = mScreenWidth;
				mComeNpcY = mHeroImageY;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcUpAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = -TILE_HEIGHT;
						comeBossfangxiang[i] = 3;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcDownAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 1;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcRighttAnim, true, false);
					}
				}
				break;
			case 3:// 下3
				comeNpcAnim = new MAnimation(mContext, npc[0].npcDownAnim, true,
						false);
				mComeNpcX = mHeroImageX;
				mComeNpcY = -TILE_HEIGHT;
				for (int i = 0; i < comeBossX.length; i++) {
					if (i == 0) {// 第一个npc初始坐标和方向
						comeBossX[i] = -TILE_WIDTH;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 1;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcRighttAnim, true, false);
					} else if (i == 1) {// 第二个npc初始坐标和方向
						comeBossX[i] = mScreenWidth;
						comeBossY[i] = mHeroImageY;
						comeBossfangxiang[i] = 2;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcLeftAnim, true, false);
					} else if (i == 2) {// 第三个npc初始坐标和方向
						comeBossX[i] = mHeroImageX;
						comeBossY[i] = mScreenHeight;
						comeBossfangxiang[i] = 0;
						comeBossAnim[i] = new MAnimation(mContext,
								npc[i + 1].npcUpAnim, true, false);
					}
				}
				break;
			}
		}

		comeNPCflag = true;
		updateComeNPCflag = true;
		// The joystick flag is set and held keys are cleared so input held before the entrance
		// does not keep moving the hero.
		yaoganflag = true;
		mIskeyRight = false;
		mIskeyLeft = false;
		mIskeyUp = false;
		mIskeyDown = false;
		// The map offset is saved at the start of the entrance.
		mapPosX = mMapPosX;
		mapPosY = mMapPosY;
	}

	/**
	 * NpcFrame 0 starts a talk and 1 runs init. Other values change nothing. A mode-1 NPC is
	 * temporary, so it is removed and the mode goes back to -1.
	 */
	public void ComeNpcEnd(NpcHero comeNpc, int NpcFrame) {
		switch (NpcFrame) {
		case 0:// 对话
			ComeNpcTalk(comeNpc);
			updateComeNPCflag = false;
			if (eventcaozuo == 1) {// 移除来的npc
				RemoveComeNPC();
				eventcaozuo = -1;
			}
			break;
		case 1:
			ComeNpcInit(comeNpc);
			updateComeNPCflag = false;
			if (eventcaozuo == 1) {// 移除来的npc
				RemoveComeNPC();
				eventcaozuo = -1;
			}
			break;

		}
	}

	/**
	 * comeNPCflag is cleared before the bitmaps are freed, so the entrance stops being treated as
	 * active before its images go away.
	 */
	public void RemoveComeNPC() {
		comeNPCflag = false;
		if (comeNpcAnim != null)
			comeNpcAnim.destroyAnimBit();
		if (comeBossAnim != null) {
			for (int i = 0; i < comeBossAnim.length; i++) {
				if (comeBossAnim[i] != null)
					comeBossAnim[i].destroyAnimBit();
			}
		}
	}

	/**
	 * Makes followers trail the leader: each entry takes the previous one's position, and entry 0
	 * stays unchanged. The loop runs backwards so each copy reads a value not yet overwritten.
	 * With 3 entries, [2] gets old [1] and [1] gets old [0].
	 */
	public void shoulongDNPC() {
		for (int k = allHerosXY.size() - 1; k >= 1; k--) {
			allHerosXY.get(k).ImageX = allHerosXY.get(k - 1).ImageX;
			allHerosXY.get(k).ImageY = allHerosXY.get(k - 1).ImageY;
		}
	}

	public void ComeNpcTalk(NpcHero comeNpc) {
		// A pending task takes priority over the event.
		if (npcTalk != null) {
			((SurfaceViewAcitvity) mContext).resultHandler
					.sendEmptyMessage(5781);
		} else if (curEvent != null && curEvent.event_status == 0) {
			// Setting the status to 1 lets the event fire only once, since only status 0 sends the
			// message.
			curEvent.event_status = 1;
			((SurfaceViewAcitvity) mContext).resultHandler
					.sendEmptyMessage(SurfaceViewAcitvity.EVENTPROCESS);
		}
	}

	public void ComeNpcInit(NpcHero comeNpc) {

	}

}
