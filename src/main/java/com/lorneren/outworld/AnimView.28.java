package com.lorneren.outworld;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.R;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener
{
	
	public static float scalerate = 1f;//分辩率缩放比率

	/**
	 * 0 down, 1 left, 2 right, 3 up.
	 */
	public static int mAnimationState = 0; // 初始为朝向下

	public static boolean initMapflag = true; // 是否是第一次加载地图
	
	public boolean dnpcshangflag;//强制更新地图npc 

	public boolean feichuanfanhuiflag;//是否因飞船导致地图跳转
	 
	public static int mHeroIndexX = 0;// 男人出现的座标

	public static int mHeroIndexY = 0;

	float lastmMapPosX;   
	float lastmMapPosY;
	
	public static int mScreenWidth = 0;// 屏幕宽

	public static int mScreenHeight = 0;// 屏幕高

	private Context mContext;

	public int[][] mCollision;// 碰撞图层

	public static float mMapPosX = 0;// 地图位移

	public static float mMapPosY = 0;

	public static float OFF_HERO_X = 25; // 男人偏移

	public static float OFF_HERO_Y = 65;

	public static float HERO_STEP = 10;

	private boolean isAcotrCollision; // 障碍碰撞 

	private boolean isBorderCollision; // 边界碰撞
	
	public MNPC mNpcs;
	NpcHero mComeNpc;  
	public int[][] mMapView;
	public ChangJing mChangjing;
	ChangJingSet mMap;
	int comeBossType;//来的boss类型
	float comeBossX[];
	float comeBossY[];  
	int comeBossfangxiang[];   
	 
	int loadingControl;//控制出场景后延迟所有的控制
	public int unentermapcount=0;//进入地图失败
	String mapjieshaoStr;
	
	boolean updateComeNPCflag;//是否进入 
    int mNpcFrame;//精灵状态
	public boolean autowalking;
	public ArrayList<Integer> aw_path;
	public int aw_targetmap;
	public float[] tempnpcspeed;
	public int eventdelay;
	
	public int eventcaozuo;//event事件中的操作
	public int isnowzaoyuzhan=0;//判断第一次遇战
	
	int suijilastmapid;
	int suijilastoutid;
	ArrayList<Integer> suijimapid;
	ArrayList<Integer> mapidlist;
	public int zaoyuzhanbaohucount=0;//战斗保护次数
	public float zaoyuzhanrate;//遇战机率
	public float zaoyuzhanrateMin;//遇战机率最小值
	public float zaoyuzhanrateMax;//遇战机率最大值
	
	public boolean zoudaoheroflag;//走到人物上事件开关
	
	public static double syscount=0;//绘图计数器
	
	float mHeroPosX;
	float mHeroPosY;

	float mBackHeroPosX;  //(碰撞备份)
	float mBackHeroPosY;
	float mBackHeroScreenX;
	float mBackHeroScreenY;

	float mHeroImageX;// 图像坐标
	float mHeroImageY;
	
	float mComeNpcX;       
	float mComeNpcY;

	float mHeroScreenX;// 男主相对于屏幕位置
	float mHeroScreenY;
 
	public static float TILE_WIDTH;// 砖的宽 

	public static float TILE_HEIGHT;// 砖的高
 
	public static int TILE_WIDTH_COUNT;// 砖的宽度数目

	public static int TILE_HEIGHT_COUNT;// 砖的高度数目 

	ArrayList<DrawHeroXY> allHerosXY;//过个人物图像坐标
	
	public double daibantime=-1;   //最后一次移动的时间
	
	public int X1;
	public int X2;
	public int Y1;
	public int Y2;
	
	public int lastmHeroIndexX;
	public int lastmHeroIndexY;
	private boolean mIsUp;
	private boolean mIsDown;
	private boolean mIsLeft; // 左右保持惯性
	private boolean mIsRight;
	
	private boolean mIskeyDown;      //记录键盘被按下
	private boolean mIskeyUp;
	private boolean mIskeyLeft;  //上下左右
	private boolean mIskeyRight;
	
	/**
	 * Per-frame update: moves the hero one HERO_STEP, with down, left, right, up taking priority
	 * in that order. It then handles exits, collision, events, encounters and the trail, and
	 * finally moves wandering NPCs and any approaching boss.
	 */
	private void UpdateAnimation()      //更新动画状态
	{

		if (mIskeyDown|mIskeyLeft|mIskeyRight|mIskeyUp) // 男人移动
		{ 
	    	daibantime = System.currentTimeMillis();

			if (mIskeyDown) // 往下移动
			{
				mAnimationState = 0;

				mHeroPosY += HERO_STEP;// 坐标系 图像坐标

				mIsUp = false;
				mIsDown = false;
 				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				// Between 40% and 60% of the screen the hero sprite moves. Past those marks the
				// map scrolls instead; on an 800 px tall screen that starts at y 480 going down.
				if (mHeroScreenY >= mScreenHeight * 0.6)// 接近屏幕下沿
				{
					// The map scrolls down only while more than one step of map lies below the
					// screen bottom. For 50 tiles of 40 px on an 800 px screen, mMapPosY must be
					// above -2000+800+10 = -1190. The collision test here uses the tile index from
					// before this step, because the index is recomputed only after the switch.
					if (mMapPosY > -(TILE_HEIGHT * TILE_HEIGHT_COUNT) + mScreenHeight + HERO_STEP
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))// 还可以移动 并且不是无效区域
					{// 人物向下越走越远 地图向上移动
						mIsDown = true;

						mMapPosY -= HERO_STEP;
					} 
					else 
					{// 人物向下移动
						mHeroScreenY += HERO_STEP;
						mIsDown = false;
					}
				} 
				else  
				{   mHeroScreenY += HERO_STEP;
					mIsDown = false;
				}

			} 
			else if (mIskeyLeft) 
			{
				mAnimationState = 1;// 朝左走

				mHeroPosX -= HERO_STEP; 

				mIsUp = false; 
				mIsDown = false;
				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				if (mHeroScreenX <= mScreenWidth * 0.4)// 向左 人物移动
				{
					if (mMapPosX <= -HERO_STEP
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))
					{
						mIsLeft = true;
						mMapPosX += HERO_STEP;
					}
					else
					{
						mIsLeft = false;
						mHeroScreenX -= HERO_STEP;
					}
				} 
				else
				{
					mIsLeft = false;
					mHeroScreenX -= HERO_STEP;
				}

			} 
			else if (mIskeyRight) 
			{
				mAnimationState = 2; 

				mHeroPosX += HERO_STEP;
				mIsUp = false;
				mIsDown = false;
				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				if (mHeroScreenX >= mScreenWidth * 0.6)// 人物向右
				{
					if ((mMapPosX > -(TILE_WIDTH * TILE_WIDTH_COUNT) + mScreenWidth + HERO_STEP)
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))
					{
						mIsRight = true;
						mMapPosX -= HERO_STEP;
					} 
					else
					{
						mIsRight = false;
						mHeroScreenX += HERO_STEP;
					}
				} 
				else
				{
					mIsRight = false;
					mHeroScreenX += HERO_STEP;
				}

			} 
			else if (mIskeyUp) 
			{
				mAnimationState = 3;  //朝上走

				mHeroPosY -= HERO_STEP;

				mIsUp = false;
				mIsDown = false;
				mIsLeft = false; // 左右保持惯性
				mIsRight = false;

				if (mHeroScreenY <= mScreenHeight * 0.4)
				{
					if (mMapPosY < -HERO_STEP
							&& 
							(mCollision[mHeroIndexY][mHeroIndexX] != -1 || autowalking))
					{

						mIsUp = true;
						mMapPosY += HERO_STEP;
					} 
					else
					{ 
						mIsUp = false;
						mHeroScreenY -= HERO_STEP;
					}
				} 
				else 
				{ 
					mIsUp = false;
					mHeroScreenY -= HERO_STEP;
				}
			}
			// Indices are clamped into 0..count-1 before they index mCollision.
			mHeroIndexX = (int) (mHeroPosX / TILE_WIDTH);
			mHeroIndexY = (int) (mHeroPosY / TILE_HEIGHT);
   
			int mmaxIndexX = TILE_WIDTH_COUNT - 1;
			int mmaxIndexY = TILE_HEIGHT_COUNT - 1;
			// 确保索引在范围之内
			if (mHeroIndexX <= 0)
			{
				mHeroIndexX = 0;
			} 
			else if (mHeroIndexX >= mmaxIndexX)
			{
				mHeroIndexX = mmaxIndexX;
			}

			if (mHeroIndexY <= 0) 
			{
				mHeroIndexY = 0;
			} 
			else if (mHeroIndexY >= mmaxIndexY)
			{
				mHeroIndexY = mmaxIndexY;
			}

			X1=mHeroIndexX;
			X2=mHeroIndexX;
			Y1=mHeroIndexY;
			Y2=mHeroIndexY;
		
			// The hitbox reaches 15*scalerate to each side of the foot point and 30*scalerate
			// above it. With scalerate 1, tile 40 and position (100,200) this gives X1=2, X2=2,
			// Y1=4, Y2=5.
			if (mIskeyDown)// 往下移动  
			{
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT); 
               
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY) 
					Y2 = mmaxIndexY;
   
			
				// Each exit is tested against the trailing edge of the hitbox: Y1 moving down, X2
				// moving left, X1 moving right, Y2 moving up. The gate fires once that edge is
				// inside the inclusive tile rectangle.
				if ((!autowalking) && (!feichuanfanhuiflag))
				{
					
					// outX1, outX2, outY1, outY2, outMapId and outMapGateId are parallel arrays
					// indexed by exit. The break means only the first matching exit is used.
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (mHeroIndexX<= mMap.outX2[ooi]) && (mHeroIndexX >= mMap.outX1[ooi]) )
				         if( (Y1 <= mMap.outY2[ooi]) && (Y1>= mMap.outY1[ooi]) )
				         {
				          	int nextid=mMap.outMapId[ooi];		  
				          	int nextoutid=mMap.outMapGateId[ooi];
				          	
				           	// mapidlist is a stack of branch maps entered and suijimapid the pool
				           	// not yet used. While the stack is non-empty, gate 0 leads to a random
				           	// pool map, or -1 when the pool is empty. Any other gate goes back one
				           	// map, or, with one entry left, to the map and exit recorded when the
				           	// chain began.
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			// Gate 0 moves the chosen id from pool to stack, first noting
				        			// the origin map and the exit index ooi when the stack is
				        			// empty; that index later serves as the return gate id. Any
				        			// other gate returns the top of the stack to the pool. This
				        			// runs before judgechangemap, so stack and pool change even
				        			// when entry fails.
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
         
				        	// On success the whole update returns at once, so NPC wandering and
				        	// the boss approach are skipped this frame. loadingControl 20 holds
				        	// back control after the scene change.
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false);   
				 	           return;
				        	} 
				        	else 
				        	{
				        		// mContext must be a SurfaceViewAcitvity. The toast is raised only
				        		// when none is pending and unentermapcount is 0; setting it to 100
				        		// keeps repeats out until that count is 0 again.
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				         	break;
				        }
      
					}

				}
					

			} 
			else if (mIskeyLeft) 
			{
				
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT);
 
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY)
					Y2 = mmaxIndexY;
				

				if ((!autowalking) && (!feichuanfanhuiflag))
				{
				
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (X2<= mMap.outX2[ooi]) && (X2 >= mMap.outX1[ooi]) )
				         if( (mHeroIndexY <= mMap.outY2[ooi]) && (mHeroIndexY>= mMap.outY1[ooi]) )
				         {
				             int nextid=mMap.outMapId[ooi]; 		         
				             int nextoutid=mMap.outMapGateId[ooi];
				 
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
				            
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false); 
				 	          return;
				        	} 
				        	else 
				        	{
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				       	break; 
				        }
      
					}

					
				}
					

			} 
			else if (mIskeyRight) 
			{
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT);
 
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY)
					Y2 = mmaxIndexY;
      
				if ((!autowalking) && (!feichuanfanhuiflag))
				{
			
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (X1<= mMap.outX2[ooi]) && (X1 >= mMap.outX1[ooi]) )
				         if( (mHeroIndexY <= mMap.outY2[ooi]) && (mHeroIndexY>= mMap.outY1[ooi]) )
				         {
				            int nextid=mMap.outMapId[ooi]; 
				           
				            int nextoutid=mMap.outMapGateId[ooi];
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
				          
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false); 
				 	           return;
				        	} 
				        	else 
				        	{
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				        	break;
				        }
      
					}
					
				}
			} 
			else if (mIskeyUp) 
			{
				X1 = (int) ((mHeroPosX-15*scalerate) / TILE_WIDTH);
				X2 = (int) ((mHeroPosX+15*scalerate) / TILE_WIDTH);
				Y1 = (int) ((mHeroPosY-30*scalerate) / TILE_HEIGHT);
				Y2 = (int) ((mHeroPosY) / TILE_HEIGHT);
				
				if (X1 <= 0)// 确保索引在范围之内
					X1 = 0;
				else if (X2 >= mmaxIndexX)
					X2 = mmaxIndexX;
				
				if (Y1 <= 0)
					Y1 = 0;
				else if (Y2 >= mmaxIndexY)
					Y2 = mmaxIndexY;
       
				if ((!autowalking) && (!feichuanfanhuiflag))
				{
				
					for(int ooi=0;ooi<mMap.outX1.length;ooi++){
				        //出口点
				        if( (mHeroIndexX<= mMap.outX2[ooi]) && (mHeroIndexX >= mMap.outX1[ooi]) )
				         if( (Y2 <= mMap.outY2[ooi]) && (Y2>= mMap.outY1[ooi]) )
				         {
				             int nextid=mMap.outMapId[ooi]; 
				            
				             int nextoutid=mMap.outMapGateId[ooi];
                             
				           	if(mapidlist.size()>0){
				           		if(nextoutid==0){
				           				int id=(int) (Math.random()*suijimapid.size());
				           				if(suijimapid.size()<=0){
				        				nextid=-1;
				        				}else
				        				nextid=suijimapid.get(id);
				        			}else{
				           				 if(mapidlist.size()>=2)
				           					 nextid=mapidlist.get(mapidlist.size()-2);
				           				 else{
				           					 nextid=suijilastmapid;
				           					 nextoutid=suijilastoutid;
				           				 }
				           				 
				        		}
				           	}
				        			if(nextoutid==0){//岔路出来
				        				for(int q=0;q<suijimapid.size();q++){
				        					int a=suijimapid.get(q);
				        					if(nextid== a){
				        						if(mapidlist.size()==0){
				               					 suijilastmapid=mMap.mapId;
				               					 suijilastoutid=ooi;
				                				 }
				        						mapidlist.add(a);
				        						suijimapid.remove(q);
				        					}
				        				}
				        			}else{
				        				if(mapidlist.size()>0){
				        					suijimapid.add(mapidlist.get(mapidlist.size()-1));
				        					mapidlist.remove(mapidlist.size()-1);
				        				}
				        			}
				            
				        	if(judgechangemap(nextid)){			          	
				        		//判读成功，进入传送过程
				        		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
				        		if(mstr!=null)
				        			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

				        		this.loadingControl=20; 
				 	            changeMaps(nextid,nextoutid,false); 
				 	           return;
				        	} 
				        	else 
				        	{
				        		if(((SurfaceViewAcitvity)mContext).toaststr==null
				        				&& this.unentermapcount==0){
				        		this.unentermapcount=100;	
								((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
								getString(R.string.unentermap);

								((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
				        		}
				        	}
				        	break;
				        }
      
					}
					
				}
			}
//寻路功能
			if(autowalking){
				 // Autowalk matches exits with the centre tile, not the hitbox, and runs even
				 // though the manual exit code above is skipped.
				 for(int ooi=0;ooi<mMap.outX1.length;ooi++){
	        	//判断在出口点  
				 if( (mHeroIndexX<= mMap.outX2[ooi]) && (mHeroIndexX >= mMap.outX1[ooi]) )
					 if( (mHeroIndexY <= mMap.outY2[ooi]) && (mHeroIndexY>= mMap.outY1[ooi]) )
		        
		        {
		        	//传送过程
		         	 int nextid=mMap.outMapId[ooi]; 
		        	 
		            int nextoutid=mMap.outMapGateId[ooi];
		            
		           	if(mapidlist.size()>0){
		           		if(nextoutid==0){
		           				int id=(int) (Math.random()*suijimapid.size());
		           				if(suijimapid.size()<=0){
		        				nextid=-1;
		        				}else
		        				nextid=suijimapid.get(id);
		        			}else{
		           				 if(mapidlist.size()>=2)
		           					 nextid=mapidlist.get(mapidlist.size()-2);
		           				 else{
		           					 nextid=suijilastmapid;
		           					 nextoutid=suijilastoutid;
		           				 }
		           				 
		        		}
		           	}
		         	if(nextoutid==0){//岔路出来
       				for(int q=0;q<suijimapid.size();q++){
       					int a=suijimapid.get(q);
       					if(nextid== a){
       						if(mapidlist.size()==0){
              					 suijilastmapid=mMap.mapId;
              					 suijilastoutid=ooi;
               				 }
       						mapidlist.add(a);
       						suijimapid.remove(q);
       					}
       				}
       				}else{
       				if(mapidlist.size()>0){
       					suijimapid.add(mapidlist.get(mapidlist.size()-1));
       					mapidlist.remove(mapidlist.size()-1);
       				}
       			}

 	        	// An exit is taken only if its target is on aw_path or is aw_targetmap. With an
 	        	// empty aw_path, gh stays 0 and no exit is taken, not even the target.
 	        	boolean isautooutable=false;
 	        	int gh;
 	        	for(gh=0;gh<aw_path.size();gh++){
 	      			if(aw_path.get(gh)==nextid || aw_targetmap==nextid)
 	      				break;
 	      		 
 	      		}
 	        	if(gh<aw_path.size())
 	        		isautooutable=true;
 	        	 if(isautooutable)
 	             { 
 	            	if(judgechangemap(nextid)){	
 		          		//判读成功，进入传送过程
 		          		String mstr[]=((ChangJingSet)mChangjing.getMapList().get(nextid)).mapjieshaoStr;
 		          	if(mstr!=null)
 	            			mapjieshaoStr=mstr[(int) (Math.random()*mstr.length)];

 	            		this.loadingControl=20; 
 	 	            	changeMaps(nextid,nextoutid,false); 
 	 	           return;
 	            	} 
 	            	else
 	            	{       	 
 	            		// A failed entry ends autowalking and releases every direction key so the
 	            		// hero stops at the gate.
 	            		if(autowalking){
 						autowalking=false;	
 						mIskeyRight = false;
 						mIskeyLeft = false;
 						mIskeyDown = false;
 						mIskeyUp = false;
 	    				dnpcshangflag=false;
 	            		}	           	
 	            		
 	            		if(((SurfaceViewAcitvity)mContext).toaststr==null
	        				&& this.unentermapcount==0){	   
	            	    		this.unentermapcount=100;
	            		
     					((SurfaceViewAcitvity)(this.mContext)).toaststr=this.mContext.getResources().
						getString(R.string.unentermap);
			         	
	            		((SurfaceViewAcitvity)(this.mContext)).resultHandler.sendEmptyMessage(6146);
	            		}
 	            	}  
 	            	break;  
 	            }	
		        }
				 }
			}
			// The hero is kept half a tile from the left and right map edges, one tile from the
			// top and a tenth of a tile from the bottom. The screen position is snapped to the
			// matching screen edge.
			isBorderCollision = false;
			// 碰撞检测 英雄越界
			if (mHeroPosX <= TILE_WIDTH * 0.5f) 
			{
				mHeroPosX = TILE_WIDTH * 0.5f;
				mHeroScreenX = TILE_WIDTH * 0.5f;
				isBorderCollision = true;
			} 
			else if (mHeroPosX >= (TILE_WIDTH_COUNT * TILE_WIDTH - TILE_WIDTH * 0.5f))
			{
				mHeroPosX = (TILE_WIDTH_COUNT * TILE_WIDTH - TILE_WIDTH * 0.5f);
				mHeroScreenX = mScreenWidth - TILE_WIDTH * 0.5f;
				isBorderCollision = true;

			} 

			if (mHeroPosY <= TILE_HEIGHT) 
			{
				mHeroPosY = TILE_HEIGHT;
				mHeroScreenY = TILE_HEIGHT;
				isBorderCollision = true;

			} 
			else if (mHeroPosY >= TILE_HEIGHT_COUNT * TILE_HEIGHT - TILE_HEIGHT * 0.1f)
			{
				mHeroPosY = (TILE_HEIGHT_COUNT * TILE_HEIGHT - TILE_HEIGHT * 0.1f);
				mHeroScreenY = mScreenHeight - TILE_HEIGHT * 0.1f;
				isBorderCollision = true;

			}

			// The map offset stays within [-(map width - screen width), 0]; 50 tiles of 40 px on a
			// 480 px screen gives [-1520, 0].
			if (mMapPosX >= 0) 
			{
				mMapPosX = 0;
			} 
			else if (mMapPosX <= -(TILE_WIDTH * TILE_WIDTH_COUNT - mScreenWidth))
			{
				mMapPosX = -(TILE_WIDTH * TILE_WIDTH_COUNT - mScreenWidth);
			}

			if (mMapPosY >= 0)
			{
				mMapPosY = 0;
			} 
			else if (mMapPosY <= -(TILE_HEIGHT * TILE_HEIGHT_COUNT - mScreenHeight))
			{
				mMapPosY = -(TILE_HEIGHT * TILE_HEIGHT_COUNT - mScreenHeight);
			}

			
			// All four hitbox corners must be on tiles other than -1, unless autowalking is on,
			// zoudaoheroflag is off or feichuanfanhuiflag is set. A blocked step restores the last
			// accepted position and map offset; the tile indices computed above are not restored.
			if(!( (mCollision[Y1][X1] != -1)
					&& (mCollision[Y2][X2] != -1)
					&& (mCollision[Y1][X2] != -1)
					&& (mCollision[Y2][X1] != -1)
					 || autowalking || !this.zoudaoheroflag || feichuanfanhuiflag) ) {
				
				mHeroPosX = mBackHeroPosX;
				mHeroPosY = mBackHeroPosY;
				mMapPosX = lastmMapPosX;
				mMapPosY = lastmMapPosY;

				mHeroScreenY = mBackHeroScreenY;
				mHeroScreenX = mBackHeroScreenX;

				isAcotrCollision = true;
			}
			else {
				
				// Backups are refreshed only on accepted steps, so a blocked step always falls
				// back to the last free spot.
				this.lastmMapPosX=this.mMapPosX;
				this.lastmMapPosY=this.mMapPosY;

				mBackHeroPosX=this.mHeroPosX;
				mBackHeroPosY=this.mHeroPosY;

				mBackHeroScreenX=this.mHeroScreenX;
				mBackHeroScreenY=this.mHeroScreenY;
			
				isAcotrCollision=false;
			}

			// The event check goes out once per new tile. The last index is updated only when the
			// message is sent, so a tile change made while events are held back is reported later.
			// eventdelay 25 spaces out consecutive checks.
			if( (lastmHeroIndexX!=mHeroIndexX) || ( lastmHeroIndexY!=mHeroIndexY))		
				if((!updateComeNPCflag) && !feichuanfanhuiflag && this.zoudaoheroflag && eventdelay<=0 && isnowzaoyuzhan<=0){
					lastmHeroIndexX = mHeroIndexX;
					lastmHeroIndexY = mHeroIndexY;	
					eventdelay=25;
					((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(SurfaceViewAcitvity.EVENTPROCESS);
				}

			// Encounter chance grows by (max-min)/1000 per eligible frame, up to max; with min
			// 0.001 and max 0.011 it adds 0.00001 and reaches max after 1000 misses. A hit resets
			// it to min and sets the protection count to 3000, and no roll happens until that
			// count is 0.
			if( (mMapView!=null) && !feichuanfanhuiflag && this.zoudaoheroflag && eventdelay<=0 && this.isnowzaoyuzhan==0 && !mMap.huixueflag
					&& (zaoyuzhanbaohucount==0) && mMap.guankaid>0 ){
				   double aa=Math.random();
				   if(aa<this.zaoyuzhanrate){	
					   zaoyuzhanbaohucount=3000;
					   if(autowalking)
						HERO_STEP=0;//遇到战斗后寻路停止
					   isnowzaoyuzhan=2;
					   this.zaoyuzhanrate=this.zaoyuzhanrateMin;
				   }
				   else{
					   float addrate=(this.zaoyuzhanrateMax-this.zaoyuzhanrateMin)/1000;
					   if(this.zaoyuzhanrate+addrate<this.zaoyuzhanrateMax)
						   this.zaoyuzhanrate+=addrate;
					   else 
						   this.zaoyuzhanrate = this.zaoyuzhanrateMax;
				   }
			}
			
			Log.v("hero", "mHeroIndexX " + mHeroIndexX);
			Log.v("hero", "mHeroIndexY " + mHeroIndexY);

//主角图像	 
			mHeroImageX = mHeroScreenX - OFF_HERO_X;
			mHeroImageY = mHeroScreenY - OFF_HERO_Y;
    
			// On a blocked step the trail is frozen, but entry 0 still takes the hero image
			// position.
			if(!this.isAcotrCollision){
		    
			// allHerosXY[0] is the hero. Each later entry copies its predecessor on the cross axis
			// and is held at least HERO_STEP behind it on the scroll axis; with no scroll flag set
			// it copies both coordinates. Going back to front lets each entry read its
			// predecessor's value from the previous frame.
			for(int gi=allHerosXY.size()-1;gi>=1;gi--)
			 if(mIsUp || mIsDown)
		    { 	    	
		    	allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX;
				   
			  if(mIsUp)	
				    { 
				    	if(allHerosXY.get(gi).ImageY  < allHerosXY.get(gi-1).ImageY + HERO_STEP)
			    		allHerosXY.get(gi).ImageY  = allHerosXY.get(gi-1).ImageY + HERO_STEP;    	
				    }
				  else {
				    	if(allHerosXY.get(gi).ImageY  > allHerosXY.get(gi-1).ImageY - HERO_STEP)
				    	allHerosXY.get(gi).ImageY  = allHerosXY.get(gi-1).ImageY - HERO_STEP;	 	
				    } 			    
		    }else {
		    	allHerosXY.get(gi).ImageY  = allHerosXY.get(gi-1).ImageY;
		    	
		    	if(!mIsLeft && !mIsRight)
		    		allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX;
		    	  else if(mIsLeft)
		    		{
		    		if(allHerosXY.get(gi).ImageX  < allHerosXY.get(gi-1).ImageX + HERO_STEP)
		    		allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX + HERO_STEP;
		    		}
		    	    else{
		    	    if(allHerosXY.get(gi).ImageX  > allHerosXY.get(gi-1).ImageX - HERO_STEP)
		    		allHerosXY.get(gi).ImageX  = allHerosXY.get(gi-1).ImageX - HERO_STEP; 
		    	    }   	    
		    	
		    }
			
			}
		    allHerosXY.get(0).ImageX  = mHeroImageX;
		    allHerosXY.get(0).ImageY  = mHeroImageY;
		}
		// npcstepfangxiang uses 0 up, 1 down, 2 left, 3 right, unlike mAnimationState where 0 is
		// down. NPCs of type -1 never move.
		if(mNpcs.npcsteptype!=null && !initMapflag){
			
			for(int gi=0;gi<mNpcs.npcsteptype.length;gi++)
			{
				if(mNpcs.npcsteptype[gi]==-1) continue;
				float ax=mNpcs.npcstepposxy[gi][0];
				float ay=mNpcs.npcstepposxy[gi][1];			
				int nx1,nx2,ny1,ny2;
				
				// A moving NPC may turn, with even odds, when syscount is a multiple of 100+gi*10
				// (120 for NPC 2). It stops with 0.5% chance per frame or when its speed is 0; an
				// idle one starts with 0.8% chance per frame.
				if(tempnpcspeed!=null && tempnpcspeed[gi]>0){
					//移动中改变方向？
					
		if( ((int)(AnimView.syscount%(100+gi*10)))==0  && Math.random()>0.5)
					mNpcs.npcstepfangxiang[gi]=(int)(Math.random()*4);	
		
		if(Math.random()>0.995f || mNpcs.npcstepspeed[gi]==0)
			tempnpcspeed[gi]=0;

				} else {
					//非移动中开始移动？
					if(Math.random()>0.992f)	
						tempnpcspeed[gi]=mNpcs.npcstepspeed[gi];

				}

				// The NPC hitbox spans x+10..x+40 and y+35..y+65, scaled. Only the leading edge is
				// tested against -1, at the centre column for vertical moves. On a block, one of
				// the other three directions is picked with roughly equal odds.
				switch(mNpcs.npcstepfangxiang[gi])
				{
		
					case 0: //上	
						ay-=tempnpcspeed[gi];
						
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT);
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
						  && (mCollision[ny1][(int)((ax+25*scalerate)/TILE_WIDTH)]!= -1)	)
				        	{
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=1;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=2;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;		
				        }
						break;	
					case 1: //下
						ay+=tempnpcspeed[gi];	
						
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT);
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
						  && (mCollision[ny2][(int)((ax+25*scalerate)/TILE_WIDTH)]!= -1)	)
				        {
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=0;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=2;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;
				        }							
							break;
						
					case 2: //左
				        ax-=tempnpcspeed[gi];
				        
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT); 
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
						  && (mCollision[ny2][(int)((ax+10*scalerate)/TILE_WIDTH)]!= -1)	)
				        	{
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=1;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=0;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;
				        }
				     							
							break;		
					case 3: //右
				        ax+=tempnpcspeed[gi];
				        
						nx1=(int)((ax+10*scalerate)/TILE_WIDTH);
				        ny1=(int)((ay+35*scalerate)/TILE_HEIGHT);
				        nx2=(int)((ax+40*scalerate)/TILE_WIDTH);
				        ny2=(int)((ay+65*scalerate)/TILE_HEIGHT); 
				        if( (nx1>=0) && (nx2<TILE_WIDTH_COUNT) && (ny1>=0) && (ny2<TILE_HEIGHT_COUNT) 
					      	 && (mCollision[ny2][(int)((ax+40*scalerate)/TILE_WIDTH)]!= -1)	)
				        	{
						mNpcs.npcstepposxy[gi][0]=ax;
						mNpcs.npcstepposxy[gi][1]=ay;
						mNpcs.npcIndexX[gi][0]=nx1;
						mNpcs.npcIndexX[gi][1]=nx2;
						mNpcs.npcIndexY[gi][0]=ny1;
						mNpcs.npcIndexY[gi][1]=ny2;
				        	
				        	}	
				        else {
				        	double ii=Math.random();
				        	if(ii>0.67)
				        		mNpcs.npcstepfangxiang[gi]=1;
				        	else if(ii>0.33)
				        		mNpcs.npcstepfangxiang[gi]=0;
				        	else 
				        		mNpcs.npcstepfangxiang[gi]=3;
				        }
				     							
							break;		
				}
				
				
			}
			
		}
