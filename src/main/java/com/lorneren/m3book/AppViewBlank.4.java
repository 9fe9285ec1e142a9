package com.lorneren.m3book;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.particle.ParticleSet;
import com.lorneren.particle.ParticletangkoushuiSet;
import com.lorneren.particle.ParticletanglangSet;
import com.lorneren.service.BitmapService;

import java.io.IOException;
import java.util.ArrayList;

public class AppViewBlank extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener{

	
	class MPoint {
		public float y = 0;
		public float x = 0;
		public MPoint() {
			
		}
		public MPoint(float ax, float ay) {
			x = ax;
			y = ay;
		}
		
		public float getY() {
			return y;
		}
		public float getX() {
			return x;
		}
	
		
	}
	
	public class Attack_Rocket {		
		MPoint startpoint = null;
		public int type;// 0飞弹，1声波
		public MPoint targetposition = null;
		public MPoint position = null;
		public float startdegree = 0;
		public float curdegree = 0;
		public float curx = 0;
		public float cury = 0;
		public float scale = 1;
		public float lasty = 0;
		ParticleSet aweiqiSet = null;// 记录本物体对象残留的分子
		boolean isdead = false;
		private Paint paint = null;
		float v_x = 0;
		float v_y = 0;
		float b = 1;
		float a = 1;
		ArrayList<float[]> matrixvalue = null;
		public int livetime = 0;
		public int derectiony = 1;
		public int derectionx = 1;

		public Attack_Rocket(MPoint cp, MPoint ep, int tp, float sc) {
			// type=0,飞弹飞行轨迹,type=1声波类
			// sc 缩放比例
			if (ep.x==cp.x)
				ep.x=cp.x+0.0001f;
			paint = new Paint();
			matrixvalue = new ArrayList<float[]>();
			position = cp;
			targetposition = ep;
			type = tp;
			aweiqiSet = new ParticleSet();
			scale = sc;

			switch (type) {
			case 0:
				startpoint = new MPoint(cp.x, cp.y);// 记录起点，为了后面画函数图象
				float distance = (float) Math.sqrt((ep.x - cp.x) * (ep.x - cp.x)
						+ (ep.y - cp.y) * (ep.y - cp.y));// 两点间距离
				// atan of the slope keeps startdegree within -90..90 degrees. The equal-x check
				// above nudges the caller's ep by 0.0001 so this division never divides by zero.
				startdegree = (float) Math.toDegrees(Math.atan((ep.y - cp.y)
						/ (ep.x - cp.x)));
				a = distance / 2;
				// Math.random() is in [0,1), so b lies in [a/2.5, a/1.5). For example, distance
				// 300 gives a = 150 and b between 60 and 100.
				b =(float) (a / (2.5-Math.random()));

				// 60 steps of distance/60 carry curx across the full 2a width, from one end of the
				// ellipse to the other, in step with the 60-frame lifetime in refresh.
				v_x = distance / 60f;
				// The rotated frame's x axis points toward the target only when the target lies to
				// the right, so a leftward shot starts at +a and moves in the negative direction.
				if (ep.x > cp.x) {
					curx = -a;
					derectionx = 1;
				}
				else {
					curx = a;
					derectionx = -1;
				}
				cury = 0;

				derectiony = 1;
				if (Math.random()<0.5)
					derectiony = -1;
				break;
			case 1:
				a = (float) Math.sqrt((ep.x - cp.x)
						* (ep.x - cp.x) + (ep.y - cp.y) * (ep.y - cp.y))/2.0f;
				// This keeps the wave amplitude between 0.2a and 0.4a.
				b =(float)((0.4f-0.2f*Math.random()) * a);
				// Unlike type 0, this angle is in radians; draw converts it with 180/PI.
				startdegree = (float) Math.atan2(ep.y - cp.y, ep.x - cp.x);
				// curx runs from a to 3a over 50 steps, which is exactly one period of sin(PI/a*x)
				// in refresh.
				v_x = 2*a/50f;
				curx = a;
				cury = 0;
				derectiony = 1;
				if (Math.random()<0.5)
					derectiony = -1;
				break;
			default:
				break;
			}
		}
		
