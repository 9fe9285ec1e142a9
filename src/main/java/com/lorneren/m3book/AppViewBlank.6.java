package com.lorneren.m3book;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.particle.Explosion;
import com.lorneren.particle.ParticletangkoushuiSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game surface whose monsters are EggItem objects. The static view size set here is shared by
 * every item's spawn and target math.
 */
public class AppViewBlank extends SurfaceView implements  SurfaceHolder.Callback,Runnable, View.OnTouchListener{

	public static int totalWidth;//视区宽度
	public static int totalHight;//视区高度
	
	Bitmap paota;
	
	public HashMap<String, Bitmap> bossBitmap;//Boss图片列表
		
	private HashMap<String, Bitmap> defendListBitmap;//盾牌图片列表
	
	boolean isluckytime;//幸运模式
	private int boundsofthisshot = 0;//本次攻击打到的怪的总数目
	private int boundsofthisshotextra = 0;
	private String hitmonster;//本次击中的怪的标记
	public static float pinmushipei = 1;
	public static float BOSS_SCALE = 1.6f;
	
	public int curtargetnum = 0;

	public Bitmap[] attackfeidanBitmap = new Bitmap[attackfeidanStr.length];
	public Bitmap[] attackshengboBitmap = new Bitmap[attackshengboStr.length];
	
	public ArrayList<Bitmap[]> allBitmap0;//所有的怪的列表
	
	public ArrayList<Attack_Rocket> attack_rocket = new ArrayList<Attack_Rocket>();
	
	Paint exPaint = new Paint();
	
	//系统的计数器
	public double syscount = 0;//计数
	
	private ArrayList<Point> baozhaPoints;
	private ArrayList<Integer> baozhaIndex;
	ArrayList<Explosion> explosions; //boss爆炸
	
	public boolean isnowyindao;
	
	public int jufengcenterX;
	public int jufengbitmapWidth;
	public int jufengbitmapHight;
	public float[] jufengitempositionX;
	public float[] jufengitempositionY;
	
	int[] skillprocessdelay;
	
	public int matk;
	
	public String[] kulouList;
	private Bitmap[] kulou;
	public String[] diankulouList;
	private Bitmap[] diankulou;
	public String[] dunList;
	
	/**
	 * Plain float point used as the start and the target of enemy rockets.
	 */
	class MPoint
	{
		public float x;
		public float y;
		
		public MPoint()
		{
		}
		
		public MPoint(float ax, float ay)
		{
			x = ax;
			y = ay;
		}
		
		public float getY()
		{
			return y;
		}
		
		public float getX()
		{
			return x;
		}
	}
	
	/**
	 * State of one monster, advanced once per frame by refreshEgg. Bitmaps with eggtype 0 come
	 * from shared maps and lists, so they must never be recycled here.
	 */
	public class EggItem
	{
		public Bitmap egg;//怪图片
		public int specialattackdelay = 0;//特技攻击倒计时
		public int specialattackstate = -1;//0是特殊攻击状态 -1正常
		public ParticletangkoushuiSet koushuiset = null;
		
		public int missdelay = 0;//被打空计数器
		
		public int hurtdelay = 0;//被击中时被击中特效倒计时
		
		public int chaofengdelay = 0;
		
		public int attack_type = 0;//攻击方式
		
		public int diansrc = 0;
		
		public int jufengposdelay = 0;//风行特效位置延迟
		
		public boolean isdianji = false;
		
		//默化技能
		public boolean ismohua = false;
		public boolean mohua = false;
		public int mohuaindex = 0;
		
		//属性
		public int curhp = 1000;//当前血
		public int HP = 1000;//HP
		public int DEF = 20;//防御力
		public int ATK = 2;//攻击力
		
		public int xuetiaodelay = 0;

		public boolean deadnomal = true;//boss碎片化用
		
		public int target = -1;//怪的目标
		public ArrayList<String> zhenList;//怪的列表
		public ArrayList<String> hitList;//怪的击中列表

		public ArrayList<String> defList;//怪的盾牌列表

		private int eggtype = 0;//0是picture

		public float saclerate = 1f;//scale操作系数
		public float drawscalerate = 1f;//scale操置系数,用于draw
		
		public int iskouluoflag = 0;//0:未击中 1：击中 2：点击
		
		public Rect positon;
		
		public int initWidth;//初始宽度
		public int initHight;//初始高度
		
		private boolean readytodie = false;
		
		public int rightgo = 0;
		public int downgo = 0;
		public int lastrightgo = 0;
		public int lastdowngo = 0;
		
		public float shiftamount = 1f;
		
