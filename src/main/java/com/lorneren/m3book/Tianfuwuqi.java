/*
 * Builds the stats of one equipped weapon from a compact code string. The first four characters
 * are each read as their char code minus 48 and give a person number, a weapon id, a level and a
 * count; the rest is kept as talent data. The constructor turns the level into a 0..1 factor, uses
 * the person number to pick one of three weapon families, and calls that family's createzupu_
 * method. That method switches on the weapon id to set speed, scale, timing or attack fields,
 * image paths and upgrade tables. It must run before the name lookup and generate_nenghao, because
 * an unknown id is reset to 0 inside it and both later steps read the reset id.
 */
package com.lorneren.m3book;

//字符串格式：第1位人物编号+第2位附加武器编号+第3位武器等级+第4位天赋人数+其余为天赋属性
public class Tianfuwuqi {
    /**
     * Level that maps to a full factor of 1. The constructor divides the squared level by
     * MAX_LEVEL squared, which is 400, so level 20 gives exactly 1.
     */
    public static final int MAX_LEVEL=20;
    public static final int MAX_NUM=4;
    /**
     * Default only; the constructor always overwrites it with the value returned by
     * generate_nenghao, which is 0 below level 5 and at least 1 from level 5 up.
     */
    public int nenghaorank=5;//能耗等级
    /**
     * Each family method first sets this to true, and only some weapon ids set it back to false,
     * so the final value depends only on the family and the id.
     */
    public boolean iscaijian=true;//是否是裁剪武器
    /**
     * Set to 0, 1 or 2 from the person-number pairs 0-1, 2-3 and 4-5. It also feeds the energy
     * formula in generate_nenghao. For any other person number it keeps 0 and no family method
     * runs.
     */
    public int wuqiindex=0;//武器分类索引[0-2]
    /**
     * Array length depends on the family: two asset paths for the first family, six for the second
     * and three for the third. It stays null when the person number matches no family.
     */
    public String[] wuqiimgpath;
    /**
     * Set by every family method as a linear function of the level factor. Most ids grow it with
     * level, but some shrink it, for example first-family id 39 goes from 1 down to 0.7.
     */
    public float scalerate=1;
    /**
     * Overwritten by the constructor with the fourth character of the code string, using the same
     * char-minus-48 decoding as the other leading characters.
     */
    public int num=1;//天赋数目
    /**
     * Only the first family (createzupu_daodan) assigns cooldown and shiftdelay; weapons of the
     * second and third family keep the default 20 for both.
     */
    public int cooldown=20;
    public int shiftdelay=20;//普通攻击间隙
    /**
     * Every family method writes this; it grows with the level factor for most ids, and for a few
     * ids it is a constant or falls with level.
     */
    public float speedrate=1;
    /**
     * Only the second and third family methods set baseattackrange and baseattackrate;
     * first-family weapons keep the default 1 for both.
     */
    public float baseattackrange=1;
    public float baseattackrate=1;//伤害强度
    /**
     * The upgrade tables are read in parallel: position i of updatelevel, updateindex,
     * updatejinghuanum, updateitem and updateitemnum describe one upgrade step, and updateitem[i]
     * pairs element by element with updateitemnum[i]. A null updatelevel marks an id with no
     * upgrade steps.
     */
    public int[] updatelevel=null;//武器升级时等级需求
    public int[] updateindex=null;//武器升级对应技能索引  
    public int[] updatejinghuanum=null;//升级需求经还石
    /**
     * One row per upgrade step, each row a list of single-character item codes; the matching row
     * of updateitemnum holds how many of each code the step needs.
     */
    public String[][] updateitem=null;
    public int[][] updateitemnum=null;
    public String wuqiname="";//武器名称
    /**
     * Raw decoded level from the third character, not the squared factor derived from it; a level
     * above 20 is stored as is even though the factor is capped at 1.
     */
    public int curwuqilevel=0;
    /**
     * The default branch of each family method resets this to 0, so after construction it holds 0
     * for any id that the chosen family does not list, for example id 30 in the second family,
     * which stops at 25.
     */
    public int fuwuqiid=0;//附加武器编码[0-50]
    /**
     * Everything after the fourth character, stored unparsed; it is an empty string when the code
     * string is exactly four characters long.
     */
    public String tianfushuxing;//天赋属性
    
    
    