		public void refresh() {
			switch (type) {
			case 0:
				curx += derectionx*v_x;
				// 沿椭圆轨迹计算纵坐标
				cury = derectiony*(float) (Math.sqrt(a * a* b* b- b*b* curx * curx) / a);
				v_y = cury - lasty;
				// The heading comes from the last step's slope. The sign of v_x is flipped for
				// leftward flight so atan stays consistent with the mirrored motion.
				if (derectionx == 1)
					curdegree = (float) Math.toDegrees(Math.atan((float) (v_y / v_x)));
				else
					curdegree = (float) Math.toDegrees(Math.atan((float) (v_y / (-v_x))));
				lasty = cury;
				livetime += 1;
				if (livetime >= 60)
					isdead = true;
				break;
			case 1:
				curx += v_x;
				cury = (float) (derectiony*b*Math.sin(Math.PI/a*curx));
				v_y = cury - lasty;
				curdegree = (float)Math.atan2(v_y,v_x);
				lasty = cury;
				// A trail sample is stored every 4th frame up to frame 50, and at most 5 are kept
				// with the oldest dropped first. After frame 50 one sample is dropped per frame,
				// so the trail drains before death at frame 70.
				if (livetime%4==0 && livetime<=50 ) {
					float[] temp ={curx,cury,curdegree};
					matrixvalue.add(temp);
				}
				if (matrixvalue != null && matrixvalue.size()>0) {
					if (matrixvalue.size()>5 || livetime>50) {
						matrixvalue.remove(0);
					}
				}
				
				livetime += 1;
				if (livetime >= 70)
					isdead = true;
				break;
			default:
				break;
			}
	
		}

