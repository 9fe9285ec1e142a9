/*
 * Holds one stage's rules and artwork: per-type monster targets, a time limit, a description, and
 * the bitmaps for the background, foreground layers, animated background pieces and result
 * screens. CreateGuanka releases the old images, stores the id and difficulty in static fields and
 * computes targets through initGuankaSuc. initBitmaps then loads images for that id. Each frame,
 * drawBackgroud advances the shared drawcount and handles the strip transition to a second
 * background set. drawBackDong and drawQianJing read that count for blinking, pulsing and shaking.
 * All artwork is laid out on a 960x540 grid and scaled to the screen size passed to the
 * constructor.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * One instance per game view; its id and difficulty live in statics, so every instance and any
 * code reading GuanKa.guankaid sees the most recently created stage.
 */
public class GuanKa {
	/*
	 guankaid:
	 0:自由战场
	 1:第一关
	 ...
	 */
	private static final int MAX_GUANKAQIANNUM = 10;
	/**
	 * 0 selects the free battlefield, 1..10 the numbered stages; ids above 10 make CreateGuanka
	 * index past guankastrid and throw ArrayIndexOutOfBoundsException.
	 */
	public static int guankaid = 0;
	/**
	 * Difficulty level, used as the divisor guankahard+1 for every time limit, so the value -1
	 * would divide by zero in the integer cases.
	 */
	public static int guankahard = 0;
	/**
	 * Indexed by monster type 0..11, each value being how many of that type the stage requires;
	 * ids with no case in initGuankaSuc leave the previous array (null before any stage) in place.
	 */
	public int [] monster_needed;
	/**
	 * Replaced with a zero-filled 12-entry array on every initGuankaSuc call; nothing else in this
	 * class writes it.
	 */
	public int []monster_neededcur;
	
	/**
	 * Reused for every clip shape in drawQianJing and reset before each use, so no Path is
	 * allocated per frame after the first.
	 */
	Path guankaPath = null;
	
	/**
	 * Frame counter and summed milliseconds for drawQianJing; both are cleared after each logged
	 * 100-call average.
	 */
	public int test_qianjinganditemcount = 0;
	public int test_qianjinganditemcountvalue = 0;
	
	/**
	 * Result-screen images for the current result type, or null when none are loaded; its length
	 * follows the chosen path table.
	 */
	public Bitmap [] guankaJieSuanBitmap = null;
	/**
	 * Paths for result type 1 (seven images); result type 2 below uses the first three of the same
	 * files.
	 */
	public static final String jiesunStrs_1[] = {
		"/assets/zhandou/fuhuo0.png",
		"/assets/zhandou/fuhuo1.png",
		"/assets/zhandou/fuhuo2.png",
		"/assets/zhandou/tongguanshibai_z0.png",
		"/assets/zhandou/tongguanshibai_z1.png",
		"/assets/zhandou/tongguanshibai_z2.png",
		"/assets/zhandou/tongguanshibai_z3.png",
	};
	public static final String jiesunStrs_2[] = {
		"/assets/zhandou/fuhuo0.png",
		"/assets/zhandou/fuhuo1.png",
		"/assets/zhandou/fuhuo2.png"
	};
	/**
	 * Result type 3 images for locales whose country is not CN, HK or TW; jiesunStrs_3_cn is used
	 * for those three.
	 */
	public static final String jiesunStrs_3[] = {
		"/assets/zhandou/tongguan1.png",
		"/assets/zhandou/tongguan2.png",
	};
	public static final String jiesunStrs_3_cn[] = {
		"/assets/zhandou/tongguan3.png",
		"/assets/zhandou/tongguan4.png",
	};
	
	
	/**
	 * Four screen quarters of the background: 0 top-left, 1 top-right, 2 bottom-left, 3
	 * bottom-right, each already scaled to half the screen. At a transition this reference is
	 * swapped with guankaBackBitmap_next.
	 */
	private Bitmap guankaBackBitmap[] = new Bitmap[4];
	/**
	 * Incoming background in the same four-quarter layout; it is not loaded by this class, only
	 * drawn during a transition and recycled after the swap.
	 */
	public Bitmap guankaBackBitmap_next[] = null;
	/**
	 * Up to ten foreground layers, with positions stored as fractions of screen width and height;
	 * only the first guankaQianNum entries are drawn.
	 */
	public Bitmap guankaQianBitmap[] = new Bitmap[MAX_GUANKAQIANNUM];
	public float guankaQianXOff[] = new float[MAX_GUANKAQIANNUM];
	public float guankaQianYOff[] = new float[MAX_GUANKAQIANNUM];
	public int guankaQianNum = 0;
	/**
	 * Stage time limit in the same units the caller counts; initGuankaSuc always finishes by
	 * multiplying it by 1.25.
	 */
	public double timeoutcount = 0;
	
	/**
	 * Description string ids, indexed by stage id 0..10.
	 */
	private int guankastrid[] = {
	    R.string.guankadis_0,
		R.string.guankadis_1,
		R.string.guankadis_2,
		R.string.guankadis_3,
		R.string.guankadis_4,
		R.string.guankadis_5,
		R.string.guankadis_6,
		R.string.guankadis_7,
		R.string.guankadis_8,
		R.string.guankadis_9,
		R.string.guankadis_10,
	};//关卡描述id
	public String guankadis = "";
	
	
	/**
	 * Frame counter, incremented once per drawBackgroud call; drives the blink, pulse and shake
	 * cycles in the other draw methods.
	 */
	public double drawcount = 0;
	/**
	 * ARGB colour: light grey by default, opaque black for stage 1 outside zaoyu mode.
	 */
	public int guankaNeedColor = 0xffdddddd;
	
	/**
	 * Free battlefield variant when guankaid is 0: 0 loads the default art with three animated
	 * pieces, 1 an alternate background and the guankadis_99 description.
	 */
	public int freezhanchangid = 0;//自由战场id
	