    /**
     * The code string must have at least four characters, or charAt throws
     * StringIndexOutOfBoundsException. MainActivity.mMainContext must already be set for person
     * numbers 0 to 5, because it is used to look up the name. Steps run in a fixed order: decode,
     * compute the factor, fill the family stats, look up the name, then compute the energy rank.
     */
    public Tianfuwuqi(String cur_Person) {
    
    			// Subtracting 48, the code of '0', maps '0' to '9' onto 0 to 9; characters after
    			// '9' keep counting upward, so ':' gives 10 and 'b' gives 50. One character can
    			// therefore carry any weapon id up to 50, and characters below '0' give negative
    			// numbers.
    			int personid=cur_Person.charAt(0)-48;
    			fuwuqiid=cur_Person.charAt(1)-48;
    			// The level uses the same decoding, so a level above 9 needs a character past '9',
    			// for example ':' for level 10.
    			int fuwuqilevel=cur_Person.charAt(2)-48;
    			int fuwuqinum=cur_Person.charAt(3)-48;
    			
    			// The substring starts right after the four decoded characters, so the talent data
    			// may hold any characters and is not decoded here.
    			tianfushuxing=cur_Person.substring(4);
    			
    			this.num=fuwuqinum;
    			this.curwuqilevel=fuwuqilevel;
    			
    			
    			// The squared level is an int, but the divisor 400.0f is a float, so the division
    			// is done in float and not in integer arithmetic: level 10 gives 100/400 = 0.25
    			// instead of 0. Level 5 gives 0.0625 and level 20 gives 1. Any higher level is
    			// capped at 1, so it behaves like level 20.
    			float levelrate=fuwuqilevel*fuwuqilevel/(Tianfuwuqi.MAX_LEVEL*Tianfuwuqi.MAX_LEVEL/1.0f);if(levelrate>1) levelrate=1; if(levelrate<0) levelrate=0;
    			// A person number outside 0 to 5 matches no case: wuqiindex stays 0, no stats or
    			// images are set, wuqiname stays empty, and generate_nenghao still runs with the
    			// undecoded id.
    			switch(personid) {
    			case 0:
    			case 1:{
    				this.wuqiindex=0;
    				
    			// The stats are filled before the name lookup on purpose: an unlisted id is reset
    			// to 0 inside createzupu_daodan, so the lookup on the next line then reads the
    			// base name.
    			createzupu_daodan(levelrate);
    			// The resource id of DaoDanQi_0 is offset by the weapon id, so the lookup relies
    			// on those string resources having consecutive ids; id 3 reads the resource three
    			// places after DaoDanQi_0.
    			wuqiname=MainActivity.mMainContext.getString(R.string.DaoDanQi_0+fuwuqiid);
    				break;}
    			case 2:
    			case 3:{
    				this.wuqiindex=1;
    			// The second family lists ids 1 to 25 only, so any higher decoded id is reset to 0
    			// here before JiQiang_0 is offset for the name.
    			createzupu_jiqiang(levelrate);
    			wuqiname=MainActivity.mMainContext.getString(R.string.JiQiang_0+fuwuqiid);
    				break;}
    			case 4:
    			case 5:{
    				this.wuqiindex=2;
    			// The third family lists ids 1 to 50 like the first, and its default branch also
    			// resets the id before the JiGuang_0 offset is applied.
    			createzupu_jiguang(levelrate);
    			wuqiname=MainActivity.mMainContext.getString(R.string.JiGuang_0+fuwuqiid);
    				break;}
    			}
    			 // Runs last because generate_nenghao reads wuqiindex, which the switch sets, and
    			 // receives the id after any reset to 0.
    			 this.nenghaorank=generate_nenghao(fuwuqiid,levelrate);
    			
    }
    /**
     * Sets the first family's stats. speedrate and scalerate are base plus levelrate times a
     * slope; cooldown and shiftdelay are base minus levelrate times a slope, truncated toward zero
     * by the int cast. It also sets two image paths and the upgrade tables, and leaves
     * baseattackrange and baseattackrate untouched. Ids 1 to 50 have their own case.
     */
    public void createzupu_daodan(float levelrate){this.iscaijian=true;
    	switch(this.fuwuqiid) {
    	case 1:
    		{this.speedrate=0.6f+levelrate*0.4f;
    		this.scalerate=1f+levelrate*0.5f;
    		this.cooldown=(int) (125-levelrate*75);
    		this.shiftdelay=(int)(60-levelrate*35);
    		// The first path is the id's own image; the second is shared by a group of ids, here
    		// ids 1 to 4 and the default branch.
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan1.png","/assets/skill/feidanfaguang0_4.png"};
    		// Three upgrade steps: the first opens at level 8, maps to index 5, costs 10 of
    		// updatejinghuanum and needs two items of code b and two of code d.
    		this.updatelevel=new int[] {8,10,12};
    		this.updateindex=new int[] {5,6,7};
    		this.updatejinghuanum=new int[] {10,20,20};
    		this.updateitem=new String[][] {{"b","d"},{"b","c","d"},{"b","f"}};
    		this.updateitemnum=new int[][] {{2,2},{2,2,1},{3,3}};
    		break;}
    	case 2:
    		{this.speedrate=0.5f+levelrate*0.3f;
    		this.scalerate=0.9f+levelrate*0.1f;
    		this.cooldown=(int) (120-levelrate*65);
    		this.shiftdelay=(int)(70-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan2.png","/assets/skill/feidanfaguang0_4.png"};
    		this.updatelevel=new int[] {6,9,10};
    		this.updateindex=new int[] {8,9,10};
    		this.updatejinghuanum=new int[] {20,15,15};
    		// The first step needs four item codes and the later two need three each, so row
    		// lengths differ within one id and must be read per row.
    		this.updateitem=new String[][] {{"a","b","g","y"},{"a","b","c"},{"b","c","d"}};
    		this.updateitemnum=new int[][] {{3,3,3,1},{8,8,5},{8,8,5}};
    		break;}
    	case 3:
    		{this.speedrate=0.6f+levelrate*0.2f;
    		this.scalerate=1f+levelrate*0.2f;
    		this.cooldown=(int) (120-levelrate*65);
    		this.shiftdelay=(int)(55-levelrate*30);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan3.png","/assets/skill/feidanfaguang0_4.png"};
    		this.updatelevel=new int[] {6,8,10};
    		this.updateindex=new int[] {4,12,13};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"c","d","g"},{"d","b","c"},{"a","b","c"}};
    		this.updateitemnum=new int[][] {{2,2,1},{8,10,5},{8,8,10}};
    		break;}
    	case 4:
    		{this.speedrate=0.9f+levelrate*0.4f;
    		this.scalerate=1f+levelrate*0.3f;
    		this.cooldown=(int) (105-levelrate*60);
    		this.shiftdelay=(int)(55-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan4.png","/assets/skill/feidanfaguang0_4.png"};
    		this.updatelevel=new int[] {6,8,10};
    		this.updateindex=new int[] {11,15,16};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"b","d","g"},{"d","b","c"},{"e","f","h"}};
    		this.updateitemnum=new int[][] {{5,2,1},{8,10,5},{9,9,3}};
    		break;}
    	case 5:
    		{this.speedrate=0.7f+levelrate*0.35f;
    		this.scalerate=1.05f+levelrate*0.65f;
    		this.cooldown=(int) (125-levelrate*75);
    		this.shiftdelay=(int)(60-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan5.png","/assets/skill/feidanfaguang5_10.png"};
    		// The second and third steps both open at level 14; the third costs 80, far more than
    		// the first two.
    		this.updatelevel=new int[] {10,14,14};
    		this.updateindex=new int[] {17,18,32};
    		this.updatejinghuanum=new int[] {25,25,80};
    		this.updateitem=new String[][] {{"b","d","y"},{"b","c","d","y"},{"j","n","5","z"}};
    		this.updateitemnum=new int[][] {{10,10,1},{10,10,5,1},{8,8,1,1}};
    		break;}
    	case 6:
    		{this.speedrate=0.8f+levelrate*0.2f;
    		this.scalerate=0.8f+levelrate*0.2f;
    		this.cooldown=(int) (110-levelrate*65);
    		this.shiftdelay=(int)(60-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan6.png","/assets/skill/feidanfaguang5_10.png"};
    		// The levels here are not ascending (15 before 12), so code that reads updatelevel
    		// cannot assume the steps are sorted by level.
    		this.updatelevel=new int[] {15,12};
    		this.updateindex=new int[] {19,18};
    		this.updatejinghuanum=new int[] {28,25};
    		this.updateitem=new String[][] {{"e","d","y"},{"b","c","d","y"}};
    		this.updateitemnum=new int[][] {{10,10,1},{8,8,5,1}};
    		break;}
    	case 7:
    		{this.speedrate=1f+levelrate*0.35f;
    		this.scalerate=0.7f+levelrate*0.2f;
    		this.cooldown=(int) (104-levelrate*62);
    		this.shiftdelay=(int)(54-levelrate*32);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan7.png","/assets/skill/feidanfaguang5_10.png"};
    		this.updatelevel=new int[] {13,15};
    		this.updateindex=new int[] {20,21};
    		this.updatejinghuanum=new int[] {25,30};
    		this.updateitem=new String[][] {{"a","b","f","y"},{"a","b","c","y"}};
    		this.updateitemnum=new int[][] {{10,10,5,1},{8,8,10,1}};
    		break;}
    	case 8:
    		{this.speedrate=0.5f+levelrate*0.3f;
    		this.scalerate=0.9f+levelrate*0.1f;
    		// Cooldown falls from 80 at levelrate 0 to 35 at levelrate 1; at 0.25 it is (int)68.75
    		// = 68.
    		this.cooldown=(int) (80-levelrate*45);
    		this.shiftdelay=(int)(44-levelrate*22);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan8.png","/assets/skill/feidanfaguang5_10.png"};
    		this.updatelevel=new int[] {12,16};
    		this.updateindex=new int[] {22,36};
    		this.updatejinghuanum=new int[] {25,60};
    		this.updateitem=new String[][] {{"i","j","h","y"},{"7","m","z"}};
    		this.updateitemnum=new int[][] {{2,2,1,1},{1,2,1}};
    		break;}
    	case 9:
    		{this.speedrate=0.4f+levelrate*0.2f;
    		this.scalerate=0.9f+levelrate*0.1f;
    		this.cooldown=(int) (80-levelrate*45);
    		this.shiftdelay=(int)(70-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan9.png","/assets/skill/feidanfaguang5_10.png"};
    		this.updatelevel=new int[] {11,15};
    		this.updateindex=new int[] {23,37};
    		this.updatejinghuanum=new int[] {28,65};
    		this.updateitem=new String[][] {{"j","h","y"},{"5","p","z"}};
    		this.updateitemnum=new int[][] {{2,2,1},{1,5,1}};
    		break;}
    	case 10:
    		{this.speedrate=0.7f+levelrate*0.5f;
    		// A slope of 0 keeps scalerate at 1 for every level of this id.
    		this.scalerate=1f+levelrate*0f;
    		this.cooldown=(int) (75-levelrate*42);
    		this.shiftdelay=(int)(63-levelrate*30);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan10.png","/assets/skill/feidanfaguang5_10.png"};
    		this.updatelevel=new int[] {11,13};
    		this.updateindex=new int[] {24,25};
    		this.updatejinghuanum=new int[] {25,28};
    		this.updateitem=new String[][] {{"j","h","y"},{"2","o","y"}};
    		this.updateitemnum=new int[][] {{2,2,1},{1,5,2}};
    		break;}
    	case 11:
    		{this.speedrate=0.8f+levelrate*0.3f;
    		this.scalerate=1f+levelrate*0f;
    		this.cooldown=(int) (75-levelrate*40);
    		this.shiftdelay=(int)(45-levelrate*20);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan11.png","/assets/skill/feidanfaguang11_20.png"};
    		// Three steps with rising costs 20, 45 and 75, opening at levels 8, 12 and 15.
    		this.updatelevel=new int[] {8,12,15};
    		this.updateindex=new int[] {28,40,43};
    		this.updatejinghuanum=new int[] {20,45,75};
    		this.updateitem=new String[][] {{"a","b","c","y"},{"j","k","l","z"},{"N","r","s","z"}};
    		this.updateitemnum=new int[][] {{5,5,5,1},{5,8,8,1},{1,1,1,1}};
    		break;}
    	case 12:
    		{this.speedrate=0.7f+levelrate*0.3f;
    		this.scalerate=1.3f+levelrate*0.8f;
    		this.cooldown=(int) (108-levelrate*66);
    		this.shiftdelay=(int)(59-levelrate*37);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan12.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=new int[] {6,14};
    		this.updateindex=new int[] {14,38};
    		this.updatejinghuanum=new int[] {30,65};
    		this.updateitem=new String[][] {{"b","d","f","y"},{"g","k","n","z"}};
    		this.updateitemnum=new int[][] {{3,3,3,1},{3,1,1,1}};
    		break;}
    	case 13:
    		{this.speedrate=0.8f+levelrate*0.3f;
    		this.scalerate=0.85f+levelrate*0.3f;
    		this.cooldown=(int) (70-levelrate*40);
    		this.shiftdelay=(int)(57-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan13.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {26};
    		this.updatejinghuanum=new int[] {25};
    		this.updateitem=new String[][] {{"j","h","y"}};
    		this.updateitemnum=new int[][] {{3,1,1}};
    		break;}
    	case 14:
    		{this.speedrate=0.9f+levelrate*0.5f;
    		this.scalerate=1.3f+levelrate*0.5f;
    		this.cooldown=(int) (75-levelrate*35);
    		this.shiftdelay=(int)(45-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan14.png","/assets/skill/feidanfaguang11_20.png"};
    		// Only updatelevel is cleared, and the other upgrade arrays are left as they were. On
    		// a new object they are still null, but a repeated call on the same object would keep
    		// the previous id's tables, so updatelevel must be checked first.
    		this.updatelevel=null;
    		break;}
    	case 15:
    		{this.speedrate=0.35f+levelrate*0.75f;
    		this.scalerate=1.1f+levelrate*0.7f;
    		this.cooldown=(int) (100-levelrate*55);
    		this.shiftdelay=(int)(50-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan15.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {29};
    		this.updatejinghuanum=new int[] {80};
    		this.updateitem=new String[][] {{"k","n","2","z"}};
    		this.updateitemnum=new int[][] {{5,5,1,1}};
    		break;}
    	case 16:
    		{this.speedrate=0.45f+levelrate*0.55f;
    		this.scalerate=1f+levelrate*0.1f;
    		this.cooldown=(int) (90-levelrate*50);
    		this.shiftdelay=(int)(40-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan16.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {30};
    		this.updatejinghuanum=new int[] {35};
    		this.updateitem=new String[][] {{"m","p","I","y"}};
    		// Counts need not be small: this single step asks for 20, 15, 1 and 20 of its four
    		// item codes.
    		this.updateitemnum=new int[][] {{20,15,1,20}};
    		break;}
    	case 17:
    		{this.speedrate=0.8f+levelrate*0.4f;
    		this.scalerate=1.2f+levelrate*0.8f;
    		this.cooldown=(int) (105-levelrate*65);
    		this.shiftdelay=(int)(55-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan17.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {31};
    		this.updatejinghuanum=new int[] {50};
    		this.updateitem=new String[][] {{"j","l","3","z"}};
    		this.updateitemnum=new int[][] {{50,50,1,1}};
    		break;}
    	case 18:
    		{this.speedrate=0.8f+levelrate*0.3f;
    		this.scalerate=0.85f+levelrate*0.3f;
    		this.cooldown=(int) (95-levelrate*50);
    		this.shiftdelay=(int)(52-levelrate*30);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan18.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {33};
    		this.updatejinghuanum=new int[] {60};
    		this.updateitem=new String[][] {{"j","l","z","I"}};
    		this.updateitemnum=new int[][] {{30,30,1,1}};
    		break;}
    	case 19:
    		{this.speedrate=0.7f+levelrate*0.8f;
    		this.scalerate=0.8f+levelrate*0.5f;
    		this.cooldown=(int) (90-levelrate*50);
    		this.shiftdelay=(int)(30-levelrate*15);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan19.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=null;
    		break;}
    	case 20:
    		{this.speedrate=1.1f+levelrate*0.6f;
    		this.scalerate=0.6f+levelrate*0.4f;
    		this.cooldown=(int) (92-levelrate*52);
    		this.shiftdelay=(int)(47-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan20.png","/assets/skill/feidanfaguang11_20.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {34};
    		this.updatejinghuanum=new int[] {25};
    		this.updateitem=new String[][] {{"j","k","n","z"}};
    		this.updateitemnum=new int[][] {{30,60,10,1}};
    		break;}
    	case 21:
    		{this.speedrate=1.2f+levelrate*0.5f;
    		this.scalerate=0.7f+levelrate*0.3f;
    		this.cooldown=(int) (65-levelrate*35);
    		this.shiftdelay=(int)(50-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan21.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {35};
    		this.updatejinghuanum=new int[] {35};
    		this.updateitem=new String[][] {{"l","m","n","z"}};
    		this.updateitemnum=new int[][] {{2,2,10,10}};
    		break;}
    	case 22:
    		{this.speedrate=0.6f+levelrate*0.35f;
    		this.scalerate=0.95f+levelrate*0.2f;
    		// Cooldown goes from 50 to 25 and shiftdelay from 60 to 30, so for this id the
    		// cooldown is shorter than the attack gap at every level.
    		this.cooldown=(int) (50-levelrate*25);
    		this.shiftdelay=(int)(60-levelrate*30);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan22.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=null;
    		break;}
    	case 23:
    		{this.speedrate=0.7f+levelrate*0.45f;
    		this.scalerate=0.85f+levelrate*0.1f;
    		this.cooldown=(int) (53-levelrate*35);
    		this.shiftdelay=(int)(56-levelrate*28);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan23.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=null;
    		break;}
    	case 24:
    		{this.speedrate=0.7f+levelrate*0.45f;
    		this.scalerate=0.85f+levelrate*0.1f;
    		this.cooldown=(int) (50-levelrate*30);
    		this.shiftdelay=(int)(50-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan24.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=new int[] {16};
    		// Index 48 is also the target of ids 36 and 37 in this family, so several ids can
    		// upgrade into the same index.
    		this.updateindex=new int[] {48};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"4","J","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,2}};
    		break;}
    	case 25:
    		{this.speedrate=1.15f+levelrate*0.5f;
    		this.scalerate=0.75f+levelrate*0.1f;
    		this.cooldown=(int) (80-levelrate*35);
    		this.shiftdelay=(int)(70-levelrate*35);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan25.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {39};
    		this.updatejinghuanum=new int[] {40};
    		this.updateitem=new String[][] {{"3","s","u","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,8}};
    		break;}
    	case 26:
    		{this.speedrate=0.75f+levelrate*0.55f;
    		this.scalerate=0.75f+levelrate*0.15f;
    		this.cooldown=(int) (45-levelrate*25);
    		this.shiftdelay=(int)(50-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan26.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {41};
    		this.updatejinghuanum=new int[] {75};
    		this.updateitem=new String[][] {{"4","q","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,10}};
    		break;}
    	case 27:
    		{this.speedrate=0.95f+levelrate*0.25f;
    		this.scalerate=1.35f+levelrate*0.9f;
    		this.cooldown=(int) (60-levelrate*35);
    		this.shiftdelay=(int)(60-levelrate*30);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan27.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {42};
    		this.updatejinghuanum=new int[] {65};
    		this.updateitem=new String[][] {{"4","5","t","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,5}};
    		break;}
    	case 28:
    		{this.speedrate=0.6f+levelrate*0.75f;
    		this.scalerate=0.75f+levelrate*0.15f;
    		this.cooldown=(int) (52-levelrate*33);
    		this.shiftdelay=(int)(54-levelrate*27);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan28.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {44};
    		this.updatejinghuanum=new int[] {55};
    		this.updateitem=new String[][] {{"4","6","w","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,10}};
    		break;}	
    	case 29:
    		{this.speedrate=0.95f+levelrate*0.75f;
    		this.scalerate=1.2f+levelrate*1.1f;
    		this.cooldown=(int) (75-levelrate*40);
    		this.shiftdelay=(int)(44-levelrate*22);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan29.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=null;
    		break;}	
    	case 30:
    		{this.speedrate=0.85f+levelrate*0.25f;
    		this.scalerate=0.65f+levelrate*0.55f;
    		this.cooldown=(int) (55-levelrate*30);
    		this.shiftdelay=(int)(27-levelrate*15);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan30.png","/assets/skill/feidanfaguang21_30.png"};
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {45};
    		this.updatejinghuanum=new int[] {75};
    		this.updateitem=new String[][] {{"4","7","s","z"}};
    		this.updateitemnum=new int[][] {{1,1,2,7}};
    		break;}
    	case 31:
    		{this.iscaijian=false;
    		this.speedrate=0.9f+levelrate*0.45f;
    		this.scalerate=1.5f+levelrate*1.2f;
    		this.cooldown=(int) (75-levelrate*45);
    		this.shiftdelay=(int)(45-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan31.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=null;
    		break;}
    	case 32:
    		{this.iscaijian=false;
    		this.speedrate=1.2f+levelrate*0.8f;
    		this.scalerate=0.9f+levelrate*0.2f;
    		this.cooldown=(int) (80-levelrate*45);
    		this.shiftdelay=(int)(50-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan32.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=new int[] {15};
    		// Ids 32, 33 and 35 all upgrade into index 47 at level 15 for a cost of 99, and differ
    		// only in their item rows.
    		this.updateindex=new int[] {47};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"7","5","q","z"}};
    		this.updateitemnum=new int[][] {{1,1,2,8}};
    		break;}
    	case 33:
    		{this.iscaijian=false;
    		this.speedrate=0.9f+levelrate*0.45f;
    		this.scalerate=1.5f+levelrate*1.2f;
    		this.cooldown=(int) (35-levelrate*15);
    		this.shiftdelay=(int)(43-levelrate*23);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan33.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {47};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"7","4","u","z"}};
    		this.updateitemnum=new int[][] {{1,1,3,8}};
    		break;}
    	case 34:
    		{this.speedrate=1.1f+levelrate*0.75f;
    		this.scalerate=0.8f+levelrate*0.3f;
    		this.cooldown=(int) (90-levelrate*50);
    		this.shiftdelay=(int)(55-levelrate*30);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan34.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=null;
    		break;}
    	case 35:
    		{this.iscaijian=false;
    		this.speedrate=1.5f+levelrate*0.5f;
    		this.scalerate=0.6f+levelrate*0.5f;
    		this.cooldown=(int) (33-levelrate*15);
    		this.shiftdelay=(int)(50-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan35.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {47};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"7","6","x","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,5}};
    		break;}
    	case 36:
    		{this.speedrate=0.9f+levelrate*0.55f;
    		this.scalerate=0.85f+levelrate*0.15f;
    		this.cooldown=(int) (44-levelrate*22);
    		this.shiftdelay=(int)(20-levelrate*10);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan36.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {48};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"4","7","w","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,10}};
    		break;}
    	case 37:
    		{this.speedrate=1.6f+levelrate*0.6f;
    		this.scalerate=0.6f+levelrate*0.5f;
    		this.cooldown=(int) (33-levelrate*17);
    		this.shiftdelay=(int)(45-levelrate*20);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan37.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {48};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"4","5","w","z"}};
    		this.updateitemnum=new int[][] {{1,1,2,10}};
    		break;}
    	case 38:
    		{this.speedrate=1.2f+levelrate*0.6f;
    		this.scalerate=0.8f+levelrate*0.9f;
    		this.cooldown=(int) (41-levelrate*15);
    		this.shiftdelay=(int)(40-levelrate*10);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan38.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=null;
    		break;}
    	case 39:
    		{this.speedrate=1.25f+levelrate*0.85f;
    		// scalerate shrinks with level here, from 1 down to 0.7, while cooldown drops from 98
    		// to (int)18 at full level.
    		this.scalerate=1f-levelrate*0.3f;
    		this.cooldown=(int) (98-levelrate*80);
    		this.shiftdelay=(int)(58-levelrate*40);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan39.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=null;
    		break;}
    	case 40:
    		{this.speedrate=0.62f+levelrate*0.51f;
    		this.scalerate=1.0f+levelrate*0.35f;
    		this.cooldown=(int) (57-levelrate*30);
    		this.shiftdelay=(int)(49-levelrate*22);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan40.png","/assets/skill/feidanfaguang31_40.png"};
    		this.updatelevel=new int[] {11};
    		// Ids 40, 41 and 42 share target index 49 but open at levels 11, 10 and 5 and cost 75,
    		// 85 and 350.
    		this.updateindex=new int[] {49};
    		this.updatejinghuanum=new int[] {75};
    		this.updateitem=new String[][] {{":","7","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,6}};
    		break;}
    	case 41:
    		{this.speedrate=0.72f+levelrate*0.41f;
    		this.scalerate=1.1f+levelrate*0.2f;
    		this.cooldown=(int) (52-levelrate*35);
    		this.shiftdelay=(int)(42-levelrate*25);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan41.png","/assets/skill/feidanfaguang41_47.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {49};
    		this.updatejinghuanum=new int[] {85};
    		this.updateitem=new String[][] {{":","6","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,5}};
    		break;}
    	case 42:
    		{this.speedrate=0.72f+levelrate*0.41f;
    		this.scalerate=1.15f+levelrate*0.8f;
    		this.cooldown=(int) (69-levelrate*40);
    		this.shiftdelay=(int)(30-levelrate*18);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan42.png","/assets/skill/feidanfaguang41_47.png"};
    		this.updatelevel=new int[] {5};
    		this.updateindex=new int[] {49};
    		this.updatejinghuanum=new int[] {350};
    		this.updateitem=new String[][] {{":","v","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,7}};
    		break;}
    	case 43:
    		{this.speedrate=0.85f+levelrate*1.50f;
    		this.scalerate=1.15f+levelrate*0.9f;
    		this.cooldown=(int) (82-levelrate*60);
    		// shiftdelay has a large slope: 73 at levelrate 0, (int)58.5 = 58 at 0.25, 15 at full
    		// level.
    		this.shiftdelay=(int)(73-levelrate*58);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan43.png","/assets/skill/feidanfaguang41_47.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {95};
    		this.updateitem=new String[][] {{"t","x",";","z"}};
    		this.updateitemnum=new int[][] {{3,1,1,7}};
    		break;}
    	case 44:
    		{this.speedrate=0.95f+levelrate*0.85f;
    		this.scalerate=1f+levelrate*0.5f;
    		this.cooldown=(int) (50-levelrate*30);
    		this.shiftdelay=(int)(63-levelrate*38);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan44.png","/assets/skill/feidanfaguang41_47.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {95};
    		this.updateitem=new String[][] {{"u","x",";","z"}};
    		this.updateitemnum=new int[][] {{3,1,1,8}};
    		break;}
    	case 45:
    		{this.speedrate=0.95f+levelrate*0.75f;
    		this.scalerate=1f+levelrate*0.5f;
    		this.cooldown=(int) (38-levelrate*18);
    		this.shiftdelay=(int)(22-levelrate*12);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan45.png","/assets/skill/feidanfaguang41_47.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {95};
    		this.updateitem=new String[][] {{"v",";","w","z"}};
    		this.updateitemnum=new int[][] {{3,1,1,9}};
    		break;}
    	case 46:
    		{this.speedrate=0.85f+levelrate*0.85f;
    		this.scalerate=1f+levelrate*0.2f;
    		this.cooldown=(int) (38-levelrate*18);
    		this.shiftdelay=(int)(35-levelrate*15);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan46.png","/assets/skill/feidanfaguang41_47.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {65};
    		this.updateitem=new String[][] {{"v","x",";","z"}};
    		this.updateitemnum=new int[][] {{4,1,1,5}};
    		break;}
    	case 47:
    		{this.speedrate=0.7f+levelrate*0.55f;
    		this.scalerate=1.5f+levelrate*1.5f;
    		this.cooldown=(int) (40-levelrate*25);
    		this.shiftdelay=(int)(30-levelrate*15);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan47.png","/assets/skill/feidanfaguang41_47.png"};
    		this.updatelevel=null;
    		break;}
    	case 48:
    		{this.iscaijian=false;
    		this.speedrate=0.8f+levelrate*0.7f;
    		this.scalerate=0.5f+levelrate*0.5f;
    		// These cooldown values are small: (int)(10 - 5·levelrate) gives 10 at level 0, 8 at
    		// 0.25 ((int)8.75) and 5 at full level.
    		this.cooldown=(int) (10-levelrate*5);
    		this.shiftdelay=(int)(20-levelrate*10);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan48.png","/assets/skill/feidanfaguang48.png"};
    		this.updatelevel=null;
    		break;}
    	case 49:
    		{this.speedrate=0.7f+levelrate*0.5f;
    		this.scalerate=0.6f+levelrate*0.6f;
    		// At levelrate 0.5 the cooldown is 14 and the shiftdelay (int)7.5 = 7.
    		this.cooldown=(int) (18-levelrate*8);
    		this.shiftdelay=(int)(10-levelrate*5);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan49.png","/assets/skill/feidanfaguang49.png"};
    		this.updatelevel=null;
    		break;}
    	case 50:
    		{this.speedrate=1.5f+levelrate*1.2f;
    		// scalerate falls from 1.2 to 1.0 as speedrate rises from 1.5 to 2.7.
    		this.scalerate=1.2f-levelrate*0.2f;
    		// At levelrate 0.25 the cooldown is (int)12.5 = 12, and at full level it is 5.
    		this.cooldown=(int) (15-levelrate*10);
    		this.shiftdelay=(int)(18-levelrate*10);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan50.png","/assets/skill/feidanfaguang50.png"};
    		this.updatelevel=null;
    		break;}
    	default:
    		{fuwuqiid=0;
    		this.speedrate=1+levelrate*0.2f;
    		this.scalerate=1+levelrate*0.2f;
    		// At levelrate 0.25 this gives speedrate 1.05, cooldown (int)122.5 = 122 and
    		// shiftdelay (int)112.5 = 112.
    		this.cooldown=(int) (130-levelrate*30);
    		this.shiftdelay=(int)(120-levelrate*30);
    		this.wuqiimgpath=new String[] {"/assets/skill/feidan0.png","/assets/skill/feidanfaguang0_4.png"};
    		// The first two steps both open at level 5, and the third opens at level 6.
    		this.updatelevel=new int[] {5,5,6};
    		this.updateindex=new int[] {1,2,3};
    		this.updatejinghuanum=new int[] {10,15,15};
    		this.updateitem=new String[][] {{"a","b"},{"c","d","e"},{"a","b"}};
    		this.updateitemnum=new int[][] {{3,3},{3,3,2},{5,5}};
    		break;}

    	}
    	
    }
    /**
     * Sets the second family's stats: speedrate, scalerate, baseattackrange and baseattackrate as
     * linear functions of levelrate, six image paths and upgrade tables. cooldown and shiftdelay
     * are not assigned. Only ids 1 to 25 have a case, and any other id falls to the default and is
     * reset to 0.
     */
    public void createzupu_jiqiang(float levelrate){this.iscaijian=true;
    	switch(this.fuwuqiid) {
    	case 1:
    		{this.speedrate=1.2f+levelrate*0.1f;
    		this.scalerate=1f+levelrate*0.1f;
    		// Worked example at levelrate 0.25: baseattackrange 0.5875 and baseattackrate 0.575;
    		// at full level they are 0.85 and 0.8.
    		this.baseattackrange=0.5f+levelrate*0.35f;
    		this.baseattackrate=0.5f+levelrate*0.3f;
    		// The paths are a base image, an id-specific second image and four frames shared per
    		// group of five ids: kou1 for ids 1 to 5 and the default, kou2 for 6 to 10, kou3 for
    		// 11 to 15, kou4 for 16 to 20 and kou5 for 21 to 25.
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase1.png","/assets/skill/jiqiangfu1.png","/assets/skill/jiqiangkou1_1.png","/assets/skill/jiqiangkou1_2.png","/assets/skill/jiqiangkou1_3.png","/assets/skill/jiqiangkou1_4.png"};
    		this.updatelevel=new int[] {8,10,12};
    		this.updateindex=new int[] {5,6,7};
    		this.updatejinghuanum=new int[] {10,20,20};
    		this.updateitem=new String[][] {{"b","d","i"},{"b","c","l"},{"b","n","2"}};
    		this.updateitemnum=new int[][] {{2,2,1},{2,2,1},{3,1,1}};
    		break;}
    	case 2:
    		{this.speedrate=0.5f;
    		this.scalerate=0.8f;
    		this.baseattackrange=0.65f+levelrate*0.25f;
    		this.baseattackrate=0.65f+levelrate*0.35f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase2.png","/assets/skill/jiqiangfu2.png","/assets/skill/jiqiangkou1_1.png","/assets/skill/jiqiangkou1_2.png","/assets/skill/jiqiangkou1_3.png","/assets/skill/jiqiangkou1_4.png"};
    		this.updatelevel=new int[] {6,9,10};
    		this.updateindex=new int[] {8,9,10};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"a","b","l","y"},{"a","b","i"},{"b","c","j"}};
    		this.updateitemnum=new int[][] {{3,3,3,2},{8,8,2},{8,8,2}};
    		break;}
    	case 3:
    		{this.speedrate=1.2f+levelrate*0.2f;
    		this.scalerate=1f+levelrate*0.2f;
    		this.baseattackrange=0.55f+levelrate*0.40f;
    		this.baseattackrate=0.6f+levelrate*0.4f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase3.png","/assets/skill/jiqiangfu3.png","/assets/skill/jiqiangkou1_1.png","/assets/skill/jiqiangkou1_2.png","/assets/skill/jiqiangkou1_3.png","/assets/skill/jiqiangkou1_4.png"};
    		this.updatelevel=new int[] {6,8,10};
    		this.updateindex=new int[] {4,12,13};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"c","d","i"},{"d","b","j"},{"a","b","k"}};
    		this.updateitemnum=new int[][] {{2,2,3},{8,10,3},{8,8,3}};
    		break;}
    	case 4:
    		{this.speedrate=1.3f+levelrate*0.2f;
    		this.scalerate=1.2f+levelrate*0.2f;
    		this.baseattackrange=0.6f+levelrate*0.3f;
    		this.baseattackrate=0.7f+levelrate*0.3f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase4.png","/assets/skill/jiqiangfu4.png","/assets/skill/jiqiangkou1_1.png","/assets/skill/jiqiangkou1_2.png","/assets/skill/jiqiangkou1_3.png","/assets/skill/jiqiangkou1_4.png"};
    		this.updatelevel=new int[] {6,8,10};
    		this.updateindex=new int[] {11,15,16};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"b","d","m"},{"d","b","n"},{"e","f","l"}};
    		this.updateitemnum=new int[][] {{5,2,2},{8,10,2},{9,9,2}};
    		break;}
    	case 5:
    		{this.speedrate=0.8f+levelrate*0.4f;
    		this.scalerate=1.2f+levelrate*0.3f;
    		this.baseattackrange=0.55f+levelrate*0.55f;
    		this.baseattackrate=0.55f+levelrate*0.55f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase5.png","/assets/skill/jiqiangfu5.png","/assets/skill/jiqiangkou1_1.png","/assets/skill/jiqiangkou1_2.png","/assets/skill/jiqiangkou1_3.png","/assets/skill/jiqiangkou1_4.png"};
    		this.updatelevel=new int[] {10,14};
    		this.updateindex=new int[] {17,18};
    		this.updatejinghuanum=new int[] {25,25};
    		this.updateitem=new String[][] {{"b","n","y"},{"b","c","m","y"}};
    		this.updateitemnum=new int[][] {{10,2,1},{10,10,2,1}};
    		break;}
    	case 6:
    		{this.speedrate=0.9f+levelrate*0.45f;
    		this.scalerate=1.1f+levelrate*0.6f;
    		this.baseattackrange=0.75f+levelrate*0.65f;
    		this.baseattackrate=0.65f+levelrate*0.55f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase6.png","/assets/skill/jiqiangfu6.png","/assets/skill/jiqiangkou2_1.png","/assets/skill/jiqiangkou2_2.png","/assets/skill/jiqiangkou2_3.png","/assets/skill/jiqiangkou2_4.png"};
    		// The same unsorted level pair (15 then 12) as first-family id 6, with matching target
    		// indexes 19 and 18.
    		this.updatelevel=new int[] {15,12};
    		this.updateindex=new int[] {19,18};
    		this.updatejinghuanum=new int[] {28,25};
    		this.updateitem=new String[][] {{"e","n","y"},{"b","c","m","y"}};
    		this.updateitemnum=new int[][] {{10,2,1},{8,8,2,1}};
    		break;}
    	case 7:
    		{this.speedrate=1.2f+levelrate*0.55f;
    		this.scalerate=1f+levelrate*0.55f;
    		this.baseattackrange=0.85f+levelrate*0.50f;
    		this.baseattackrate=0.5f+levelrate*0.7f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase7.png","/assets/skill/jiqiangfu7.png","/assets/skill/jiqiangkou2_1.png","/assets/skill/jiqiangkou2_2.png","/assets/skill/jiqiangkou2_3.png","/assets/skill/jiqiangkou2_4.png"};
    		this.updatelevel=new int[] {13,15};
    		this.updateindex=new int[] {20,21};
    		this.updatejinghuanum=new int[] {25,30};
    		this.updateitem=new String[][] {{"a","b","m","y"},{"a","b","n","y"}};
    		this.updateitemnum=new int[][] {{10,10,3,1},{8,8,3,1}};
    		break;}
    	case 8:
    		{this.speedrate=1.2f+levelrate*0.2f;
    		this.scalerate=1.3f+levelrate*0.2f;
    		this.baseattackrange=0.95f+levelrate*0.15f;
    		this.baseattackrate=0.45f+levelrate*0.8f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase8.png","/assets/skill/jiqiangfu8.png","/assets/skill/jiqiangkou2_1.png","/assets/skill/jiqiangkou2_2.png","/assets/skill/jiqiangkou2_3.png","/assets/skill/jiqiangkou2_4.png"};
    		// A single upgrade step, so each table holds one entry and updateitem has one row of
    		// four codes.
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {22};
    		this.updatejinghuanum=new int[] {25};
    		this.updateitem=new String[][] {{"i","6","w","z"}};
    		this.updateitemnum=new int[][] {{10,1,3,10}};
    		break;}
    	case 9:
    		{this.speedrate=1.0f+levelrate*0.65f;
    		this.scalerate=0.7f+levelrate*0.7f;
    		this.baseattackrange=0.7f+levelrate*0.5f;
    		this.baseattackrate=0.4f+levelrate*0.45f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase9.png","/assets/skill/jiqiangfu9.png","/assets/skill/jiqiangkou2_1.png","/assets/skill/jiqiangkou2_2.png","/assets/skill/jiqiangkou2_3.png","/assets/skill/jiqiangkou2_4.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {23};
    		this.updatejinghuanum=new int[] {28};
    		this.updateitem=new String[][] {{"4","N","x"}};
    		this.updateitemnum=new int[][] {{1,1,1}};
    		break;}
    	case 10:
    		{this.speedrate=1.0f+levelrate*0.35f;
    		this.scalerate=0.7f+levelrate*0.8f;
    		this.baseattackrange=0.65f+levelrate*0.55f;
    		this.baseattackrate=0.85f+levelrate*0.45f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase10.png","/assets/skill/jiqiangfu10.png","/assets/skill/jiqiangkou2_1.png","/assets/skill/jiqiangkou2_2.png","/assets/skill/jiqiangkou2_3.png","/assets/skill/jiqiangkou2_4.png"};
    		this.updatelevel=new int[] {16,17};
    		this.updateindex=new int[] {24,25};
    		this.updatejinghuanum=new int[] {25,28};
    		this.updateitem=new String[][] {{"4","r","w"},{"6","7","v"}};
    		this.updateitemnum=new int[][] {{1,1,2},{1,1,1}};
    		break;}
    	case 11:
    		{this.speedrate=1.0f;
    		this.scalerate=0.6f+levelrate*0.8f;
    		this.baseattackrange=0.55f+levelrate*0.75f;
    		this.baseattackrate=0.45f+levelrate*0.55f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase11.png","/assets/skill/jiqiangfu11.png","/assets/skill/jiqiangkou3_1.png","/assets/skill/jiqiangkou3_2.png","/assets/skill/jiqiangkou3_3.png","/assets/skill/jiqiangkou3_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 12:
    		{this.speedrate=1.0f+levelrate*0.3f;
    		this.scalerate=0.8f+levelrate*0.5f;
    		this.baseattackrange=0.75f+levelrate*0.65f;
    		this.baseattackrate=0.75f+levelrate*0.55f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase12.png","/assets/skill/jiqiangfu12.png","/assets/skill/jiqiangkou3_1.png","/assets/skill/jiqiangkou3_2.png","/assets/skill/jiqiangkou3_3.png","/assets/skill/jiqiangkou3_4.png"};
    		this.updatelevel=new int[] {6,17};
    		this.updateindex=new int[] {14,22};
    		this.updatejinghuanum=new int[] {30,45};
    		// The second step needs only two item codes, 1 of code 7 and 10 of code z, so rows can
    		// be as short as two entries.
    		this.updateitem=new String[][] {{"b","d","f","y"},{"7","z"}};
    		this.updateitemnum=new int[][] {{3,3,3,1},{1,10}};
    		break;}
    	case 13:
    		{this.speedrate=0.5f+levelrate*1f;
    		this.scalerate=0.4f+levelrate*0.3f;
    		this.baseattackrange=0.65f+levelrate*0.55f;
    		this.baseattackrate=0.65f+levelrate*0.75f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase13.png","/assets/skill/jiqiangfu13.png","/assets/skill/jiqiangkou3_1.png","/assets/skill/jiqiangkou3_2.png","/assets/skill/jiqiangkou3_3.png","/assets/skill/jiqiangkou3_4.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {21};
    		this.updatejinghuanum=new int[] {25};
    		this.updateitem=new String[][] {{"j","m","p"}};
    		this.updateitemnum=new int[][] {{3,2,1}};
    		break;}
    	case 14:
    		{this.speedrate=0.8f+levelrate*0.7f;
    		this.scalerate=0.5f+levelrate*0.55f;
    		this.baseattackrange=0.45f+levelrate*0.65f;
    		this.baseattackrate=0.75f+levelrate*0.65f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase14.png","/assets/skill/jiqiangfu14.png","/assets/skill/jiqiangkou3_1.png","/assets/skill/jiqiangkou3_2.png","/assets/skill/jiqiangkou3_3.png","/assets/skill/jiqiangkou3_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 15:
    		{this.speedrate=0.5f+levelrate*0.5f;
    		this.scalerate=0.5f+levelrate*0.8f;
    		this.baseattackrange=1f+levelrate*0.2f;
    		this.baseattackrate=0.95f+levelrate*0.25f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase15.png","/assets/skill/jiqiangfu15.png","/assets/skill/jiqiangkou3_1.png","/assets/skill/jiqiangkou3_2.png","/assets/skill/jiqiangkou3_3.png","/assets/skill/jiqiangkou3_4.png"};
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {22};
    		this.updatejinghuanum=new int[] {80};
    		this.updateitem=new String[][] {{"i","7","6","z"}};
    		this.updateitemnum=new int[][] {{10,1,1,4}};
    		break;}
    	case 16:
    		{this.speedrate=0.7f+levelrate*0.3f;
    		this.scalerate=0.8f+levelrate*0.9f;
    		this.baseattackrange=0.7f+levelrate*0.50f;
    		this.baseattackrate=0.9f+levelrate*0.45f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase16.png","/assets/skill/jiqiangfu16.png","/assets/skill/jiqiangkou4_1.png","/assets/skill/jiqiangkou4_2.png","/assets/skill/jiqiangkou4_3.png","/assets/skill/jiqiangkou4_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 17:
    		{this.speedrate=0.8f+levelrate*0.8f;
    		this.scalerate=0.8f+levelrate*0.15f;
    		this.baseattackrange=0.6f+levelrate*0.6f;
    		this.baseattackrate=0.98f+levelrate*0.55f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase17.png","/assets/skill/jiqiangfu17.png","/assets/skill/jiqiangkou4_1.png","/assets/skill/jiqiangkou4_2.png","/assets/skill/jiqiangkou4_3.png","/assets/skill/jiqiangkou4_4.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {23};
    		this.updatejinghuanum=new int[] {50};
    		this.updateitem=new String[][] {{"s","|","8","z"}};
    		// This row asks for 70 of one item code, the largest count in this family.
    		this.updateitemnum=new int[][] {{1,70,1,5}};
    		break;}
    	case 18:
    		{this.speedrate=0.9f+levelrate*0.7f;
    		this.scalerate=0.9f+levelrate*0.35f;
    		this.baseattackrange=0.7f+levelrate*0.55f;
    		this.baseattackrate=1.2f+levelrate*0.45f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase18.png","/assets/skill/jiqiangfu18.png","/assets/skill/jiqiangkou4_1.png","/assets/skill/jiqiangkou4_2.png","/assets/skill/jiqiangkou4_3.png","/assets/skill/jiqiangkou4_4.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {24};
    		this.updatejinghuanum=new int[] {60};
    		this.updateitem=new String[][] {{"p","t","z","N"}};
    		this.updateitemnum=new int[][] {{5,1,5,1}};
    		break;}
    	case 19:
    		{this.speedrate=0.7f+levelrate*1.2f;
    		this.scalerate=0.7f+levelrate*0.2f;
    		this.baseattackrange=0.9f+levelrate*0.45f;
    		this.baseattackrate=1.3f+levelrate*0.35f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase19.png","/assets/skill/jiqiangfu19.png","/assets/skill/jiqiangkou4_1.png","/assets/skill/jiqiangkou4_2.png","/assets/skill/jiqiangkou4_3.png","/assets/skill/jiqiangkou4_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 20:
    		{this.speedrate=0.5f+levelrate*0.0f;
    		this.scalerate=0.5f+levelrate*0.0f;
    		this.baseattackrange=0.9f+levelrate*0.55f;
    		this.baseattackrate=1.5f+levelrate*0.2f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase20.png","/assets/skill/jiqiangfu20.png","/assets/skill/jiqiangkou4_1.png","/assets/skill/jiqiangkou4_2.png","/assets/skill/jiqiangkou4_3.png","/assets/skill/jiqiangkou4_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 21:
    		{this.speedrate=0.5f+levelrate*0.2f;
    		this.scalerate=0.5f+levelrate*0.2f;
    		this.baseattackrange=1.0f+levelrate*0.5f;
    		this.baseattackrate=1.2f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase21.png","/assets/skill/jiqiangfu21.png","/assets/skill/jiqiangkou5_1.png","/assets/skill/jiqiangkou5_2.png","/assets/skill/jiqiangkou5_3.png","/assets/skill/jiqiangkou5_4.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {25};
    		this.updatejinghuanum=new int[] {35};
    		this.updateitem=new String[][] {{"o","v","O","z"}};
    		this.updateitemnum=new int[][] {{5,1,1,5}};
    		break;}
    	case 22:
    		{this.speedrate=0.9f+levelrate*0.45f;
    		this.scalerate=0.9f+levelrate*0.55f;
    		// Attack range grows from 0.35 to 1.35, the widest spread in this family.
    		this.baseattackrange=0.35f+levelrate*1.0f;
    		this.baseattackrate=1.5f+levelrate*0.3f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase22.png","/assets/skill/jiqiangfu22.png","/assets/skill/jiqiangkou5_1.png","/assets/skill/jiqiangkou5_2.png","/assets/skill/jiqiangkou5_3.png","/assets/skill/jiqiangkou5_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 23:
    		{this.speedrate=0.7f+levelrate*0.50f;
    		this.scalerate=0.7f+levelrate*0.45f;
    		this.baseattackrange=1.0f+levelrate*0.42f;
    		this.baseattackrate=1.45f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase23.png","/assets/skill/jiqiangfu23.png","/assets/skill/jiqiangkou5_1.png","/assets/skill/jiqiangkou5_2.png","/assets/skill/jiqiangkou5_3.png","/assets/skill/jiqiangkou5_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 24:
    		{this.speedrate=0.5f+levelrate*0.5f;
    		// scalerate shrinks with level here, from 1.35 to 0.9.
    		this.scalerate=1.35f-levelrate*0.45f;
    		this.baseattackrange=1.1f+levelrate*0.4f;
    		this.baseattackrate=1.25f+levelrate*0.7f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase24.png","/assets/skill/jiqiangfu24.png","/assets/skill/jiqiangkou5_1.png","/assets/skill/jiqiangkou5_2.png","/assets/skill/jiqiangkou5_3.png","/assets/skill/jiqiangkou5_4.png"};
    		this.updatelevel=null;
    		break;}
    	case 25:
    		{this.iscaijian=false;
    		this.speedrate=1.0f+levelrate*0.6f;
    		this.scalerate=1.55f-levelrate*0.25f;
    		this.baseattackrange=1.2f+levelrate*0.3f;
    		this.baseattackrate=1.6f+levelrate*0.4f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase25.png","/assets/skill/jiqiangfu25.png","/assets/skill/jiqiangkou5_1.png","/assets/skill/jiqiangkou5_2.png","/assets/skill/jiqiangkou5_3.png","/assets/skill/jiqiangkou5_4.png"};
    		this.updatelevel=null;
    		break;}
    	default:
    		{fuwuqiid=0;
    		this.speedrate=0.9f+levelrate*0.2f;
    		this.scalerate=1+levelrate*0.2f;
    		this.baseattackrange=0.2f+levelrate*0.3f;
    		this.baseattackrate=0.3f+levelrate*0.2f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiqiangbase0.png","/assets/skill/jiqiangfu0.png","/assets/skill/jiqiangkou1_1.png","/assets/skill/jiqiangkou1_2.png","/assets/skill/jiqiangkou1_3.png","/assets/skill/jiqiangkou1_4.png"};
    		this.updatelevel=new int[] {5,5,6};
    		this.updateindex=new int[] {1,2,3};
    		this.updatejinghuanum=new int[] {10,15,15};
    		this.updateitem=new String[][] {{"a","b"},{"c","d","e"},{"a","b"}};
    		this.updateitemnum=new int[][] {{3,3},{3,3,2},{5,5}};
    		break;}
    	}
    	
    }
    /**
     * Sets the third family's stats: the same four rate fields as the second family, three image
     * paths and upgrade tables, with cooldown and shiftdelay left unassigned. Ids 1 to 50 have a
     * case. The first path is shared by ranges of ids, the second by other ranges, and the third
     * is per id.
     */
    public void createzupu_jiguang(float levelrate){this.iscaijian=true;
    	switch(this.fuwuqiid) {
    	case 1:
    		{this.speedrate=0.2f+levelrate*0.4f;
    		this.scalerate=0.9f+levelrate*0.6f;
    		this.baseattackrange=0.5f+levelrate*0.4f;
    		this.baseattackrate=0.5f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang1_5.png","/assets/skill/jiguangfujg0.png","/assets/skill/jiguangfu1.png"};
    		this.updatelevel=new int[] {8,10,12};
    		this.updateindex=new int[] {5,6,7};
    		this.updatejinghuanum=new int[] {10,20,20};
    		this.updateitem=new String[][] {{"b","d"},{"b","c","d"},{"b","f"}};
    		this.updateitemnum=new int[][] {{2,2},{2,2,1},{3,3}};
    		break;}
    	case 2:
    		{this.iscaijian=false;
    		this.speedrate=0.5f+levelrate*0.3f;
    		this.scalerate=0.9f+levelrate*0.1f;
    		this.baseattackrange=0.5f+levelrate*0.6f;
    		this.baseattackrate=0.5f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang1_5.png","/assets/skill/jiguangfujg0.png","/assets/skill/jiguangfu2.png"};
    		this.updatelevel=new int[] {6,9,10};
    		this.updateindex=new int[] {8,9,10};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"a","b","g","y"},{"a","b","c"},{"b","c","d"}};
    		this.updateitemnum=new int[][] {{3,3,3,1},{8,8,5},{8,8,5}};
    		break;}
    	case 3:
    		{this.speedrate=0.6f+levelrate*0.2f;
    		this.scalerate=1f+levelrate*0.2f;
    		this.baseattackrange=0.5f+levelrate*0.6f;
    		this.baseattackrate=0.5f+levelrate*0.9f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang1_5.png","/assets/skill/jiguangfujg0.png","/assets/skill/jiguangfu3.png"};
    		this.updatelevel=new int[] {6,8,10};
    		this.updateindex=new int[] {4,12,13};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"c","d","g"},{"d","b","c"},{"a","b","c"}};
    		this.updateitemnum=new int[][] {{2,2,1},{8,10,5},{8,8,10}};
    		break;}
    	case 4:
    		{this.speedrate=0.9f+levelrate*0.4f;
    		this.scalerate=1f+levelrate*0.3f;
    		this.baseattackrange=0.5f+levelrate*0.5f;
    		this.baseattackrate=0.5f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang1_5.png","/assets/skill/jiguangfujg0.png","/assets/skill/jiguangfu4.png"};
    		this.updatelevel=new int[] {6,8,10};
    		this.updateindex=new int[] {11,15,16};
    		this.updatejinghuanum=new int[] {20,15,15};
    		this.updateitem=new String[][] {{"b","d","g"},{"d","b","c"},{"e","f","h"}};
    		this.updateitemnum=new int[][] {{5,2,1},{8,10,5},{9,9,3}};
    		break;}
    	case 5:
    		{this.speedrate=0.7f+levelrate*0.35f;
    		this.scalerate=1.05f+levelrate*0.65f;
    		this.baseattackrange=0.6f+levelrate*0.6f;
    		this.baseattackrate=0.6f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang1_5.png","/assets/skill/jiguangfujg0.png","/assets/skill/jiguangfu5.png"};
    		this.updatelevel=new int[] {10,14,14};
    		this.updateindex=new int[] {17,18,32};
    		this.updatejinghuanum=new int[] {25,25,80};
    		this.updateitem=new String[][] {{"b","d","y"},{"b","c","d","y"},{"j","n","5","z"}};
    		this.updateitemnum=new int[][] {{10,10,1},{10,10,5,1},{8,8,1,1}};
    		break;}
    	case 6:
    		{this.speedrate=0.8f+levelrate*0.2f;
    		this.scalerate=0.8f+levelrate*0.2f;
    		this.baseattackrange=0.45f+levelrate*0.75f;
    		this.baseattackrate=0.5f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang6_8.png","/assets/skill/jiguangfujg1.png","/assets/skill/jiguangfu6.png"};
    		// The upgrade levels are again unsorted, 15 then 12, as for id 6 in the first family.
    		this.updatelevel=new int[] {15,12};
    		this.updateindex=new int[] {19,18};
    		this.updatejinghuanum=new int[] {28,25};
    		this.updateitem=new String[][] {{"e","d","y"},{"b","c","d","y"}};
    		this.updateitemnum=new int[][] {{10,10,1},{8,8,5,1}};
    		break;}
    	case 7:
    		{this.speedrate=1.0f+levelrate*0.35f;
    		this.scalerate=0.7f+levelrate*0.2f;
    		this.baseattackrange=0.6f+levelrate*0.65f;
    		this.baseattackrate=0.6f+levelrate*0.62f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang6_8.png","/assets/skill/jiguangfujg1.png","/assets/skill/jiguangfu7.png"};
    		this.updatelevel=new int[] {13,15};
    		this.updateindex=new int[] {20,21};
    		this.updatejinghuanum=new int[] {25,30};
    		this.updateitem=new String[][] {{"a","b","f","y"},{"a","b","c","y"}};
    		this.updateitemnum=new int[][] {{10,10,5,1},{8,8,10,1}};
    		break;}
    	case 8:
    		{this.speedrate=0.5f+levelrate*0.3f;
    		this.scalerate=0.9f+levelrate*0.1f;
    		this.baseattackrange=0.7f+levelrate*0.65f;
    		this.baseattackrate=0.7f+levelrate*0.65f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang6_8.png","/assets/skill/jiguangfujg1.png","/assets/skill/jiguangfu8.png"};
    		this.updatelevel=new int[] {12,16};
    		this.updateindex=new int[] {22,36};
    		this.updatejinghuanum=new int[] {25,60};
    		this.updateitem=new String[][] {{"i","j","h","y"},{"7","m","z"}};
    		this.updateitemnum=new int[][] {{2,2,1,1},{1,2,1}};
    		break;}
    	case 9:
    		{this.speedrate=0.4f+levelrate*0.2f;
    		this.scalerate=0.9f+levelrate*0.1f;
    		this.baseattackrange=0.55f+levelrate*0.85f;
    		this.baseattackrate=0.5f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang9_12.png","/assets/skill/jiguangfujg1.png","/assets/skill/jiguangfu9.png"};
    		this.updatelevel=new int[] {11,15};
    		this.updateindex=new int[] {23,37};
    		this.updatejinghuanum=new int[] {28,65};
    		this.updateitem=new String[][] {{"j","h","y"},{"5","p","z"}};
    		this.updateitemnum=new int[][] {{2,2,1},{1,5,1}};
    		break;}
    	case 10:
    		{this.speedrate=0.7f+levelrate*0.8f;
    		this.scalerate=1f+levelrate*0f;
    		this.baseattackrange=0.7f+levelrate*0.6f;
    		this.baseattackrate=0.7f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang9_12.png","/assets/skill/jiguangfujg1.png","/assets/skill/jiguangfu10.png"};
    		this.updatelevel=new int[] {11,13};
    		this.updateindex=new int[] {24,25};
    		this.updatejinghuanum=new int[] {25,28};
    		this.updateitem=new String[][] {{"j","h","y"},{"2","o","y"}};
    		this.updateitemnum=new int[][] {{2,2,1},{1,5,2}};
    		break;}
    	case 11:
    		{this.speedrate=0.8f+levelrate*0.3f;
    		this.scalerate=1f+levelrate*0f;
    		this.baseattackrange=0.55f+levelrate*0.45f;
    		this.baseattackrate=0.55f+levelrate*0.95f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang9_12.png","/assets/skill/jiguangfujg2.png","/assets/skill/jiguangfu11.png"};
    		this.updatelevel=new int[] {8,12,15};
    		this.updateindex=new int[] {28,40,43};
    		this.updatejinghuanum=new int[] {20,45,75};
    		this.updateitem=new String[][] {{"a","b","c","y"},{"j","k","l","z"},{"N","r","s","z"}};
    		this.updateitemnum=new int[][] {{5,5,5,1},{5,8,8,1},{1,1,1,1}};
    		break;}
    	case 12:
    		{this.speedrate=0.7f+levelrate*0.3f;
    		// At levelrate 0.25, scalerate is 1.5 while range and attack rate are both 0.675.
    		this.scalerate=1.3f+levelrate*0.8f;
    		this.baseattackrange=0.5f+levelrate*0.7f;
    		this.baseattackrate=0.5f+levelrate*0.7f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang9_12.png","/assets/skill/jiguangfujg2.png","/assets/skill/jiguangfu12.png"};
    		this.updatelevel=new int[] {6,14};
    		this.updateindex=new int[] {14,38};
    		this.updatejinghuanum=new int[] {30,65};
    		this.updateitem=new String[][] {{"b","d","f","y"},{"g","k","n","z"}};
    		this.updateitemnum=new int[][] {{3,3,3,1},{3,1,1,1}};
    		break;}
    	case 13:
    		{this.speedrate=0.8f+levelrate*0.3f;
    		this.scalerate=0.85f+levelrate*0.3f;
    		this.baseattackrange=0.7f+levelrate*0.5f;
    		this.baseattackrate=0.7f+levelrate*0.3f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang13_15.png","/assets/skill/jiguangfujg2.png","/assets/skill/jiguangfu13.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {26};
    		this.updatejinghuanum=new int[] {25};
    		this.updateitem=new String[][] {{"j","h","y"}};
    		this.updateitemnum=new int[][] {{3,1,1}};
    		break;}
    	case 14:
    		{this.speedrate=0.9f+levelrate*0.5f;
    		this.scalerate=1.3f+levelrate*0.5f;
    		this.baseattackrange=0.6f+levelrate*0.75f;
    		this.baseattackrate=0.5f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang13_15.png","/assets/skill/jiguangfujg2.png","/assets/skill/jiguangfu14.png"};
    		this.updatelevel=null;
    		break;}
    	case 15:
    		{this.speedrate=0.35f+levelrate*0.75f;
    		this.scalerate=1.1f+levelrate*0.7f;
    		this.baseattackrange=0.6f+levelrate*0.6f;
    		this.baseattackrate=0.6f+levelrate*0.7f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang13_15.png","/assets/skill/jiguangfujg2.png","/assets/skill/jiguangfu15.png"};
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {29};
    		this.updatejinghuanum=new int[] {80};
    		this.updateitem=new String[][] {{"k","n","2","z"}};
    		this.updateitemnum=new int[][] {{5,5,1,1}};
    		break;}
    	case 16:
    		{this.speedrate=0.45f+levelrate*0.55f;
    		// scalerate falls slightly with level, from 1 to 0.9.
    		this.scalerate=1f-levelrate*0.1f;
    		this.baseattackrange=0.5f+levelrate*0.60f;
    		this.baseattackrate=0.6f+levelrate*0.8f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang16_18.png","/assets/skill/jiguangfujg3.png","/assets/skill/jiguangfu16.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {30};
    		this.updatejinghuanum=new int[] {35};
    		this.updateitem=new String[][] {{"m","p","L","y"}};
    		this.updateitemnum=new int[][] {{20,15,1,10}};
    		break;}
    	case 17:
    		{this.speedrate=0.8f+levelrate*0.4f;
    		this.scalerate=1.2f+levelrate*0.8f;
    		this.baseattackrange=0.7f+levelrate*0.6f;
    		this.baseattackrate=0.7f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang16_18.png","/assets/skill/jiguangfujg3.png","/assets/skill/jiguangfu17.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {31};
    		this.updatejinghuanum=new int[] {50};
    		this.updateitem=new String[][] {{"l","o","3","z"}};
    		this.updateitemnum=new int[][] {{20,40,1,5}};
    		break;}
    	case 18:
    		{this.speedrate=0.8f+levelrate*0.3f;
    		this.scalerate=0.85f+levelrate*0.3f;
    		this.baseattackrange=0.9f+levelrate*0.5f;
    		this.baseattackrate=0.8f+levelrate*0.45f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang16_18.png","/assets/skill/jiguangfujg3.png","/assets/skill/jiguangfu18.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {33};
    		this.updatejinghuanum=new int[] {60};
    		this.updateitem=new String[][] {{"j","l","J","z"}};
    		this.updateitemnum=new int[][] {{30,30,1,5}};
    		break;}
    	case 19:
    		{this.speedrate=1f+levelrate*0.5f;
    		this.scalerate=0.8f+levelrate*0.5f;
    		this.baseattackrange=0.8f+levelrate*0.6f;
    		this.baseattackrate=1.2f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang19_21.png","/assets/skill/jiguangfujg3.png","/assets/skill/jiguangfu19.png"};
    		this.updatelevel=null;
    		break;}
    	case 20:
    		{this.speedrate=1.1f+levelrate*0.6f;
    		this.scalerate=0.6f+levelrate*0.4f;
    		this.baseattackrange=0.75f+levelrate*0.65f;
    		this.baseattackrate=0.85f+levelrate*0.65f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang19_21.png","/assets/skill/jiguangfujg3.png","/assets/skill/jiguangfu20.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {34};
    		this.updatejinghuanum=new int[] {25};
    		this.updateitem=new String[][] {{"j","k","n","z"}};
    		// This single step needs 60, 30, 30 and 10 of its four item codes.
    		this.updateitemnum=new int[][] {{60,30,30,10}};
    		break;}
    	case 21:
    		{this.speedrate=1.2f+levelrate*0.5f;
    		this.scalerate=0.7f+levelrate*0.3f;
    		this.baseattackrange=0.95f+levelrate*0.6f;
    		this.baseattackrate=0.5f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang19_21.png","/assets/skill/jiguangfujg4.png","/assets/skill/jiguangfu21.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {35};
    		this.updatejinghuanum=new int[] {35};
    		this.updateitem=new String[][] {{"l","m","n","z"}};
    		this.updateitemnum=new int[][] {{2,2,10,10}};
    		break;}
    	case 22:
    		{this.speedrate=0.5f+levelrate*0.65f;
    		this.scalerate=0.85f+levelrate*0.25f;
    		this.baseattackrange=1.05f+levelrate*0.6f;
    		this.baseattackrate=1.2f+levelrate*0.3f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang22_26.png","/assets/skill/jiguangfujg4.png","/assets/skill/jiguangfu22.png"};
    		this.updatelevel=null;
    		break;}
    	case 23:
    		{this.speedrate=0.8f+levelrate*0.55f;
    		this.scalerate=0.75f+levelrate*0.15f;
    		this.baseattackrange=0.85f+levelrate*0.45f;
    		this.baseattackrate=1.2f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang22_26.png","/assets/skill/jiguangfujg4.png","/assets/skill/jiguangfu23.png"};
    		this.updatelevel=null;
    		break;}
    	case 24:
    		{this.speedrate=0.75f+levelrate*0.45f;
    		this.scalerate=0.85f+levelrate*0.1f;
    		this.baseattackrange=0.85f+levelrate*0.8f;
    		this.baseattackrate=0.55f+levelrate*0.65f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang22_26.png","/assets/skill/jiguangfujg4.png","/assets/skill/jiguangfu24.png"};
    		this.updatelevel=new int[] {16};
    		this.updateindex=new int[] {48};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"4","6","u","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,5}};
    		break;}
    	case 25:
    		{this.speedrate=1.15f+levelrate*0.5f;
    		this.scalerate=0.75f+levelrate*0.1f;
    		this.baseattackrange=1.05f+levelrate*0.65f;
    		this.baseattackrate=0.75f+levelrate*0.65f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang22_26.png","/assets/skill/jiguangfujg4.png","/assets/skill/jiguangfu25.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {39};
    		this.updatejinghuanum=new int[] {40};
    		this.updateitem=new String[][] {{"4","o","p","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,2}};
    		break;}
    	case 26:
    		{this.speedrate=0.75f+levelrate*0.55f;
    		this.scalerate=0.7f+levelrate*0.15f;
    		this.baseattackrange=0.85f+levelrate*1.0f;
    		this.baseattackrate=0.55f+levelrate*0.65f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang22_26.png","/assets/skill/jiguangfujg5.png","/assets/skill/jiguangfu26.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {41};
    		this.updatejinghuanum=new int[] {75};
    		this.updateitem=new String[][] {{"4","7","v","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,5}};
    		break;}
    	case 27:
    		{this.speedrate=0.95f+levelrate*0.25f;
    		this.scalerate=1.35f+levelrate*0.9f;
    		this.baseattackrange=0.95f+levelrate*0.7f;
    		this.baseattackrate=0.7f+levelrate*0.8f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang27_29.png","/assets/skill/jiguangfujg5.png","/assets/skill/jiguangfu27.png"};
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {42};
    		this.updatejinghuanum=new int[] {65};
    		this.updateitem=new String[][] {{"4","5","u","z"}};
    		this.updateitemnum=new int[][] {{1,1,2,8}};
    		break;}
    	case 28:
    		{this.speedrate=0.65f+levelrate*0.75f;
    		this.scalerate=0.65f+levelrate*0.15f;
    		this.baseattackrange=0.95f+levelrate*0.9f;
    		this.baseattackrate=0.8f+levelrate*0.6f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang27_29.png","/assets/skill/jiguangfujg5.png","/assets/skill/jiguangfu28.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {44};
    		this.updatejinghuanum=new int[] {55};
    		this.updateitem=new String[][] {{"7","q","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,8}};
    		break;}
    	case 29:
    		{this.speedrate=0.95f+levelrate*0.95f;
    		this.scalerate=1.2f+levelrate*1.1f;
    		this.baseattackrange=0.85f+levelrate*0.6f;
    		this.baseattackrate=0.5f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang27_29.png","/assets/skill/jiguangfujg5.png","/assets/skill/jiguangfu29.png"};
    		this.updatelevel=null;
    		break;}	
    	case 30:
    		{this.speedrate=0.85f+levelrate*0.25f;
    		this.scalerate=0.65f+levelrate*0.55f;
    		this.baseattackrange=0.85f+levelrate*0.6f;
    		this.baseattackrate=1.25f+levelrate*0.8f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang30_33.png","/assets/skill/jiguangfujg5.png","/assets/skill/jiguangfu30.png"};
    		this.updatelevel=new int[] {12};
    		this.updateindex=new int[] {45};
    		this.updatejinghuanum=new int[] {75};
    		this.updateitem=new String[][] {{"8","x","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,10}};
    		break;}	
    	case 31:
    		{this.speedrate=0.9f+levelrate*0.45f;
    		this.scalerate=1.5f+levelrate*1.2f;
    		this.baseattackrange=0.9f+levelrate*0.68f;
    		this.baseattackrate=0.75f+levelrate*0.65f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang30_33.png","/assets/skill/jiguangfujg6.png","/assets/skill/jiguangfu31.png"};
    		this.updatelevel=null;
    		break;}
    	case 32:
    		{this.speedrate=1.2f+levelrate*0.8f;
    		this.scalerate=0.9f+levelrate*0.2f;
    		this.baseattackrange=0.9f+levelrate*0.8f;
    		this.baseattackrate=0.85f+levelrate*0.95f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang30_33.png","/assets/skill/jiguangfujg6.png","/assets/skill/jiguangfu32.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {47};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"7","6","v","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,5}};
    		break;}
    	case 33:
    		{this.speedrate=0.9f+levelrate*0.45f;
    		this.scalerate=1.5f+levelrate*1.2f;
    		this.baseattackrange=1.25f+levelrate*0.5f;
    		// Attack rate rises steeply, from 0.5 to 2.2, while range only goes from 1.25 to 1.75.
    		this.baseattackrate=0.5f+levelrate*1.7f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang30_33.png","/assets/skill/jiguangfujg6.png","/assets/skill/jiguangfu33.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {47};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"7","6","s","z"}};
    		this.updateitemnum=new int[][] {{1,1,2,6}};
    		break;}
    	case 34:
    		{this.speedrate=1.1f+levelrate*0.75f;
    		this.scalerate=0.8f+levelrate*0.3f;
    		this.baseattackrange=0.75f+levelrate*0.85f;
    		// Attack rate climbs from 0.4 to 2.3, the largest slope for that field in this family.
    		this.baseattackrate=0.4f+levelrate*1.9f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang34_37.png","/assets/skill/jiguangfujg6.png","/assets/skill/jiguangfu34.png"};
    		this.updatelevel=null;
    		break;}	
    	case 35:
    		{this.speedrate=1.5f+levelrate*0.5f;
    		this.scalerate=0.6f+levelrate*0.5f;
    		this.baseattackrange=1.05f+levelrate*0.95f;
    		this.baseattackrate=1.5f+levelrate*1.0f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang34_37.png","/assets/skill/jiguangfujg6.png","/assets/skill/jiguangfu35.png"};
    		// This step opens at level 17, the highest upgrade level listed in this family.
    		this.updatelevel=new int[] {17};
    		this.updateindex=new int[] {47};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"7","6","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,6}};
    		break;}
    	case 36:
    		{this.speedrate=0.9f+levelrate*0.55f;
    		this.scalerate=0.85f+levelrate*0.15f;
    		this.baseattackrange=1.15f+levelrate*0.85f;
    		this.baseattackrate=1.0f+levelrate*1.2f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang34_37.png","/assets/skill/jiguangfujg7.png","/assets/skill/jiguangfu36.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {48};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"<","q","s","z"}};
    		this.updateitemnum=new int[][] {{1,3,1,1}};
    		break;}	
    	case 37:
    		{this.speedrate=1.6f+levelrate*0.6f;
    		this.scalerate=0.6f+levelrate*0.5f;
    		this.baseattackrange=0.9f+levelrate*1.05f;
    		this.baseattackrate=1.0f+levelrate*1.3f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang34_37.png","/assets/skill/jiguangfujg7.png","/assets/skill/jiguangfu37.png"};
    		this.updatelevel=new int[] {13};
    		this.updateindex=new int[] {48};
    		this.updatejinghuanum=new int[] {99};
    		this.updateitem=new String[][] {{"N","u","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,1}};
    		break;}
    	case 38:
    		{this.speedrate=1.2f+levelrate*0.6f;
    		this.scalerate=0.8f+levelrate*0.9f;
    		this.baseattackrange=1.25f+levelrate*0.75f;
    		this.baseattackrate=1.25f+levelrate*1.25f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang38_40.png","/assets/skill/jiguangfujg7.png","/assets/skill/jiguangfu38.png"};
    		this.updatelevel=null;
    		break;}
    	case 39:
    		{this.speedrate=1.05f+levelrate*1.45f;
    		// scalerate falls from 0.9 to 0.6 as speedrate rises from 1.05 to 2.5.
    		this.scalerate=0.9f-levelrate*0.3f;
    		this.baseattackrange=1.25f+levelrate*0.7f;
    		this.baseattackrate=1.5f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang38_40.png","/assets/skill/jiguangfujg7.png","/assets/skill/jiguangfu39.png"};
    		this.updatelevel=null;
    		break;}
    	case 40:
    		{this.speedrate=0.62f+levelrate*0.71f;
    		this.scalerate=0.35f+levelrate*0.35f;
    		this.baseattackrange=1.05f+levelrate*0.65f;
    		this.baseattackrate=1.7f+levelrate*0.8f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang38_40.png","/assets/skill/jiguangfujg7.png","/assets/skill/jiguangfu40.png"};
    		this.updatelevel=new int[] {11};
    		this.updateindex=new int[] {49};
    		this.updatejinghuanum=new int[] {75};
    		this.updateitem=new String[][] {{"O","w","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,1}};
    		break;}
    	case 41:
    		{this.speedrate=0.72f+levelrate*1.4f;
    		this.scalerate=1.0f+levelrate*0.5f;
    		this.baseattackrange=1.25f+levelrate*0.6f;
    		this.baseattackrate=1.0f+levelrate*1.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang41_44.png","/assets/skill/jiguangfujg8.png","/assets/skill/jiguangfu41.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {49};
    		this.updatejinghuanum=new int[] {85};
    		this.updateitem=new String[][] {{"O","v","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,1}};
    		break;}
    	case 42:
    		{this.speedrate=0.7f+levelrate*0.41f;
    		this.scalerate=1.25f+levelrate*0.9f;
    		this.baseattackrange=1.05f+levelrate*0.95f;
    		this.baseattackrate=1.3f+levelrate*1.2f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang41_44.png","/assets/skill/jiguangfujg8.png","/assets/skill/jiguangfu42.png"};
    		this.updatelevel=new int[] {8};
    		this.updateindex=new int[] {49};
    		this.updatejinghuanum=new int[] {85};
    		this.updateitem=new String[][] {{"O","u","r","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,5}};
    		break;}
    	case 43:
    		{this.speedrate=0.25f+levelrate*2.75f;
    		this.scalerate=2.0f-levelrate*1.50f;
    		this.baseattackrange=0.45f+levelrate*1.55f;
    		this.baseattackrate=1.5f+levelrate*1.0f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang41_44.png","/assets/skill/jiguangfujg8.png","/assets/skill/jiguangfu43.png"};
    		this.updatelevel=new int[] {15};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {95};
    		this.updateitem=new String[][] {{"K","x","w","z"}};
    		this.updateitemnum=new int[][] {{1,1,1,1}};
    		break;}
    	case 44:
    		{this.speedrate=1.95f+levelrate*0.85f;
    		// scalerate is a constant 1 for this id.
    		this.scalerate=1f;
    		this.baseattackrange=1.45f+levelrate*0.55f;
    		this.baseattackrate=0.5f+levelrate*1.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang41_44.png","/assets/skill/jiguangfujg8.png","/assets/skill/jiguangfu44.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {95};
    		this.updateitem=new String[][] {{"v","x","w","K"}};
    		this.updateitemnum=new int[][] {{5,1,1,1}};
    		break;}
    	case 45:
    		{this.speedrate=1.9f+levelrate*0.10f;
    		// Speed and scale both start at 1.9 and reach only 2.0 at full level.
    		this.scalerate=1.9f+levelrate*0.10f;
    		this.baseattackrange=1.45f+levelrate*0.55f;
    		this.baseattackrate=1.0f+levelrate*1.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang45_47.png","/assets/skill/jiguangfujg8.png","/assets/skill/jiguangfu45.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {95};
    		this.updateitem=new String[][] {{"v","K","w","z"}};
    		this.updateitemnum=new int[][] {{3,1,1,1}};
    		break;}
    	case 46:
    		{this.speedrate=1.85f+levelrate*0.45f;
    		this.scalerate=1.0f+levelrate*0.2f;
    		this.baseattackrange=1.85f+levelrate*0.45f;
    		this.baseattackrate=1.75f+levelrate*1.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang45_47.png","/assets/skill/jiguangfujg9.png","/assets/skill/jiguangfu46.png"};
    		this.updatelevel=new int[] {10};
    		this.updateindex=new int[] {50};
    		this.updatejinghuanum=new int[] {65};
    		this.updateitem=new String[][] {{"v","x","K","z"}};
    		this.updateitemnum=new int[][] {{4,1,1,1}};
    		break;}
    	case 47:
    		{this.speedrate=1f-levelrate*0.3f;
    		this.scalerate=2.0f+levelrate*1.0f;
    		this.baseattackrange=1.85f+levelrate*0.35f;
    		this.baseattackrate=1.5f+levelrate*1f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang45_47.png","/assets/skill/jiguangfujg9.png","/assets/skill/jiguangfu47.png"};
    		this.updatelevel=null;
    		break;}
    	case 48:
    		{this.speedrate=0.8f+levelrate*0.75f;
    		this.scalerate=0.5f+levelrate*0.45f;
    		this.baseattackrange=1.85f+levelrate*0.55f;
    		// At full level the attack rate reaches 3.3 and the range 2.4.
    		this.baseattackrate=1.8f+levelrate*1.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang48.png","/assets/skill/jiguangfujg10.png","/assets/skill/jiguangfu48.png"};
    		this.updatelevel=null;
    		break;}
    	case 49:
    		{this.iscaijian=false;
    		this.speedrate=1f+levelrate*1.2f;
    		this.scalerate=0.5f+levelrate*0.5f;
    		this.baseattackrange=1.05f+levelrate*0.95f;
    		this.baseattackrate=2.0f+levelrate*0.5f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang49.png","/assets/skill/jiguangfujg11.png","/assets/skill/jiguangfu49.png"};
    		this.updatelevel=null;
    		break;}
    	case 50:
    		{this.iscaijian=false;
    		this.speedrate=1.7f+levelrate*1.6f;
    		this.scalerate=1.2f-levelrate*0.4f;
    		this.baseattackrange=1.95f+levelrate*0.5f;
    		this.baseattackrate=2.0f+levelrate*1f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang50.png","/assets/skill/jiguangfujg12.png","/assets/skill/jiguangfu50.png"};
    		this.updatelevel=null;
    		break;}
    	default:
    		{this.iscaijian=false;
    		fuwuqiid=0;
    		this.speedrate=0.2f+levelrate*0.4f;
    		this.scalerate=0.9f+levelrate*0.1f;
    		this.baseattackrange=0.5f+levelrate*1.3f;
    		this.baseattackrate=0.5f+levelrate*2f;
    		this.wuqiimgpath=new String[] {"/assets/skill/jiguangfuguang0.png","/assets/skill/jiguangfujg0.png","/assets/skill/jiguangfu0.png"};
    		this.updatelevel=new int[] {5,5,6};
    		this.updateindex=new int[] {1,2,3};
    		this.updatejinghuanum=new int[] {10,15,15};
    		this.updateitem=new String[][] {{"a","b"},{"c","d","e"},{"a","b"}};
    		this.updateitemnum=new int[][] {{3,3},{3,3,2},{5,5}};
    		break;}
    	}
    }
    	
    /**
     * The parameter fuwuqiid shadows the field, and the constructor passes the field after any
     * reset. The result depends on wuqiindex, the id and levelrate. For example, with wuqiindex 0
     * and id 0, maxnenghao is 4, so level 10 gives rank 2 and level 20 gives rank 5.
     */
    public int generate_nenghao(int fuwuqiid,float levelrate) {
    	// The cast truncates the whole double sum, which is a double because of Math.tan on the id
    	// in radians, and only then applies % 7 and adds 3. A non-negative sum gives 3 to 9, while
    	// a negative sum keeps its sign under Java's %. Example: wuqiindex 0 and id 0 give 473 +
    	// 137 + 0 = 610, and 610 % 7 = 1, so 4; wuqiindex 1 and id 0 give 1246, and 1246 % 7 = 0,
    	// so 3.
    	int maxnenghao=(int) (378*wuqiindex+129*wuqiindex*(wuqiindex+1)+473*(fuwuqiid+1)+137*(fuwuqiid+1)*(fuwuqiid+1)+(fuwuqiid+1)*Math.tan(fuwuqiid))%7+3;
    	// This local variable shadows the field of the same name; the constructor stores the
    	// returned value into the field.
    	int nenghaorank;
    	// 0.0625 is 25/400, the factor for level 5, so levels 0 to 4 get rank 0. Level 5 equals
    	// the threshold exactly and takes the formula branch.
    	if(levelrate<0.0625f) {
    		nenghaorank=0;
    	}
    	else
    	nenghaorank=(int) (1+maxnenghao*Math.sin(Math.PI/2.0*levelrate));
    	return nenghaorank;
    }
}