		public void draw(Canvas canvas) {
			switch (type) {
			case 0:
				canvas.save();
				// The origin moves to the midpoint of the start and target points and is rotated
				// onto their line, so curx and cury are ellipse coordinates.
				canvas.translate((startpoint.x + targetposition.x) / 2,(startpoint.y + targetposition.y) / 2);
				canvas.rotate(startdegree);
				// The bitmap is drawn pointing up, so 90 degrees is added to align it with the
				// heading. A leftward shot uses 270 instead to face the other way.
				float realdegree = 90 + curdegree;
				if (derectionx==-1) 
					realdegree = curdegree + 270;
				Matrix amatrix = new Matrix();
				amatrix.setTranslate(
					curx - scale * attackfeidanBitmap[0].getWidth() / 2,
					cury - scale * attackfeidanBitmap[0].getHeight() / 2);
				amatrix.preRotate(realdegree,scale * attackfeidanBitmap[0].getWidth() / 2,scale * attackfeidanBitmap[0].getHeight() / 2);// 以中心店旋转
				amatrix.preScale(scale, scale);
				canvas.drawBitmap(attackfeidanBitmap[0], amatrix, null);
				float centerX = curx;
				float centerY = cury;
				double aradius =Math.toRadians(realdegree);// 飞弹已逆时针旋转角度弧度
				int[] ld=MainActivity.getrightgodowngobydegreeqs((int) (realdegree));
				int rightgo=ld[0];
				int downgo=ld[1];
				float feidandrawwidth = scale * attackfeidanBitmap[0].getWidth();// 已缩放飞弹尺寸
				float feidandrawhight = scale * attackfeidanBitmap[0].getHeight();// 已缩放飞弹尺寸
				
				// 中点与尾尖的偏移量
				float shiftamountx = Math.abs((float) (feidandrawhight/1.5f * Math.sin(aradius)));
				float shiftamounty = Math.abs((float) (feidandrawhight/1.5f * Math.cos(aradius)));
				float weiqistartx = centerX - rightgo* shiftamountx;
				float weiqistarty = centerY - downgo* shiftamounty;
				int dibianx1 = (int) (weiqistartx-rightgo* Math.abs((float) (feidandrawwidth/6.0f * Math.cos(aradius))));// 底座一端点
				int dibiany1 = (int) (downgo* Math.abs((float) (feidandrawwidth/6.0f * Math.sin(aradius)))+weiqistarty);
				int dibianx2 = (int) (rightgo* Math.abs((float) (feidandrawwidth/6.0f * Math.cos(aradius)))+weiqistartx);// 底座另一端点
				int dibiany2 = (int) (weiqistarty-downgo* Math.abs((float) (feidandrawwidth/6.0f * Math.sin(aradius))));				
				aweiqiSet.refreshweiqis(canvas, aradius, new Point(dibianx1, dibiany1), new Point(dibianx2, dibiany2),
							-rightgo, -downgo);
				canvas.restore();

				break;
			case 1:
				canvas.save();
				canvas.translate((position.x + targetposition.x) / 2,(position.y + targetposition.y) / 2);
				canvas.rotate((float) (180 * startdegree / Math.PI));
						if (matrixvalue!=null && matrixvalue.size()>0) 
							for (int i = matrixvalue.size()-1; i >= 0;i--) {
								float tempscale;
								if (livetime<=50) {
									// The newest sample, at the highest index, is drawn at full
									// scale and alpha 255. Each older one is 0.8 times smaller,
									// and alpha falls to 75. With a single sample the ratio is
									// 0/0, NaN casts to 0, and the alpha is 75.
									tempscale = (float) (scale*Math.pow(0.8f, matrixvalue.size()-1-i));
									paint.setAlpha(75+(int)((i/((float)(matrixvalue.size()-1)))*180f));
								} else {
									// Past frame 50 the exponent is fixed to 4-i, so the remaining
									// samples keep shrinking toward the small end as the trail
									// drains.
									tempscale = (float) (scale*Math.pow(0.8f, 4-i));
									paint.setAlpha(75+(int)((i/4f)*180f));
								}
								amatrix=new Matrix();
								amatrix.setTranslate(
										matrixvalue.get(i)[0] - attackshengboBitmap[0].getWidth()*tempscale / 2,
										matrixvalue.get(i)[1] - attackshengboBitmap[0].getHeight()*tempscale / 2);
								amatrix.preRotate((float) (180 * matrixvalue.get(i)[2] / Math.PI),attackshengboBitmap[0].getWidth()*tempscale / 2,attackshengboBitmap[0].getHeight()*tempscale / 2);// 以中心店旋转
								amatrix.preScale(tempscale,tempscale);
								canvas.drawBitmap(attackshengboBitmap[0], amatrix, paint);							
						} 
				canvas.restore();
				break;
			default:
				break;
			}


		}
	
	}

	public boolean isjinyin = false;

	int sysycount = 0;
	public String curbgm;
	public BitmapService bitmapService;
	SurfaceHolder mSurfaceHolder;

	boolean mIsRunning;
	Context context;
	Handler thehandler;
	TextPaint apaint;

	
	/**
	 * There is one slot per name in attackfeidanStr. Slots stay null until filled, and draw reads
	 * slot 0.
	 */
	public Bitmap[] attackfeidanBitmap = new Bitmap[attackfeidanStr.length];
	
	public Bitmap[] attackshengboBitmap = new Bitmap[attackshengboStr.length];
	
	class AttackSrc{
		public double attackid;
		public int attacksrc;
		public int attackamount;
		public int attacktime;
		public int attackPlayer=0;
		public AttackSrc(double id,int src,int amount,int time){
			this.attackid=id;
			this.attacksrc=src;
			this.attackamount=amount;
			this.attacktime=time;
			// The seat is captured when the object is built; later seat changes do not affect it.
			this.attackPlayer=AppViewBlank.this.cur_seat;
		}
	}
		