		public int curindex = -1;//脚
		public int curhitindex = -1;//击中
		
		public int curdianjiindex = 0;//点击
		
		public int curdefendindex = -1;//防御
		
		public int zhongdudelay = 0;//中毒倒计时
		
		public int huixuedelay = 0;//回血delay
		
		private boolean issliding = false;//是否滑翔
		private int slidingcount = 0;//是否已经滑翔的时长 
		
		public int orientationDegree = 0;//朝向角度,0度向上
		
		public int derectionChangeDelay = 0;//方向改变的延迟		 
		
		private int timetolive = 200;//存活时间
		
		public int bounds;
		
		public boolean ishit = false;
		public boolean isdead = false;
		
		public boolean isdefend = false;
		
		public boolean issuiji = true;//随机位置
		
		public int daodanfashedelay = 0;//道蛋攻击延迟
		public int daodannum = 0;//道蛋数目
		
		public int monster_type;
		
		public int[] realcurindex;
		
		public int[] realquanzhong;
		
		public int[] realdefendindex;
		
		//每帧刷新怪的状态和图片
		public void refreshEgg()
		{		
			// While isnowyindao is true nothing advances, including all countdowns, poison,
			// healing and animation.
			if(isnowyindao == false)
			{
			iskouluoflag = 0;//每次都是默认是未击中状态	
			
			if(derectionChangeDelay>0)
			{
				derectionChangeDelay--;
			}
			
			if(daodanfashedelay>0)
			{
				daodanfashedelay--;
				if(daodanfashedelay == 0)
				{
				float centerX  = (positon.left+positon.right)/2;
				float centerY  = (positon.top+positon.bottom)/2;
				
				// Gives 1..daodannum rockets; with daodannum 3 this is 1, 2 or 3. With daodannum 0
				// it still fires one.
				int fashenum = (int)(daodannum*Math.random()+1);
				
				int daodantarget;
				
				Attack_Rocket arocket;
				
				Bitmap woniudaodanBitmap;
				float scalewoniu;
				
				Bitmap shengboBitmap;
				float scaleshengbo;
				
				switch(monster_type)
				{
				case 7:
				
					for(int qq = 0;qq<fashenum;qq++)
					{
						daodantarget = 0;
						// Only targets 0..3 are kept; with probability one half a random target in
						// 0..curtargetnum-1 replaces it. Any value of 3 or more falls into the
						// right-edge branch.
						if(target<=3&&target>=0)
						{
							daodantarget = target;
						}
						
						if(Math.random()<0.5)
						{
							daodantarget = (int)(curtargetnum*Math.random());
						}
				
						woniudaodanBitmap = attackfeidanBitmap[0];
						scalewoniu = drawscalerate;
						if(woniudaodanBitmap!=null)
						{
							// Sizes the rocket to a third of the monster's drawn width, e.g. rate
							// 1, initWidth 90, bitmap 30 wide gives scale 1.
							scalewoniu = (drawscalerate*initWidth/3f)/woniudaodanBitmap.getWidth();
						}
					
						
						// Target 0 aims at the bottom centre, 1 at the left edge, 2 at the top and
						// 3 at the right. Each gets up to half the paota height of random depth.
						if(daodantarget==0)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(totalHight-paota.getHeight()/2*Math.random())),0,scalewoniu);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==1)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint((float)(paota.getHeight()/2*Math.random()),totalHight/2),0,scalewoniu);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==2)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(0+paota.getHeight()/2*Math.random())),0,scalewoniu);
							attack_rocket.add(arocket);
						}
						else
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth-(float)(paota.getHeight()/2*Math.random()),totalHight/2),0,scalewoniu);
							attack_rocket.add(arocket);
						}					
					}			
					// Only type 7 uses up its stock; type 9 keeps daodannum and can fire again.
					daodannum -= fashenum;
					isdefend = false;			
					break;
				case 9:
					for(int qq = 0;qq<fashenum;qq++)
					{
						daodantarget = 0;
						if(target<=3&&target>=0)
						{
							daodantarget = target;
						}
						
						if(Math.random()<0.5)
						{
							daodantarget = (int)(curtargetnum*Math.random());
						}
						
						shengboBitmap = attackshengboBitmap[0];
						scaleshengbo = drawscalerate;
						if(shengboBitmap!=null)
						{
							scaleshengbo = (drawscalerate*initWidth/3f)/shengboBitmap.getWidth();
						}
						
						
						if(daodantarget==0)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(totalHight-paota.getHeight()/2*Math.random())),1,scaleshengbo);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==1)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint((float)(paota.getHeight()/2*Math.random()),totalHight/2),1,scaleshengbo);
							attack_rocket.add(arocket);
						}
						else if(daodantarget==2)
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth/2,(float)(0+paota.getHeight()/2*Math.random())),1,scaleshengbo);
							attack_rocket.add(arocket);
						}
						else
						{
							arocket= new Attack_Rocket(new MPoint(centerX,centerY)
							,new MPoint(totalWidth-(float)(paota.getHeight()/2*Math.random()),totalHight/2),1,scaleshengbo);
							attack_rocket.add(arocket);
						}				
					}	
					isdefend = false;		
					break;
				default:
					break;
				}
				}
				else
				{
					// The monster stays defending for the whole countdown before a volley.
					isdefend = true;
				}
			}
			
			if(chaofengdelay>0)
			{
				chaofengdelay --;
			}
			
			if(missdelay>0)
			 {
				 missdelay--;
			 }
			 
			 if(hurtdelay>0)
				{
					hurtdelay--;
				}
			
			
            if(readytodie==false&&issuiji==false)
            {
            	// Marked once the whole rect lies inside the view, and only for monsters not
            	// placed randomly.
            	if((new Rect(0,0,totalWidth,totalHight)).contains(positon))
            	{
            		readytodie = true;
            	}
            }
            
            timetolive--;
				
			if(zhongdudelay>0)
			 {
				
				 // Poison takes matk*0.05 plus up to 1% of HP, e.g. HP 1000, matk 100 gives 5..14.
				 // The clamp to 1 means poison never kills.
				 curhp -= (int)(Math.random()*(HP*0.01f)+matk*0.05f);
				 
				 if(curhp<1)
				 {
					 curhp=1;
				 }
			 }
			
			if(huixuedelay>0)
			 {
				 curhp += (int)(Math.random()*(HP*0.01f)+matk*0.05f);
				 	 
				 // Healing uses the same formula and is capped at HP.
				 if(curhp>HP)
				 {
					 curhp=HP;
				 }
			 }
			
		 // Type 0 ignores hits while its special attack countdown is above 10.
		 if(ishit&&monster_type == 0&&specialattackdelay>10)
		 {
			 ishit = false;
		 }
			
		if(ishit)
		{
			// 重置不移动offset
			shiftamount = 0.0f;
			
			// Hit frames before death grow with bounds: 60 gives 12, and 330 or more hits the cap
			// of 30.
			int num = bounds/15+8;//头目crewhit的次数
			
			if(num>30)
			{
				num=30;
			}
			
			
			 //死亡判定
			if(hitList!=null)
			{
				curhitindex++;
			
				if(curhitindex>=num)
				{							
					isdead = true;			
				}		
				
				
				if(deadnomal == false)
				{
				iskouluoflag = 1;
				
				// kulou must be at least as long as kulouList.
				egg = kulou[curhitindex%kulouList.length];
				}
			}
			else
			{
				// Without a hit list the monster dies at once.
				isdead = true;	
			}
			
			// Explosions only spawn during the first half of the hit frames, on half of those
			// frames.
			if((monster_type == 8||monster_type == 11||monster_type == 10||monster_type == 9||bounds>150||(monster_type ==0&&specialattackstate==0))&&curhitindex<num/2&&Math.random()<0.5)
			{						
			float centerX  = (positon.left+positon.right)/2;
			float centerY  = (positon.top+positon.bottom)/2;
			
			float drawwidth = drawscalerate*initWidth;
			float drawhight = drawscalerate*initHight;

			Bitmap baozhaBMP[]=((MainActivity)MainActivity.mMainContext).baozhaBitmap;
			if(baozhaBMP!=null)
			{	
				int particlesum =(int)(2f*drawwidth/baozhaBMP[0].getWidth());
				
				// Random point within a third of the drawn size either side of the centre.
				float xx = (float)(drawwidth/3+centerX-2*Math.random()*drawwidth/3);
				float yy = (float)(drawhight/3+centerY-2*Math.random()*drawhight/3);
			
				// baozhaPoints and baozhaIndex are filled together and must stay the same length.
				baozhaPoints.add(new Point((int)(xx),
						(int)(yy)));
				
				baozhaIndex.add(0);
				
				float realsclerate = 2.0f*((MainActivity)MainActivity.mMainContext).pinmushipei;
				
				// Rect twice the explosion bitmap size times the screen factor, centred on the
				// point.
				Rect arect = new Rect((int)(xx-baozhaBMP[0].getWidth()*realsclerate/2f),(int)(yy-baozhaBMP[0].getHeight()*realsclerate/2f),(int)(baozhaBMP[0].getWidth()*realsclerate/2f+xx),(int)(baozhaBMP[0].getHeight()*realsclerate/2f+yy));
				
				// 50..99 particles.
				explosions
				.add(new Explosion(
						(int) (50 + 50 * Math.random()),
						(int) (xx),
						(int) (yy),MainActivity.baozhucolors,arect,exPaint));
								
			}
			}			
		}
		else if(isdianji)
		{	
			
			iskouluoflag = 2;
			
			egg = diankulou[curdianjiindex%diankulouList.length];

			curdianjiindex++;
			// The loop length is twice kulouList, not diankulouList.
			if(curdianjiindex>=kulouList.length*2)
			{
				curdianjiindex = 0;
				isdianji = false;
				diansrc = 0;//置空
				
				// After a click animation there is a 30% chance the shot counters and lucky mode
				// are reset.
				if(Math.random()<0.3f)
				{
					boundsofthisshot = 0;
					boundsofthisshotextra = 0;
					hitmonster = "";
					isluckytime = false;
												
					int luckycount = (int)(3+Math.random()*4);
				}
			}
			
		}
		
		else if(ismohua)
		{
			mohuaindex++;			
		
			
			if(curhp>=HP)
			{
				if(attack_type == 1&&koushuiset==null)
				{
					koushuiset = new ParticletangkoushuiSet();
				}
				
            	ismohua = false;
            	mohua = true;
            	// Transformation: ATK times 1.5 and DEF times 3/20 in integer math (20 becomes 3,
            	// below 7 becomes 0). Bounds are doubled below.
            	ATK = (int)(1.5f*ATK);
            	DEF = DEF*3/20;
            	
            	if(saclerate<BOSS_SCALE)
            	{            		
            		float tpsaclerate = (float)(saclerate*1.1f*(1 + 0.3f*Math.random()));
            		
            		// Growth of 1.1x to 1.43x is capped just under BOSS_SCALE, e.g. 1.5 would
            		// reach 1.65 and is cut to 1.55. From BOSS_SCALE upward growth is uncapped.
            		if(tpsaclerate>BOSS_SCALE-0.05f)
            		{
            			tpsaclerate = BOSS_SCALE-0.05f;
            		}
            		
            		saclerate = tpsaclerate;
            	}
            	else
            	{
            		saclerate *= 1.1f*(1 + 0.3f*Math.random());
            	}

            	bounds *=2;
			}
			else
			{
				xuetiaodelay = 12;
				
				// Refills 1% of HP per frame, at least 1, e.g. HP 1000 needs up to 100 frames.
				int hpadd = HP/100;
				if(hpadd<1)
				{
					hpadd = 1;
				}
				
				curhp +=hpadd;
			
			}		
			
		}
		else
		{
			//重力设定方向
			if(rightgo==1&&downgo==-1)
			{
				//右上
				orientationDegree = 45;
			}
			else if(rightgo==1&&downgo==0)
			{
				orientationDegree = 90;
			}
			else if(rightgo==1&&downgo==1)
			{
				//右下
				orientationDegree = 135;
			}
			else if(rightgo==0&&downgo==1)
			{
				orientationDegree = 180;
			}
			else if(rightgo==-1&&downgo==1)
			{
				//左下
				orientationDegree = 225;
			}
			else if(rightgo==-1&&downgo==0)
			{
				orientationDegree = 270;
			}
			else if(rightgo==-1&&downgo==-1)
			{
				//左上
				orientationDegree = 315;
			}
			else if(rightgo==0&&downgo==-1)
			{
				orientationDegree = 0;
			}
			
			if(monster_type==3)
			{
			}
			
			
			//防御
			if(this.isdefend)
			{
				// With defend frames the animation steps through them and returns early, skipping
				// movement, until the last frame resets the index to -1.
				if(defList!=null&&realdefendindex!=null){
				curdefendindex++;
			
				if(curdefendindex>=realdefendindex.length)
				{		
					isdefend = false;
					curdefendindex = -1;
					return;
				}
				if( egg != null&&eggtype!=0)
				{
					if(egg.isRecycled() ==false)
					{
						egg.recycle();
						egg = null;
					}
				}
				
				String defendstr = defList.get(realdefendindex[curdefendindex]);
				
				if(defendListBitmap.get(defendstr)!=null){
				eggtype = 0;
				}
				return;
				}
				else
				{
				// Without defend frames the counter cycles over dunList and normal animation
				// continues.
				curdefendindex++;
				
				if(curdefendindex>=dunList.length)
				{		
					isdefend = false;
					curdefendindex = 0;
				}
				
				if(monster_type == 10)//蓄能
				{
					// Charging type 10 grows 0.2% per frame up to 1.2 times BOSS_SCALE and gains
					// 1..7 bounds.
					if(saclerate<=BOSS_SCALE*1.2f)
					{
						saclerate = saclerate*1.002f;
						
						bounds = (int) (bounds+1+Math.random()*7);
					}
				}
				}
			}
			
			if(egg != null&&eggtype!=0)
			 {
				 //回收内存
				if(egg.isRecycled() ==false)
				{
					 egg.recycle();
					 egg = null;
				}
			 }

			
			// Types 4 and 5 start a glide on about 0.4% of frames.
			if( Math.random()>0.996f&&issliding == false&&( monster_type==4||monster_type==5))
			{
				issliding = true;
				slidingcount = 0;
			}
			
			
			if(issliding&&slidingcount<16)
			{
				slidingcount+=1;//coninue 0 animation
				
				// Set to -1 so the increment below holds frame 0 for 16 frames; the glide ends on
				// the following frame.
				curindex = -1;
			}
			else if(slidingcount == 16)
			{
				issliding = false;
				slidingcount = 0;
			}
			
			curindex ++;

			// Type 7 undoes the step on even counts, animating at half speed.
			if(monster_type==7&&syscount%2==0)//慢速
			{
				curindex--;
			}
			
			//循环体
			 if(curindex>=realcurindex.length)
			 {
				 if(realquanzhong!=null)
				 {
					 // With weights the loop restarts at 1, so frame 0 plays only once.
					 curindex = 1;
				 }
				 else
				 {
					 curindex = 0;
				 }
			 }
			 else if(curindex<0)
			 {
				 curindex =0;//正常不会进来
			 }
			 			 
			 // Index 0..7, one per 45 degrees.
			 int indexofbitmap = orientationDegree/45;
			
				float atackrectrealrateX = 1;
				float atackrectrealrateY = 1;
				
				if(monster_type!=99)
				{
				switch(indexofbitmap)
				{ 
				   case 0:
					   atackrectrealrateX = 1f;
					   atackrectrealrateY = 1f;
					   break;
				   case 1:
					   atackrectrealrateX = 0.5f;
					   atackrectrealrateY = 1f;
					   break;
				   case 2:
					   atackrectrealrateX = -1f;
					   atackrectrealrateY = 1f;
					   break;
				   case 3:
					   atackrectrealrateX = -1f;
					   atackrectrealrateY = 0.5f;
					   break;
				   case 4:
					   atackrectrealrateX = -0.7f;
					   atackrectrealrateY = -0.2f;
					   break;
				   case 5:
					   atackrectrealrateX = 0.5f;
					   atackrectrealrateY = -1f;
					   break;
				   case 6:
					   atackrectrealrateX = 1f;
					   atackrectrealrateY = -0.5f;
					   break;
				   case 7:
					   atackrectrealrateX = 1.2f;
					   atackrectrealrateY = 0.2f;
					   break;
				   default:
					   break;
				}
				
				// allBitmap0 needs an entry for every monster type, and realcurindex maps the step
				// to a frame.
				egg = allBitmap0.get(monster_type)[realcurindex[curindex]];
				
				int drawX = (int)((positon.left+positon.right)/2+(initWidth*atackrectrealrateX*saclerate/2f));
				int drawY = (int)((positon.top+positon.bottom)/2+(initHight*atackrectrealrateY*saclerate/2f));
				}
				else//boss normal state
				{
					// zhenList must be at least as long as realcurindex.
					egg = bossBitmap.get(zhenList.get(curindex)); 
				}
			 
				this.eggtype = 0;//png
			  
			  lastrightgo = rightgo;
			  lastdowngo = downgo;
			  
			  if(jufengposdelay>0&&skillprocessdelay[4]>0)
			  {
				  jufengposdelay--;
			  		//风行,现在通过位置变换来实现移动
			  	int positionindex = jufengposdelay%jufengitempositionX.length;
			  		float centerX1 = jufengcenterX + jufengitempositionX[positionindex]*jufengbitmapWidth;
			  		float centerY1 = totalHight/2 +jufengitempositionY[positionindex]*jufengbitmapHight;		  		
			  		
			  		positon.left  = (int)(centerX1-initWidth/2);
			  		positon.right  = (int)(initWidth/2+centerX1);
			  		positon.top  = (int)(centerY1-initHight/2);
			  		positon.bottom = (int)(initHight/2+centerY1);

			  }
			  else
			  {
				  if(skillprocessdelay[4] == 0)
				  {
					  // Ending skill 4 drops any remaining path steps.
					  jufengposdelay= 0;
				  }
			  }
			
		}
		}
		}
		
	}
	
	
}