	/**
	 * Count of animated pieces drawBackDong walks; it must stay at most 3, the length of
	 * guankaBackDongDraw.
	 */
	public int guankaBackDongNum = 0; //关卡背景动画数量
	/**
	 * Switch per animated piece set from outside this class: 0 skips the piece, any other value
	 * lets it draw.
	 */
	public int []guankaBackDongDraw = new int [3];//0不画1画
	private Bitmap guankaBackDongBitmap[] = new Bitmap[10];
	private float guankaBackDongXOff[] = new float[10];
	private float guankaBackDongYOff[] = new float[10];
	
//--------------------------------------
	public int maplevel = 1;//地图级别
	public int mapbackindex = 0;
//--------------------------------------
	
	private Context mcontext = null;
	
	/*宽高*/
	private int totalWidth = 0,totalHight = 0;//窗体宽高
	
	/**
	 * Stores the context and screen size, and also resets the static id and difficulty, so
	 * building a new instance drops whatever stage was current.
	 */
	public GuanKa(Context context,int width,int hight)
	{
		mcontext = context;
		
		totalWidth = width;
		totalHight = hight;	
				
		guankaid = 0;//guankaid=0为自由战场，guankaid>0为正常关卡
		guankahard = 0;
	}
	
	//创建关卡：id：关卡id hard：难度
	public void CreateGuanka(int id,int hard) 
	{		
		// Releases the previous stage's images first. Images for the new id are not loaded here;
		// initBitmaps does that.
		this.destroyBitmap();//资源释放
		
		// The statics must be set before initGuankaSuc, which reads both.
		guankaid = id;
		guankahard = hard;
		
		this.initGuankaSuc();

		guankaNeedColor = 0xffdddddd;
		// A description is chosen only outside zaoyu mode, and in free battlefield the variant id
		// picks between the stage-0 text and guankadis_99.
		if(MainActivity.curmapzaoyu == false)
		{
			if(id == 0)//自由战场
			{
				if(freezhanchangid == 0)
				    guankadis = mcontext.getResources().getString(guankastrid[id]);
				else
					guankadis = mcontext.getResources().getString(R.string.guankadis_99);
			}
			else
				guankadis = mcontext.getResources().getString(guankastrid[id]);
			
			//第一关使用黑色
			if(id == 1)
				guankaNeedColor = 0xFF000000;
		}
		else
		{
			guankadis = "";
		}
		
		guankadis = "";
	}
	public int getId()
	{
		return guankaid;
	}
	public int getHard()
	{
		return guankahard;
	}
	
	/**
	 * Each case sets xx = 1 + difficulty and derives monster counts and a limit from it. For stage
	 * 1 at difficulty 2, xx = 3, need[1] = 3*8+10 = 34, need[2] = 3*5+10 = 25, and the limit is
	 * 6000/3 = 2000, later 2500. In zaoyu mode a second block overwrites both with randomized
	 * values.
	 */
	public void initGuankaSuc()//生产怪物指标
	{
		int xx = 1;
	    
		boolean iszaoyu = MainActivity.curmapzaoyu;
		
		switch(guankaid)
		{
	    case 1:
		{
	    	xx = 1;
			xx +=guankahard*1;
			int needxx[] = new int[12];
			needxx[1]=xx*8+5*2;
			needxx[2]=xx*5+5*2;
			
			monster_needed = needxx;
			// Integer division before the value is widened to double, so difficulty 6 gives 6000/7
			// = 857, not 857.14.
			timeoutcount = 6000 / (guankahard+1);
			
			
			//+++++++造遇+++++++++++
			if(iszaoyu == true)
			{
				// Randomized base 1..16, then raised by difficulty times a factor in [1, 13); the
				// compound assignment truncates the double sum back to int.
				xx = (int)(1+16*Math.random());
				xx += guankahard*(1+12*Math.random());
				
				int [] need = new int[12];
				
				// xx/2 is integer division before the random factor, and (int)(n*Math.random())
				// yields 0..n-1, so any randomized count here can be 0.
				need[0]=(int)(xx/2*Math.random());
				need[1]=xx;
				need[2]=xx/5;
				need[3]=(int)(xx/2*Math.random());
				
				monster_needed = need;
				// Double division here, unlike the fixed limits: difficulty 0 gives a limit
				// between 2700 and 8100.
				timeoutcount = (5400 * Math.random() + 1*1350*2) / (guankahard+1);
			}
		}
		break;
		
		case 2:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];
			need[1]=xx*15+5*2;
			need[3]=xx*7+5;
			need[4]=xx;
			need[8]=xx;
			
			monster_needed = need;
			timeoutcount = 6000/(guankahard+1);
			
			if(iszaoyu == true)
			{	
				 xx = 1;
				 xx +=guankahard*1;
				 need = new int[12];
				 need[1]=(int)(xx*10*Math.random());
				 need[3]=(int)(xx*5*Math.random());
				 need[4]=xx;
				 need[8]=(int)(xx*1*Math.random());
								 
				 monster_needed = need;
				 timeoutcount = 5000/(guankahard+1);
			 } 
			
		}
		break;
		
