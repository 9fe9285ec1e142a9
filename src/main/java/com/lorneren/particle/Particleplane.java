/*
 * Moves one plane sprite across the screen by one frame per refresh call; the drawing code reads
 * position, curdegree, status and scalerate. The constructor picks a sprite index at random from
 * the activity's plane bitmaps, and sets the heading from the start side and the size from that
 * bitmap. Sprite 0 flies straight. Sprites 1 and 2 sometimes turn further outward over a run of
 * frames, and otherwise take their vertical speed from the heading.
 */
package com.lorneren.particle;

import android.graphics.RectF;

import com.lorneren.m3book.MainActivity;

public class Particleplane {

	public int endtime=25;
	public boolean takeoff=false;
	int startX,startY;
	public int x,y;
	double startTime;
	int color;
	int alpha=255;
	public double curdegree=0.0;
	public double selfdegree=14.0;
	public float scalerate=1.0f;
	public int index=0;
	/**
	 * 0 and 1 set the length of a random turn; 2 marks a turn in progress.
	 */
	public int status=0;
	public int shiftdelay=0;
	
	double vertical_v;//y轴速度
	double horizontal_v;
	public int initWidth;
	public int initHight;
	public RectF position;//动画的矩形区域，根据此矩形的位置信息(左上角的位置)和initWidth和initHight来确定图片位置
	
	public Particleplane(double vertical_v, double horizontal_v,int x, int y, double startTime){
		this.vertical_v = vertical_v;
		this.horizontal_v = horizontal_v;
		this.startX=x;
		this.startY=y;
		this.x=x;
		this.y=y;
		this.startTime=startTime;

		// Sprite size comes from the chosen bitmap, so planeBitmap must be loaded first.
		// selfdegree falls in (-0.35, 0.35] and scalerate in [0.5, 1.5) times pinmushipei.
		MainActivity mainC=(MainActivity) MainActivity.mMainContext;
		index=(int)(Math.random()*mainC.planeBitmap.length);
		selfdegree=7.0*(0.05f-0.1f*Math.random());
		scalerate=mainC.pinmushipei*(float)(1.0*Math.random()+0.5);
		
		if(Math.random()<0.5){
			takeoff=true;
		}
		//根据出发位置设定初始机头角度
	    if(index==0){
			curdegree=0;
		}else if(index==1){
			if(startX<MainActivity.width/2){
				curdegree=25;
			}else{
				curdegree=-25;
			}
	    }else if(index==2){
			if(startX<MainActivity.width/2){
				curdegree=109;
			}else{
				curdegree=-109;
			}
			selfdegree=3.6f*(0.05f-0.1f*Math.random());
			// Sprite 2 starts much smaller, 0.075 to 0.125 times pinmushipei, and turns more
			// slowly.
			scalerate=mainC.pinmushipei*(float)(0.05f*Math.random()+0.075f);
	    }
		initWidth = mainC.planeBitmap[index].getWidth();
		initHight = mainC.planeBitmap[index].getHeight();
		// The box is centred on the start point at the scaled bitmap size; later scale changes do
		// not resize it.
		position = new RectF(x-scalerate*initWidth/2,y-scalerate*initHight/2,x+scalerate*initWidth/2,y+scalerate*initHight/2);
	}
  
	public void refresh(){
		if(index==0){
			position.left += horizontal_v;
			position.right += horizontal_v;
			position.top += vertical_v;
			position.bottom += vertical_v;
		}else{
			// Each frame has a 2.5 percent chance of starting a turn: 20 frames before any turn,
			// 40 after one. Status 2 cannot start a turn.
			if(status==1){
				if(Math.random()<0.025)shiftdelay=40;
	    	}else if(status==0){
				if(Math.random()<0.025)shiftdelay=20;
	    	}
			if(shiftdelay>0){
				shiftdelay--;
				
				// During a turn the tilt grows away from zero by |selfdegree| per frame and is set
				// back to 60 for sprite 1 or 145 for sprite 2 once past it.
				if(index==1){
					//转变方向后，调整机头角度
					if(curdegree>=25){
						if(curdegree<=60){
							curdegree+=Math.abs(selfdegree);
						}else{
							curdegree=60;
						}
					}else if(curdegree<=-25){
						if(curdegree>=-60){
							curdegree-=Math.abs(selfdegree);
						}else{
							curdegree=-60;
						}
					}
				}else if(index==2){
					if(curdegree>=109){
						if(curdegree<=145){
							curdegree+=Math.abs(selfdegree);
						}else{
							curdegree=145;
						}
					}else if(curdegree<=-109){
						if(curdegree>=-145){
							curdegree-=Math.abs(selfdegree);
						}else{
							curdegree=-145;
						}
					}
				}
				status=2;
				if(shiftdelay==0)status=1;
			}else{
				// Outside a turn the vertical speed follows the tilt as |h/tan(angle)|, upward
				// while a sprite 1 is taking off. With h = 5 it is 5 at 45 degrees and about 2.89
				// at 60 degrees.
				if(index==1&&takeoff){
					if(curdegree>=25){
						horizontal_v=Math.abs(horizontal_v);
						vertical_v=-Math.abs(horizontal_v / Math.tan(Math.toRadians(curdegree))) ;
					}else if(curdegree<=-25){
						horizontal_v=-Math.abs(horizontal_v);
						vertical_v=-Math.abs(horizontal_v / Math.tan(Math.toRadians(curdegree))) ;
					}
				}else{
					if(curdegree>=25){
			    		horizontal_v=Math.abs(horizontal_v);
						vertical_v=Math.abs(horizontal_v / Math.tan(Math.toRadians(curdegree))) ;
					}else if(curdegree<=-25){
			    		horizontal_v=-Math.abs(horizontal_v);
						vertical_v=Math.abs(horizontal_v / Math.tan(Math.toRadians(curdegree))) ;
					}
				}
				
				position.left += horizontal_v;
				position.right += horizontal_v;
				position.top += vertical_v;
				position.bottom += vertical_v;
				
				// maxhv uses integer division of width. With width 1000 and h = 5 the factor is 1
				// - 5/10*0.05 = 0.975.
				float maxhv = MainActivity.width/100;
				float scalrate=(float) (1.0-Math.abs(horizontal_v)/maxhv*0.05);
				
				//水平速度导致的缩放率，限制在0.95到1之间
				if(scalrate>1){
					scalrate=1;
				}else if(scalrate<0.95f){
					scalrate=0.95f;
				}
				// Sprite 1 shrinks by this factor each frame and toggles takeoff with a 0.5
				// percent chance; sprite 2 grows by dividing until it reaches pinmushipei.
				if(index==1){
					scalerate*=scalrate;
					if(Math.random()<0.005)takeoff=!takeoff;
				}else if(index==2){
					if(scalerate<((MainActivity)MainActivity.mMainContext).pinmushipei*1){
						scalerate/=scalrate;
					}
				}
			}
		}
	}
}
