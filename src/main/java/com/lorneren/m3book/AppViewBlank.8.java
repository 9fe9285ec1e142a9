package com.lorneren.m3book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.particle.ParticleSet;
import java.util.ArrayList;

/**
 * SurfaceView that draws the egg items and the jiguangfuwu units moving over them.
 */
public class AppViewBlank 
	extends SurfaceView 
	implements SurfaceHolder.Callback, Runnable, View.OnTouchListener { 
	
	public static int totalWidth;
	public static int totalHight;
	/**
	 * Screen scale factor; jiguanglen and shizhong are multiplied by it.
	 */
	public static float pinmushipei=1;//根据屏幕分辨率进行放大的系数 
	
    Bitmap[] jiguangfuBitmap;  
	//本类就像是一个画板，eggitems列表代表的是画板上画的鸡蛋。
	private ArrayList<EggItem> eggitems; 
	
	class MPoint {
		public float x;
		public float y;
		
		public MPoint(){
			
		}
		
		public MPoint(float ax,float ay){
			this.x=ax;
			this.y=ay;
		}
		public float getY() {
			return y;
		}
		
		public float getX() {
			return x;
		}
		
	}	 
	
	/**
	 * One moving unit that picks an egg inside the attack zone, flies toward it and fires a laser
	 * once the egg crosses the laser segment.
	 */
	class jiguangfuwu{
		 public RectF position;  
		 public float scale=1f;
		 public float speed=1;
		 public double target=-1;  
		 public int power=5;
		 public int curDegree=0;  
		 public int lastDegree=0;  
		 public int lastrightgo=0;  
		 public int lastdowngo=0;  
		 public int shiftdelay=0;
		 public int baozhadelay=0;
		 public int FEIDANDELAY=20;
		 public int zhenindex=0;
		 ParticleSet aweiqiSet=null;
		 
		  public int lastCenterX;  
		  public int lastCenterY;

		public int jiguanglen=200;
		Paint ajiguangPaint=new Paint();
		int curlevel=0;
		boolean stayflag=false;
		MPoint laste2=null;
		public jiguangfuwu(int level,double targetid,float spd,float ascale,int apower,int centerX, int centerY) {
			curlevel=level;
			target=targetid;
			speed=spd;
			power=apower;
			scale=ascale;
			// jiguangfuBitmap must already be loaded, since the start rectangle takes the size of
			// frame 0 around the given centre.
			position = new RectF(centerX - jiguangfuBitmap[0].getWidth() / 2, centerY - jiguangfuBitmap[0].getHeight() / 2, jiguangfuBitmap[0].getWidth() / 2 + centerX, jiguangfuBitmap[0].getHeight() / 2 + centerY);
			   lastCenterX=centerX;
			   lastCenterY=centerY;
			   // totalHight/4 is integer division before scaling, so with a height of 1280 the
			   // length is 320*pinmushipei.
			   jiguanglen=(int)(totalHight/4*pinmushipei); 
			   aweiqiSet=new ParticleSet();
		}
		
		/**
		 * Called once per frame; moves the unit one step, then draws the body, the laser and the
		 * particles.
		 */
		public void refresh(Canvas canvas) {
				EggItem aitem = null;
				boolean mubiaovalid=false;
				MPoint e1 = new MPoint((position.left+position.right)/2f,(position.top+position.bottom)/2f);
				// Default aim point is the centre of the attack zone tested below.
				MPoint e2 = new MPoint(totalWidth/2,totalHight*3/4);
				if(target!=-1){
					int eggindex=0;
					for(;eggindex<eggitems.size();eggindex++){
						aitem=eggitems.get(eggindex);
						if(aitem.ItemId==target) {
							break;
						}
					}
					if(eggindex<eggitems.size()){
						e2 = new MPoint((aitem.positon.left+aitem.positon.right)/2,(aitem.positon.top+aitem.positon.bottom)/2);
						mubiaovalid=true;
						stayflag=false;
					}
				}
				// The attack zone is the box x in [W/4, 3W/4], y in [H/2, H], shrunk on each side
				// by (1-baseattackrange)/2 of its half size; a range of 1 keeps the full box.
				// Leaving it drops the target and cancels any burst.
				if(e1.x<totalWidth/4+totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)||e1.x>totalWidth*3/4-totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)||e1.y<totalHight/2+totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2)||e1.y>totalHight-totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2)){
					mubiaovalid=false;
					this.baozhadelay=0;this.shiftdelay=0;
				}
				if(mubiaovalid==false){
					//如果场地中存在鸡蛋
					boolean isvalid=false;
					if(eggitems.size()>0){ 
						// A random start index with modulo wraparound spreads picks over all eggs
						// rather than always the first.
						int startindex=(int)(eggitems.size()*Math.random());
						//寻找合法目标
						int k=0;
						for(;k<eggitems.size();k++){ 
							aitem=eggitems.get((k+startindex)%eggitems.size());
							int centerax=(aitem.positon.left+aitem.positon.right)/2;
							int centeray=(aitem.positon.top+aitem.positon.bottom)/2;
							if(!(centerax>totalWidth/4+totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)&&centerax<totalWidth*3/4-totalWidth/2*((1-MainActivity.mTFWQ.baseattackrange)/2)&&centeray>totalHight/2+totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2)&&centeray<totalHight-totalHight/2*((1-MainActivity.mTFWQ.baseattackrange)/2))) {
								continue;}
							break;
						}  
						if(k<eggitems.size()){
							this.stayflag=false;
							isvalid=true;
							//新目标
							int targetindex=(k+startindex)%eggitems.size();
							aitem=eggitems.get(targetindex);
							target=aitem.ItemId;
							e2 = new MPoint((aitem.positon.left+aitem.positon.right)/2,(aitem.positon.top+aitem.positon.bottom)/2);
							this.baozhadelay=0;
							this.shiftdelay=0;
						}
					}    
					//如果目前不存在合法目标
					if(isvalid==false){
						if(!stayflag) { 
							int tpx=(int)(e1.x+totalWidth/6-totalWidth/3*Math.random());
							int tpy=(int)(e1.y+totalHight/6-totalHight/3*Math.random());
							// Redraw until the wander point is more than 1 pixel away on some
							// axis, otherwise the arrival test in the stay branch would end the
							// wander at once.
							while(Math.abs(tpx-e1.x)<=1&&Math.abs(tpy-e1.y)<=1) {
								tpx=(int)(e1.x+totalWidth/6-totalWidth/3*Math.random());
								tpy=(int)(e1.y+totalHight/6-totalHight/3*Math.random());
							} 
							e2 =new MPoint(tpx, tpy);
							laste2=e2;
							stayflag=true; 
						}else {
							e2=laste2;
							boolean outbound=false;
							// This bound ignores baseattackrange, so wandering may go past the
							// shrunk zone, up to the full box.
							if(e1.x<totalWidth/4||e1.x>totalWidth*3/4||e1.y<totalHight/2||e1.y>totalHight){outbound=true;}
							if((Math.abs(e2.x-e1.x)<=1&&Math.abs(e2.y-e1.y)<=1)||outbound){ 
								stayflag=false;
							}
						}
					} 
				}      
				curDegree=0;
				int rightgo=0;  
				int downgo=-1;
				float targetx=0;
				float targety=0;
				double aradius=Math.toRadians(curDegree);
				{   
					float absy = Math.abs(e2.getY() - e1.getY());
					float absx = Math.abs(e2.getX() - e1.getX()); 
					int curdistance=(int)Math.sqrt(absx*absx+absy*absy);;
					
					int degree = 90; 
					if(absx != 0){
						// Dividing by 3.14 approximates pi; the result lies in [-90, 0], e.g.
						// equal dx and dy give -45. The branches turn it into a heading measured
						// clockwise from straight up.
						degree = (int) ((Math.atan(absy / absx) / 3.14)* 180)-90;;
					}
					if((e2.getX() > e1.getX() && e2.getY() < e1.getY())){
						curDegree = 0 - degree;
						rightgo=1;  
						downgo=-1;
						
					}else if((e2.getX() > e1.getX() && e2.getY() > e1.getY())){
						curDegree = 90  + 90  + degree;
						rightgo=1;  
						downgo=1;
					}
					else if((e2.getX() < e1.getX() && e2.getY() > e1.getY())){
						curDegree = 90  + 90  - degree;
						rightgo=-1;  
						downgo=1;
					}
					else if((e2.getX() < e1.getX() && e2.getY() < e1.getY())){
						curDegree = degree + 360;
						rightgo=-1;  
						downgo=-1;
					}  
					else curDegree=0; 
					// During a burst the stored heading is kept so the laser stays on the egg that
					// triggered it.
					if(this.baozhadelay>0){
						curDegree=this.lastDegree;
						rightgo=this.lastrightgo;  
						downgo=this.lastdowngo;
					}
					// Roughly this.speed*(distance/50 + W/100): distance 500 on a 1000 wide screen
					// gives 20 pixels per frame.
					float speed=this.speed*(float)(((float)curdistance/(float)totalWidth*totalWidth/50f+totalWidth/100));
					if(stayflag)speed/=8f;  
					aradius=Math.toRadians(curDegree);
					// shiftdelay is set equal to baozhadelay when a burst starts, so the unit
					// stays still while it fires.
					if(shiftdelay>0)shiftdelay--;
					else{ 
						// abs() drops the sign of sin/cos; direction comes only from rightgo and
						// downgo.
						float shiftamountx=Math.abs((float)(speed*Math.sin(aradius)));
						float shiftamounty=Math.abs((float)(speed*Math.cos(aradius)));
						position.left+=rightgo*shiftamountx;
						position.right+=rightgo*shiftamountx; 
						position.top+=downgo*shiftamounty;
						position.bottom+=downgo*shiftamounty; 
					} 
					
					targetx=(position.left+position.right)/2f;
					targety=(position.top+position.bottom)/2f; 
				}
				//画飞机 
				int feidanindex=2;
				Matrix amatrix=new Matrix();
				// Frames 0 and 1 are used below without this check.
				if(feidanindex<jiguangfuBitmap.length){
					// Matrix steps run in reverse: scale, then rotate about the scaled centre,
					// then translate so the centre sits at (targetx, targety).
					amatrix.setTranslate(targetx-this.scale*jiguangfuBitmap[feidanindex].getWidth()/2f, targety-this.scale*jiguangfuBitmap[feidanindex].getHeight()/2f);
					amatrix.preRotate((float)curDegree,this.scale*jiguangfuBitmap[feidanindex].getWidth()/2f,this.scale*jiguangfuBitmap[feidanindex].getHeight()/2f);
					amatrix.preScale(this.scale,this.scale);
					canvas.drawBitmap(jiguangfuBitmap[feidanindex], amatrix, null);
				}
				//画投弹威力
				float feidandrawwidth=(this.scale*jiguangfuBitmap[0].getWidth());//飞弹的图片绘制宽度
				float feidandrawhight=(float)(this.scale*jiguangfuBitmap[0].getHeight());//飞弹的图片绘制高度  
				float shiftamountx=Math.abs((float)(feidandrawhight/1.5f*Math.sin(aradius)));//如果想将飞弹放到头顶 
				float shiftamounty=Math.abs((float)(feidandrawhight/1.5f*Math.cos(aradius)));//请使用这两个量 
				//回旋波源角（有飞机图标那个）  
				final float weiqistartx=(float)(targetx-rightgo*shiftamountx);//起始位置x
				final float weiqistarty=(float)(targety-downgo*shiftamounty);//起始位置y 
				
				float shiftamountxjx=Math.abs((float)((feidandrawhight/1.9f+jiguanglen)*Math.sin(aradius)));//激光的结束位置
				float shiftamountyjx=Math.abs((float)((feidandrawhight/1.9f+jiguanglen)*Math.cos(aradius)));  
				
				float shiftamountxdb=Math.abs((float)((feidandrawhight/1.9f)*Math.sin(aradius)));//定位飞机到头顶的距离 
				float shiftamountydb=Math.abs((float)((feidandrawhight/1.9f)*Math.cos(aradius)));
				
				float dingbianCenterX=targetx+rightgo*shiftamountxdb;//定位
				float dingbianCenterY=targety+downgo*shiftamountydb;//定位
				
				float jiguangjiesuCenterX=targetx+rightgo*shiftamountxjx;//激光的结束位置
				float jiguangjiesuCenterY=targety+downgo*shiftamountyjx;
				
				int dibianx1=(int) (weiqistartx-rightgo*Math.abs((float)(feidandrawwidth/6f*Math.cos(aradius))));//威气底边点1的x 
				int dibiany1=(int) (downgo*Math.abs((float)(feidandrawwidth/6f*Math.sin(aradius)))+weiqistarty);//威气底边点1的y
				int dibianx2=(int) (rightgo*Math.abs((float)(feidandrawwidth/6f*Math.cos(aradius)))+weiqistartx);//威气底边点2的x
				int dibiany2=(int) (weiqistarty-downgo*Math.abs((float)(feidandrawwidth/6f*Math.sin(aradius))));//威气底边点2的y 
				
				//如果目标处于激光火力范围之内，爆炸
				if(aitem!=null&&isLineIntersectRectangle((int)dingbianCenterX, (int)dingbianCenterY, (int)jiguangjiesuCenterX, (int)jiguangjiesuCenterY, aitem.positon.left, aitem.positon.top, aitem.positon.right, aitem.positon.bottom)){
					// Only a new burst records the heading and starts the 15-frame countdown.
					if(baozhadelay==0){
						this.lastDegree=this.curDegree;  
						this.lastrightgo=rightgo;  
						this.lastdowngo=downgo;
						baozhadelay=15;
						shiftdelay=baozhadelay;
					}
				}
				//画激光
				if(baozhadelay>0){  
					
				baozhadelay--;   
				// Triangle wave with period 10: baozhadelay 14 gives 36%10=6, folded to 4, alpha
				// 204.
				int alpha=(50-baozhadelay)%10;
				if(alpha>5) alpha=10-alpha; 
				alpha=(int) (255*(alpha/5.f));
				this.ajiguangPaint.setAlpha(alpha);   
				
				//画激光充能
				 				Matrix amatrix1=new Matrix();
				 				amatrix1.setTranslate(targetx-this.scale*jiguangfuBitmap[0].getWidth()/2f, targety-this.scale*jiguangfuBitmap[0].getHeight()/2f);
				 				amatrix1.preRotate((float)curDegree,this.scale*jiguangfuBitmap[0].getWidth()/2f,this.scale*jiguangfuBitmap[0].getHeight()/2f);
				 				amatrix1.preScale(this.scale,this.scale); 
				 				//向画布上画，为了描述清楚起见，此处将这两个参数的作用解释一下
				 				//1 图片（也就是说哪张图片） 
				 				//2 特效效果（例如旋转效果等，即这种特效在matrix中，即matrix中设置）  
				 				//3 笔画效果（即画笔）
				 				canvas.drawBitmap(jiguangfuBitmap[0], amatrix1, this.ajiguangPaint);  
				 				
				 				float shizhong=6*pinmushipei;
				 				
				 				canvas.save();
				 				canvas.translate((jiguangjiesuCenterX+dingbianCenterX)/2f, (jiguangjiesuCenterY+dingbianCenterY)/2f);
				 				canvas.rotate(this.curDegree);	
				 				// Scales the laser frame so its height equals jiguanglen, drawn
				 				// about the segment midpoint.
				 				float tpscale=(float)this.jiguanglen/(float)jiguangfuBitmap[1].getHeight();
				 				canvas.scale(tpscale, tpscale);
				 				canvas.drawBitmap(jiguangfuBitmap[1],(float)-tpscale*jiguangfuBitmap[1].getWidth()/2f, (float)-tpscale*jiguangfuBitmap[1].getHeight()/2f, this.ajiguangPaint);
				 				
				 				canvas.restore();
				 				
				 				// modenum is never below 1.
				 				int modenum=(int)(2*MainActivity.mTFWQ.baseattackrate);if(modenum<1)modenum=1;
				 				if(baozhadelay%5<modenum){
				 					int	powerindex=(int)(2+Math.random()*3);
				 				} 
				}
				if(this.aweiqiSet!=null) {  
					this.aweiqiSet.refreshweiqis(canvas,aradius,new Point(dibianx1, dibiany1),new Point(dibianx2, dibiany2),(int)-rightgo,(int)-downgo);
				}

				zhenindex++;
		 }
	}
}