//boss事件：来的npc与追随者向主角移动
		
		if(updateComeNPCflag){
			// This local shadows the static HERO_STEP. The approach speed therefore stays at
			// 10*scalerate even after an encounter has set the static step to 0.
			float HERO_STEP = 10*scalerate;		
			if(eventcaozuo==-1){
				int countnum=0;
				
				// The boss walks in on the side the hero faces. Type 1 stops 12/5 tile away when
				// the hero faces down or right and 7/5 otherwise; type 0 always stops at 7/5.
				// TILE_WIDTH is used for vertical gaps too, so with 40 px tiles that is 96 or 56
				// px.
				if(this.comeBossType==1){
					switch (mAnimationState)// 朝向处 理
					{ 
					case 0: 
						if(mComeNpcY>=mHeroImageY+TILE_WIDTH*12/5)
							mComeNpcY-=HERO_STEP;
						else countnum++;
						break;
					case 1:
						if(mComeNpcX<=mHeroImageX-TILE_WIDTH*7/5)
							mComeNpcX+=HERO_STEP;
						else countnum++;
						break;
					case 2:
						if(mComeNpcX>=mHeroImageX+TILE_WIDTH*12/5)
							mComeNpcX-=HERO_STEP;
						else countnum++;
						break;
					case 3:
						if(mComeNpcY<=mHeroImageY-TILE_WIDTH*7/5)
							mComeNpcY+=HERO_STEP;
						else countnum++;
						break;
					}	
					//追随者
					if(this.comeBossfangxiang!=null)
					if(this.comeBossfangxiang.length>0){
						// Followers move by their own comeBossfangxiang, not by the hero facing.
						for(int oo=0;oo<this.comeBossfangxiang.length;oo++){
							switch (comeBossfangxiang[oo])// 朝向处 理
							{
							case 0: 
								if(comeBossY[oo]>=mHeroImageY+TILE_WIDTH*12/5)
									comeBossY[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 1:
								if(comeBossX[oo]<=mHeroImageX-TILE_WIDTH*7/5)
									comeBossX[oo]+=HERO_STEP;
								else countnum++;
								break;
							case 2:
								if(comeBossX[oo]>=mHeroImageX+TILE_WIDTH*12/5)
									comeBossX[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 3:
								if(comeBossY[oo]<=mHeroImageY-TILE_WIDTH*7/5)
									comeBossY[oo]+=HERO_STEP;
								else countnum++;
								break;
							} 
						}
					}
				 }else if(this.comeBossType==0){
					switch (mAnimationState)// 朝向处 理
					{ 
					case 0: 
						if(mComeNpcY>=mHeroImageY+TILE_WIDTH*7/5)
							mComeNpcY-=HERO_STEP;
						else countnum++;
						break;
					case 1:
						if(mComeNpcX<=mHeroImageX-TILE_WIDTH*7/5)
							mComeNpcX+=HERO_STEP;
						else countnum++;
						break;
					case 2:
						if(mComeNpcX>=mHeroImageX+TILE_WIDTH*7/5)
							mComeNpcX-=HERO_STEP;
						else countnum++;
						break;
					case 3:
						if(mComeNpcY<=mHeroImageY-TILE_WIDTH*7/5)
							mComeNpcY+=HERO_STEP;
						else countnum++;
						break;
					}	
					//追随者
					if(this.comeBossfangxiang!=null)
					if(this.comeBossfangxiang.length>0){
						for(int oo=0;oo<this.comeBossfangxiang.length;oo++){
							switch (comeBossfangxiang[oo])// 朝向处 理
							{
							case 0: 
								if(comeBossY[oo]>=mHeroImageY+TILE_WIDTH*7/5)
									comeBossY[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 1:
								if(comeBossX[oo]<=mHeroImageX-TILE_WIDTH*7/5)
									comeBossX[oo]+=HERO_STEP;
								else countnum++;
								break;
							case 2:
								if(comeBossX[oo]>=mHeroImageX+TILE_WIDTH*7/5)
									comeBossX[oo]-=HERO_STEP;
								else countnum++;
								break;
							case 3:
								if(comeBossY[oo]<=mHeroImageY-TILE_WIDTH*7/5)
									comeBossY[oo]+=HERO_STEP;
								else countnum++;
								break;
							} 
						}
					}
				 }
				// countnum is rebuilt every frame. The event ends once the main NPC and every
				// follower are in place, i.e. length+1 arrivals. A comeBossType other than 0 or 1
				// moves nothing and never ends here.
				if((this.comeBossfangxiang!=null &&  countnum>=this.comeBossfangxiang.length+1)
						||
						this.comeBossfangxiang==null && countnum>=1)	 {
					ComeNpcEnd(this.mComeNpc,this.mNpcFrame);
				}	
						
			}else if(eventcaozuo==1){//向右移出屏幕
				// The NPC leaves to the right until 1.5 tiles past the screen edge, then the event
				// ends.
				if(mComeNpcX<=mScreenWidth+TILE_WIDTH*1.5f)
					mComeNpcX+=HERO_STEP;
				else{
					ComeNpcEnd(this.mComeNpc,this.mNpcFrame);
				}
				
			}
			
		}
    
	}
}
