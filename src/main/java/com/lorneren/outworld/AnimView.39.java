package com.lorneren.outworld;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A SurfaceView that also acts as its own surface callback, runnable and touch listener. These
 * fields cache the decoded bitmaps and animations, and destroyBitmaps releases them.
 */
public class AnimView extends SurfaceView 
	implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	
	public boolean mIsRunning;
	OLThread OLDataThread = null;
	
	Bitmap[] mBitmap;
	private Bitmap npcheadBit;
	Bitmap[][][] npcstepBit;
	
	Bitmap yasetangBit;
	public Bitmap drawmapBitmap;
	Bitmap chuangBit;
	Bitmap chuangdan;
	Bitmap chuangBit1;
	//小地图相关
	Bitmap mMinMapExitBitmap;
	Bitmap mMiniMapBitmap;
	Bitmap jianTouBitmap;
	Bitmap[] mMapIconBitmap;
	Bitmap[] mMiniMapimgBitmap;
	public Bitmap[] paihangjiangpais;
	public Bitmap[] pingmutianqiBit;
	
	public Bitmap ws_buffer = null;
	public Bitmap _bufferImage;
	
	Bitmap[] worldBitmaps = null;
	public Bitmap jiahuanchongbit;
	
	public Bitmap yuanguBitmap0;
	public Bitmap yuanguBitmap1;
	
	private Bitmap[] shanghainumberBit;
	public Bitmap[] yaoganBitmap;
	public Bitmap[] yaoganBit1;
	
	Bitmap[][] tihuanbitmap;
	
	public Bitmap luzhangBit;
	
	MAnimation comeNpcAnim;
	MAnimation[] comeBossAnim;
	
	public Bitmap jiejubeijingBitmap;
	MAnimation CSAnim;//场景动画
	
	Bitmap[] pifengBitmap;
	Bitmap[] kuijiaBitmap;
	Bitmap[] toukuiBitmap;
	Bitmap[] feixingBitmap;
	Bitmap[] huoyanBitmap;
	public Bitmap[] zhongduBitmap;
	Bitmap[] duyebitmap;
	ArrayList<MAnimation[]> allHeros;
	
	public ChangJing mChangjing;
	public Bitmap[][] cjbitmaps;//场景图片数组
	public Bitmap[] loadingwordBitmaps;
	private Bitmap[][] dongtaidituxiaBit;
	private Bitmap[][] dongtaiditushangBit;
	public Bitmap[] yingdijidiBit;
	public Bitmap[][] daibanBit;
	
	HashMap<String, Bitmap> mNPCFrameBitmaps;
	
	Bitmap[] listBitmaps;
	Bitmap bufferImage;
	
	Bitmap[] zoudaodianBit;
	Bitmap[] zoudaofeichuanBit;
	Bitmap[][][] zoudaoheroBit;
	/**
	 * Sized once, when the field is initialised, from the length of guanghuanStr. Because
	 * destroyBitmaps sets it to null, it must be reassigned before any reuse.
	 */
	public Bitmap[] guanghuanBit = new Bitmap[guanghuanStr.length];
	/**
	 * Fixed at three slots at construction and set to null by destroyBitmaps.
	 */
	public Bitmap[] mowangxinzang = new Bitmap[3];
	Bitmap caozuoopenBit;
	Bitmap[] caocongBit;
	Bitmap[] zhuoshaoBit;
	public Bitmap[][] ditushanghaiBit;
	Bitmap ditushandianBit;
	Bitmap[] tanluBit;
	Bitmap[] xunbaoBit;
	public Bitmap[] renwutubiaoBit;
	public Bitmap[] gongchangBit;
	public Bitmap[] gongchanghuoBit;
	public Bitmap[] gongchangyanBit;
	public Bitmap[] baoxiangBit;
	public Bitmap[] tanceBit;
	public Bitmap[] yunshuBit;
	public Bitmap[] yanhuaBit;
	public Bitmap[] youkuloumenBit;
	public Bitmap[] menBit;
	
     /**
      * Releases every cached bitmap and animation frame held by this view. Each field is checked
      * for null and isRecycled, so a field that was never loaded or was already freed is skipped.
      * cjbitmaps, allHeros and mNPCFrameBitmaps are used without a null check, so they must be set
      * before this runs.
      */
     public void destroyBitmaps() {
		// Cleared before any bitmap is recycled, so a loop that checks mIsRunning can stop before
		// drawing freed bitmaps. The method does not wait for that loop or the data thread to end.
		mIsRunning = false;
		if (OLDataThread != null) {
			// This only sets the flag on the data thread and does not join it, so the thread may
			// still be running when the bitmaps below are recycled.
			OLDataThread.isdead = true;
		}
		if (mBitmap != null) {
			for (int j = 0; j < mBitmap.length; j++) {
				// Only entries recycled here are set to null. An entry that was already recycled
				// keeps its reference until the whole array is dropped below.
				if (mBitmap[j] != null && !mBitmap[j].isRecycled()) {
					mBitmap[j].recycle();
					mBitmap[j] = null;
				}
			}
			mBitmap = null;
		}
		if (npcheadBit != null && !npcheadBit.isRecycled()) {
			npcheadBit.recycle();
			npcheadBit = null;
		}
		// The inner arrays at each level are indexed without null checks, so every slot must hold
		// an array. The outer arrays are kept, now holding null entries.
		if (npcstepBit != null) {
			for (int i = 0; i < npcstepBit.length; i++) {
				for (int j = 0; j < npcstepBit[i].length; j++) {
					for (int n = 0; n < npcstepBit[i][j].length; n++) {
						if (npcstepBit[i][j][n] != null && !npcstepBit[i][j][n].isRecycled()) {
							npcstepBit[i][j][n].recycle();
							npcstepBit[i][j][n] = null;
						}
					}
				}
			}
		}
		if (paihangjiangpais != null) {
			for (int j = 0; j < paihangjiangpais.length; j++) {
				if (paihangjiangpais[j] != null && !paihangjiangpais[j].isRecycled()) {
					paihangjiangpais[j].recycle();
					paihangjiangpais[j] = null;
				}
			}
			paihangjiangpais = null;
		}
		
		if (worldBitmaps != null) {
			for (int j = 0; j < worldBitmaps.length; j++) {
				if (worldBitmaps[j] != null && !worldBitmaps[j].isRecycled()) {
					worldBitmaps[j].recycle();
					worldBitmaps[j] = null;
				}
			}
			worldBitmaps = null;
		}
		// Unlike most single bitmaps here, ws_buffer is set to null even if it was already
		// recycled elsewhere.
		if (ws_buffer != null) {
			if (!ws_buffer.isRecycled()) {
				ws_buffer.recycle();
			}
			ws_buffer = null;
		}
		if (mMinMapExitBitmap != null && !mMinMapExitBitmap.isRecycled()) {
			mMinMapExitBitmap.recycle();
			mMinMapExitBitmap = null;
		}
		if (mMiniMapBitmap != null && !mMiniMapBitmap.isRecycled()) {
			mMiniMapBitmap.recycle();
			mMiniMapBitmap = null;
		}
		if (jianTouBitmap != null && !jianTouBitmap.isRecycled()) {
			jianTouBitmap.recycle();
			jianTouBitmap = null;
		}
		if (jiahuanchongbit != null && !jiahuanchongbit.isRecycled()) {
			jiahuanchongbit.recycle();
			jiahuanchongbit = null;
		}
		if (drawmapBitmap != null && !drawmapBitmap.isRecycled()) {
			drawmapBitmap.recycle();
			drawmapBitmap = null;
		}
		if (_bufferImage != null && !_bufferImage.isRecycled()) {
			_bufferImage.recycle();
			_bufferImage = null;
		}
		if (bufferImage != null && !bufferImage.isRecycled()) {
			bufferImage.recycle();
			bufferImage = null;
		}
		if (chuangBit != null && !chuangBit.isRecycled()) {
			chuangBit.recycle();
			chuangBit = null;
		}
		if (chuangdan != null && !chuangdan.isRecycled()) {
			chuangdan.recycle();
			chuangdan = null;
		}
		if (chuangBit1 != null && !chuangBit1.isRecycled()) {
			chuangBit1.recycle();
			chuangBit1 = null;
		}
		if (yasetangBit != null && !yasetangBit.isRecycled()) {
			yasetangBit.recycle();
			yasetangBit = null;
		}
		if (mMapIconBitmap != null) {
			for(int k=0;k<mMapIconBitmap.length;k++){
				if (mMapIconBitmap[k] != null && !mMapIconBitmap[k].isRecycled()) {
					mMapIconBitmap[k].recycle();
					mMapIconBitmap[k] = null;
				}
			}
			mMapIconBitmap = null;
		}
		if (tanluBit != null) {
			for (int i=0;i<tanluBit.length;i++){
				 if (tanluBit[i] !=null && !tanluBit[i].isRecycled()){
					 tanluBit[i].recycle();
					 tanluBit[i] = null;
				 }
			}
			tanluBit = null;
		}
		if (xunbaoBit != null) {
			for (int i=0;i<xunbaoBit.length;i++){
				 if (xunbaoBit[i] !=null && !xunbaoBit[i].isRecycled()){
					 xunbaoBit[i].recycle();
					 xunbaoBit[i] = null;
				 }
			}
			xunbaoBit = null;
		}
		if (pifengBitmap != null) {
			for (int i = 0; i < pifengBitmap.length; i++) {
				if (pifengBitmap[i] != null && !pifengBitmap[i].isRecycled()) {
					pifengBitmap[i].recycle();
					pifengBitmap[i] = null;
				}
			}
			pifengBitmap = null;
		}
		if (toukuiBitmap != null) {
			for (int i = 0; i < toukuiBitmap.length; i++) {
				if (toukuiBitmap[i] != null && !toukuiBitmap[i].isRecycled()) {
					toukuiBitmap[i].recycle();
					toukuiBitmap[i] = null;
				}
			}
			toukuiBitmap = null;
		}
		if (kuijiaBitmap != null) {
			for (int i = 0; i < kuijiaBitmap.length; i++) {
				if (kuijiaBitmap[i] != null && !kuijiaBitmap[i].isRecycled()) {
					kuijiaBitmap[i].recycle();
					kuijiaBitmap[i] = null;
				}
			}
			kuijiaBitmap = null;
		}
		if (feixingBitmap != null) {
			for (int i = 0; i < feixingBitmap.length; i++) {
				if (feixingBitmap[i] != null && !feixingBitmap[i].isRecycled()) {
					feixingBitmap[i].recycle();
					feixingBitmap[i] = null;
				}
			}
			feixingBitmap = null;
		}
		if (huoyanBitmap != null) {
			for (int i = 0; i < huoyanBitmap.length; i++) {
				if (huoyanBitmap[i] != null && !huoyanBitmap[i].isRecycled()) {
					huoyanBitmap[i].recycle();
					huoyanBitmap[i] = null;
				}
			}
			huoyanBitmap = null;
		}
		if (mMiniMapimgBitmap != null) {
			for (int i = 0; i < mMiniMapimgBitmap.length; i++) {
				if (mMiniMapimgBitmap[i] != null && !mMiniMapimgBitmap[i].isRecycled()) {
					mMiniMapimgBitmap[i].recycle();
					mMiniMapimgBitmap[i] = null;
				}
			}
			mMiniMapimgBitmap = null;
		}
		if(caozuoopenBit != null && !caozuoopenBit.isRecycled()){
			caozuoopenBit.recycle();
			caozuoopenBit = null;
		}
		// MAnimation frees its own frames through destroyAnimBit, so the field is only set to null
		// here.
		if (CSAnim != null) {
				CSAnim.destroyAnimBit();
				CSAnim = null;
		}
		if (yaoganBitmap != null) {
			for (int i = 0; i < yaoganBitmap.length; i++) {
				if (yaoganBitmap[i] != null && !yaoganBitmap[i].isRecycled()) {
					yaoganBitmap[i].recycle();
					yaoganBitmap[i] = null;
				}
			}
		}
		// The array reference is set to null whether or not it was set before, so this line runs
		// even when the check above fails.
		yaoganBitmap = null;
		if (yaoganBit1 != null) {
			for (int i = 0; i < yaoganBit1.length; i++) {
				if (yaoganBit1[i] != null && !yaoganBit1[i].isRecycled()) {
					yaoganBit1[i].recycle();
					yaoganBit1[i] = null;
				}
			}
		}
		yaoganBit1 = null;
		if (baoxiangBit != null) {
			for (int i = 0; i < baoxiangBit.length; i++) {
				if (baoxiangBit[i] != null && !baoxiangBit[i].isRecycled()) {
					baoxiangBit[i].recycle();
					baoxiangBit[i] = null;
				}
			}
		}
		baoxiangBit = null;
		if (renwutubiaoBit != null) {
			for (int i = 0; i < renwutubiaoBit.length; i++) {
				if (renwutubiaoBit[i] != null && !renwutubiaoBit[i].isRecycled()) {
					renwutubiaoBit[i].recycle();
					renwutubiaoBit[i] = null;
				}
			}
		}
		renwutubiaoBit = null;
		if (zhuoshaoBit != null) {
			for (int i = 0; i < zhuoshaoBit.length; i++) {
				if (zhuoshaoBit[i] != null && !zhuoshaoBit[i].isRecycled()) {
					zhuoshaoBit[i].recycle();
					zhuoshaoBit[i] = null;
				}
			}
		}
		zhuoshaoBit = null;
		if (yanhuaBit != null) {
			for (int i = 0; i < yanhuaBit.length; i++) {
				if (yanhuaBit[i] != null && !yanhuaBit[i].isRecycled()) {
					yanhuaBit[i].recycle();
					yanhuaBit[i] = null;
				}
			}
		}
		yanhuaBit = null;
		if (youkuloumenBit != null) {
			for (int i = 0; i < youkuloumenBit.length; i++) {
				if (youkuloumenBit[i] != null && !youkuloumenBit[i].isRecycled()) {
					youkuloumenBit[i].recycle();
					youkuloumenBit[i] = null;
				}
			}
		}
		youkuloumenBit = null;
		if (menBit != null) {
			for (int i = 0; i < menBit.length; i++) {
				if (menBit[i] != null && !menBit[i].isRecycled()) {
					menBit[i].recycle();
					menBit[i] = null;
				}
			}
		}
		menBit = null;
		if (gongchangyanBit != null) {
			for (int i = 0; i < gongchangyanBit.length; i++) {
				 if (gongchangyanBit[i] !=null && !gongchangyanBit[i].isRecycled()){
					 gongchangyanBit[i].recycle();
					 gongchangyanBit[i] = null;
				 }
			}
		}
		gongchangyanBit = null;
		if (gongchanghuoBit != null) {
			for (int i = 0; i < gongchanghuoBit.length; i++) {
				 if (gongchanghuoBit[i] !=null && !gongchanghuoBit[i].isRecycled()){
					 gongchanghuoBit[i].recycle();
					 gongchanghuoBit[i] = null;
				 }
			}
		}
		gongchanghuoBit = null;
		if (tanceBit != null) {
			for (int i = 0; i < tanceBit.length; i++) {
				 if (tanceBit[i] !=null && !tanceBit[i].isRecycled()){
					 tanceBit[i].recycle();
					 tanceBit[i] = null;
				 }
			}
		}
		tanceBit = null;
		if (yingdijidiBit != null) {
			for (int i = 0; i < yingdijidiBit.length; i++) {
				 if (yingdijidiBit[i] !=null && !yingdijidiBit[i].isRecycled()){
					 yingdijidiBit[i].recycle();
					 yingdijidiBit[i] = null;
				 }
			}
		}
		yingdijidiBit = null;
		if (yunshuBit != null) {
			for (int i = 0; i < yunshuBit.length; i++) {
				 if (yunshuBit[i] !=null && !yunshuBit[i].isRecycled()){
					 yunshuBit[i].recycle();
					 yunshuBit[i] = null;
				 }
			}
		}
		yunshuBit = null;
		if (gongchangBit != null) {
			for (int i = 0; i < gongchangBit.length; i++) {
				 if (gongchangBit[i] !=null && !gongchangBit[i].isRecycled()){
					 gongchangBit[i].recycle();
					 gongchangBit[i] = null;
				 }
			}
		}
		gongchangBit = null;
		if (pingmutianqiBit != null) {
			for (int i = 0 ; i < pingmutianqiBit.length; i++) {
				if (pingmutianqiBit[i] != null && !pingmutianqiBit[i].isRecycled()) {
					pingmutianqiBit[i].recycle();
					pingmutianqiBit[i] = null;
				}
			}
		}
		pingmutianqiBit = null;
		if (zoudaodianBit != null) {
			for (int i = 0 ; i < zoudaodianBit.length; i++) {
				if (zoudaodianBit[i] != null && !zoudaodianBit[i].isRecycled()) {
					zoudaodianBit[i].recycle();
					zoudaodianBit[i] = null;
				}
			}
		}
		zoudaodianBit = null;
		if (mowangxinzang != null) {
			for (int i = 0 ; i < mowangxinzang.length; i++) {
				if (mowangxinzang[i] != null && !mowangxinzang[i].isRecycled()) {
					mowangxinzang[i].recycle();
					mowangxinzang[i] = null;
				}
			}
		}
		mowangxinzang = null;
		if (zoudaofeichuanBit != null) {
			for (int i = 0 ; i < zoudaofeichuanBit.length; i++) {
				if (zoudaofeichuanBit[i] != null && !zoudaofeichuanBit[i].isRecycled()) {
					zoudaofeichuanBit[i].recycle();
					zoudaofeichuanBit[i] = null;
				}
			}
		}
		zoudaofeichuanBit = null;
		// Declared at method scope so every later loop reuses it as its index.
		int i = 0;
		if (guanghuanBit != null) {
			for (i = 0 ; i < guanghuanBit.length; i++) {
				if (guanghuanBit[i] != null && !guanghuanBit[i].isRecycled()) {
					guanghuanBit[i].recycle();
					guanghuanBit[i] = null;
				}
			}
		}
		guanghuanBit = null;
		if (zoudaoheroBit != null) {
			for (i = 0 ; i < zoudaoheroBit.length; i++) {
				for(int j = 0 ; j < zoudaoheroBit[i].length; j++) {
					for(int k = 0 ; k < zoudaoheroBit[i][j].length; k++) {
						if (zoudaoheroBit[i][j][k] != null && !zoudaoheroBit[i][j][k].isRecycled()) {
							zoudaoheroBit[i][j][k].recycle();
							zoudaoheroBit[i][j][k] = null;
						}
					}
				}
			}
		}
		zoudaoheroBit = null;
		if (caocongBit != null) {
			for (i = 0 ; i < caocongBit.length; i++) {
				if (caocongBit[i] != null && !caocongBit[i].isRecycled()) {
					caocongBit[i].recycle();
					caocongBit[i] = null;
				}
			}
		}
		caocongBit = null;
		
		// Every element array and every animation in it must be non-null, because no entry is
		// checked. The list is emptied after the loop so that no entry is removed while it is
		// being indexed.
		for(int j = 0 ; j < allHeros.size() ; j++) {
			for ( i = 0 ; i < allHeros.get(j).length ; i++) {
				allHeros.get(j)[i].destroyAnimBit();
			}
		}
		allHeros.clear();
		
		// Recycles the values only. The map is cleared after the loop, so no entry is removed
		// through the map during iteration, which would break the iterator.
		Iterator<Map.Entry<String, Bitmap>> iter = mNPCFrameBitmaps.entrySet().iterator();  
		while (iter.hasNext()) {  
			Map.Entry<String, Bitmap> entry = iter.next();  
			Bitmap val = entry.getValue();  
			if (val != null && !val.isRecycled()) { 
				val.recycle();
			}
		}
		
		mNPCFrameBitmaps.clear();
		
		// The animation's frames are freed, but the field keeps its reference.
		if (comeNpcAnim != null) {
			comeNpcAnim.destroyAnimBit();
		}
		
		// Slots in comeBossAnim may be null and are skipped.
		if (comeBossAnim != null) {
			for(i = 0 ; i < comeBossAnim.length ; i++) {
				if (comeBossAnim[i] != null) {
					comeBossAnim[i].destroyAnimBit();
				}
			}
		}
		
		// No outer null check, so cjbitmaps must be set before this runs. Each row must also be
		// non-null.
		for (i = 0 ; i < cjbitmaps.length;i++) {
			for (int j = 0 ; j < cjbitmaps[i].length; j++) {
				if (cjbitmaps[i][j] != null && !cjbitmaps[i][j].isRecycled()) {
					cjbitmaps[i][j].recycle();
					cjbitmaps[i][j] = null;
				}
			}
		}
		cjbitmaps = null;
		
		// The entries of a two-level array are freed before the outer reference is dropped. The
		// rows themselves are never checked for null.
		if (tihuanbitmap != null) {
			for (i = 0 ; i < tihuanbitmap.length ; i++) {
				for (int j = 0 ; j < tihuanbitmap[i].length ; j++) {
					if (tihuanbitmap[i][j] != null && !tihuanbitmap[i][j].isRecycled()) {
						tihuanbitmap[i][j].recycle();
						tihuanbitmap[i][j] = null;
					}
				}
			}
			tihuanbitmap = null;
		}
		if (dongtaidituxiaBit != null) {
			for (i = 0 ; i < dongtaidituxiaBit.length;i++) {
				for(int j = 0 ; j < dongtaidituxiaBit[i].length;j++) {
					if (dongtaidituxiaBit[i][j] != null && !dongtaidituxiaBit[i][j].isRecycled()) {
						dongtaidituxiaBit[i][j].recycle();
						dongtaidituxiaBit[i][j] = null;
					}
				}
			}
			
		}
		dongtaidituxiaBit = null;
		if (luzhangBit != null && !luzhangBit.isRecycled()) {
			luzhangBit.recycle();
			luzhangBit = null;
		}
		if (dongtaiditushangBit != null) {
			for (i = 0 ; i < dongtaiditushangBit.length;i++) {
				for(int j = 0 ; j < dongtaiditushangBit[i].length;j++) {
					if (dongtaiditushangBit[i][j] != null && !dongtaiditushangBit[i][j].isRecycled()) {
						dongtaiditushangBit[i][j].recycle();
						dongtaiditushangBit[i][j] = null;
					}
				}
			}
		}
		dongtaiditushangBit = null;
		
		if (daibanBit != null) {
			for (i = 0 ; i < daibanBit.length;i++) {
				for(int j = 0 ; j < daibanBit[i].length;j++) {
					if (daibanBit[i][j] != null && !daibanBit[i][j].isRecycled()) {
						daibanBit[i][j].recycle();
						daibanBit[i][j] = null;
					}
				}
			}
		}
		daibanBit = null;
		
		if (ditushanghaiBit != null) {
			for (i = 0 ; i < ditushanghaiBit.length;i++) {
				for(int j = 0 ; j < ditushanghaiBit[i].length;j++) {
					if (ditushanghaiBit[i][j] != null && !ditushanghaiBit[i][j].isRecycled()) {
						ditushanghaiBit[i][j].recycle();
						ditushanghaiBit[i][j] = null;
					}
				}
			}
		}
		ditushanghaiBit = null;
		
		if (ditushandianBit != null && !ditushandianBit.isRecycled()) {
			ditushandianBit.recycle();
			ditushandianBit = null;
		}
		// Only the entries recycled here are set to null; the array reference is then dropped.
		if (zhongduBitmap != null) {
			for (i = 0 ; i < zhongduBitmap.length ; i++) {
				if (zhongduBitmap[i] != null && !zhongduBitmap[i].isRecycled()) {
					zhongduBitmap[i].recycle();
					zhongduBitmap[i] = null;
				}
			}
			zhongduBitmap = null;
		}
		
		if (duyebitmap != null) {
			for(int j=0; j<duyebitmap.length;j++){
				if(duyebitmap[j]!=null && !duyebitmap[j].isRecycled()){
					duyebitmap[j].recycle();
					duyebitmap[j] = null;
				}
			}
			duyebitmap = null;
		}
		
		if (shanghainumberBit != null) {
			for (int j=0;j<shanghainumberBit.length;j++){
				if (shanghainumberBit[j] != null && !shanghainumberBit[j].isRecycled()) {
					shanghainumberBit[j].recycle();
					shanghainumberBit[j] = null;
				}
			}
			shanghainumberBit = null;
		}
			
		// The array keeps its length with null entries and is not itself set to null.
		if (loadingwordBitmaps != null) {
			for (i = 0; i < loadingwordBitmaps.length; i++) {
				if (loadingwordBitmaps[i] != null && !loadingwordBitmaps[i].isRecycled()) {
					loadingwordBitmaps[i].recycle();
					loadingwordBitmaps[i] = null;
				}
			}
		}
		
		if (listBitmaps != null) {
			for (i = 0; i < listBitmaps.length; i++) {
				if (listBitmaps[i] != null && !listBitmaps[i].isRecycled()) {
					listBitmaps[i].recycle();
					listBitmaps[i] = null;
				}
			}
			listBitmaps = null;
		}
		
		if (yuanguBitmap0 != null && !yuanguBitmap0.isRecycled()) {
			yuanguBitmap0.recycle();
			yuanguBitmap0 = null;
		}
		
		if (yuanguBitmap1 != null && !yuanguBitmap1.isRecycled()) {
			yuanguBitmap1.recycle();
			yuanguBitmap1 = null;
		}
		if (jiejubeijingBitmap != null && !jiejubeijingBitmap.isRecycled()) {
			jiejubeijingBitmap.recycle();
			jiejubeijingBitmap = null;
		}
		// Only the contents of the two lists are cleared. The ChangJing object and its list
		// instances are kept.
		if (mChangjing != null) {
			if(mChangjing.changJingList != null) {
				mChangjing.changJingList.clear();
			}
			if(mChangjing.npcList != null) {
				mChangjing.npcList.clear();
			}
		}
	}
	
}
