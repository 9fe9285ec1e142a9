package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.service.BitmapService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,Runnable,View.OnTouchListener {
	public static float TILE_WIDTH;  // grid cell size
	public static float TILE_HEIGHT;
	public static int TILE_WIDTH_COUNT;
	public static int TILE_HEIGHT_COUNT;

	
	public static String onlinefetchPath="";
	public static float scalerate=1.0f;

	public static int mHeroIndexX = 0; // sprite grid coordinate
	public static int mHeroIndexY = 0;
	public static int mScreenWidth = 0;
	public static float mMapPosX = 0;
	public static float mMapPosY = 0;
	public static float OFF_HERO_X = 25; // sprite offset
	public static float OFF_HERO_Y = 65;
	public int[][] mCollision;  //collision data
	public int[][] mMapAcotor;  //prop data
	public int[][] mMapView;			//scene data: terrain
	Bitmap[] mBitmap;
	ArrayList<Point> baoxiangindex;
	ArrayList<Integer> baoxiangzhuangtai;
	ArrayList<Integer> baoxiangcount;
	ChangJingSet mMap;
	MAnimation[] mHeroAnim;
	ArrayList<MAnimation[]> allHeros;
	public MNPC mNpcs;
	float mMinMapScale;
	float mMapFirstX,mMapFirstY; //scene coord
	float mHeroFirstX,mHeroFirstY;
	String[][][] npcstepStr;
	Bitmap[][][] npcstepBit;
	int mWidthTileCount;
	int mHeightTileCount;

	float mHeroPosX;   //map coord
	float mHeroPosY;
	float mBackHeroPosX;  //last map coord
	float mBackHeroPosY;
	float mBackHeroScreenX;  //in screen coord
	float mBackHeroScreenY;

	float mHeroImageX;						//图片坐标位移
	float mHeroImageY;


	float mHeroScreenX;								//in screen coord
	float mHeroScreenY;


	float lastmMapPosX;						//背景图上次坐标
	float lastmMapPosY;

	private Context mContext;

	public static int loadingprogress=0;

	private int [] ditushanghaicount;
	private  int [] ditushanghaitype;

	/**
	 * This does the same conversion as initHero for the given exit id, using locals, so no field
	 * changes. For heroFirstX 100, mapFirstX -200 and TILE_WIDTH 32: (100+200+25)/32 truncates to
	 * 10.
	 */
	public int[] getchangemapheroindex(ChangJingSet mmap,int outid)
	{
		int [] index=new int[2];
		float mMapPosX=mmap.mapFirstX[outid];
		float mMapPosY=mmap.mapFirstY[outid];
		float mHeroImageX=mmap.heroFirstX[outid];
		float mHeroImageY=mmap.heroFirstY[outid];

		// switch coord
		float mHeroPosX = mHeroImageX - mMapPosX + OFF_HERO_X;
		float mHeroPosY = mHeroImageY - mMapPosY + OFF_HERO_Y;

		//mapCoor->gridCoor
		index[0] = (int) (mHeroPosX / TILE_WIDTH);
		index[1] = (int) (mHeroPosY / TILE_HEIGHT);

		return index;
	}

	private  float [][] dongtaidituXYXia;
	private  int [] dongtaiditucountShang;
	private  int [] dongtaiditucountXia;
	private  int [] dongtaiditufangxiangXia;
	private  int [] dongtaiditucaseXia;

	private void initHero() {
		mHeroImageX = mHeroFirstX;
		mHeroImageY = mHeroFirstY;

		//switch coord
		mHeroPosX = mHeroImageX - mMapPosX + OFF_HERO_X;
		mHeroPosY = mHeroImageY - mMapPosY + OFF_HERO_Y;

		//mapCoor->gridCoor

		mHeroIndexX = (int) (mHeroPosX / TILE_WIDTH);
		mHeroIndexY = (int) (mHeroPosY / TILE_HEIGHT);

		//mapCoor
		mHeroScreenX = mHeroPosX + mMapPosX;
		mHeroScreenY = mHeroPosY + mMapPosY;

		//last coord
		lastmMapPosX = mMapPosX;
		lastmMapPosY = mMapPosY;


		// The previous position starts equal to the current one.
		mBackHeroPosX = mHeroPosX;
		mBackHeroPosY = mHeroPosY;

		mBackHeroScreenX = mHeroScreenX;
		mBackHeroScreenY = mHeroScreenY;

		// Every NPC step bitmap is recycled first, then only the step types some NPC uses are
		// reloaded, so unused types stay freed.
		for(int i=0;npcstepBit!=null&&i<npcstepBit.length;i++)
		{
			for(int j=0;j<npcstepBit[i].length;j++)
			{
				for(int k=0;k<npcstepBit[i][j].length;k++)
				{
					if(npcstepBit[i][j][k]!=null&&!npcstepBit[i][j][k].isRecycled())
					{
						npcstepBit[i][j][k].recycle();
						npcstepBit[i][j][k]=null;
					}
				}
			}
		}
		if(mNpcs.npcsteptype!=null)
		{
			// Unlike the loop above, this one needs npcstepBit to be non-null.
			for(int i=0;i<npcstepBit.length;i++)
			{
				for(int temp=0;temp<mNpcs.npcsteptype.length;temp++)
				{
					if(mNpcs.npcsteptype[temp]==i)
					{
						for(int j=0;j<npcstepBit[i].length;j++)
						{
							for(int k=0;k<npcstepBit[i][j].length;k++)
							{
								if(npcstepBit[i][j][k]==null)
								{
									npcstepBit[i][j][k]=getImageFromAssertBySample(mContext,npcstepStr[i][j][k],1);
								}
							}
						}
						break;
					}
				}
			}
			for(int temp=0;temp<mNpcs.npcsteptype.length;temp++)
			{
				if(mNpcs.npcsteptype[temp]!=-1)
				{
					mNpcs.npcstepposxy[temp][0]=mNpcs.npcIndexX[temp][0]*TILE_WIDTH;
					mNpcs.npcstepposxy[temp][1]=mNpcs.npcIndexY[temp][0]*TILE_HEIGHT;
				}
			}
		}
	}


	/**
	 * Returns null if reading or decoding fails, including when memory runs out. RGB_565 stores no
	 * alpha.
	 */
	public Bitmap returnBitMap(String url) {  
        URL myFileUrl = null;  
        Bitmap bitmap = null;  

        try {  
            myFileUrl = new URL(url);  

			BitmapFactory.Options opt= new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inSampleSize=1;
           InputStream is = myFileUrl.openStream();
			bitmap= BitmapFactory.decodeStream(is, null, opt);
			is.close();

        } catch (IOException e) {  
            e.printStackTrace();  
        }
		catch(OutOfMemoryError eo){
			bitmap=null;
		}
        return bitmap;  
    }


	private void initMap(Context context)
	{
		for(int i1=0;i1<dongtaidituXYXia.length;i1++){
			for(int j1=0;j1<dongtaidituXYXia[i1].length;j1++){
				dongtaidituXYXia[i1][j1] =-1;
			}
		}

		for(int i1=0;i1<dongtaiditucaseXia.length;i1++){
			dongtaiditucaseXia[i1] =-1;
		}

		for(int i1=0;i1<dongtaiditucountShang.length;i1++){
			dongtaiditucountShang[i1] =0;
		}

		for(int i1=0;i1<dongtaiditufangxiangXia.length;i1++){
			dongtaiditufangxiangXia[i1] =0;
		}

		for(int i1=0;i1<dongtaiditucountXia.length;i1++){
			dongtaiditucountXia[i1] =0;
		}

		for(int i=0;i<ditushanghaicount.length;i++){
			ditushanghaicount[i]=0;
		}
		for(int i=0;i<ditushanghaitype.length;i++){
			ditushanghaitype[i]=-1;
		}
		if(mMap.maptype==0)
		{
			// A maze of (n-1)/2 cells per side fills an n-tile grid, e.g. 21 tiles give 10 cells.
			// The openings below assume maze.maze has TILE_HEIGHT_COUNT rows and TILE_WIDTH_COUNT
			// columns, indexed [y][x].
			Maze maze = new Maze((TILE_WIDTH_COUNT - 1) / 2, (TILE_HEIGHT_COUNT - 1) / 2);

			maze.traversal();

			maze.create();

			mCollision = maze.maze;

			mMapView = mMap.mapView;
			mMapAcotor = mMap.mapAcotor;

			// open the maze entrance and exit
			mCollision[TILE_HEIGHT_COUNT-1][1]=0;
			mCollision[TILE_HEIGHT_COUNT-2][TILE_WIDTH_COUNT-1]=0;
		}
		else
		{
			mMapView=mMap.mapView;
			mMapAcotor=mMap.mapAcotor;
			mCollision=mMap.collision;
		}

		// initHero derives the hero's grid position from mMapPosX/mMapPosY, so they are set here.
		mMapPosX = mMapFirstX;
		mMapPosY = mMapFirstY;

		if(mBitmap!=null)
		{
			for(int i=0;mBitmap!=null&&i<mBitmap.length;i++)
			{
				if(mBitmap[i]!=null&&!mBitmap[i].isRecycled())
				{
					mBitmap[i].recycle();
					mBitmap[i]=null;
				}
			}
			mBitmap=null;
		}

		boolean initmapokflag =false;
		int startindex=0;
		Bitmap [] tmpBitmaps= new Bitmap[mMap.map.length];

		BitmapService bitmapService=((MainActivity)MainActivity.mMainContext).bitmapService;
		// on out-of-memory, wait and resume loading from the failed tile
		while(!initmapokflag)
		{
			int j=startindex;
			for (; j<mMap.map.length; j++) {
				onlinefetchPath="";
				try{
					// Each tile is looked up first as a bundled resource, then in bitmapService,
					// and only then downloaded from the server; a download is stored back as PNG
					// unless istheSameBitmap reports it is already held.
					InputStream abpath=getClass().getResourceAsStream(mMap.map[j]);
					if(abpath!=null)
					{
						BitmapFactory.Options opt= new BitmapFactory.Options();
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						tmpBitmaps[j]= BitmapFactory.decodeStream(abpath, null, opt);
					}
					else
					{
						Bitmap tmpBitmap=bitmapService.find(mMap.map[j]);
						if(tmpBitmap!=null)
						{
							tmpBitmaps[j]=tmpBitmap;
						}
						else
						{
							String path=mMap.map[j].replace("/assets/map/", MainActivity.serveraddr+"map/");
							onlinefetchPath ="fetching map ["+mMap.mapName+"]";

							tmpBitmap=returnBitMap(path);
							if(tmpBitmap!=null)
							{
								tmpBitmaps[j]=tmpBitmap;
								if(!bitmapService.istheSameBitmap(mMap.map[j]))
								{
									try {
										ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
										tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos1);
										bitmapService.save(mMap.map[j],baos1.toByteArray());
										baos1.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
				catch(OutOfMemoryError eo)
				{initmapokflag=false;break;}
				// Dividing by length+1 keeps the in-loop value below 100; with 4 tiles it reads 0,
				// 20, 40, 60, and 100 is set only after the loop ends.
				loadingprogress=(int) (100.0f*j/(mMap.map.length+1));
				if(loadingprogress>100)loadingprogress=100;
			}
			if(j>=mMap.map.length)
			{
				initmapokflag=true;
			}
			else
			{
				// Resuming at j keeps every tile already decoded into tmpBitmaps, so after an
				// out-of-memory pause only the failed entry and those after it are loaded again.
				startindex=j;
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		mBitmap=tmpBitmaps;
		loadingprogress=100;
		onlinefetchPath ="";
		mWidthTileCount = mMap.mapWidthCount;
		mHeightTileCount = mMap.mapHeightCount;
		baoxiangindex.clear();
		baoxiangzhuangtai.clear();
		baoxiangcount.clear();
		// Chests appear on about 8% of loads, never on maps with huixueflag set. Up to 4 positions
		// are drawn and only free tiles are kept, so fewer, or duplicates, can result. The three
		// lists stay parallel by index.
		if(Math.random()>0.92f&&!mMap.huixueflag)
		{
			int num= (int) (Math.random()*5);
			for(int j=0;j<num;j++)
			{
				int x=(int) (Math.random()*TILE_WIDTH_COUNT);
				int y=(int) (Math.random()*TILE_HEIGHT_COUNT);
				if(mCollision[y][x]==0)
				{
					baoxiangindex.add(new Point(x,y));
					baoxiangzhuangtai.add(0);
					baoxiangcount.add(1500);
				}
			}
		}
	}

	/**
	 * Only segments that share x or share y are drawn, as a corridor w wide with black edges; any
	 * other pair draws nothing.
	 */
	public void DrawMiniMapWay(float x1,float y1,float x2,float y2,float w,Canvas canvas,Paint paint)
	{
		if(  x1 == x2 ) 
		{
			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(10*mMinMapScale*scalerate);
			canvas.drawRect(x1-w/2,y1, x2+w/2,y2,paint);
			paint.setStrokeWidth(mScreenWidth*0.011f*mMinMapScale);
			paint.setColor(Color.BLACK);
			canvas.drawLine(x1-w/2,y1, x2-w/2,y2,paint);
			canvas.drawLine(x1+w/2,y1, x2+w/2,y2,paint);
		}
		else if(  y1 == y2    )
		{
			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(10*mMinMapScale*scalerate);
			canvas.drawRect(x1,y1-w/2, x2,y2+w/2,paint);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(mScreenWidth*0.011f*mMinMapScale);
			canvas.drawLine(x1,y1-w/2, x2,y2-w/2,paint);
			canvas.drawLine(x1,y1+w/2, x2,y2+w/2,paint);
		}
	}

	public void initAnimation(Context context) {
		ArrayList<MAnimation[]> tempallhero=new ArrayList<MAnimation[]>();
		for(int i=0;i<MainActivity.DNPC.size();i++)
		{
			NpcHero dnpc=MainActivity.DNPC.get(i);
			if(dnpc.npclivetype!=1)
				if(mNpcs!=null&&mNpcs.npc_names!=null){
					for (int t=0; t<mNpcs.npc_names.length; t++) {
					Log.i("STEP", "STEP-0-0");
					 if(mNpcs.npc_names[t].compareTo(dnpc.npcName)==0)
					  {
					   mNpcs.npc_type[t]=-1;
					   break;
					  }
				    }
				}
			int num=0;
			// An animation set is reused when its first frame's dnpcid matches; otherwise four
			// direction animations are built.
			for(num=0;num<allHeros.size();num++)
			{
				MAnimation[] tempanim=allHeros.get(num);
				if(tempanim[0].dnpcid==dnpc.npcid){
					tempallhero.add(tempanim);
					break;
				}
			}
			if(num>=allHeros.size())
			{
				MAnimation[] mHeroAnim=new MAnimation[]{
						new MAnimation(context, dnpc.npcDownAnim, true,0),
						new MAnimation(context, dnpc.npcLeftAnim, true,0),
						new MAnimation(context, dnpc.npcRighttAnim, true,0),
						new MAnimation(context, dnpc.npcUpAnim, true,0),
				};
				mHeroAnim[0].dnpcindex=i;
				mHeroAnim[1].dnpcindex=i;
				mHeroAnim[2].dnpcindex=i;
				mHeroAnim[3].dnpcindex=i;
				mHeroAnim[0].dnpcid=dnpc.npcid;
				mHeroAnim[1].dnpcid=dnpc.npcid;
				mHeroAnim[2].dnpcid=dnpc.npcid;
				mHeroAnim[3].dnpcid=dnpc.npcid;
				tempallhero.add(mHeroAnim);
			}
		}
		// Sets are compared by identity; old sets that were not carried into the new list have
		// their bitmaps destroyed, and i is stepped back after each removal.
		for(int i=0;i<allHeros.size();i++)
		{
			MAnimation[] tempanim=allHeros.get(i);
			int j=0;
			for(;j<tempallhero.size();j++)
			{
				if(tempanim==tempallhero.get(j))
				{break;}
			}
			if(j>=tempallhero.size())
			{
				for(int k=0;k<tempanim.length;k++)
				{
					tempanim[k].destroyAnimBit();
				}
				allHeros.remove(i);
				i--;
			}
		}
		allHeros=tempallhero;
	}
}
