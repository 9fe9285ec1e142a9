package com.lorneren.outworld;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.POI;
import com.lorneren.m3book.R;
import java.util.ArrayList;
import java.util.HashMap;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
	Runnable, View.OnTouchListener {

	float mHeroImageX, mHeroImageY;
	public ChangJing mChangjing;
	
	ArrayList<DrawHeroXY> allHerosXY;
	private Context mContext;

	ChangJingSet mMap;//当前地图
	NPCExchange exchanges;

	public class DrawHeroXY {
		public float ImageX, ImageY;
		public DrawHeroXY(float imgX, float imgY){
			ImageX = imgX;
			ImageY = imgY;
		}
		public DrawHeroXY(){
		}
	}
	
	//这些地图的关卡号取其在数组中的序号+1
	static final int [] WORLD_TARGET_MAP = {7, 13, 22, 19, 26, 33, 54, 44, 48, 56};
	public boolean autowalking;
	public ArrayList<Integer> aw_path;//自动寻路的途径地图
	public ArrayList<Integer> aw_outindexs;//自动寻路在该地图的传送门标识
	public ArrayList<Integer> aw_huan;
	public int aw_targetmap, aw_curmap, aw_targetlocX, aw_targetlocY;
	class aPath
	{
		public ArrayList<Integer> aw_path = new ArrayList<Integer>();
		public ArrayList<Integer> aw_outindexs = new ArrayList<Integer>();
		/**
		 * Copies the entries because the caller keeps pushing and popping the same lists while
		 * searching. w_outindexs must be at least as long as w_path.
		 */
		public aPath(ArrayList<Integer> w_path, ArrayList<Integer> w_outindexs){
			for(int i=0;i<w_path.size();i++){
				int amapid = w_path.get(i);
				int amapoutindex = w_outindexs.get(i);
				aw_path.add(amapid);
				aw_outindexs.add(amapoutindex);
			}
		}
	}
	public ArrayList<aPath> allPaths;

	public void initMaps()
	{		
		mChangjing = new ChangJing(mContext);

		mChangjing.initMaps();
		mChangjing.initNPC();

		if(exchanges == null){
			exchanges = new NPCExchange(mContext);
			exchanges.initExchange();
		}
		
		int q;
		for(q=0;q<mChangjing.changJingList.size();q++){
			ChangJingSet map = mChangjing.changJingList.get(q);
			if(map.mapId == 6)
				map.guankaid = 6;
			else if(map.mapId<=10)
				map.guankaid = 1;
			else if(map.mapId>17 && map.mapId!=31){
				if(map.mapId>=20 && map.mapId<=23)
					map.guankaid = 3;
				
				else if((map.mapId>=18 && map.mapId<=19)||(map.mapId>=24 && map.mapId<=26))
					map.guankaid = 4;
				else if(map.mapId>=27 && map.mapId<=30)
					map.guankaid = 5;
				else if(map.mapId>=32 && map.mapId<=36)
					map.guankaid = 6;
				else if(map.mapId>=37 && map.mapId<=43)
					map.guankaid = 7;
				else if(map.mapId>=44 && map.mapId<=49)
					map.guankaid = 8;
				else if((map.mapId>=50 && map.mapId<=52) || (map.mapId==55))
					map.guankaid = 9;
				else if(map.mapId==53 || map.mapId==56)
					map.guankaid = 10;
				else
					map.guankaid = (int)(1+6*Math.random());
			}
			else
				map.guankaid = 2;
			
			// Listed maps override the range result with their position+1. For example, map 22
			// gets 3.
			for(int p=0;p<WORLD_TARGET_MAP.length;p++){
				if(map.mapId == WORLD_TARGET_MAP[p]){
					map.guankaid = p+1;
					break;
				}
			}
			map.guankahard = 0;
		}
		
		// POIs are built only once and shared through MainActivity.
		if(MainActivity.mPOIs == null){
			MainActivity.mPOIs = new HashMap<String, POI>();
			HashMap<String, POI> mPOISet = MainActivity.mPOIs;
			int i;
			for(i=0;i<mChangjing.changJingList.size();i++){
				ChangJingSet amap = mChangjing.changJingList.get(i);
				POI apoi = new POI();
				boolean ispoivalid = false;
				int curoutindex = 0;
				// A map's POI is the first exit whose hero arrival point has a walkable tile next
				// to it. Entries are keyed by map name, so a repeated name overwrites the earlier
				// one.
				while(!ispoivalid && curoutindex < amap.outX1.length)
				{
					int [] validxy = search_validXY(getchangemapheroindex(amap, curoutindex)[0],
							getchangemapheroindex(amap, curoutindex)[1], amap);
					if(validxy != null){
						apoi.mapid = amap.mapId;
						apoi.mapposX = validxy[0];
						apoi.mapposY = validxy[1];
						mPOISet.put(amap.mapName, apoi);
						ispoivalid = true;
					}
					else
						curoutindex ++;
				}
				if(!ispoivalid)
				{
					Log.i("POI", "NPC LOC ERR:CANNOT FIND MAP - "+amap.mapId);
				}
			}
			for(i=0;i<mChangjing.npcList.size();i++)
			{
				MNPC anpc = mChangjing.npcList.get(i);
				// The NPC list is read in step with the map list: entry i uses map i's collision
				// grid and exits.
				ChangJingSet amap = mChangjing.changJingList.get(i);
				for(int j=0;j<anpc.npc_names.length;j++)
				{
					POI apoi = new POI();
					apoi.mapid = anpc.mapId;
					int curnpctype = anpc.npc_type[j];
					apoi.type = getPOItypeFromNpcType(curnpctype, anpc.npc_names[j]);
					int [] validxy = search_validXY((anpc.npcIndexX[j][0]+anpc.npcIndexX[j][1])/2, (anpc.npcIndexY[j][0]+anpc.npcIndexY[j][1])/2, amap);
					if(validxy != null){
						apoi.mapposX = validxy[0];
						apoi.mapposY = validxy[1];
						mPOISet.put(anpc.npc_names[j], apoi);
					}else{
						// Fallback: a walkable tile near the middle of the map's first exit.
						validxy = search_validXY((amap.outX1[0]+amap.outX2[0])/2, (amap.outY1[0]+amap.outY2[0])/2, amap);
						if(validxy != null){
							apoi.mapposX = validxy[0];
							apoi.mapposY = validxy[1];
							mPOISet.put(anpc.npc_names[j], apoi);
						}else{//真没办法了 
							Log.i("POI", "NPC LOC ERR:CANNOT FIND NPC - "+anpc.npc_names[j]);
						}
					}
				}
			}
		}
	}
	
	public int getPOItypeFromNpcType(int curtype, String anpcName){
		int poitype = 0;
		if((curtype>=100&&curtype<=110)	|| (curtype==199)){
			poitype = 4;
		}
		else if(1000==curtype || (curtype>=1&&curtype<=9) || (curtype>=30&&curtype<=35) || (curtype>=40&&curtype<=45) || (curtype>=50&&curtype<=52)){
			poitype = 1;
		}
		// The five named NPCs get type 2 whatever their numeric type. Otherwise the result is 4
		// for 100..110 or 199, 1 for the listed ranges, else 0.
		if(anpcName !=null)
		{
			if(anpcName.compareTo(mContext.getString(R.string.npcnamestring001))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring002))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring003))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring004))==0
					|| anpcName.compareTo(mContext.getString(R.string.npcnamestring007))==0)
				poitype = 2;
		}
		return poitype;
	}
	
	public void changeDuiIndex(boolean seqflag){
		// true rotates right, so [a,b,c] becomes [c,a,b]. false rotates left, so it becomes
		// [b,c,a].
		if(seqflag){
			int j = MainActivity.duiSeq[MainActivity.duiSeq.length-1];
			for(int i=MainActivity.duiSeq.length-1;i>0;i--){
				MainActivity.duiSeq[i] = MainActivity.duiSeq[i-1];
			}
			MainActivity.duiSeq[0] = j;
		}else{
			int j = MainActivity.duiSeq[0];
			for(int i=0;i<MainActivity.duiSeq.length-1;i++){
				MainActivity.duiSeq[i] = MainActivity.duiSeq[i+1];
			}
			MainActivity.duiSeq[MainActivity.duiSeq.length-1] = j;
		}
	}
	public void changeDuiSeq(int [] a, boolean initflag){
		// A party over 4 is refused and the old sequence is kept.
		if(a.length <= 4){
			MainActivity.duiSeq = new int[a.length];
			for(int i=0;i<a.length;i++){
				MainActivity.duiSeq[i] = a[i];
			}
		}
		else
			Log.i("DuiSeq", "队列人数超过4人");
		
		// Keeps 5 trail positions per party member. The list only grows, padding with copies of
		// its last entry, so it must not be empty when initflag is false.
		if(initflag){
			for(int i=0;i<MainActivity.duiSeq.length*5;i++)
			{
				allHerosXY.add(new DrawHeroXY(mHeroImageX, mHeroImageY));
			}
		}else{
			int tmp = allHerosXY.size();
			for(int i=tmp;i<MainActivity.duiSeq.length*5;i++)
			{
				allHerosXY.add(new DrawHeroXY(allHerosXY.get(tmp-1).ImageX, allHerosXY.get(tmp-1).ImageY));
			}
		}
}
	
	public int[] search_validXY(int basex, int basey, ChangJingSet amap)
	{
		int startX = basex;//base search start Index X
		int startY = basey;
		int [] basexys = null;
		boolean isok = false;
		boolean over = false;
		// Checks the tile first, then the tiles below, above, right and left of it. A tile of -1
		// counts as blocked. A null grid returns null.
		while(amap.collision!=null && !isok && !over)
		{
			if(basey>=0 && basex>=0 && basey<amap.collision.length && basex<amap.collision[basey].length && amap.collision[basey][basex]!=-1)
				isok = true;
			else if(basey+1>=0 && basex>=0 && basey+1<amap.collision.length && basex<amap.collision[basey+1].length && amap.collision[basey+1][basex]!=-1){
				basey ++;
				isok = true;
			}
			else if(basey-1>=0 && basex>=0 && basey-1<amap.collision.length && basex<amap.collision[basey-1].length && amap.collision[basey-1][basex]!=-1){
				basey --;
				isok = true;
			}
			else if(basey>=0 && basex+1>=0 && basey<amap.collision.length && basex+1<amap.collision[basey].length && amap.collision[basey][basex+1]!=-1){
				basex ++;
				isok = true;
			}
			else if(basey>=0 && basex-1>=0 && basey<amap.collision.length && basex-1<amap.collision[basey].length && amap.collision[basey][basex-1]!=-1){
				basex --;
				isok = true;
			}
			if(isok)
				break;
			else
			{
				// If that fails, moves down one row, wrapping to row 0. The column only advances
				// after the rows wrap back to startY. Example: from (5,3) on 10 rows, x=5 is tried
				// for rows 4..9 and 0..3, then x=6.
				if(basey<amap.collision.length-1)
					basey++;
				else
					basey = 0;
				
				boolean yserchok = (basey == startY);
				if(yserchok)
				{
					if(basex<amap.collision[basey].length)
						basex++;
					else
						basex = 0;
					if(basex == startX)
						over = true;
				}
			}
		}
		if(isok)
			basexys = new int[]{basex, basey};
		return basexys;
	}

	public void processYinXiao(){
		int mapid = -1;
		if(mMap!=null)
			mapid = mMap.mapId;
		Handler resultHandler = ((SurfaceViewAcitvity)mContext).resultHandler;

		// Fires on every 25th syscount value while feixingflag is set. mContext must be a
		// SurfaceViewAcitvity.
		if((syscount % 25)==0 && feixingflag)
		{
			Message amsg = resultHandler.obtainMessage(34967);
			amsg.arg1 = 16;
			resultHandler.sendMessage(amsg);
		}
	}

	static public double syscount = 0;
	static public boolean feixingflag = false;

	//递归函数：如果成功寻路到目标地图，allPath保存里多条路径信息
	public boolean search_targemap(ArrayList<aPath> allPaths, int curmap, int aw_targetmap, ArrayList<Integer> aw_huan, ArrayList<Integer> aw_path, ArrayList<Integer> aw_outindexs){
		boolean hasfound = false;
		int [] outids;
		int i, j;
		int huancount;
		if(curmap == aw_targetmap)
		{
			boolean ischongfu = true;
			if(allPaths.size()>0 && aw_path.size()>0){
				for(i=0;i<allPaths.size();i++){
					aPath mpath = allPaths.get(i);
					boolean isequ = true;
					for(j=0;j<mpath.aw_path.size();j++){
						if(mpath.aw_path.size()==aw_path.size() && aw_path.get(j)==mpath.aw_path.get(j) && aw_outindexs.get(j)==mpath.aw_outindexs.get(j)  )
							continue;
						else{
							isequ=false;
							break;
						}
					}
					if(isequ)
						break;
				}
				if(i>=allPaths.size())
					ischongfu=false;
			}
			if(allPaths.size()==0 || !ischongfu){
				allPaths.add(new aPath(aw_path, aw_outindexs));
				hasfound = true;
			}
		}
		else
		{
			// Map ids are used as indexes into changJingList. An exit to an id outside the list is
			// never expanded.
			if(curmap<mChangjing.changJingList.size())
			{
				aw_huan.add(curmap);
				huancount = aw_huan.size();
				outids = mChangjing.changJingList.get(curmap).outMapId;
				for(i=0;i<outids.length;i++)
				{
					// Scans the maps already on the current search chain. It stops early if the
					// exit leads back onto the chain or is -1. Because curmap was just added,
					// aw_huan is never empty, so a -1 exit always stops at j=0 and is skipped.
					for(j=0;j<aw_huan.size() && aw_huan.get(j)!=outids[i] && outids[i]!=-1;j++)
						;
					if(j>=aw_huan.size()){
						aw_path.add(curmap);
						aw_outindexs.add(i);
						int count = aw_path.size();
						// Depth-first step: push this hop, recurse, then pop it. The shared lists
						// are back to their earlier length when the loop moves on. The recursive
						// return value is ignored, so only a call made directly on the target map
						// returns true.
						search_targemap(allPaths, outids[i], aw_targetmap, aw_huan, aw_path, aw_outindexs);
						aw_path.remove(count-1);
						aw_outindexs.remove(count-1);
					}
				}
				aw_huan.remove(huancount-1);
			}
		}
		return hasfound;
	}
	
	//返回前往目标地图需途经的地图个数，不可达时返回-1
	public int computeAutoWalkMaps(int targetmap, int targetlocX, int targetlocY){
		int aw_targetmap = targetmap;
		int aw_curmap = mMap.mapId;
		ArrayList<aPath> allPaths = new ArrayList<aPath>();

		ArrayList<Integer> aw_path0 = new ArrayList<Integer>();
		ArrayList<Integer> aw_outindexs0 = new ArrayList<Integer>();
		ArrayList<Integer> aw_huan0 = new ArrayList<Integer>();
		search_targemap(allPaths, aw_curmap, aw_targetmap, aw_huan0, aw_path0, aw_outindexs0);

		int k = -1; 
		if(allPaths.size()>0){
			int q;
			boolean[] isbiaoji = new boolean[allPaths.size()];
			for(q=0;q<isbiaoji.length;q++)
				isbiaoji[q] = false;
			boolean isabletogo;
			boolean isover;
			do{
				int minlen = 99999999, minindex = 0;
				for(k=0;k<allPaths.size();k++){
					if(isbiaoji[k]==false && allPaths.get(k).aw_path.size()<minlen){
						minlen = allPaths.get(k).aw_path.size();
						minindex = k;
					}
				}
				aw_path0 = allPaths.get(minindex).aw_path;
				isabletogo = true;
				for(k=0;k<aw_path0.size();k++){
					if(judgechangemap(targetmap) && judgechangemap(aw_path0.get(k)))
						continue;
					else{
						isbiaoji[minindex] = true;
						isabletogo = false;
						break;
					}
				}
				for(k=0;k<isbiaoji.length;k++)
					if(!isbiaoji[k])
						break;
				isover = (k>=isbiaoji.length);
			}while(!isabletogo && !isover);
			// The result is the hop count of the accepted path, or -1 if all paths were rejected
			// or none was found.
			k = isabletogo?aw_path0.size():-1;
			return k;
		}
		return k;
	}
	
	public void startAutoWalk(int targetmap, int targetlocX, int targetlocY)
	{
		// Locks on the list object itself. clear() keeps the same object, so other code locking
		// aw_path stays in step.
		synchronized (aw_path) {
			aw_curmap = mMap.mapId;
			allPaths.clear();
			aw_path.clear();
			aw_outindexs.clear();
			aw_huan.clear();
			search_targemap(allPaths, aw_curmap, targetmap, aw_huan, aw_path, aw_outindexs);

			int k = -1; 
			if(allPaths.size()>0){
				int q;
				boolean[] isbiaoji = new boolean[allPaths.size()];
				for(q=0;q<isbiaoji.length;q++)
					isbiaoji[q] = false;
				boolean isabletogo;
				boolean isover;
				// Tries the shortest path not yet rejected. A path is rejected if the target or
				// any map on it fails judgechangemap. The loop ends when a path passes or every
				// path is rejected.
				do{
					int minlen = 99999999, minindex = 0;
					for(k=0;k<allPaths.size();k++){
						if(isbiaoji[k]==false && allPaths.get(k).aw_path.size()<minlen){
							minlen = allPaths.get(k).aw_path.size();
							minindex = k;
						}
					}
					// The search has already popped its scratch lists back to empty. They are
					// refilled with the chosen path in reverse, so aw_path[0] is the last map
					// before the target.
					aw_path.clear();
					aw_outindexs.clear();
					for(k=0;k<minlen;k++){
						aw_path.add(allPaths.get(minindex).aw_path.get(minlen-1-k));
						aw_outindexs.add(allPaths.get(minindex).aw_outindexs.get(minlen-1-k));
					}
					isabletogo = true;
					for(k=0;k<aw_path.size();k++){
						if(judgechangemap(targetmap) && judgechangemap(aw_path.get(k)))
							continue;
						else{
							isbiaoji[minindex] = true;
							isabletogo = false;
							break;
						}
					}
					for(k=0;k<isbiaoji.length;k++)
						if(!isbiaoji[k])
							break;
					isover = (k>=isbiaoji.length);
				}while(!isabletogo && !isover);

				if(isabletogo)
				{
					aw_targetmap = targetmap;
					aw_targetlocX = targetlocX;
					aw_targetlocY = targetlocY;
					autowalking = true;			
					String finalPath = "Path=";
					for(k=0;k<aw_path.size();k++)
						finalPath += aw_path.get(k)+"("+aw_outindexs.get(k)+")" + " -> ";
					Log.i("AUTOWALK", finalPath);
				}
			}
		}
	}
}
