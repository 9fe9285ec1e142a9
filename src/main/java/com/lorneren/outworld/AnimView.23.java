package com.lorneren.outworld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MainActivity;
import com.lorneren.particle.ParticlepicSet;
import java.util.ArrayList;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable,View.OnTouchListener {
public static double syscount = 0;
public static float scalerate = 1.0F;
	public static float TILE_WIDTH;
	public static float TILE_HEIGHT;
	public static float mMapPosX = 0.0F;
	public static float mMapPosY = 0.0F;
	float mHeroImageX;
	float mHeroImageY;
Matrix mMatrix;

ArrayList<DrawHeroXY> allHerosXY;


//草丛
Bitmap[] caocongBit;


private int heroshanshuodelay;
			        
	     public int[] allgift;
	 private float jiansustep;
		

		
boolean heroStepLock;
  

//——伤害浮动数字———
	private Bitmap[] shanghainumberBit;
	
//--伤害动画效果---
	public ArrayList<Point> shanghaiPoints;
	public ArrayList<Integer> shanghaiBounds;
	public ArrayList<Integer> shanghaiDisDelay;
	ParticlepicSet picsetzd;


	//--伤害地图动画
	public int[] ditushanghaidelay;
	public Bitmap[][] ditushanghaiBit;
	ChangJingSet mMap;
	private Bitmap[][] dongtaiditushangBit;
	public ArrayList<Point> caocongPoints;
	
	public ArrayList<Integer> caocongDelay;
		
	String[] zhuoshaoStr;
	Bitmap[] zhuoshaoBit;
	
	//动态地图上
	private void DrawdongtaidituShang(Canvas canvas,Paint paint) {	
		// These locals shadow the static fields and hold map positions divided by scalerate, so
		// everything drawn below uses the unscaled coordinates.
		float TILE_WIDTH = this.TILE_WIDTH/scalerate;
		float TILE_HEIGHT = this.TILE_HEIGHT/scalerate;
		float mMapPosX = this.mMapPosX/scalerate;
		float mMapPosY = this.mMapPosY/scalerate;
		float mHeroImageX = this.mHeroImageX/scalerate;
		float mHeroImageY = this.mHeroImageY/scalerate;

		
		if(mMap.dongtaidituIdShang!=null)
			for(int i=0;i<mMap.dongtaidituIdShang.length; i++){
					float tempX =  mMap.dongtaidituIdShang[i][0] * TILE_WIDTH+mMapPosX;
					float tempY =  mMap.dongtaidituIdShang[i][1] * TILE_HEIGHT+mMapPosY;
					
					if(mMap.dongtaiditutypeshang==null){
						// Each frame is held 5 ticks, and i*3 offsets neighbouring tiles so they
						// do not animate in step, e.g. syscount 12, i 1 with 4 frames gives
						// (15/5)%4 = 3. The frame count comes from dongtaidituStrShang[i], which
						// must match dongtaiditushangBit[i].
						canvas.drawBitmap(dongtaiditushangBit[i][(int)((syscount+i*3) / 5)%mMap.dongtaidituStrShang[i].length], tempX, tempY, paint);
					}else{
						switch(mMap.dongtaiditutypeshang[i]){
						//		指针型
						case 0:
							canvas.drawBitmap(dongtaiditushangBit[i][0], tempX, tempY, paint);  //加载指针底座
							mMatrix.reset();
							mMatrix.setTranslate(tempX, tempY);
							// The pointer turns one degree per syscount tick about its own centre.
							mMatrix.preRotate((float) (syscount%360), dongtaiditushangBit[i][1].getWidth()*0.5f, dongtaiditushangBit[i][1].getHeight()*0.5f);
							canvas.drawBitmap(dongtaiditushangBit[i][1], mMatrix,  paint);  // 加载指针本体
							break;
						default:							
							canvas.drawBitmap(dongtaiditushangBit[i][(int)((syscount+i*3) / 5)%mMap.dongtaidituStrShang[i].length], tempX, tempY, paint);
							break;
						}
					}
					
			}
			
			//草丛
			for (int i = 0; i < caocongDelay.size(); i++) {
				Integer cur = caocongDelay.get(i);
	        	if(cur>0){        		
	        		cur -= 1;
	        		Point ppp = caocongPoints.get(i);
	        		if(caocongBit[0]!=null)
	        		canvas.drawBitmap(caocongBit[(5-cur/3)%6+4], ppp.x*TILE_WIDTH+mMapPosX, ppp.y*TILE_HEIGHT+mMapPosY, paint);
	        		caocongDelay.set(i,cur);
	        	}else{
	        		// caocongPoints and caocongDelay are parallel lists. Removing from both and
	        		// stepping i back keeps them aligned without skipping an entry.
	        		caocongDelay.remove(i);
	        		caocongPoints.remove(i);
	        		i--;       		
	        	}
			}
	}
	
	private void drawditushanghaitohero(Canvas canvas ){
		//对勇者的伤害
		float scalerate = 1.0F; 
		float TILE_WIDTH = this.TILE_WIDTH/AnimView.scalerate;
		float TILE_HEIGHT = this.TILE_HEIGHT/AnimView.scalerate;
		float mMapPosX = this.mMapPosX/AnimView.scalerate;
		float mMapPosY = this.mMapPosY/AnimView.scalerate;
		float mHeroImageX = this.mHeroImageX/AnimView.scalerate;
		float mHeroImageY = this.mHeroImageY/AnimView.scalerate;

		Paint paint = new Paint();
		for(int i=0; i< ditushanghaidelay.length; i++){						
			switch(i){
			case 0:
			case 8:
			case 9:
			if( ditushanghaidelay[i]>150){
				ditushanghaidelay[i] = 150;
			}
			
			if(ditushanghaidelay[i]>0){      		  
                 Point s = new Point((int)(this.mHeroImageX+10.0f*AnimView.scalerate),(int)(this.mHeroImageY+24.5f*AnimView.scalerate)); 
                 Point e = new Point((int)(this.mHeroImageX+40.0f*AnimView.scalerate),(int)(this.mHeroImageY+40.5f*AnimView.scalerate));
				 // The counter only equals 150 on the tick a new effect is clamped in, so the
				 // particle set is cleared once per application.
				 if(ditushanghaidelay[i]==150)
				  picsetzd.bpSet.clear();
				       
				 canvas.save();
				 // Undoing the scalerate lets the particle points use the raw this.mHeroImageX
				 // with offsets multiplied by scalerate. restore() puts the scale back for later
				 // draws.
				 canvas.scale(1/AnimView.scalerate, 1/AnimView.scalerate);
				 picsetzd.refreshbitmaps(canvas, 2, 0, s, e);
				 canvas.restore();
				 
				 
		        int delayneed = 20;
		        // Damage lands when the counter mod 20 is 5, so a full 150-tick run hits at 145,
		        // 125, ..., 5, which is 8 times.
		        if( ditushanghaidelay[i]%delayneed ==5){
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						// With mem_hp 1000 the factor falls in (0.008, 0.012], giving 9 to 13
						// damage. If mem_hp fails to parse it stays 0 and damage is 1.
						int shanghai =  (int)(1.0+(0.012F-0.004F* Math.random())*mem_hpint);
						// Only gift values 31, 32 and 33 cut damage by 15%, 30% or 50%. -1 and any
						// other value leave it unchanged. The int cast can turn a damage of 1 into
						// 0.
						if(allgift[10]!=-1){
							int level = allgift[10]-31	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}  
						// cur_hp is kept as a String and never goes below 1. shanghai is rewritten
						// to the HP actually lost, so the floating number matches, and it shows 0
						// when HP is already 1.
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
				 Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						 // These three lists must always be appended together. 20 is the number of
						 // ticks the number stays on screen.
						 shanghaiPoints.add(point);
	            shanghaiDisDelay.add(20);
	            shanghaiBounds.add(shanghai);	
		        }		        					 
				ditushanghaidelay[i]--;
			}
				break;
			case 1:
				if(ditushanghaidelay[i]>50){
					ditushanghaidelay[i]=50;
				}
				if(ditushanghaidelay[i]>0){
					// After the clamp to 50 the counter is 0 mod 50 only at 50, so this effect
					// hits once per application.
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 25;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.3F-0.1F* Math.random())*mem_hpint);
						if(allgift[13]!=-1){
							int level = allgift[13]-40	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}   
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
	                shanghaiDisDelay.add(20);
	                shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
				}
				break;
			case 2:
				if(ditushanghaidelay[i]>50){
					ditushanghaidelay[i]=50;
				}
				if(ditushanghaidelay[i]>0){
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 20;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.065F-0.03F* Math.random())*mem_hpint);
						if(allgift[12]!=-1){
							int level = allgift[12]-37	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}   					
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
	                shanghaiDisDelay.add(20);
	                shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
				}
				break;
			case 3:
                if(ditushanghaidelay[i]>0){
                	if(ditushanghaidelay[i]>50){
                		ditushanghaidelay[i]=50;
                	}
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 20;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.065F-0.03F* Math.random())*mem_hpint);
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}
				        //显示伤害数字
						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
                        shanghaiDisDelay.add(20);
                        shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
                }								
				break;
			case 4:							// 灼烧
			if( ditushanghaidelay[i]>150){
				ditushanghaidelay[i] = 150;
			}

			if(ditushanghaidelay[i]>0){      		  
				if(ditushanghaidelay[i]<20){
					// Fades over the last 20 ticks, e.g. counter 10 gives alpha 89.
					paint.setAlpha((int) (178.0F*ditushanghaidelay[i]/20.0F));
				}else{
					paint.setAlpha(178);
				}
			    mMatrix.reset();
			    mMatrix.setTranslate(mHeroImageX,mHeroImageY);
			    mMatrix.preScale(scalerate, scalerate);
				canvas.drawBitmap(zhuoshaoBit[(int)((150-ditushanghaidelay[i]) / 3)%zhuoshaoStr.length], mMatrix,  paint);
				// paint is shared by all cases in this loop, so its alpha must be cleared here.
				paint.reset();

		        int delayneed = 20;
		        if( ditushanghaidelay[i]%delayneed ==5){
					int mem_hpint = 0;
				    try {
				    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
					} catch (NumberFormatException nfe) {
					}  	
					int shanghai =  (int)(1.0+(0.0125F-0.005F* Math.random())*mem_hpint);
					if(allgift[11]!=-1){
						int level = allgift[11]-34	;
						if(level==0){
							shanghai = (int) (shanghai * 0.85F);
						}else if(level==1){
							shanghai = (int) (shanghai * 0.7F);
						}else  if(level==2){
							shanghai = (int) (shanghai * 0.5F);
						} 
					}  
					if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
					   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
					}else{
						shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
					   	MainActivity.cur_hp = "1";
					}
					 Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
					 shanghaiPoints.add(point);
		            shanghaiDisDelay.add(20);
		            shanghaiBounds.add(shanghai);	
		        }		        					 
				ditushanghaidelay[i]--;
			}
                        
                                    					
				break;	
			case 5:							// 冻结
				if(ditushanghaidelay[i]>75){
					ditushanghaidelay[i]=75;      
					// heroStepLock is set only when a fresh value above 75 arrives and is cleared
					// only when the counter reaches exactly 0.
					this.heroStepLock = true;
				}
				if(ditushanghaidelay[i]>0){    
                    for(int dcdc=0; dcdc< MainActivity.duiSeq.length; dcdc++){
                    	// Every fifth entry of allHerosXY is read, so it needs at least
                    	// 5*(duiSeq.length-1)+1 entries.
                    	float dcdcx = this.allHerosXY.get(dcdc*5).ImageX + 50.0f*scalerate/2.0F;
                    	float dcdcy = this.allHerosXY.get(dcdc*5).ImageY + 65.0f*scalerate/2.0F;
      		  			float picscal = 100.0F*scalerate/ditushanghaiBit[i][0].getWidth();
      		  			int bingdongindex;
      		  			// 前25帧放大显示第一张图，之后显示第二张
      		  			if(ditushanghaidelay[i]>=50){
      		  				bingdongindex = 0;
      		  				float decfloat = 0.736F;
      		  				// The first image grows from 0.8 to 1.536 times its base size between
      		  				// counter 75 and 50, then the second image is drawn unscaled by this
      		  				// factor.
      		  				picscal *= 0.8F + (75-ditushanghaidelay[i])*decfloat/25.0F;
      		  			}else{
      		  				bingdongindex = 1;
      		  			}
                		mMatrix.reset();
                		mMatrix.setTranslate( dcdcx-(ditushanghaiBit[i][bingdongindex].getWidth()*picscal/2.0F ), dcdcy-(ditushanghaiBit[i][bingdongindex].getHeight()*picscal/2.0F) );
                		mMatrix.preScale(picscal, picscal);
                    	canvas.drawBitmap(ditushanghaiBit[i][bingdongindex], mMatrix, null);
                    }
					ditushanghaidelay[i]--;
					if(ditushanghaidelay[i]==0){
						this.heroStepLock = false;
					}
				}        	
				break;
			case 6:
				if(ditushanghaidelay[i]>50){
					ditushanghaidelay[i]=50;
				}
				if(ditushanghaidelay[i]>0){
					if(ditushanghaidelay[i]%50 ==0){
						heroshanshuodelay = 20;
						
						int mem_hpint = 0;
					    try {
					    	mem_hpint = Integer.valueOf(((MainActivity) MainActivity.mMainContext).mem_hp);
						} catch (NumberFormatException nfe) {
						}  	
						int shanghai =  (int)(1.0+(0.07F-0.02F* Math.random())*mem_hpint);
						if(allgift[12]!=-1){
							int level = allgift[12]-37	;
							if(level==0){
								shanghai = (int) (shanghai * 0.85F);
							}else if(level==1){
								shanghai = (int) (shanghai * 0.7F);
							}else  if(level==2){
								shanghai = (int) (shanghai * 0.5F);
							} 
						}   					
						if(Integer.valueOf(MainActivity.cur_hp)-shanghai>=1){
						   	MainActivity.cur_hp = ""+(Integer.valueOf(MainActivity.cur_hp)-shanghai);
						}else{
							shanghai = Integer.valueOf(MainActivity.cur_hp)-1;
						   	MainActivity.cur_hp = "1";
						}

						Point point = new Point((int) mHeroImageX, (int) mHeroImageY);
						shanghaiPoints.add(point);
	                shanghaiDisDelay.add(20);
	                shanghaiBounds.add(shanghai);		        	
					}
                	ditushanghaidelay[i]--;
				}									
				break;
			case 7:							// 减速
				if(ditushanghaidelay[i]>75){
					ditushanghaidelay[i]=75;      
					// jiansustep is computed once when a new value arrives and reset to 0 when the
					// counter ends.
					jiansustep = 3.5F*scalerate;
					if(allgift[14]!=-1){
						int level = allgift[14]-43	;
						if(level==0){
							jiansustep = jiansustep * 0.85F;
						}else if(level==1){
							jiansustep = jiansustep * 0.7F;
						}else  if(level==2){
							jiansustep = jiansustep * 0.5F;
						} 
					}  						
				}       	
				if(ditushanghaidelay[i]>0){ 
         		
                	for(int dcdc=0; dcdc<MainActivity.duiSeq.length ; dcdc++){
                		float nx = allHerosXY.get(dcdc*5).ImageX + 50.0f*scalerate/2.0F;
                		float ny = allHerosXY.get(dcdc*5).ImageY + 65.0f*scalerate/2.0F;
                	}
					ditushanghaidelay[i]--;									
					if(ditushanghaidelay[i]==0){
						jiansustep = 0;
					}
				}        		
				break;
			default:
				break;
			}
		}	
	
		
		for (int i = 0; i < shanghaiDisDelay.size(); i++) {
             Integer thisjiangli = shanghaiDisDelay.get(i);         
             Paint missandcriticalPaint = new Paint();
     		 if(thisjiangli>0){
     			thisjiangli -= 1;
 				missandcriticalPaint.setAlpha(255);
 				// Ticks 18 and 16 of the first three are drawn almost transparent to blink. The
 				// last four fade, e.g. 4 gives alpha 204. The number rises 2 pixels per tick.
 				if(thisjiangli>16){
 					if((thisjiangli %2)==0){
                     	missandcriticalPaint.setAlpha(10);
 					}
 				}else if(thisjiangli < 5){
					missandcriticalPaint.setAlpha((int)(255.0F*thisjiangli)/5);
              	}     		
     			Point ap = shanghaiPoints.get(i);
     			Integer ab = shanghaiBounds.get(i);
				char[] abchars = (""+ab).toCharArray();
				int abcharslength = abchars.length;
				// The last bitmap is drawn before the digits, so indices 0 to 9 must hold the
				// digit images. Non-digit characters are skipped.
				canvas.drawBitmap(shanghainumberBit[shanghainumberBit.length-1], ap.x, ap.y-(thisjiangli)*2,missandcriticalPaint);
				for(int j =0 ;j<abcharslength;j++){
					int num = abchars[j] - '0';
					if(!(num<0 || num>9)){
						canvas.drawBitmap(shanghainumberBit[num], ap.x+ (1+j)*shanghainumberBit[num].getWidth()*0.75f,ap.y-(thisjiangli)*2,missandcriticalPaint);
					}
				}
     			
 				shanghaiDisDelay.set(i,thisjiangli);
     		 }else{
     			 // shanghaiPoints, shanghaiBounds and shanghaiDisDelay are parallel lists and must
     			 // be removed together. i-- keeps the next entry from being skipped.
     			 shanghaiPoints.remove(i);
     			 shanghaiBounds.remove(i);
     			 shanghaiDisDelay.remove(i);
 				i--;
     		 }

		}
	}

	

	
}