		case 3:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];
			need[2]=xx*10+4*5;
			need[3]=xx*8+3*5;
			need[4]=xx*2+1*5;
			need[8]=1;
			
			monster_needed = need;
			timeoutcount = 5600/(guankahard+1);
			
			if(iszaoyu == true)
			{	
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				need[2]=(int)(xx*10*Math.random());
				need[3]=(int)(xx*8*Math.random());
				need[4]=(int)(xx*2*Math.random());
				need[7]=(int)(xx*2*Math.random());
				need[8]= (int)(2*Math.random());
				 monster_needed = need;
				 timeoutcount = 5600/(guankahard+1);
			 }
		}
		break;
		
		case 4:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];	
			need[1]=xx*5+5*5;
			need[3]=xx*5+3*5;
			need[5]=xx*8+7;
            need[7]=xx*5+3;
            need[8]=xx;
			
			monster_needed = need;
			timeoutcount = 5800/(guankahard+1);
			
			if(iszaoyu == true)
			{	
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				need[1]=(int)(xx*5*Math.random());
				need[2]=(int)(xx*5*Math.random());
				need[3]=(int)(xx*5*Math.random());
                need[4]=(int)(xx*5*Math.random());
                need[5]=(int)(xx*3*Math.random());
				need[7]=(int)(xx*2*Math.random());  
				need[8]=(int)(xx*1*Math.random()); 							 
				 monster_needed = need;
				 timeoutcount = 7500/(guankahard+1);
			 }	
		}
		break;
		
		case 5:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];
			need[2]=xx*15+5*3;
			need[5]=xx*10+5*2;
			need[7]=xx*2+4;
			need[8]=xx;
			need[11]=(int)(xx/2+1);
			
			monster_needed = need;
			timeoutcount = 6000/(guankahard+1);
			
			if(iszaoyu == true)
			{	
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				 need[0]=(int)(xx*2*Math.random());
				 need[2]=(int)(xx*5*Math.random());
				 need[5]=(int)(xx*2*Math.random());
				 need[7]=(int)(xx*2*Math.random());
				 need[8]=(int)(xx*1*Math.random());
								 
				 monster_needed = need;
				 timeoutcount = 6000/(guankahard+1);
			 }
		}
		break;
		
		case 6:
		{
			// Stage 6 starts xx at 2 rather than 1. At difficulty 0: need[0] = 24+10 = 34, need[4]
			// = 4/2+15 = 17, need[6] = 4/3+10 = 11, with 4/3 truncated to 1.
			xx = 2;
			xx +=guankahard*1;
			int need[] = new int[12];
			need[0]=xx*12+5*2;
			need[4]=xx*xx/2+7+8;
			need[6]=xx*xx/3+7+3; 
			need[8]=1;
			need[11]=1;
			
			monster_needed = need;
			timeoutcount = 6200/(guankahard+1);
			
			if(iszaoyu == true)
			{
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				need[0]=(int)(xx*10*Math.random());
				need[1]=(int)(xx*10*Math.random());
				need[4]=(int)((xx*xx/2+2)*Math.random());
				need[6]=(int)((xx*xx/3+1)*Math.random());
				need[8]=(int)(2*Math.random());
								 
				 monster_needed = need;
				 timeoutcount = 6000/(guankahard+1);
			 }
		}
		break;
		
		case 7:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];
			
			// Squared terms grow quickly with difficulty. At difficulty 1 (xx = 2): need[4] = 2+20
			// = 22, need[5] = 2+15 = 17, need[6] = 1+10 = 11, need[11] = 1+2 = 3.
			need[4]=xx*xx/2+10+10;

			need[5]=xx*xx/2+5+10;

			need[6]=xx*xx/3+5+5;
			    
			need[9]=1; 

			need[11]=xx*xx/4+1+1;

				
			
			monster_needed = need;
			timeoutcount = 6400/(guankahard+1);
			
			if(iszaoyu == true)
			{
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				need[1]=(int)((xx*xx/3+1)*Math.random());

				need[4]=(int)((xx*xx/2+3)*Math.random());

				need[5]=(int)((xx*xx/2+3)*Math.random());
				    
				need[6]=xx*xx/3+2; 

				need[11]=(int)(xx*1*Math.random());
								 
				 monster_needed = need;
				 timeoutcount = 6400/(guankahard+1);
			}
		}
		break;
		
		case 8:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];
			// At difficulty 1 (xx = 2) this is 4+30 = 34.
			need[2]=xx*xx+10*3;
			need[5]=xx*xx/2+10*2;
			need[7]=xx*xx/3+7;
			need[8]=xx+3*1;
			need[10]=1;
			
			monster_needed = need;
			timeoutcount = 6800/(guankahard+1);
			
			if(iszaoyu == true)
			{	
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				need[2]= (int)((xx*xx*3+3)*Math.random());
				need[5]=(int)((xx*xx/2+3)*Math.random());
				need[7]=(int)(xx*Math.random());
				need[8]=(int)(2*Math.random());
				need[10]=(int)(2*Math.random());
				
				monster_needed = need;
				 timeoutcount = 7000/(guankahard+1);
			}
		}
		break;
		
		case 9:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];
			need[4]=xx*xx/2+10+20;
			need[6]=xx*xx/3+10+15;
			need[8]=xx+1+1;
			need[10]=1;
			need[11]=1;
			
			monster_needed = need;
			timeoutcount = 7000/(guankahard+1);	
			
			if(iszaoyu == true)
			{	
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				 need[4]=(int)((xx*xx/2+3)*Math.random());
				 need[6]=(int)((xx*xx/3+1)*Math.random());
				 need[8]=(int)((xx+2)*Math.random());
				 need[10]=(int)(2*Math.random());
				 monster_needed = need;
				 timeoutcount = 7000/(guankahard+1);
			}
		}
		break;
		
		case 10:
		{
			xx = 1;
			xx +=guankahard*1;
			int need[] = new int[12];
			// At difficulty 1 (xx = 2): need[1] = 8+35 = 43, and need[8], need[9] and need[11] are
			// each 2/2+1 = 2.
			need[1]=xx*xx*2+35;
			need[8]=xx/2+1;
			need[9]=xx/2+1;
			need[10]=1;
			need[11]=xx/2+1;
			
			monster_needed = need;
			timeoutcount = 9000/(guankahard+1);
			
			if(iszaoyu == true)
			{	
				xx = 1;
				xx +=guankahard*1;
				need = new int[12];
				need[1]=(int)((xx*xx*2+3)*Math.random());
				need[2]=(int)((xx*xx*2+3)*Math.random());
				need[3]=(int)((xx*xx*2+3)*Math.random());  
				need[4]=(int)((xx*xx*2+3)*Math.random());  
				need[5]=(int)((xx*xx*2+3)*Math.random());  
				need[6]=(int)((xx*xx*2+3)*Math.random());  
				need[7]=(int)((xx*xx*2+3)*Math.random());  
				// Types 8 and 9 are fixed at 4 and 2 in this randomized variant; every other type
				// is random.
				need[8]=4;           
				need[9]=2;      
				need[10]=(int)(2.0*Math.random());  
				need[11]=(int)(3.0*Math.random());  
				
				monster_needed = need;
				 timeoutcount = 9000/(guankahard+1);
			}
		}
		break;
		
		default:
		break;		
		}
		// Runs for every id, including 0 and unknown ids, so the current counts always restart at
		// zero.
		monster_neededcur= new int[12];
		// Final scaling, truncated to a whole number: 2000 becomes 2500, and 857 becomes 1071.
		timeoutcount = (int)(timeoutcount*1.25);
	}
	
	/**
	 * Frees all stage images before loading the result-screen set, so the two sets are never held
	 * at the same time.
	 */
	public void changeNromalBimtapToJieSuanBitmap(int jiesuantype)
	{
		this.destroyBitmap();
		this.initJieSuanBitmap(jiesuantype);
	}
	/**
	 * Reverses the swap. initBitmaps reloads from the current guankaid, freezhanchangid and zaoyu
	 * flag.
	 */
	public void changeJieSuanBitmapToNormalBitmap()
	{
		this.destroyJieSuanBitmap();
		this.initBitmaps();
	}

	/**
	 * Recycles each loaded image and drops the array, so the next initJieSuanBitmap call reloads
	 * from scratch.
	 */
	public void destroyJieSuanBitmap()
	{
		if(guankaJieSuanBitmap != null)
		{
			for(int i = 0;i < guankaJieSuanBitmap.length;i++)
			{
				if(guankaJieSuanBitmap[i] != null && guankaJieSuanBitmap[i].isRecycled() == false)
				{
					guankaJieSuanBitmap[i].recycle();
				}
				guankaJieSuanBitmap[i]=null;
			}
			guankaJieSuanBitmap = null;
		}
	}
	
	/**
	 * Type 3 loads the pass images, and types 1 and 2 the other sets; any other type leaves the
	 * array null. The destroy call makes the null checks below always true. Images are decoded at
	 * sample size 1, full resolution without screen scaling, unlike the stage art.
	 */
	public void initJieSuanBitmap(int jiesuantype)
	{
		int i  = 0;
		
		this.destroyJieSuanBitmap();
		if(jiesuantype == 3)//通关
		{
			if(guankaJieSuanBitmap == null)
			{
				String [] strs = GuanKa.jiesunStrs_3;
				// Locale country code CN, HK or TW selects the alternate pass images.
				if(mcontext.getResources().getConfiguration().locale.getCountry().equals("CN") || 
						mcontext.getResources().getConfiguration().locale.getCountry().equals("HK") || 
						mcontext.getResources().getConfiguration().locale.getCountry().equals("TW"))
					strs = GuanKa.jiesunStrs_3_cn;
				guankaJieSuanBitmap = new Bitmap[strs.length];
				for(i = 0;i < guankaJieSuanBitmap.length;i++)
				{
					guankaJieSuanBitmap[i] = getImageFromAssertJustBySample(mcontext,strs[i], 1);	
				}
			}
		}
		else
		if(jiesuantype == 1)
		{
			if(guankaJieSuanBitmap == null)
			{
				guankaJieSuanBitmap = new Bitmap[GuanKa.jiesunStrs_1.length];
				for(i = 0;i < guankaJieSuanBitmap.length;i++)
				{
					guankaJieSuanBitmap[i] = getImageFromAssertJustBySample(mcontext,GuanKa.jiesunStrs_1[i], 1);	
				}
			}
		}
		else
		if(jiesuantype == 2)
		{
			if(guankaJieSuanBitmap == null)
			{
				guankaJieSuanBitmap = new Bitmap[GuanKa.jiesunStrs_2.length];
				for(i = 0;i < guankaJieSuanBitmap.length;i++)
				{
					guankaJieSuanBitmap[i] = getImageFromAssertJustBySample(mcontext,GuanKa.jiesunStrs_2[i], 1);	
				}
			}
		}
	}
	
	/**
	 * Background slots are recycled and nulled, but the arrays themselves are kept, because
	 * initBitmaps fills guankaBackBitmap in place. Result-screen images are not touched here.
	 */
	public void destroyBitmap()
	{
		int i = 0;
		
		if(guankaBackBitmap != null)
		{
			for(i = 0;i < guankaBackBitmap.length;i++)
			{
				if(guankaBackBitmap[i] != null && guankaBackBitmap[i].isRecycled() == false)
				{
					guankaBackBitmap[i].recycle();
				}
				guankaBackBitmap[i]=null;
			}
		}
		if(this.guankaBackBitmap_next != null)
		{
			for(i = 0;i < this.guankaBackBitmap_next.length;i++)
			{
				if(this.guankaBackBitmap_next[i] != null && this.guankaBackBitmap_next[i].isRecycled() == false)
				{
					this.guankaBackBitmap_next[i].recycle();
				}
				this.guankaBackBitmap_next[i]=null;
			}
		}	
		
		for(i = 0;i < guankaQianBitmap.length;i++)
		{
			if(guankaQianBitmap[i] != null)
			{
				guankaQianBitmap[i].recycle();
				guankaQianBitmap[i] = null;
			}
		}	
		for(i = 0;i < guankaBackDongBitmap.length;i++)
		{
			if(guankaBackDongBitmap[i] != null)
			{
				guankaBackDongBitmap[i].recycle();
				guankaBackDongBitmap[i] = null;
			}
		}	
	}
	
	//把背景图切成四块并按屏幕缩放
	public void getImageWHKeepFits(Bitmap []rBitmaps,Context context, String imageId) 
	{
		float scx = (float)(this.totalWidth)/(float)(960.0);
		float scy = (float)(this.totalHight)/(float)(540.0);
		Matrix matrix = null;
		matrix = new Matrix();
		matrix.postScale(scx, scy);
		Bitmap resizeBmp = null;
		Bitmap bitmap= null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;    
		opt.inPurgeable = true;
		opt.inInputShareable = true; 
		// Absolute classpath name; null when the resource is absent.
		InputStream stream = getClass().getResourceAsStream(imageId);
		if (stream != null) 
		{
			bitmap = BitmapFactory.decodeStream(stream, null, opt);
			closeStream(stream);
			
			int i = 0;
			for( i = 0; i < 4; ++i){
				try {
					int offset_x = 0;
					int offset_y = 0;
					// Integer halving, so an odd width or height drops the last column or row.
					int width = bitmap.getWidth()/2;
					int height = bitmap.getHeight()/2;
					switch (i) {
					case 0:
						offset_x = 0;
						offset_y = 0;
						break;
					case 1:
						offset_x = bitmap.getWidth()/2;
						offset_y = 0;
						break;
					case 2:
						offset_x = 0;
						offset_y = bitmap.getHeight()/2;
						break;
					case 3:
						offset_x = bitmap.getWidth()/2;
						offset_y = bitmap.getHeight()/2;
					// Case 3 falls into default, which only breaks, so it behaves as if it had its
					// own break.
					default:
						
						break;
					}
					resizeBmp = Bitmap.createBitmap(bitmap, offset_x, offset_y, width, height, matrix, true);
					rBitmaps[i] = resizeBmp;
				} catch (OutOfMemoryError e) {
					break;
				}
			}
		}
		
		// The source is recycled only if no quarter is the same object, because
		// Bitmap.createBitmap may return its source unchanged.
		if (null != bitmap) {
			int i = 0;
			for ( i = 0; i < rBitmaps.length; ++i) {
				if (rBitmaps[i] == bitmap) {
					break;
				}
			}
			if (i >= rBitmaps.length) {
				bitmap.recycle();
				Log.i("GKB", "OB REC!");
			}
		}
	}
	
	/**
	 * Decodes and scales the whole image by the screen ratio. If scaling runs out of memory, the
	 * unscaled decode is returned instead. Returns null when the resource is missing.
	 */
	public Bitmap getImageWHKeepFit(Context context, String imageId) 
	{
		float scx = (float)(this.totalWidth)/(float)(960.0);
		float scy = (float)(this.totalHight)/(float)(540.0);
		Matrix matrix = null;
		matrix = new Matrix();
		matrix.postScale(scx, scy);
		Bitmap resizeBmp = null;
		Bitmap bitmap= null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;    
		opt.inPurgeable = true;
		opt.inInputShareable = true; 
		InputStream stream = getClass().getResourceAsStream(imageId);
		if (stream != null) 
		{
			bitmap = BitmapFactory.decodeStream(stream, null, opt);
			closeStream(stream);
			try {
				resizeBmp = Bitmap.createBitmap(bitmap, 
				0, 0, bitmap.getWidth(), 
				bitmap.getHeight(),
				matrix, true);
			} catch (OutOfMemoryError e) {
				//缩放失败时使用原图
			}
			
			// Recycles the source only when a distinct scaled copy exists, so the returned bitmap
			// is never a recycled one.
			if (resizeBmp != null && resizeBmp != bitmap) 
			{
				bitmap.recycle(); 
			}
			else if(resizeBmp == null)
			{
				resizeBmp = bitmap;
			}
		}
		
		return resizeBmp;
	}
	

	public Bitmap  getImageFromAssert(Context context, String pathofassert) 
	{
		Bitmap resizeBmp = null;
	
		resizeBmp = getImageWHKeepFit(context,pathofassert);
		
		return resizeBmp;
	}
	/**
	 * Decodes without screen scaling: sample size 1 keeps full size, 2 halves each dimension.
	 * Returns null when the resource is missing.
	 */
	public Bitmap  getImageFromAssertJustBySample(Context context, String pathofassert,int inSampleSize) 
	{
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;    
		opt.inPurgeable = true;
		opt.inInputShareable = true; 
		opt.inSampleSize = inSampleSize;
		InputStream stream = getClass().getResourceAsStream(pathofassert);
		if (stream != null) 
		{
			bitmap = BitmapFactory.decodeStream(stream, null, opt);
			closeStream(stream);
		}
		return bitmap;
	}

	/**
	 * A failed close is ignored; the bitmap has already been decoded by then.
	 */
	private void closeStream(InputStream stream)
	{
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Picks artwork by zaoyu flag and stage id. Normal stages load a background, plus foreground
	 * layers for stages 3, 4, 5 and 10 and animated pieces only for free battlefield variant 0.
	 * Offsets are fractions of the screen, so 0.4625 is 444 px on the 960 layout.
	 */
	public void initBitmaps() 
	{
	    if(MainActivity.curmapzaoyu == false)
	    {
			switch(guankaid)
			{
			case 0:
				if(freezhanchangid == 0)
				{
					getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka0/beijing.jpg");  
					
					
					guankaQianNum = 0;			
					guankaBackDongNum = 3;
					guankaBackDongBitmap[0] = getImageFromAssert(mcontext,"/assets/guanka/guanka0/backdong1.png"); 
					guankaBackDongBitmap[1] = getImageFromAssert(mcontext,"/assets/guanka/guanka0/backdong2.png"); 
					guankaBackDongBitmap[2] = getImageFromAssert(mcontext,"/assets/guanka/guanka0/backdong3.png"); 
					guankaBackDongXOff[0] = 0.052f;
					guankaBackDongXOff[1] = 0.4625f;
					guankaBackDongXOff[2] = 0.721f;
					guankaBackDongYOff[0] = 0.374f;
					guankaBackDongYOff[1] = 0.226f;
					guankaBackDongYOff[2] = 0.374f;

				}
				else if(freezhanchangid == 1)
				{
					getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka99/ziyouzhanchang0.jpg");  				
					guankaQianNum = 0;	
				}
				break;
			case 1:				
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka1/beijing.jpg");        
				break;
			case 2:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka2/beijing.jpg"); 
				guankaQianNum = 0;			
				break;
				
			case 3:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka3/beijing.jpg");  
				guankaQianNum = 5;				
				guankaQianBitmap[0] = getImageFromAssert(mcontext,"/assets/guanka/guanka3/qianjing1.png");
				guankaQianBitmap[1] = getImageFromAssert(mcontext,"/assets/guanka/guanka3/qianjing2.png");
				guankaQianBitmap[2] = getImageFromAssert(mcontext,"/assets/guanka/guanka3/qianjing3.png");
				guankaQianBitmap[3] = getImageFromAssert(mcontext,"/assets/guanka/guanka3/qianjing4.png");
				guankaQianBitmap[4] = getImageFromAssert(mcontext,"/assets/guanka/guanka3/qianjing5.png");
				
				guankaQianXOff[0] = 0.0f;
				guankaQianXOff[1] = 0.76458f;
				guankaQianXOff[2] = 0.72917f;
				guankaQianXOff[3] = 0.0f;
				guankaQianXOff[4] = 0.86771f;
				
				guankaQianYOff[0] = 0.0f;
				guankaQianYOff[1] = 0.79815f;
				guankaQianYOff[2] = 0.9f;
				guankaQianYOff[3] = 0.83704f;
				guankaQianYOff[4] = 0.41852f;
				
				
			    break;
			case 4:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka4/beijing.jpg");  
				guankaQianNum = 5;		                    
				guankaQianBitmap[0] = getImageFromAssert(mcontext,"/assets/guanka/guanka4/senlin1.png");
				guankaQianBitmap[1] = getImageFromAssert(mcontext,"/assets/guanka/guanka4/senlin2.png");
				guankaQianBitmap[2] = getImageFromAssert(mcontext,"/assets/guanka/guanka4/senlin3.png");
				guankaQianBitmap[3] = getImageFromAssert(mcontext,"/assets/guanka/guanka4/senlin4.png");
				guankaQianBitmap[4] = getImageFromAssert(mcontext,"/assets/guanka/guanka4/senlin5.png");
				
				guankaQianXOff[0] = 0.0f;
				guankaQianXOff[1] = 0.2625f;
				guankaQianXOff[2] = 0.39688f;
				guankaQianXOff[3] = 0.511f;
				guankaQianXOff[4] = 0.2219f;
				
				guankaQianYOff[0] = 0.1463f;
				guankaQianYOff[1] = 0.01667f;
				guankaQianYOff[2] = 0.0f;
				guankaQianYOff[3] = 0.0f;
				guankaQianYOff[4] = 0.10556f;
				break;
			case 5:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka5/beijing.jpg");  
				guankaQianNum = 6;			
				guankaQianBitmap[0] = getImageFromAssert(mcontext,"/assets/guanka/guanka5/miwu1.png");
				guankaQianBitmap[1] = getImageFromAssert(mcontext,"/assets/guanka/guanka5/miwu2.png");
				guankaQianBitmap[2] = getImageFromAssert(mcontext,"/assets/guanka/guanka5/miwu3.png");
				guankaQianBitmap[3] = getImageFromAssert(mcontext,"/assets/guanka/guanka5/miwu4.png");
				guankaQianBitmap[4] = getImageFromAssert(mcontext,"/assets/guanka/guanka5/miwu5.png");
				guankaQianBitmap[5] = getImageFromAssert(mcontext,"/assets/guanka/guanka5/miwu6.png");
				
				guankaQianXOff[0] = 0.2521f;
				guankaQianXOff[1] = 0.3188f;
				guankaQianXOff[2] = 0.385f;
				guankaQianXOff[3] = 0.0021f;
				guankaQianXOff[4] = 0.4125f;
				guankaQianXOff[5] = 0.7375f;
				
				guankaQianYOff[0] = 0.691f;
				guankaQianYOff[1] = 0.659f;
				guankaQianYOff[2] = 0.624f;
				guankaQianYOff[3] = 0.744f;
				guankaQianYOff[4] = 0.6241f;
				guankaQianYOff[5] = 0.0f;
				break;
			case 6:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka6/beijing.jpg");  
				guankaQianNum = 0;			
				break;
			case 7:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka7/beijing.jpg");  
				guankaQianNum = 0;			
				break;
			case 8:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka8/beijing.jpg");  
				guankaQianNum = 0;			
				break;
			case 9:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka9/beijing.jpg");  
				guankaQianNum = 0;			
				break;
			case 10:
				getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/guanka/guanka10/beijing.jpg");  
				guankaQianNum = 1;
				guankaQianBitmap[0] = getImageFromAssert(mcontext,"/assets/guanka/guanka10/chaoxue1.png");
				guankaQianXOff[0] = 0.376f;
				guankaQianYOff[0] = 0.2129f;
				break;
			}
	    }
	    else
	    {
	    	// Zaoyu stages use backgrounds only; ids 9 and 10 reuse the eighth image, and 0 and
	    	// unknown ids use the first.
	    	guankaQianNum = 0;
	    	
	    	switch(guankaid)
	    	{
	    	case 0:
	    		this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu1.jpg");
	    		break;
			case 1:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu1.jpg");
				break;
			case 2:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu2.jpg");
				break;
			case 3:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu3.jpg");
				break;	
			case 4:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu4.jpg");
				break;	
			case 5:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu5.jpg");
				break;	
			case 6:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu6.jpg");
				break;	
			case 7:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu7.jpg");
				break;	
			case 8:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu8.jpg");
				break;	
			case 9:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu8.jpg");
				break;	
			case 10:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu8.jpg");
				break;	
				default:
				this.getImageWHKeepFits(guankaBackBitmap,mcontext,"/assets/zyguanka/zaoyu1.jpg");
				break;
	    	}
	    }
	}

	/**
	 * Draws enabled animated pieces only on even drawcount values, so they blink on alternate
	 * frames. Each is positioned at screen size times its fraction, so 0.052 on a 1280-wide screen
	 * puts the first piece at about 66.6 px.
	 */
	public void drawBackDong(Canvas canvas) 
	{
    	if(canvas != null)
    	{
    		if(guankaBackBitmap == null)
    			return ;
	     
			for(int i = 0; i < guankaBackDongNum;i++)
			{
				if(guankaBackDongDraw[i] == 0)
					continue;
				
				if(guankaBackDongBitmap[i] != null && guankaBackDongBitmap[i].isRecycled() == false)
				{
				    if(drawcount%2 != 0)
				    	continue;
					Matrix matrix = new Matrix();
					matrix.setTranslate(totalWidth* guankaBackDongXOff[i], totalHight* guankaBackDongYOff[i]);//画笔偏移
					canvas.drawBitmap(guankaBackDongBitmap[i],matrix,null);
				}
			}
		}
	}
	
	/**
	 * Draws foreground layers, shaking stage 4's layers and pulsing stage 10's first layer. After
	 * certain layers it cuts shapes out of the canvas clip. Those clips are not wrapped in
	 * save/restore, so they stay in effect for anything drawn later on this canvas.
	 */
	public void drawQianJing(Canvas canvas) 
	{
		if(canvas != null)
		{
			double qianjingST = System.currentTimeMillis();
			if(guankaBackBitmap != null && guankaBackBitmap[0] != null)
			{
				// Ratio of screen width to full background width; the quarters are already
				// screen-scaled, so this is about 1 (1280 / (640*2)). Only the stage 10 pulse uses
				// it.
				float scalex = (float)totalWidth/((float)(guankaBackBitmap[0].getWidth()*2));
				float scaley = (float)totalHight/((float)(guankaBackBitmap[0].getHeight())*2);
				float xoffset = 0;
				float yoffset = 0;
				
				// 500-frame shake cycle. For the first 250 frames the offset decays linearly from
				// width/100 and height/30, times a random 0.7..1.3, and is zeroed on even frames.
				// At frame 50 on a 1280-wide screen, x is 0.8*12.8 times that factor, about
				// 7.2..13.3 px.
				int xdrawcount = (int)drawcount%500;
				
				if(xdrawcount < 250)
				{
					xoffset = (float)((250-xdrawcount)/250.0f*totalWidth/100.0f*(1.3f-0.6f*Math.random()));
					yoffset = (float)((250-xdrawcount)/250.0f*totalHight/30.0f*(1.3f-0.6f*Math.random()));
					if(xdrawcount%2 == 0)
					{
						xoffset = 0;
						yoffset = 0;
					}
				}
				for(int i = 0; i < guankaQianNum;i++)
				{
					float rsx = scalex;
					float rsy = scaley;
					
					if(guankaQianBitmap[i] == null || guankaQianBitmap[i].isRecycled() == true)
						continue;
					
		
					Matrix matrix = new Matrix();
					// Stage 10's first layer scales by 1.00..1.09 on a 10-frame cycle (frame 5
					// gives 1.05). The translation moves it left and up by half the extra size so
					// it grows about its centre.
					if(guankaid == 10&& i == 0)
					{
						float xxscr = 0;
						xxscr = (float)(drawcount%10)/100 + 1.0f; 
						float minx = 0;
						float miny = 0;
						rsx = scalex*xxscr;
						rsy = scaley*xxscr;
						minx = totalWidth* guankaQianXOff[i] -guankaQianBitmap[i].getWidth()/2*(rsx - scalex);
						miny = totalHight* guankaQianYOff[i] -guankaQianBitmap[i].getHeight()/2*(rsy - scaley);
						
						matrix.setTranslate(minx, miny);//画笔偏移
						matrix.preScale(rsx, rsy);
						canvas.drawBitmap(guankaQianBitmap[i],matrix,null);
						
						//如果是超穴，预留小能量球为背景内容
						float x, y,  r;
						x = minx + guankaQianBitmap[i].getWidth()*rsx/2;
						y = miny + guankaQianBitmap[i].getHeight()*rsy/2;
						r = guankaQianBitmap[i].getWidth()*rsx*0.5f*0.7f;
						if (guankaPath == null) {
							guankaPath = new Path();
						}
						else {
							guankaPath.reset();
						}
						guankaPath.addCircle(x, y, r, Path.Direction.CW);
						canvas.clipPath(guankaPath, Region.Op.DIFFERENCE);
					}
					else
					{
						float regoffx = 0;
						float regoffy = 0;
						if(guankaid == 4){
							regoffx  = xoffset;
							regoffy = yoffset;
						}
						
						canvas.drawBitmap(guankaQianBitmap[i],totalWidth* guankaQianXOff[i]-regoffx,totalHight* guankaQianYOff[i]-regoffy,null);
						// The clip shapes are applied only once, after the last layer of stage 4
						// or 5 has been drawn.
						if (i == guankaQianNum - 1 ) {
							if (guankaid == 4) {						
								if (guankaPath == null) {
									guankaPath = new Path();
								}
								else {
									guankaPath.reset();
								}
								// Polygon on the 960x540 layout, scaled to the screen and shifted
								// by the same shake offset as the layers, so the excluded area
								// follows the shaking foreground. For example, (180,144) maps to
								// (240,192) on a 1280x720 screen.
								float x[] = new float [ ]{ 0, 180, 228, 312, 346, 398, 582, 339, 209,0,0};
								float y[] = new float[]{ 115, 144, 70, 47, 17, 0, 0, 87, 201,201,115};

								for (int idx = 0; idx < x.length; ++idx) {
									x[idx] = (x[idx] * totalWidth / 960)-regoffx;
									y[idx] = (y[idx] * totalHight / 540)-regoffy;
								}

								guankaPath.moveTo(x[0], y[0]);

								for (int idx = 1; idx < x.length; ++idx) {
									guankaPath.lineTo(x[idx], y[idx]);
								}

								canvas.clipPath(guankaPath, Region.Op.DIFFERENCE);
							}
							else if (guankaid == 5) {
								if (guankaPath == null) {
									guankaPath = new Path();
								}
								else {
									guankaPath.reset();
								}
								// Stage 5 cuts two polygons, bottom-left and top-right. Each
								// DIFFERENCE clip narrows the clip further, so both areas stay
								// excluded, and the path is reset between them.
								float x[] = new float [ ]{ 0,73,163,204,406,432,288,245,211,0,0};
								float y[] = new float[]{ 455,477,485,408,341,345,466,466,537,537,455};

								for (int idx = 0; idx < x.length; ++idx) {
									x[idx] = (x[idx] * totalWidth / 960)-regoffx;
									y[idx] = (y[idx] * totalHight / 540)-regoffy;
								}

								guankaPath.moveTo(x[0], y[0]);

								for (int idx = 1; idx < x.length; ++idx) {
									guankaPath.lineTo(x[idx], y[idx]);
								}

								canvas.clipPath(guankaPath, Region.Op.DIFFERENCE);		
								
								guankaPath.reset();
								float x1[] = new float [ ]{ 744,847,960,960,883,863,744};
								float y1[] = new float[]{ 0,77,66,0,18,0,0};

								for (int idx = 0; idx < x1.length; ++idx) {
									x1[idx] = (x1[idx] * totalWidth / 960)-regoffx;
									y1[idx] = (y1[idx] * totalHight / 540)-regoffy;
								}

								guankaPath.moveTo(x1[0], y1[0]);

								for (int idx = 1; idx < x1.length; ++idx) {
									guankaPath.lineTo(x1[idx], y1[idx]);
								}
								canvas.clipPath(guankaPath, Region.Op.DIFFERENCE);
							}
						}
					}
				}
			}
			// Logs the integer average of 100 calls, then restarts both counters.
			double qianjingET = System.currentTimeMillis();
			test_qianjinganditemcount++;
			test_qianjinganditemcountvalue += (int)(qianjingET - qianjingST);
			if(test_qianjinganditemcount == 100)	
			{		
				Log.i("APPDRAW-QIANJING",(test_qianjinganditemcountvalue/test_qianjinganditemcount)+"ms");
			    test_qianjinganditemcount = 0;
			    test_qianjinganditemcountvalue = 0;
			}
		}
	}

		
	/**
	 * Draws the current background, then the incoming one, by transition step qiehuanindex. At 0
	 * the current set is drawn plainly. From 50 down to 26 it is drawn over black with growing
	 * horizontal strips cut away. From 25 down to 1 the incoming set is drawn with shrinking
	 * strips. At step 1 the two sets are swapped.
	 */
	public void drawBackgroud(Canvas canvas,int doudong,int qiehuanindex) 
	{
		if(canvas != null)
		{
			// Incremented before any drawing, so drawBackDong and drawQianJing called afterwards
			// in the same frame see the same count.
			drawcount += 1.0;
						
			if(guankaBackBitmap != null)
			{
				// Only the first and last quarters are checked before all four are drawn.
				if(guankaBackBitmap[0] != null && guankaBackBitmap[0].isRecycled() == false &&
					guankaBackBitmap[guankaBackBitmap.length-1] != null && guankaBackBitmap[guankaBackBitmap.length-1].isRecycled() == false)
				{
					boolean isdraw = false;
					
					double constST = System.currentTimeMillis();
					// save/restore keeps the strip clips from leaking into later drawing.
					canvas.save();
					if(qiehuanindex > 25)
					{
						isdraw = true;
						canvas.drawColor(0xFF000000);
						// Worked example on a 720-high screen: step 40 gives 11 bands of 720/11 =
						// 65 px, each with 11/25 of the band, about 28.6 px, cut out. At step 26
						// there are 25 bands of 28 px fully cut, leaving only the 20 px below 700
						// uncovered.
						int clipnum = (51 - qiehuanindex);
						for(int n = 0;n < clipnum;n++)
						{
							RectF f = new RectF(0, 0+totalHight/clipnum*n ,totalWidth, 0+(n+(float)clipnum/25.0f)*(totalHight/clipnum));
							canvas.clipRect(f, Region.Op.DIFFERENCE);
						}
					}
					else if(qiehuanindex == 0)
					{
						isdraw = true;
					}
					if(isdraw == true)
					{
						canvas.drawBitmap(guankaBackBitmap[0],0,0,null);
						canvas.drawBitmap(guankaBackBitmap[1],totalWidth/2,0,null);
						canvas.drawBitmap(guankaBackBitmap[2],0,totalHight/2,null);
						canvas.drawBitmap(guankaBackBitmap[3],totalWidth/2,totalHight/2,null);
					}
					canvas.restore();	
					double constET = System.currentTimeMillis();
					Log.i("APPDRAW-BACKGROUND",(int)(constET - constST)+"ms");
				}
				
			}
			//画下一张图
			if(guankaBackBitmap_next != null)
			{
				if(guankaBackBitmap_next[0] != null && guankaBackBitmap_next[0].isRecycled() == false &&
					guankaBackBitmap_next[guankaBackBitmap_next.length-1] != null && guankaBackBitmap_next[guankaBackBitmap_next.length-1].isRecycled() == false)
				{
					boolean isdraw = false;
					
					double constST = System.currentTimeMillis();
					canvas.save();
					// Mirrors the first half: at 25 each band is fully cut, hiding the incoming
					// image. At 1 a single band loses only 1/25 of the screen height, so the image
					// is almost fully shown.
					if(qiehuanindex > 0 && qiehuanindex <= 25)
					{
						isdraw = true;
						int clipnum = (qiehuanindex);
						for(int n = 0;n < clipnum;n++)
						{
							RectF f = new RectF(0, 0+totalHight/clipnum*n ,totalWidth, 0+(n+(float)clipnum/25.0f)*(totalHight/clipnum));
							canvas.clipRect(f, Region.Op.DIFFERENCE);
						}
					}
					if(isdraw == true)
					{
						canvas.drawBitmap(guankaBackBitmap_next[0],0,0,null);
						canvas.drawBitmap(guankaBackBitmap_next[1],totalWidth/2,0,null);
						canvas.drawBitmap(guankaBackBitmap_next[2],0,totalHight/2,null);
						canvas.drawBitmap(guankaBackBitmap_next[3],totalWidth/2,totalHight/2,null);
					}
					canvas.restore();		
					double constET = System.currentTimeMillis();
					Log.i("APPDRAW-BACKGROUND","next"+(int)(constET - constST)+"ms");
				}
			}
			
			// The swap happens after the incoming set has been drawn for this step. The old set is
			// recycled and guankaBackBitmap_next is left null, so another transition needs a newly
			// loaded next set.
			if(qiehuanindex == 1)
			{
				//交换图片
				Bitmap[] tempbitmaps = guankaBackBitmap;
				guankaBackBitmap = guankaBackBitmap_next;
				guankaBackBitmap_next = tempbitmaps;
				
				//删除旧的
				if(guankaBackBitmap_next != null)
				{
					int i = 0;
					for(i = 0;i < guankaBackBitmap_next.length;i++)
					{
						if(guankaBackBitmap_next[i] != null && guankaBackBitmap_next[i].isRecycled() == false)
						{
							guankaBackBitmap_next[i].recycle();
						}
						guankaBackBitmap_next[i]=null;
					}
					guankaBackBitmap_next = null;
				}
			}
		}
	}
}