	class DiaoLuo{
		public int[] itemnum;
		public String[] itemtype;
		public Bitmap[] itembitmap;		
		public Point centerP=new Point(0,0);		
		public int disDelay;
		public DiaoLuo(String[] itype,int[] inum) {
			this.itemtype=itype;
			this.itemnum=inum;
			this.itembitmap= new Bitmap[itemtype.length];
			for(int i=0;i<itembitmap.length;i++){
				itembitmap[i]=AppViewBlank.this.bitmapService.find("",40);
			}
			this.disDelay=75;
		}
		public void destroy() {
			if (itembitmap != null) {
				for (int i = 0; i < itembitmap.length; i++) {
					if (itembitmap[i] != null && !itembitmap[i].isRecycled()) {
						itembitmap[i].recycle();
						itembitmap[i] = null;
					}
				}
			}
		}
	}
	public class EggItem {		
		public static final int EGG_NORNAL = 0;
		public static final int EGG_ATTACK = 1;
		private static final int MAXSLIDINGCOUNT = 16;
		public int specialattackdelay = 0;
		public int specialattackloc = 0;
		public int specialattackstate = -1;
		public int specialattacktarget = 0;
		public Point startP;
		public Point endP;
		public Bitmap egg;
		public int attack_type=0;	
		public int missdelay=0;
		public int hurtdelay=0;
		public int leijishanghai=0;
		public int chaofengdelay=0;
		public int chaofengtarget=0;
		public float xuetiaoratelast=1.0f;
		public int xuetiaolastdelay=0;
		public int diansrc=0;
		public int jufengposdelay=0;
		public float deltaX=0;
		public float deltaY=0;
		public int deltaDerection=1;
		public boolean isdianji=false;
		public boolean ismohua=false;
		public boolean mohua=false;
		public int mohuaindex=0;
		public int huixueamount=0;
		public ParticletanglangSet tanglangset = null;
		public ParticletangkoushuiSet koushuiset=null;
		public int curhp=1000;
		public int HP=1000;
		public int DEF=20;
		public int ATK=2;	
		public int xuetiaodelay=0;
		
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	@Override
	public void run() {
		// This runs 10 frames at 500 ms, about 5 seconds, then flags the PlayEgg context to exit
		// and posts message 805. The context must be a PlayEgg.
		while(mIsRunning) {
			sysycount++;
			Canvas canvas=mSurfaceHolder.lockCanvas();	
			// lockCanvas returns null while the surface is unavailable, so that frame is skipped.
			if (canvas!=null) {
			canvas.drawColor(Color.BLACK);
			canvas.drawText(sysycount+" time",0, 100, apaint);
			mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			if (sysycount>=10) {
				((PlayEgg) context).readytoexit=true;
				thehandler.sendEmptyMessage(805);
				mIsRunning=false;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		PLAYBGM(curbgm,true);
		// 电话管理器
        /* 添加手机状态监听器 */
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A new listener is registered on every surface creation.
		manager.listen(new CyclePhoneListener(), PhoneStateListener.LISTEN_CALL_STATE);

		// The flag is set before start so the loop does not exit at once.
		mIsRunning=true;
		Thread mThread=new Thread(this);
		mThread.start();
	}

	public void PLAYBGM(String srcname,boolean isloop) {
   		MediaPlayer mMediaPlayer = ((MainActivity) MainActivity.mMainContext).mMediaPlayer;
   		if (mMediaPlayer != null) {
   			if (mMediaPlayer.isPlaying()) 
   				mMediaPlayer.stop();
   		
   			AssetManager assets = context.getAssets();
   			try {
   				AssetFileDescriptor fileDescriptor=assets.openFd(srcname);
   				// MediaPlayer only accepts setDataSource in the idle state, so reset comes first
   				// even after stop. prepare blocks until the asset is ready. On any exception the
   				// error is printed and playback stays stopped.
   				mMediaPlayer.reset();
   				mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
   				mMediaPlayer.prepare();
   				mMediaPlayer.setLooping(isloop);     
   				mMediaPlayer.start();
   			} catch (IllegalArgumentException e) {
   				e.printStackTrace();
   			} catch (SecurityException e) {
   				e.printStackTrace();
   			} catch (IllegalStateException e) {
   				e.printStackTrace();
   			} catch (IOException e) {
   				e.printStackTrace();
   			}	
   		}
    }
	
	/**
	 * Muting only zeroes the volume; playback and position keep running.
	 */
	public void ProcessJinYin(boolean isjinyinflag) {
		MediaPlayer mMediaPlayer = ((MainActivity) MainActivity.mMainContext).mMediaPlayer;
		if (isjinyinflag) {
			isjinyin=true;
			if (mMediaPlayer!=null)
				mMediaPlayer.setVolume(0, 0);
		}
		else {
			if (mMediaPlayer!=null)
				mMediaPlayer.setVolume(1, 1);
			isjinyin=false;
		}
			
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	
	}

	// 线段与矩形相交判定
	private boolean isLineIntersectRectangle(int linePointX1, int linePointY1, int linePointX2, int linePointY2,
			int rectangleLeftTopX, int rectangleLeftTopY, int rectangleRightBottomX, int rectangleRightBottomY) {
		boolean result = false;

		// A, B and C define the line Ax + By + C = 0 through both points. The products below must
		// fit in an int, so coordinates need to stay screen-sized.
		int A = linePointY1 - linePointY2;
		int B = linePointX2 - linePointX1;
		int C = linePointX1 * linePointY2 - linePointX2 * linePointY1;

		int x1 = rectangleLeftTopX;
		int y1 = rectangleLeftTopY;
		int x2 = rectangleRightBottomX;
		int y2 = rectangleRightBottomY;

		// 矩形的某条对角线两端点位于直线两侧
		if ((((A * x1 + B * y1 + C) >= 0) && ((A * x2 + B * y2 + C) <= 0)) 
				|| (((A * x1 + B * y1 + C) <= 0) && ((A * x2 + B * y2 + C) >= 0))
				|| (((A * x1 + B * y2 + C) >= 0) && ((A * x2 + B * y1 + C) <= 0))
				|| (((A * x1 + B * y2 + C) <= 0) && ((A * x2 + B * y1 + C) >= 0))) {
			int temp;
			// This normalises so x1 <= x2 and y1 >= y2. The segment then misses only if both ends
			// lie beyond the same edge.
			if (x1 > x2) {
				temp = x1;
				x1 = x2;
				x2 = temp;
			}
			if (y1 < y2) {
				temp = y1;
				y1 = y2;
				y2 = temp;
			}
			if (((linePointX1 < x1) && (linePointX2 < x1)) || ((linePointX1 > x2) && (linePointX2 > x2))
					|| ((linePointY1 > y1) && (linePointY2 > y1)) || ((linePointY1 < y2) && (linePointY2 < y2))) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	private class CyclePhoneListener extends PhoneStateListener { // 继承PhoneStateListener类对onCallStateChanged进行扩展
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			MediaPlayer mMediaPlayer;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 挂机或无来电
				mMediaPlayer = ((MainActivity) MainActivity.mMainContext).mMediaPlayer;
				// Playback resumes only if this listener paused it during ringing. The off-hook
				// state is ignored, so the music stays paused through the call.
				if (mMediaPlayer != null && callplayerpuaseflag && callposition > 0) {
					mMediaPlayer.start();// 继续播放
					callplayerpuaseflag = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 响铃
				mMediaPlayer = ((MainActivity) MainActivity.mMainContext).mMediaPlayer;
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					callposition = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.pause();// 暂停
					callplayerpuaseflag = true;
				}
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	private int callposition = 0;
	private boolean callplayerpuaseflag = false;
	private int cur_seat=0;
}
