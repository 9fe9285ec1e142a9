/*
 * Builds one combat character's stats, equipment and sprite frames from an id, a live type and an
 * experience total. The constructor stores those inputs and calls createHero. createHero turns
 * experience into a level through MainActivity.getLevelFromExp, derives six per-level rates with
 * getratebylevel, reshapes them with processratebyGrowType, and multiplies per-id base numbers by
 * them; the four-tier families also multiply by shuxingfornpcrank. It then rescales the equipment
 * level characters and adds the bonus from zhuangbeizhengfu, which looks equipment up through the
 * static MainActivity context. Tiered ids point to their next tier through npc_upid.
 */
package com.lorneren.outworld;

import android.content.Context;

import com.lorneren.m3book.Gift;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

public class NpcHero {
   
    /**
     * Read from the static MainActivity.mMainContext when the object is built. Field initializers
     * run before the constructor body, so that static must already be set, because createHero
     * reads every display name and description through this context.
     */
    Context npcContext = MainActivity.mMainContext;
    
    /**
     * Ids 0 to 42 form one contiguous run counted from NPCID_HERO. createHero switches on these
     * exact values, so renumbering any of them changes which case an existing id reaches.
     */
    public static final int NPCID_HERO = 0;
    public static final int NPCID_GS = NPCID_HERO+1;
    public static final int NPCID_AR = NPCID_HERO+2;
    public static final int NPCID_CST = NPCID_HERO+3;
    public static final int NPCID_MN = NPCID_HERO+4;
    public static final int NPCID_AN = NPCID_HERO+5;
    /**
     * createHero has a case for this id that does nothing. An NPCID_AI object therefore keeps null
     * names and animation arrays and zero base stats, and only the equipment steps at the end of
     * createHero still run.
     */
    public static final int NPCID_AI = NPCID_HERO+6;
    public static final int NPCID_ZS = NPCID_HERO+7;
    public static final int NPCID_YS = NPCID_HERO+8;
    public static final int NPCID_LIN = NPCID_HERO+9;
    /**
     * NPCID_bLIN differs from NPCID_LIN and NPCID_BLN1 only in letters and case. It is a separate
     * id, 10, with its own case in createHero.
     */
    public static final int NPCID_bLIN = NPCID_HERO+10;
    /**
     * From here to 42 the ids come in four tiers of eight families in the same order (BLN, VKT,
     * ML, KNA, NN, FLY, SS, WLMN). The tier-n id of a family is its tier-1 id plus 8*(n-1); for
     * example NPCID_ML1 is 13 and NPCID_ML3 is 13+16 = 29.
     */
    public static final int NPCID_BLN1 = NPCID_HERO+11;
    public static final int NPCID_VKT1 = NPCID_HERO+12;
    public static final int NPCID_ML1 = NPCID_HERO+13;
    public static final int NPCID_KNA1 = NPCID_HERO+14;
    public static final int NPCID_NN1 = NPCID_HERO+15;
    public static final int NPCID_FLY1 = NPCID_HERO+16;
    public static final int NPCID_SS1 = NPCID_HERO+17;
    public static final int NPCID_WLMN1 = NPCID_HERO+18;
    /**
     * Tier 2 starts at 19. createHero links each tier-1 case to the matching tier-2 id through
     * npc_upid, and each tier-2 case to tier 3 the same way.
     */
    public static final int NPCID_BLN2 = NPCID_HERO+19;
    public static final int NPCID_VKT2 = NPCID_HERO+20;
    public static final int NPCID_ML2 = NPCID_HERO+21;
    public static final int NPCID_KNA2 = NPCID_HERO+22;
    public static final int NPCID_NN2 = NPCID_HERO+23;
    public static final int NPCID_FLY2 = NPCID_HERO+24;
    public static final int NPCID_SS2 = NPCID_HERO+25;
    public static final int NPCID_WLMN2 = NPCID_HERO+26;
    /**
     * Tier 3, ids 27 to 34. Each of these cases points onward to the matching tier-4 id.
     */
    public static final int NPCID_BLN3 = NPCID_HERO+27;
    public static final int NPCID_VKT3 = NPCID_HERO+28;
    public static final int NPCID_ML3 = NPCID_HERO+29;
    public static final int NPCID_KNA3 = NPCID_HERO+30;
    public static final int NPCID_NN3 = NPCID_HERO+31;
    public static final int NPCID_FLY3 = NPCID_HERO+32;
    public static final int NPCID_SS3 = NPCID_HERO+33;
    public static final int NPCID_WLMN3 = NPCID_HERO+34;
    /**
     * Tier 4, ids 35 to 42, is the last tier. These cases leave npc_upid at -1, and all of them
     * use grow type 6 whatever grow type the family used before.
     */
    public static final int NPCID_BLN4 = NPCID_HERO+35;
    public static final int NPCID_VKT4 = NPCID_HERO+36;
    public static final int NPCID_ML4 = NPCID_HERO+37;
    public static final int NPCID_KNA4 = NPCID_HERO+38;
    public static final int NPCID_NN4 = NPCID_HERO+39;
    public static final int NPCID_FLY4 = NPCID_HERO+40;
    public static final int NPCID_SS4 = NPCID_HERO+41;
    public static final int NPCID_WLMN4 = NPCID_HERO+42;
    
    /**
     * Sits outside the 0-42 run. createHero handles it with its own case, using base numbers
     * directly and no rank multiplier.
     */
    public static final int NPCID_PS = 399;
    
    /**
     * Ids 400 to 403 are handled by four cases that share identical base numbers (1100, 1100,
     * 3000, 40, 70, 20) and grow type 6. They differ only in name, description string and sprite
     * frames.
     */
    public static final int NPCID_YDNanR = 400;
    public static final int NPCID_YDNvR = 401;
    public static final int NPCID_SLNvH = 402;
    public static final int NPCID_YDNanH = 403;
    
    public static final int NPC_EXP_BASEVALUE = 1000;
    
    /**
     * Records the last grow type passed to processratebyGrowType. Each case sets it once per
     * build, so after construction it holds that id's grow type, or stays 0 when the id's case
     * never calls it.
     */
    public int cur_chengzhang_type = 0;
    
    /**
     * Every case that does not assign this keeps the default 4. Only the tiered family cases feed
     * npcRank into shuxingfornpcrank, so for the other ids the value has no effect on the stats
     * computed here.
     */
    public int npcRank = 4;
    
    //攻击力
    public int npcGong;
    /**
     * Stays at 50 for every case that does not override it: the hero, CST, LIN, NPCID_AI, all
     * tier-1 family ids and the 400-403 ids. Other cases lower it, down to 4 for GS and bLIN.
     */
    public int npcGongDelay = 50;
    //防御力
    public int npcFang;
    //生命力
    public int npcSheng;
    /**
     * Set equal to npcSheng as the very last step of createHero, after the equipment bonus is
     * added. A freshly built object therefore starts at its full value, equipment included.
     */
    public int npcCurSheng;
    //闪避
    public int npcShan;
    
    //命中
    public int npcMing;
    //暴击
    public int npcBao;
    
    /**
     * Initialized to 1.0f and never changed by createHero.
     */
    public float npcHphuifurate = 1.0f;
    
    //嘲讽
    public int npcChaofeng = 0;
    
    /**
     * Stored as passed to the constructor; nothing in this class reads it.
     */
    public int npclivetype = 0;
    public int npcid = 0;
    
    /**
     * Stays 1 unless the id's case overrides it; only NPCID_GS sets it, to 4.
     */
    public int npc_Max = 1;
    
    /**
     * createHero reads this to derive the level, so it must be assigned before createHero runs,
     * which the constructor does.
     */
    public int npc_exp = 0;
    //当前NPC是否出战
    public boolean npc_chuzhan = false;
    /**
     * Stays null until the constructor's last step, which builds it from npcid after createHero
     * has run.
     */
    public Gift mGift = null;
    
    //进化后对象的ID
    public int npc_upid = -1;
    
    /**
     * Filled from a string resource through npcContext.getString by each case. Ids with no case,
     * and NPCID_AI, leave it null.
     */
    public String npcName;
    
    /**
     * Short tag per id. Tiered families carry the tier number in it ("BLN1" to "BLN4"), while the
     * hero and the 400-403 ids use an empty string.
     */
    public String npcHead;
    
    /**
     * Stays empty until a case loads a description. The hero and NPCID_AI cases never assign it,
     * so it stays empty for them.
     */
    public String npcjieshao="";
    
    /**
     * Each array holds three frame paths for one direction. All four tiers of a family reuse the
     * same twelve paths, so moving along npc_upid changes stats and equipment but not the frames.
     */
    public String[] npcLeftAnim;
    public String[] npcRighttAnim;
    public String[] npcUpAnim;
    public String[] npcDownAnim;
    
    /**
     * Equipment ids and levels are one-character strings. zhuangbeizhengfu prefixes the id with
     * "p" for lookup, and code elsewhere in this class uses the level's first character minus '0'
     * as a number. Characters past '9', such as ':' or '?', therefore stand for 10 and 15.
     */
    public String wuQiId;
    public String wuQiLevel;
    public String huJiaId;
    public String huJiaLevel;
    
    public boolean  ishusongnpc = false;

/**
 * Assigns id, live type and experience before calling createHero, because createHero reads npc_exp
 * and switches on the id. The gift object is created only after all stats exist.
 */
public NpcHero(int id ,int livetype,int npcexp) {
    this.npcid = id;
    this.npclivetype = livetype;
    this.npc_exp = npcexp;
    createHero(this.npcid);
    mGift = new Gift(this.npcid);
}

/**
 * Sums the equipment contribution to six stats in the index order createHero adds them: attack,
 * defense, life, dodge, hit and crit, as the field comments name them. Each entry is the weapon
 * value times the weapon multiplier plus the armor value times the armor multiplier. It reads
 * wuQiLevel and huJiaLevel as they stand, so createHero calls it only after rescaling them.
 */
public int[] zhuangbeizhengfu() {
    int shuxingArry[] = new int[6];
    // String concatenation turns a null wuQiId into "pnull", so ids whose case never sets a weapon
    // still reach getEquipShuXinById with that key. If that lookup returns null, the check below
    // leaves the bonus at all zeros.
    String strid1 = ("p" + wuQiId);
    int[] wuqiint =((MainActivity) MainActivity.mMainContext).getEquipShuXinById(strid1);
    
    // The multiplier stays 0 when no level is set, which cancels the weapon's part of every slot.
    int wuqichengshu = 0;
    if (wuQiLevel != null) {
        // Integer division by 100 truncates. An effect of 250 gives a multiplier of 2, and
        // anything under 100 gives 0, which removes the weapon contribution entirely.
        wuqichengshu = ((MainActivity) MainActivity.mMainContext)
                .getLevelUpEffect((wuQiLevel.charAt(0) - '0'))/100;
    }
    String strid2 = ("p" + huJiaId);
    int[] hujiaint =((MainActivity) MainActivity.mMainContext).getEquipShuXinById(strid2);
    int hujiachengshu = 0;
    if (huJiaLevel != null) {
        // Same truncating division as for the weapon: an effect of 199 still yields 1.
        hujiachengshu = ((MainActivity) MainActivity.mMainContext)
                .getLevelUpEffect((huJiaLevel.charAt(0) - '0'))/100;
    }

    // Both lookups must return an array; if either is null the method returns the freshly
    // allocated array of six zeros. Each returned array is read at indices 0 to 5, so it must hold
    // at least six entries.
    if (wuqiint != null && hujiaint != null) {
        for (int i = 0; i < shuxingArry.length; i++) {
            // Example: a weapon value of 10 with multiplier 2 and an armor value of 4 with
            // multiplier 1 give 10*2 + 4*1 = 24 in that slot.
            shuxingArry[i] = (wuqiint[i] * wuqichengshu)
                    + (hujiaint[i] * hujiachengshu);
        }
    }

    return shuxingArry;

}

/**
 * 根据人物的等级,获到6个属性的槽成系数
 * @param level
 * @return 返回属性槽成系数
 */
public float[] getratebylevel(int level){
    // Slots follow the stat order used across the class. In createHero index 0 feeds attack, 1
    // defense, 2 life, 3 dodge, 4 hit and 5 crit.
    float sxrate[] = new float[6];
    
    // Clamping keeps the formulas inside 1..60: a level of 0 or below is treated as 1, and
    // anything above 60 as 60. The largest rate reachable is 0.005 + 0.0158*60 = 0.953, so every
    // slot stays below 1.
    if(level > 60){
        level = 60;
    }else if(level < 1){
        level = 1;
    }
    // Each band is a separate line, so rates jump at band edges. Slot 0 is 0.005 + 0.005*9 = 0.05
    // at level 9 but 0.005 + 0.009*10 = 0.095 at level 10. Level 1 gives 0.01, 0.006 and 0.01,
    // then 0.015 for slots 3 to 5.
    if(level<10){
        sxrate[0]=0.005f+(0.005f*level);
        sxrate[1]=0.003f +(0.003f*level);
        sxrate[2]=0.005f+(0.005f*level);
        sxrate[3]=0.005f+(0.01f*level);
        sxrate[4]=0.005f+(0.01f*level);
        sxrate[5]=0.005f+(0.01f*level);
    }else if(level<20){
        // Levels 10 to 19. Slot 2 climbs more slowly than slot 0 here: at level 19 they reach
        // 0.119 and 0.176.
        sxrate[0]=0.005f +(0.009f*level);
        sxrate[1]=0.003f +(0.007f*level);
        sxrate[2]=0.005f+(0.006f*level);
        sxrate[3]=0.005f+(0.012f*level);
        sxrate[4]=0.005f+(0.012f*level);
        sxrate[5]=0.005f+(0.012f*level);
    }else if(level<30){
        // Levels 20 to 29. Slot 0 goes from 0.265 at level 20 to 0.382 at level 29.
        sxrate[0]=0.005f+(0.013f*level);
        sxrate[1]=0.003f +(0.011f*level);
        sxrate[2]=0.005f+(0.012f*level);
        sxrate[3]=0.005f+(0.013f*level);
        sxrate[4]=0.005f+(0.013f*level);
        sxrate[5]=0.005f+(0.013f*level);
    }else if(level<40){
        // Levels 30 to 39. Every slot except slot 1 uses the same 0.014 slope, so slot 0 reaches
        // 0.005 + 0.014*39 = 0.551 and slot 1 reaches 0.51. Below level 40 slot 1 always stays
        // under slot 0.
        sxrate[0]=0.005f+(0.014f*level);
        sxrate[1]=0.003f +(0.013f*level);
        sxrate[2]=0.005f +(0.014f*level);
        sxrate[3]=0.005f+(0.014f*level);
        sxrate[4]=0.005f+(0.014f*level);
        sxrate[5]=0.005f +(0.014f*level);
    }else {
        // Levels 40 to 60 share one formula for all six slots. The base for slot 1 also rises from
        // 0.003 to 0.005 here. Level 40 gives 0.637 and level 60 gives 0.953 in every slot.
        sxrate[0]=0.005f+(0.0158f*level);
        sxrate[1]=0.005f +(0.0158f*level);
        sxrate[2]=0.005f +(0.0158f*level);
        sxrate[3]=0.005f +(0.0158f*level);
        sxrate[4]=0.005f +(0.0158f*level);
        sxrate[5]=0.005f +(0.0158f*level);
    }
    // Each call returns a new array, so processratebyGrowType can change it in place without
    // affecting later calls.
    return sxrate;
}

/**
 * Reshapes every rate in place and returns the same array it was given. With inputs between 0 and
 * 1, as getratebylevel provides, every type here also yields values below 1. That keeps the
 * equipment level rescale at the end of createHero from raising any level.
 */
public float[] processratebyGrowType(float[] sxrate,int gtype){
	// Recorded even for an unknown type. An unknown type matches no case and leaves the rates
	// unchanged, just as type 0 does.
	cur_chengzhang_type = gtype;
	switch(gtype){
	case 0:
		break;
	// Type 1 maps x to sin(x*pi/2), which lifts rates: 0.5 becomes about 0.707, and the level-60
	// rate 0.953 becomes about 0.997.
	case 1:
		for(int i=0;i<sxrate.length;i++){
			sxrate[i] = (float) Math.sin(sxrate[i]*Math.PI/2);
		}
		break;
	// Type 2 squares each rate, lowering it: 0.5 becomes 0.25, and 0.953 becomes about 0.908.
	case 2:
		for(int i=0;i<sxrate.length;i++){
			sxrate[i] = sxrate[i]*sxrate[i];
		}
		break;
	// Type 3 multiplies x by tan(x*pi/4). At 0.5 that gives 0.5*0.414, about 0.207, while 0.953
	// gives about 0.885, so low levels are pressed down hardest.
	case 3:
		for(int i=0;i<sxrate.length;i++){
			sxrate[i] = (float) (sxrate[i]*Math.tan(sxrate[i]*Math.PI/4));
		}
		break;
	// Type 4 multiplies x by sin(x*pi/2): 0.5 gives about 0.354, and 0.953 about 0.950.
	case 4:
		for(int i=0;i<sxrate.length;i++){
			sxrate[i] = (float) (sxrate[i]*Math.sin(sxrate[i]*Math.PI/2));
		}
		break;
	// Type 5 maps x to tan(x*pi/4): 0.5 gives about 0.414, and 0.953 about 0.929.
	case 5:
		for(int i=0;i<sxrate.length;i++){
			sxrate[i] = (float) Math.tan(sxrate[i]*Math.PI/4);
		}
		break;
	// Type 6 cubes each rate: 0.5 becomes 0.125, and 0.953 about 0.866. A level-1 rate of 0.01
	// shrinks to 0.000001, so every base stat truncates to 0 at low levels.
	case 6:
		for(int i=0;i<sxrate.length;i++){
			sxrate[i] = sxrate[i]*sxrate[i]*sxrate[i];
		}
		break;
	// Type 7 takes the square root, which raises small rates the most: 0.01 becomes 0.1, and 0.953
	// becomes about 0.976.
	case 7:
		for(int i=0;i<sxrate.length;i++){
			sxrate[i] = (float) Math.sqrt(sxrate[i]);
		}
		break;
	}
	return sxrate;
}

/**
 * Maps ranks 1 to 4 to multipliers that rise about 20% per step: 0.6, 0.72, 0.87 and 1.06.
 */
public float shuxingfornpcrank(int rank){
    switch(rank){
    case 1:return 0.6f;
    case 2:return 0.72f;
    case 3:return 0.87f;
    case 4:return 1.06f;
    
    }
    // Reached for any rank outside 1 to 4, so a rank of 0 or 5 uses the rank-1 value 0.6.
    return 0.6f;
}

/**
 * Fills every stat, equipment and sprite field for the given id, at the level implied by npc_exp,
 * then applies equipment. Each case picks a grow type, names, equipment and frames, and sets base
 * stats as a constant times a rate, times the rank multiplier for tiered families, truncated to
 * int. A repeat call overwrites the stats, but fields a case does not assign, such as
 * npcGongDelay, npc_Max or npcRank, keep whatever they already held.
 */
public void createHero(int id) {
   
    float[] sxrate = null;
    // Reads the experience stored by the constructor rather than a parameter, so npc_exp must be
    // set first.
    int npcexp = npc_exp;
    // Only element 0 of the returned array, the level, is used. getratebylevel clamps it to 1..60,
    // so an out-of-range level still produces rates.
    int[]expvalue = MainActivity.getLevelFromExp(npcexp);
    int level = expvalue[0];
    sxrate = getratebylevel(level);
  
    // Each case calls processratebyGrowType before reading sxrate, because the stat formulas use
    // the reshaped rates. On a first build, an id with no case skips both steps and keeps zero
    // base stats and null equipment levels.
    switch (id) {
    // The hero's grow type is 0, so it uses the raw level rates. Its frames and stat factors come
    // from the first character of MainActivity.cur_Person rather than from the id.
    case NPCID_HERO:
        sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring000);
        npcHead = "";
        wuQiId = "4";
        wuQiLevel = "1";
        huJiaId = "L";
        huJiaLevel = "1";
        // The character's code minus '0' picks one of six branches. Values outside 0..5 match
        // none, leaving the four animation arrays null and the six base stats at zero.
        int heroplayerid = MainActivity.cur_Person.charAt(0)-'0';
        switch(heroplayerid){
        case 0:
            this.npcLeftAnim = new String[] { "/assets/npc/player1left1.png",
                    "/assets/npc/player1left2.png", "/assets/npc/player1left3.png" };
            this.npcRighttAnim = new String[] { "/assets/npc/player1right1.png",
                    "/assets/npc/player1right2.png", "/assets/npc/player1right3.png" };
            this.npcUpAnim = new String[] { "/assets/npc/player1up1.png",
                    "/assets/npc/player1up2.png", "/assets/npc/player1up3.png" };
            this.npcDownAnim = new String[] { "/assets/npc/player1down1.png",
                    "/assets/npc/player1down2.png", "/assets/npc/player1down3.png" };
            
            // All six hero branches share the base numbers 1500, 800, 3000, 20, 90 and 60; only
            // the trailing factors differ. At level 60 this line gives 1500*0.953*0.95, about 1358
            // attack.
            npcGong = (int)(1500 *sxrate[0] *0.95f);
            npcFang = (int)(800 *sxrate[1] *0.9f);
            npcSheng = (int)(3000 *sxrate[2] *0.9f);
            // At level 1 the dodge rate is 0.015, so 20*0.015*0.9 = 0.27 truncates to 0 dodge
            // before equipment.
            npcShan = (int)(20 * sxrate[3] *0.9f);
            npcMing = (int)(90 *sxrate[4] *0.9f);
            npcBao = (int)(60 *sxrate[5] *0.9f);
            break;
        case 1:
            this.npcLeftAnim = new String[] { "/assets/npc/player2left1.png",
                    "/assets/npc/player2left2.png", "/assets/npc/player2left3.png" };
            this.npcRighttAnim = new String[] { "/assets/npc/player2right1.png",
                    "/assets/npc/player2right2.png", "/assets/npc/player2right3.png" };
            this.npcUpAnim = new String[] { "/assets/npc/player2up1.png",
                    "/assets/npc/player2up2.png", "/assets/npc/player2up3.png" };
            this.npcDownAnim = new String[] { "/assets/npc/player2down1.png",
                    "/assets/npc/player2down2.png", "/assets/npc/player2down3.png" };
            
            // Branch 1 repeats branch 0's factors exactly; only the frame paths differ.
            npcGong = (int)(1500 *sxrate[0] *0.95f);
            npcFang = (int)(800 *sxrate[1] *0.9f);
            npcSheng = (int)(3000 *sxrate[2] *0.9f);
            npcShan = (int)(20 * sxrate[3] *0.9f);
            npcMing = (int)(90 *sxrate[4] *0.9f);
            npcBao = (int)(60 *sxrate[5] *0.9f);
            break;
        case 2:
            this.npcLeftAnim = new String[] { "/assets/npc/player3left1.png",
                    "/assets/npc/player3left2.png", "/assets/npc/player3left3.png" };
            this.npcRighttAnim = new String[] { "/assets/npc/player3right1.png",
                    "/assets/npc/player3right2.png", "/assets/npc/player3right3.png" };
            this.npcUpAnim = new String[] { "/assets/npc/player3up1.png",
                    "/assets/npc/player3up2.png", "/assets/npc/player3up3.png" };
            this.npcDownAnim = new String[] { "/assets/npc/player3down1.png",
                    "/assets/npc/player3down2.png", "/assets/npc/player3down3.png" };
            
            // Branches 2 and 3 use full attack and higher hit and crit factors (0.95). In exchange
            // they take lower defense and life factors (0.8) and halve dodge (0.5).
            npcGong = (int)(1500 *sxrate[0] *1.0f);
            npcFang = (int)(800 *sxrate[1] *0.8f);
            npcSheng = (int)(3000 *sxrate[2] *0.8f);
            npcShan = (int)(20 * sxrate[3] *0.5f);
            npcMing = (int)(90 *sxrate[4] *0.95f);
            npcBao = (int)(60 *sxrate[5] *0.95f);
            break;
        case 3:
            this.npcLeftAnim = new String[] { "/assets/npc/player4left1.png",
                    "/assets/npc/player4left2.png", "/assets/npc/player4left3.png" };
            this.npcRighttAnim = new String[] { "/assets/npc/player4right1.png",
                    "/assets/npc/player4right2.png", "/assets/npc/player4right3.png" };
            this.npcUpAnim = new String[] { "/assets/npc/player4up1.png",
                    "/assets/npc/player4up2.png", "/assets/npc/player4up3.png" };
            this.npcDownAnim = new String[] { "/assets/npc/player4down1.png",
                    "/assets/npc/player4down2.png", "/assets/npc/player4down3.png" };
            
            npcGong = (int)(1500 *sxrate[0] *1.0f);
            npcFang = (int)(800 *sxrate[1] *0.8f);
            npcSheng = (int)(3000 *sxrate[2] *0.8f);
            npcShan = (int)(20 * sxrate[3] *0.5f);
            npcMing = (int)(90 *sxrate[4] *0.95f);
            npcBao = (int)(60 *sxrate[5] *0.95f);
            break;
        case 4:
            this.npcLeftAnim = new String[] { "/assets/npc/player5left1.png",
                    "/assets/npc/player5left2.png", "/assets/npc/player5left3.png" };
            this.npcRighttAnim = new String[] { "/assets/npc/player5right1.png",
                    "/assets/npc/player5right2.png", "/assets/npc/player5right3.png" };
            this.npcUpAnim = new String[] { "/assets/npc/player5up1.png",
                    "/assets/npc/player5up2.png", "/assets/npc/player5up3.png" };
            this.npcDownAnim = new String[] { "/assets/npc/player5down1.png",
                    "/assets/npc/player5down2.png", "/assets/npc/player5down3.png" };
            
            // Branches 4 and 5 keep full life but cut hit to 0.75 and halve crit.
            npcGong = (int)(1500 *sxrate[0] *0.95f);
            npcFang = (int)(800 *sxrate[1] *0.9f);
            npcSheng = (int)(3000 *sxrate[2] *1.0f);
            npcShan = (int)(20 * sxrate[3] *0.8f);
            npcMing = (int)(90 *sxrate[4] *0.75f);
            npcBao = (int)(60 *sxrate[5] *0.5f);
            break;
        case 5:
            this.npcLeftAnim = new String[] { "/assets/npc/player6left1.png",
                    "/assets/npc/player6left2.png", "/assets/npc/player6left3.png" };
            this.npcRighttAnim = new String[] { "/assets/npc/player6right1.png",
                    "/assets/npc/player6right2.png", "/assets/npc/player6right3.png" };
            this.npcUpAnim = new String[] { "/assets/npc/player6up1.png",
                    "/assets/npc/player6up2.png", "/assets/npc/player6up3.png" };
            this.npcDownAnim = new String[] { "/assets/npc/player6down1.png",
                    "/assets/npc/player6down2.png", "/assets/npc/player6down3.png" };
            
            npcGong = (int)(1500 *sxrate[0] *0.95f);
            npcFang = (int)(800 *sxrate[1] *0.9f);
            npcSheng = (int)(3000 *sxrate[2] *1.0f);
            npcShan = (int)(20 * sxrate[3] *0.8f);
            npcMing = (int)(90 *sxrate[4] *0.75f);
            npcBao = (int)(60 *sxrate[5] *0.5f);
            break;
        }
        // Only the hero case sets this flag; every other id keeps it false.
        npc_chuzhan = true;
       
        break;
    // Uses base numbers directly with the raw level rates (grow type 0) and no rank multiplier.
    // npcRank keeps its default without affecting the result.
    case NPCID_PS:
        
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring007);
        npcHead = "PS";
        wuQiId = "1";
        // Level "6" is rescaled at the end of createHero. At level 60 it becomes '5', because
        // 6*0.953 = 5.718 truncates.
        wuQiLevel = "6";
        huJiaId = "H";
        huJiaLevel = "6";
        this.npcLeftAnim = new String[] { "/assets/npc/shibing07.png",
                "/assets/npc/shibing08.png", "/assets/npc/shibing09.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/shibing10.png",
                "/assets/npc/shibing11.png", "/assets/npc/shibing12.png" };
        this.npcUpAnim = new String[] { "/assets/npc/shibing04.png",
                "/assets/npc/shibing05.png", "/assets/npc/shibing06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/shibing01.png",
                "/assets/npc/shibing02.png", "/assets/npc/shibing03.png" };
        // Overrides the default of 50. Nothing later in createHero changes it.
        npcGongDelay = 20;
        npcGong = (int)(1500 *sxrate[0]);
        npcFang = (int)(1000 *sxrate[1]);
        // At level 60 this gives 4999.5*0.953, about 4764 life before equipment.
        npcSheng = (int)(4999.5f *sxrate[2]);
        npcShan = (int)(50 * sxrate[3]);
        npcMing = (int)(100 *sxrate[4]);
        npcBao = (int)(35 *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao009);
    	break;
    // The only case that sets npc_Max and npcChaofeng. Both equipment levels are '?', 15 after
    // subtracting '0'; the rescale shrinks them by slot-0 and slot-1 rates respectively.
    case NPCID_GS:
    	sxrate = processratebyGrowType(sxrate, 0);
    	npc_Max = 4;
        npcName = npcContext.getString(R.string.npcnamestring010);
        npcHead = "GS";
        wuQiId = "9";
        wuQiLevel = "?";
        huJiaId = "M";
        huJiaLevel = "?";
        this.npcLeftAnim = new String[] { "/assets/npc/qGS_left_01.png",
                "/assets/npc/qGS_left_02.png", "/assets/npc/qGS_left_03.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/qGS_right_01.png",
                "/assets/npc/qGS_right_02.png", "/assets/npc/qGS_right_03.png" };
        this.npcUpAnim = new String[] { "/assets/npc/qGS_up_01.png",
                "/assets/npc/qGS_up_02.png", "/assets/npc/qGS_up_03.png" };
        this.npcDownAnim = new String[] { "/assets/npc/qGS_down_01.png",
                "/assets/npc/qGS_down_02.png", "/assets/npc/qGS_down_03.png" };
        npcGongDelay = 4;
        npcGong = (int)(2850 *sxrate[0]);
        npcFang = (int)(1900 *sxrate[1]);
        npcSheng = (int)(9499.05f *sxrate[2]);
        npcShan = (int)(20 * sxrate[3]);
        npcMing = (int)(100 *sxrate[4]);
        npcBao = (int)(66.5f *sxrate[5]);
        // Set only here; every other id leaves it at 0.
        npcChaofeng = 1000;
        npcjieshao = npcContext.getString(R.string.npcjieshao005);
    	break;
    // Equipment levels differ: '>' (14) for the weapon and '?' (15) for the armor. The two are
    // rescaled from different starting values and by different rates, slot 0 and slot 1.
    case NPCID_AR:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring002);
        npcHead = "AR";
        wuQiId = "7";
        wuQiLevel = ">";
        huJiaId = "M";
        huJiaLevel = "?";
        this.npcLeftAnim = new String[] { "/assets/npc/407.png",
                "/assets/npc/408.png", "/assets/npc/409.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/410.png",
                "/assets/npc/411.png", "/assets/npc/412.png" };
        this.npcUpAnim = new String[] { "/assets/npc/404.png",
                "/assets/npc/405.png", "/assets/npc/406.png" };
        this.npcDownAnim = new String[] { "/assets/npc/401.png",
                "/assets/npc/402.png", "/assets/npc/403.png" };
        npcGongDelay = 10;
        npcGong = (int)(2250 *sxrate[0]);
        npcFang = (int)(1900 *sxrate[1]);
        npcSheng = (int)(9899.01f *sxrate[2]);
        npcShan = (int)(70 * sxrate[3]);
        npcMing = (int)(140 *sxrate[4]);
        npcBao = (int)(49 *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao003);
    	break;
    // No npcGongDelay is set here, so it keeps 50. Its attack base of 300 is the lowest among the
    // ids without a rank; at level 60 that is 300*0.953, about 285.
    case NPCID_CST:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring004);
        npcHead = "CST";
        wuQiId = "3";
        // A level of "1" becomes '0' at every player level, since 1 times any rate below 1
        // truncates to 0.
        wuQiLevel = "1";
        huJiaId = "M";
        huJiaLevel = "1";
        this.npcLeftAnim = new String[] { "/assets/npc/qCST_left_01.png",
                "/assets/npc/qCST_left_02.png", "/assets/npc/qCST_left_03.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/qCST_right_01.png",
                "/assets/npc/qCST_right_02.png", "/assets/npc/qCST_right_03.png" };
        this.npcUpAnim = new String[] { "/assets/npc/qCST_up_01.png",
                "/assets/npc/qCST_up_02.png", "/assets/npc/qCST_up_03.png" };
        this.npcDownAnim = new String[] { "/assets/npc/qCST_down_01.png",
                "/assets/npc/qCST_down_02.png", "/assets/npc/qCST_down_03.png" };
        npcGong = (int)(300 *sxrate[0]);
        npcFang = (int)(800 *sxrate[1]);
        npcSheng = (int)(3999.6f *sxrate[2]);
        npcShan = (int)(40 * sxrate[3]);
        npcMing = (int)(100 *sxrate[4]);
        npcBao = (int)(7 *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao004);
    	break;
    case NPCID_MN:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring009);
        npcHead = "MN";
        wuQiId = "8";
        wuQiLevel = "=";
        huJiaId = "L";
        huJiaLevel = "?";
        this.npcLeftAnim = new String[] { "/assets/npc/207.png",
                "/assets/npc/208.png", "/assets/npc/209.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/210.png",
                "/assets/npc/211.png", "/assets/npc/212.png" };
        this.npcUpAnim = new String[] { "/assets/npc/204.png",
                "/assets/npc/205.png", "/assets/npc/206.png" };
        this.npcDownAnim = new String[] { "/assets/npc/201.png",
                "/assets/npc/202.png", "/assets/npc/203.png" };
        // Delay 15 here, against 10 for AN, AR and YS and 18 for ZS.
        npcGongDelay = 15;
        npcGong = (int)(2550 *sxrate[0]);
        npcFang = (int)(1700 *sxrate[1]);
        npcSheng = (int)(8499.15f *sxrate[2]);
        npcShan = (int)(85 * sxrate[3]);
        npcMing = (int)(170 *sxrate[4]);
        npcBao = (int)(52.5f *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao001);
    	break;
    // AN shares weapon id "8" and armor id "L" with MN but swaps the level characters '=' and '?'.
    // The two lookups in zhuangbeizhengfu therefore use the same items with different multipliers.
    case NPCID_AN:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring008);
        npcHead = "AN";
        wuQiId = "8";
        wuQiLevel = "?";
        huJiaId = "L";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/310.png",
                "/assets/npc/311.png", "/assets/npc/312.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/307.png",
                "/assets/npc/308.png", "/assets/npc/309.png" };
        this.npcUpAnim = new String[] { "/assets/npc/304.png",
                "/assets/npc/305.png", "/assets/npc/306.png" };
        this.npcDownAnim = new String[] { "/assets/npc/301.png",
                "/assets/npc/302.png", "/assets/npc/303.png" };
        npcGongDelay = 10;
        npcGong = (int)(2850 *sxrate[0]);
        npcFang = (int)(1200 *sxrate[1]);
        npcSheng = (int)(5999.4004f *sxrate[2]);
        npcShan = (int)(50 * sxrate[3]);
        npcMing = (int)(190 *sxrate[4]);
        npcBao = (int)(66.5f *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao000);
    	break;
      
    // Float literals such as 1949.9999f are truncated after the multiplication. At level 60,
    // attack is (int)(1949.9999*0.953), about 1858.
    case NPCID_ZS:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring012);
        npcHead = "ZS";
        wuQiId = "4";
        wuQiLevel = "8";
        huJiaId = "H";
        huJiaLevel = "8";
        this.npcLeftAnim = new String[] { "/assets/npc/qZS_left_01.png",
                "/assets/npc/qZS_left_02.png", "/assets/npc/qZS_left_03.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/qZS_right_01.png",
                "/assets/npc/qZS_right_02.png", "/assets/npc/qZS_right_03.png" };
        this.npcUpAnim = new String[] { "/assets/npc/qZS_up_01.png",
                "/assets/npc/qZS_up_02.png", "/assets/npc/qZS_up_03.png" };
        this.npcDownAnim = new String[] { "/assets/npc/qZS_down_01.png",
                "/assets/npc/qZS_down_02.png", "/assets/npc/qZS_down_03.png" };
        npcGongDelay = 18;
        npcGong = (int)(1949.9999f *sxrate[0]);
        npcFang = (int)(1300 *sxrate[1]);
        npcSheng = (int)(6499.3496f *sxrate[2]);
        npcShan = (int)(35 * sxrate[3]);
        npcMing = (int)(130 *sxrate[4]);
        npcBao = (int)(45.5f *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao006);
    	break;
    // Weapon id ":" is not a digit. zhuangbeizhengfu only concatenates it, so the lookup key
    // becomes "p:".
    case NPCID_YS:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring013);
        npcHead = "YS";
        wuQiId = ":";
        wuQiLevel = ">";
        huJiaId = "J";
        huJiaLevel = ">";
        this.npcLeftAnim = new String[] { "/assets/npc/107.png",
                "/assets/npc/108.png", "/assets/npc/109.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/110.png",
                "/assets/npc/111.png", "/assets/npc/112.png" };
        this.npcUpAnim = new String[] { "/assets/npc/104.png",
                "/assets/npc/105.png", "/assets/npc/106.png" };
        this.npcDownAnim = new String[] { "/assets/npc/101.png",
                "/assets/npc/102.png", "/assets/npc/103.png" };
        npcGongDelay = 10;
        npcGong = (int)(2700 *sxrate[0]);
        npcFang = (int)(1300 *sxrate[1]);
        npcSheng = (int)(7999.2f *sxrate[2]);
        npcShan = (int)(55 * sxrate[3]);
        npcMing = (int)(170 *sxrate[4]);
        npcBao = (int)(63 *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao002);
    	break;
    // Shares its name string, npcnamestring014, with bLIN. The two differ in head tag, equipment,
    // frames and numbers, and LIN keeps the default delay of 50.
    case NPCID_LIN:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring014);
        npcHead = "LIN";
        wuQiId = ">";
        wuQiLevel = "1";
        huJiaId = "P";
        huJiaLevel = "1";
        this.npcLeftAnim = new String[] { "/assets/npc/507.png",
                "/assets/npc/508.png", "/assets/npc/509.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/510.png",
                "/assets/npc/511.png", "/assets/npc/512.png" };
        this.npcUpAnim = new String[] { "/assets/npc/504.png",
                "/assets/npc/505.png", "/assets/npc/506.png" };
        this.npcDownAnim = new String[] { "/assets/npc/501.png",
                "/assets/npc/502.png", "/assets/npc/503.png" };
        npcGong = (int)(450.00003f *sxrate[0]);
        npcFang = (int)(900 *sxrate[1]);
        npcSheng = (int)(3999.6f *sxrate[2]);
        npcShan = (int)(55 * sxrate[3]);
        npcMing = (int)(90 *sxrate[4]);
        npcBao = (int)(24.5f *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao007);
    	break;
    // Attack base 2970 is the highest among the ids without a rank. The delay of 4 matches GS as
    // the shortest.
    case NPCID_bLIN:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring014);
        npcHead = "bLIN";
        wuQiId = "<";
        wuQiLevel = "?";
        huJiaId = "N";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/607.png",
                "/assets/npc/608.png", "/assets/npc/609.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/610.png",
                "/assets/npc/611.png", "/assets/npc/612.png" };
        this.npcUpAnim = new String[] { "/assets/npc/604.png",
                "/assets/npc/605.png", "/assets/npc/606.png" };
        this.npcDownAnim = new String[] { "/assets/npc/601.png",
                "/assets/npc/602.png", "/assets/npc/603.png" };
        npcGongDelay = 4;
        npcGong = (int)(2970 *sxrate[0]);
        npcFang = (int)(1100 *sxrate[1]);
        npcSheng = (int)(6499.3496f *sxrate[2]);
        npcShan = (int)(85 * sxrate[3]);
        npcMing = (int)(190 *sxrate[4]);
        npcBao = (int)(69.3f *sxrate[5]);
        npcjieshao = npcContext.getString(R.string.npcjieshao008);
    	break;
    // First BLN tier: grow type 0, rank 1, default delay 50, with npc_upid pointing at NPCID_BLN2.
    // Tiers 2 to 4 reuse this name, description, frames and base numbers; only grow type (tier 4),
    // rank, delay and equipment change.
    case NPCID_BLN1:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring015);
        npcHead = "BLN1";
        // Level ':' is 10 after subtracting '0'. At level 60 with grow type 0 the rescale gives
        // 10*0.953 = 9.53, which truncates to '9'.
        wuQiId = "2";
        wuQiLevel = ":";
        huJiaId = "H";
        huJiaLevel = ":";
        this.npcLeftAnim = new String[] { "/assets/npc/710.png",
                "/assets/npc/711.png", "/assets/npc/712.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/707.png",
                "/assets/npc/708.png", "/assets/npc/709.png" };
        this.npcUpAnim = new String[] { "/assets/npc/704.png",
                "/assets/npc/705.png", "/assets/npc/706.png" };
        this.npcDownAnim = new String[] { "/assets/npc/701.png",
                "/assets/npc/702.png", "/assets/npc/703.png" };
        // Assigned before the stat lines because each of them calls shuxingfornpcrank(npcRank).
        // Placed after them, the stats would use the previous value, 4 on a new object.
        npcRank = 1;
        // At level 60 with grow type 0, this gives 2250*0.6*0.953, about 1286 attack. The same
        // line at rank 4 in BLN4 uses 1.06 and the cubed rate 0.866, giving about 2064.
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        // Only stored here; nothing in this class follows the link.
        npc_upid = NPCID_BLN2;
        npcjieshao = npcContext.getString(R.string.npcjieshao010);
    	break;
    case NPCID_VKT1:
    	// VKT tiers 1 to 3 use grow type 1 (sine), which lifts low-level rates slightly: at level
    	// 1, slot 0 goes from 0.01 to about 0.0157.
    	sxrate = processratebyGrowType(sxrate, 1);
        npcName = npcContext.getString(R.string.npcnamestring016);
        npcHead = "VKT1";
        wuQiId = "5";
        wuQiLevel = ":";
        huJiaId = "H";
        huJiaLevel = ":";
        this.npcLeftAnim = new String[] { "/assets/npc/810.png",
                "/assets/npc/811.png", "/assets/npc/812.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/807.png",
                "/assets/npc/808.png", "/assets/npc/809.png" };
        this.npcUpAnim = new String[] { "/assets/npc/804.png",
                "/assets/npc/805.png", "/assets/npc/806.png" };
        this.npcDownAnim = new String[] { "/assets/npc/801.png",
                "/assets/npc/802.png", "/assets/npc/803.png" };
        npcRank = 1;
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_VKT2;
        npcjieshao = npcContext.getString(R.string.npcjieshao011);
    	break;
    case NPCID_ML1:
    	// ML tiers 1 to 3 square the rates (grow type 2). At level 30 slot 0 falls from 0.395 to
    	// about 0.156, so 2850*0.6*0.156 gives about 266 attack.
    	sxrate = processratebyGrowType(sxrate, 2);
        npcName = npcContext.getString(R.string.npcnamestring017);
        npcHead = "ML1";
        wuQiId = "3";
        wuQiLevel = ":";
        huJiaId = "H";
        huJiaLevel = ":";
        this.npcLeftAnim = new String[] { "/assets/npc/910.png",
                "/assets/npc/911.png", "/assets/npc/912.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/907.png",
                "/assets/npc/908.png", "/assets/npc/909.png" };
        this.npcUpAnim = new String[] { "/assets/npc/904.png",
                "/assets/npc/905.png", "/assets/npc/906.png" };
        this.npcDownAnim = new String[] { "/assets/npc/901.png",
                "/assets/npc/902.png", "/assets/npc/903.png" };
        npcRank = 1;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(84* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(172* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(61.6f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_ML2;
        npcjieshao = npcContext.getString(R.string.npcjieshao013);
    	break;
    case NPCID_KNA1:
    	// Grow type 3 turns the level-60 rate into about 0.885, so attack is about 2400*0.6*0.885,
    	// roughly 1274.
    	sxrate = processratebyGrowType(sxrate, 3);
        npcName = npcContext.getString(R.string.npcnamestring018);
        npcHead = "KNA1";
        wuQiId = "4";
        wuQiLevel = ":";
        huJiaId = "H";
        huJiaLevel = ":";
        this.npcLeftAnim = new String[] { "/assets/npc/a10.png",
                "/assets/npc/a11.png", "/assets/npc/a12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/a07.png",
                "/assets/npc/a08.png", "/assets/npc/a09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/a04.png",
                "/assets/npc/a05.png", "/assets/npc/a06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/a01.png",
                "/assets/npc/a02.png", "/assets/npc/a03.png" };
        npcRank = 1;
        npcGong = (int)(2400* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(59.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_KNA2;
        npcjieshao = npcContext.getString(R.string.npcjieshao012);
    	break;
    case NPCID_NN1:
    	// Grow type 4 turns the level-60 rate into about 0.950, so attack is about 2910*0.6*0.950,
    	// roughly 1659.
    	sxrate = processratebyGrowType(sxrate, 4);
        npcName = npcContext.getString(R.string.npcnamestring019);
        npcHead = "NN1";
        wuQiId = "5";
        wuQiLevel = ";";
        huJiaId = "H";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/b10.png",
                "/assets/npc/b11.png", "/assets/npc/b12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/b07.png",
                "/assets/npc/b08.png", "/assets/npc/b09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/b04.png",
                "/assets/npc/b05.png", "/assets/npc/b06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/b01.png",
                "/assets/npc/b02.png", "/assets/npc/b03.png" };
        npcRank = 1;
        npcGong = (int)(2910* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(180* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(66.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_NN2;
        npcjieshao = npcContext.getString(R.string.npcjieshao017);
    	break;
    case NPCID_FLY1:
    	// Grow type 5 turns the level-60 rate into about 0.929, so attack is about 2700*0.6*0.929,
    	// roughly 1504.
    	sxrate = processratebyGrowType(sxrate, 5);
        npcName = npcContext.getString(R.string.npcnamestring020);
        npcHead = "FLY1";
        wuQiId = "2";
        wuQiLevel = ":";
        huJiaId = "H";
        huJiaLevel = ":";
        this.npcLeftAnim = new String[] { "/assets/npc/c10.png",
                "/assets/npc/c11.png", "/assets/npc/c12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/c07.png",
                "/assets/npc/c08.png", "/assets/npc/c09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/c04.png",
                "/assets/npc/c05.png", "/assets/npc/c06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/c01.png",
                "/assets/npc/c02.png", "/assets/npc/c03.png" };
        npcRank = 1;
        npcGong = (int)(2700* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1780* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(87* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(190* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63.7f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_FLY2;
        npcjieshao = npcContext.getString(R.string.npcjieshao014);
    	break;
    case NPCID_SS1:
    	// SS tiers use grow type 6 from tier 1 on, so the move to tier 4 leaves their grow type
    	// unchanged. At level 60 attack is about 2850*0.6*0.866, roughly 1480.
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring021);
        npcHead = "SS1";
        wuQiId = "5";
        wuQiLevel = ":";
        huJiaId = "J";
        huJiaLevel = ":";
        this.npcLeftAnim = new String[] { "/assets/npc/d10.png",
                "/assets/npc/d11.png", "/assets/npc/d12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/d07.png",
                "/assets/npc/d08.png", "/assets/npc/d09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/d04.png",
                "/assets/npc/d05.png", "/assets/npc/d06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/d01.png",
                "/assets/npc/d02.png", "/assets/npc/d03.png" };
        npcRank = 1;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1800* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8999.1f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(70* shuxingfornpcrank(npcRank)   * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(56* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_SS2;
        npcjieshao = npcContext.getString(R.string.npcjieshao015);
    	break;
    case NPCID_WLMN1:
    	// Grow type 7 lifts the level-60 rate to about 0.976, so attack is about 2820*0.6*0.976,
    	// roughly 1651.
    	sxrate = processratebyGrowType(sxrate, 7);
        npcName = npcContext.getString(R.string.npcnamestring022);
        npcHead = "WLMN1";
        wuQiId = "5";
        wuQiLevel = ":";
        huJiaId = "P";
        huJiaLevel = ":";
        this.npcLeftAnim = new String[] { "/assets/npc/e10.png",
                "/assets/npc/e11.png", "/assets/npc/e12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/e07.png",
                "/assets/npc/e08.png", "/assets/npc/e09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/e04.png",
                "/assets/npc/e05.png", "/assets/npc/e06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/e01.png",
                "/assets/npc/e02.png", "/assets/npc/e03.png" };
        npcRank = 1;
        npcGong = (int)(2820* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)   * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_WLMN2;
        npcjieshao = npcContext.getString(R.string.npcjieshao016);
    	break;
    // Tier 2 keeps the BLN grow type and base numbers. It changes rank to 2 (factor 0.72), the
    // delay to 35 and the equipment levels to ';' (11), and points npc_upid at tier 3.
    case NPCID_BLN2:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring015);
        npcHead = "BLN2";
        wuQiId = "2";
        wuQiLevel = ";";
        huJiaId = "H";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/710.png",
                "/assets/npc/711.png", "/assets/npc/712.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/707.png",
                "/assets/npc/708.png", "/assets/npc/709.png" };
        this.npcUpAnim = new String[] { "/assets/npc/704.png",
                "/assets/npc/705.png", "/assets/npc/706.png" };
        this.npcDownAnim = new String[] { "/assets/npc/701.png",
                "/assets/npc/702.png", "/assets/npc/703.png" };
        npcRank = 2;
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_BLN3;
        // Assigned after the stat lines. The order does not matter here, since no stat line reads
        // this field.
        npcGongDelay = 35;
        npcjieshao = npcContext.getString(R.string.npcjieshao010);
    	break;
    // Same pattern as BLN2 for the VKT family: grow type 1 stays, rank becomes 2, and the delay
    // becomes 35.
    case NPCID_VKT2:
    	sxrate = processratebyGrowType(sxrate, 1);
        npcName = npcContext.getString(R.string.npcnamestring016);
        npcHead = "VKT2";
        wuQiId = "5";
        wuQiLevel = ";";
        huJiaId = "H";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/810.png",
                "/assets/npc/811.png", "/assets/npc/812.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/807.png",
                "/assets/npc/808.png", "/assets/npc/809.png" };
        this.npcUpAnim = new String[] { "/assets/npc/804.png",
                "/assets/npc/805.png", "/assets/npc/806.png" };
        this.npcDownAnim = new String[] { "/assets/npc/801.png",
                "/assets/npc/802.png", "/assets/npc/803.png" };
        npcRank = 2;
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_VKT3;
        npcGongDelay = 35;
        npcjieshao = npcContext.getString(R.string.npcjieshao011);
    	break;
    case NPCID_ML2:
    	sxrate = processratebyGrowType(sxrate, 2);
        npcName = npcContext.getString(R.string.npcnamestring017);
        npcHead = "ML2";
        wuQiId = "3";
        wuQiLevel = ";";
        huJiaId = "H";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/910.png",
                "/assets/npc/911.png", "/assets/npc/912.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/907.png",
                "/assets/npc/908.png", "/assets/npc/909.png" };
        this.npcUpAnim = new String[] { "/assets/npc/904.png",
                "/assets/npc/905.png", "/assets/npc/906.png" };
        this.npcDownAnim = new String[] { "/assets/npc/901.png",
                "/assets/npc/902.png", "/assets/npc/903.png" };
        npcRank = 2;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(84* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(172* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(61.6f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 35;
        npc_upid = NPCID_ML3;
        npcjieshao = npcContext.getString(R.string.npcjieshao013);
    	break;
    case NPCID_KNA2:
    	sxrate = processratebyGrowType(sxrate, 3);
        npcName = npcContext.getString(R.string.npcnamestring018);
        npcHead = "KNA2";
        wuQiId = "4";
        wuQiLevel = ";";
        huJiaId = "H";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/a10.png",
                "/assets/npc/a11.png", "/assets/npc/a12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/a07.png",
                "/assets/npc/a08.png", "/assets/npc/a09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/a04.png",
                "/assets/npc/a05.png", "/assets/npc/a06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/a01.png",
                "/assets/npc/a02.png", "/assets/npc/a03.png" };
        npcRank = 2;
        npcGong = (int)(2400* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(59.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 35;
        npc_upid = NPCID_KNA3;
        npcjieshao = npcContext.getString(R.string.npcjieshao012);
    	break;
    // Unlike its siblings, NN2 gives the weapon level '<' (12) and the armor level ';' (11), so
    // the weapon starts one step higher than the armor before the rescale.
    case NPCID_NN2:
    	sxrate = processratebyGrowType(sxrate, 4);
        npcName = npcContext.getString(R.string.npcnamestring019);
        npcHead = "NN2";
        wuQiId = "5";
        wuQiLevel = "<";
        huJiaId = "H";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/b10.png",
                "/assets/npc/b11.png", "/assets/npc/b12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/b07.png",
                "/assets/npc/b08.png", "/assets/npc/b09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/b04.png",
                "/assets/npc/b05.png", "/assets/npc/b06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/b01.png",
                "/assets/npc/b02.png", "/assets/npc/b03.png" };
        npcRank = 2;
        npcGong = (int)(2910* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(180* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(66.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 35;
        npc_upid = NPCID_NN3;
        npcjieshao = npcContext.getString(R.string.npcjieshao017);
    	break;
    case NPCID_FLY2:
    	sxrate = processratebyGrowType(sxrate, 5);
        npcName = npcContext.getString(R.string.npcnamestring020);
        npcHead = "FLY2";
        wuQiId = "2";
        wuQiLevel = ";";
        huJiaId = "H";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/c10.png",
                "/assets/npc/c11.png", "/assets/npc/c12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/c07.png",
                "/assets/npc/c08.png", "/assets/npc/c09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/c04.png",
                "/assets/npc/c05.png", "/assets/npc/c06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/c01.png",
                "/assets/npc/c02.png", "/assets/npc/c03.png" };
        npcRank = 2;
        npcGong = (int)(2700* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1780* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(87* shuxingfornpcrank(npcRank)   * sxrate[3]);
        npcMing = (int)(190* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63.7f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_FLY3;
        npcGongDelay = 35;
        npcjieshao = npcContext.getString(R.string.npcjieshao014);
    	break;
    case NPCID_SS2:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring021);
        npcHead = "SS2";
        wuQiId = "5";
        wuQiLevel = ";";
        huJiaId = "J";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/d10.png",
                "/assets/npc/d11.png", "/assets/npc/d12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/d07.png",
                "/assets/npc/d08.png", "/assets/npc/d09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/d04.png",
                "/assets/npc/d05.png", "/assets/npc/d06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/d01.png",
                "/assets/npc/d02.png", "/assets/npc/d03.png" };
        npcRank = 2;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1800* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8999.1f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(70* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(56* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_SS3;
        npcGongDelay = 35;
        npcjieshao = npcContext.getString(R.string.npcjieshao015);
    	break;
    case NPCID_WLMN2:
    	sxrate = processratebyGrowType(sxrate, 7);
        npcName = npcContext.getString(R.string.npcnamestring022);
        npcHead = "WLMN2";
        wuQiId = "5";
        wuQiLevel = ";";
        huJiaId = "P";
        huJiaLevel = ";";
        this.npcLeftAnim = new String[] { "/assets/npc/e10.png",
                "/assets/npc/e11.png", "/assets/npc/e12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/e07.png",
                "/assets/npc/e08.png", "/assets/npc/e09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/e04.png",
                "/assets/npc/e05.png", "/assets/npc/e06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/e01.png",
                "/assets/npc/e02.png", "/assets/npc/e03.png" };
        npcRank = 2;
        npcGong = (int)(2820* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)   * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63* shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_WLMN3;
        npcGongDelay = 35;
        npcjieshao = npcContext.getString(R.string.npcjieshao016);
    	break;
    // Rank 3 (factor 0.87), delay 20 and level '<' (12). Weapon and armor ids also change from
    // tier 2, and npc_upid points at tier 4.
    case NPCID_BLN3:
    	sxrate = processratebyGrowType(sxrate, 0);
        npcName = npcContext.getString(R.string.npcnamestring015);
        npcHead = "BLN3";
        wuQiId = "5";
        wuQiLevel = "<";
        huJiaId = "I";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/710.png",
                "/assets/npc/711.png", "/assets/npc/712.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/707.png",
                "/assets/npc/708.png", "/assets/npc/709.png" };
        this.npcUpAnim = new String[] { "/assets/npc/704.png",
                "/assets/npc/705.png", "/assets/npc/706.png" };
        this.npcDownAnim = new String[] { "/assets/npc/701.png",
                "/assets/npc/702.png", "/assets/npc/703.png" };
        npcRank = 3;
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_BLN4;
        npcGongDelay = 20;
        npcjieshao = npcContext.getString(R.string.npcjieshao010);
    	break;
    case NPCID_VKT3:
    	sxrate = processratebyGrowType(sxrate, 1);
        npcName = npcContext.getString(R.string.npcnamestring016);
        npcHead = "VKT3";
        wuQiId = "5";
        wuQiLevel = "<";
        huJiaId = "I";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/810.png",
                "/assets/npc/811.png", "/assets/npc/812.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/807.png",
                "/assets/npc/808.png", "/assets/npc/809.png" };
        this.npcUpAnim = new String[] { "/assets/npc/804.png",
                "/assets/npc/805.png", "/assets/npc/806.png" };
        this.npcDownAnim = new String[] { "/assets/npc/801.png",
                "/assets/npc/802.png", "/assets/npc/803.png" };
        npcRank = 3;
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        npc_upid = NPCID_VKT4;
        npcGongDelay = 20;
        npcjieshao = npcContext.getString(R.string.npcjieshao011);
    	break;
    // ML3 and KNA3 both move to weapon "6" and armor "I" at level '<'. They still square the rates
    // and use grow type 3 respectively.
    case NPCID_ML3:
    	sxrate = processratebyGrowType(sxrate, 2);
        npcName = npcContext.getString(R.string.npcnamestring017);
        npcHead = "ML3";
        wuQiId = "6";
        wuQiLevel = "<";
        huJiaId = "I";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/910.png",
                "/assets/npc/911.png", "/assets/npc/912.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/907.png",
                "/assets/npc/908.png", "/assets/npc/909.png" };
        this.npcUpAnim = new String[] { "/assets/npc/904.png",
                "/assets/npc/905.png", "/assets/npc/906.png" };
        this.npcDownAnim = new String[] { "/assets/npc/901.png",
                "/assets/npc/902.png", "/assets/npc/903.png" };
        npcRank = 3;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(84* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(172* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(61.6f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 20;
        npc_upid = NPCID_ML4;
        npcjieshao = npcContext.getString(R.string.npcjieshao013);
    	break;
    case NPCID_KNA3:
    	sxrate = processratebyGrowType(sxrate, 3);
        npcName = npcContext.getString(R.string.npcnamestring018);
        npcHead = "KNA3";
        wuQiId = "6";
        wuQiLevel = "<";
        huJiaId = "I";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/a10.png",
                "/assets/npc/a11.png", "/assets/npc/a12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/a07.png",
                "/assets/npc/a08.png", "/assets/npc/a09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/a04.png",
                "/assets/npc/a05.png", "/assets/npc/a06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/a01.png",
                "/assets/npc/a02.png", "/assets/npc/a03.png" };
        npcRank = 3;
        npcGong = (int)(2400* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(59.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 20;
        npc_upid = NPCID_KNA4;
        npcjieshao = npcContext.getString(R.string.npcjieshao012);
    	break;
    case NPCID_NN3:
    	sxrate = processratebyGrowType(sxrate, 4);
        npcName = npcContext.getString(R.string.npcnamestring019);
        npcHead = "NN3";
        wuQiId = "7";
        wuQiLevel = "<";
        huJiaId = "K";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/b10.png",
                "/assets/npc/b11.png", "/assets/npc/b12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/b07.png",
                "/assets/npc/b08.png", "/assets/npc/b09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/b04.png",
                "/assets/npc/b05.png", "/assets/npc/b06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/b01.png",
                "/assets/npc/b02.png", "/assets/npc/b03.png" };
        npcRank = 3;
        npcGong = (int)(2910* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)   * sxrate[3]);
        npcMing = (int)(180* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(66.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 20;
        npc_upid = NPCID_NN4;
        npcjieshao = npcContext.getString(R.string.npcjieshao017);
    	break;
    case NPCID_FLY3:
    	sxrate = processratebyGrowType(sxrate, 5);
        npcName = npcContext.getString(R.string.npcnamestring020);
        npcHead = "FLY3";
        wuQiId = "7";
        wuQiLevel = "<";
        huJiaId = "J";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/c10.png",
                "/assets/npc/c11.png", "/assets/npc/c12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/c07.png",
                "/assets/npc/c08.png", "/assets/npc/c09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/c04.png",
                "/assets/npc/c05.png", "/assets/npc/c06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/c01.png",
                "/assets/npc/c02.png", "/assets/npc/c03.png" };
        npcRank = 3;
        npcGong = (int)(2700* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1780* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(87* shuxingfornpcrank(npcRank)   * sxrate[3]);
        npcMing = (int)(190* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63.7f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 20;
        npc_upid = NPCID_FLY4;
        npcjieshao = npcContext.getString(R.string.npcjieshao014);
    	break;
    case NPCID_SS3:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring021);
        npcHead = "SS3";
        wuQiId = "6";
        wuQiLevel = "<";
        huJiaId = "J";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/d10.png",
                "/assets/npc/d11.png", "/assets/npc/d12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/d07.png",
                "/assets/npc/d08.png", "/assets/npc/d09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/d04.png",
                "/assets/npc/d05.png", "/assets/npc/d06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/d01.png",
                "/assets/npc/d02.png", "/assets/npc/d03.png" };
        npcRank = 3;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1800* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8999.1f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(70* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(56* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 20;
        npc_upid = NPCID_SS4;
        npcjieshao = npcContext.getString(R.string.npcjieshao015);
    	break;
    case NPCID_WLMN3:
    	sxrate = processratebyGrowType(sxrate, 7);
        npcName = npcContext.getString(R.string.npcnamestring022);
        npcHead = "WLMN3";
        wuQiId = "7";
        wuQiLevel = "<";
        huJiaId = "J";
        huJiaLevel = "<";
        this.npcLeftAnim = new String[] { "/assets/npc/e10.png",
                "/assets/npc/e11.png", "/assets/npc/e12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/e07.png",
                "/assets/npc/e08.png", "/assets/npc/e09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/e04.png",
                "/assets/npc/e05.png", "/assets/npc/e06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/e01.png",
                "/assets/npc/e02.png", "/assets/npc/e03.png" };
        npcRank = 3;
        npcGong = (int)(2820* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)   * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 20;
        npc_upid = NPCID_WLMN4;
        npcjieshao = npcContext.getString(R.string.npcjieshao016);
    	break;
    // Last BLN tier. It switches from grow type 0 to 6 (cube), uses rank 4 (1.06) and sets no
    // npc_upid, so the link stays -1. Cubing cuts low-level stats hard: at level 10 slot 0 is
    // 0.095, about 0.00086 cubed, so attack is only about 2.
    case NPCID_BLN4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring015);
        npcHead = "BLN4";
        wuQiId = "7";
        wuQiLevel = "=";
        huJiaId = "N";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/710.png",
                "/assets/npc/711.png", "/assets/npc/712.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/707.png",
                "/assets/npc/708.png", "/assets/npc/709.png" };
        this.npcUpAnim = new String[] { "/assets/npc/704.png",
                "/assets/npc/705.png", "/assets/npc/706.png" };
        this.npcDownAnim = new String[] { "/assets/npc/701.png",
                "/assets/npc/702.png", "/assets/npc/703.png" };
        npcRank = 4;
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 15;
        npcjieshao = npcContext.getString(R.string.npcjieshao010);
    	break;
    case NPCID_VKT4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring016);
        npcHead = "VKT4";
        wuQiId = "7";
        wuQiLevel = "=";
        huJiaId = "J";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/810.png",
                "/assets/npc/811.png", "/assets/npc/812.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/807.png",
                "/assets/npc/808.png", "/assets/npc/809.png" };
        this.npcUpAnim = new String[] { "/assets/npc/804.png",
                "/assets/npc/805.png", "/assets/npc/806.png" };
        this.npcDownAnim = new String[] { "/assets/npc/801.png",
                "/assets/npc/802.png", "/assets/npc/803.png" };
        npcRank = 4;
        npcGong = (int)(2250*shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700*shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f*shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(75*shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(150*shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(52.5f*shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 15;
        npcjieshao = npcContext.getString(R.string.npcjieshao011);
    	break;
    case NPCID_ML4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring017);
        npcHead = "ML4";
        wuQiId = "<";
        wuQiLevel = "=";
        huJiaId = "J";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/910.png",
                "/assets/npc/911.png", "/assets/npc/912.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/907.png",
                "/assets/npc/908.png", "/assets/npc/909.png" };
        this.npcUpAnim = new String[] { "/assets/npc/904.png",
                "/assets/npc/905.png", "/assets/npc/906.png" };
        this.npcDownAnim = new String[] { "/assets/npc/901.png",
                "/assets/npc/902.png", "/assets/npc/903.png" };
        npcRank = 4;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(84* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(172* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(61.6f* shuxingfornpcrank(npcRank) *sxrate[5]);
        // Tier-4 delays differ by family: 10 for ML4 and WLMN4, 11 for SS4, 12 for KNA4, 13 for
        // NN4, and 15 for BLN4, VKT4 and FLY4.
        npcGongDelay = 10;
        npcjieshao = npcContext.getString(R.string.npcjieshao013);
        break;
    case NPCID_KNA4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring018);
        npcHead = "KNA4";
        wuQiId = "8";
        wuQiLevel = "=";
        huJiaId = "J";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/a10.png",
                "/assets/npc/a11.png", "/assets/npc/a12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/a07.png",
                "/assets/npc/a08.png", "/assets/npc/a09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/a04.png",
                "/assets/npc/a05.png", "/assets/npc/a06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/a01.png",
                "/assets/npc/a02.png", "/assets/npc/a03.png" };
        npcRank = 4;
        npcGong = (int)(2400* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1500* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(7499.25f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank)  * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(59.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 12;
        npcjieshao = npcContext.getString(R.string.npcjieshao012);
    	break;
    case NPCID_NN4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring019);
        npcHead = "NN4";
        wuQiId = "=";
        wuQiLevel = ">";
        huJiaId = "K";
        huJiaLevel = ">";
        this.npcLeftAnim = new String[] { "/assets/npc/b10.png",
                "/assets/npc/b11.png", "/assets/npc/b12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/b07.png",
                "/assets/npc/b08.png", "/assets/npc/b09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/b04.png",
                "/assets/npc/b05.png", "/assets/npc/b06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/b01.png",
                "/assets/npc/b02.png", "/assets/npc/b03.png" };
        npcRank = 4;
        npcGong = (int)(2910* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8499.15f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(180* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(66.5f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 13;
        npcjieshao = npcContext.getString(R.string.npcjieshao017);
    	break;
    case NPCID_FLY4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring020);
        npcHead = "FLY4";
        wuQiId = "3";
        wuQiLevel = "=";
        huJiaId = "J";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/c10.png",
                "/assets/npc/c11.png", "/assets/npc/c12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/c07.png",
                "/assets/npc/c08.png", "/assets/npc/c09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/c04.png",
                "/assets/npc/c05.png", "/assets/npc/c06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/c01.png",
                "/assets/npc/c02.png", "/assets/npc/c03.png" };
        npcRank = 4;
        npcGong = (int)(2700* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1780* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(87* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(190* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63.7f* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 15;
        npcjieshao = npcContext.getString(R.string.npcjieshao014);
    	break;
    case NPCID_SS4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring021);
        npcHead = "SS4";
        wuQiId = "7";
        wuQiLevel = "=";
        huJiaId = "J";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/d10.png",
                "/assets/npc/d11.png", "/assets/npc/d12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/d07.png",
                "/assets/npc/d08.png", "/assets/npc/d09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/d04.png",
                "/assets/npc/d05.png", "/assets/npc/d06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/d01.png",
                "/assets/npc/d02.png", "/assets/npc/d03.png" };
        npcRank = 4;
        npcGong = (int)(2850* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1800* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8999.1f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(70* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(56* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 11;
        npcjieshao = npcContext.getString(R.string.npcjieshao015);
    	break;
    case NPCID_WLMN4:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring022);
        npcHead = "WLMN4";
        wuQiId = "9";
        wuQiLevel = "=";
        huJiaId = "N";
        huJiaLevel = "=";
        this.npcLeftAnim = new String[] { "/assets/npc/e10.png",
                "/assets/npc/e11.png", "/assets/npc/e12.png" };
        this.npcRighttAnim = new String[] { "/assets/npc/e07.png",
                "/assets/npc/e08.png", "/assets/npc/e09.png" };
        this.npcUpAnim = new String[] { "/assets/npc/e04.png",
                "/assets/npc/e05.png", "/assets/npc/e06.png" };
        this.npcDownAnim = new String[] { "/assets/npc/e01.png",
                "/assets/npc/e02.png", "/assets/npc/e03.png" };
        npcRank = 4;
        npcGong = (int)(2820* shuxingfornpcrank(npcRank) *sxrate[0]);
        npcFang = (int)(1700* shuxingfornpcrank(npcRank) *sxrate[1]);
        npcSheng = (int)(8799.12f* shuxingfornpcrank(npcRank) *sxrate[2]);
        npcShan = (int)(85* shuxingfornpcrank(npcRank) * sxrate[3]);
        npcMing = (int)(170* shuxingfornpcrank(npcRank) *sxrate[4]);
        npcBao = (int)(63* shuxingfornpcrank(npcRank) *sxrate[5]);
        npcGongDelay = 10;
        npcjieshao = npcContext.getString(R.string.npcjieshao016);
    	break;
    // Breaks at once without setting a grow type, names, frames or equipment. Only the closing
    // equipment steps run, on whatever those fields already hold.
    case NPCID_AI:
        break;
    // The four cases for ids 400 to 403 all cube the rates (grow type 6) and use equipment ids "1"
    // and "H" at level "1". The rescale turns those levels into '0' at every player level.
    case NPCID_YDNanR:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring034);
        npcHead = "";
        wuQiId = "1";
        wuQiLevel = "1";
        huJiaId = "H";
        huJiaLevel = "1";
        this.npcLeftAnim = new String[] { "/assets/npc/man_left01.png",
                "/assets/npc/man_left02.png", "/assets/npc/man_left03.png"};
        this.npcRighttAnim = new String[] { "/assets/npc/man_right01.png",
                "/assets/npc/man_right02.png", "/assets/npc/man_right03.png"};
        this.npcUpAnim = new String[] { "/assets/npc/man_up01.png",
                "/assets/npc/man_up02.png", "/assets/npc/man_up03.png"};
        this.npcDownAnim = new String[] { "/assets/npc/man_down01.png",
                "/assets/npc/man_down02.png", "/assets/npc/man_down03.png"};
        
            // At level 60 the cubed rate is about 0.866, so attack and defense are each about
            // 1100*0.866, roughly 952, and life about 2596.
            npcGong = (int)(1100 *sxrate[0]);
            npcFang = (int)(1100 *sxrate[1]);
            npcSheng = (int)(3000 *sxrate[2]);
            npcShan = (int)(40 * sxrate[3]);
            npcMing = (int)(70 *sxrate[4]);
            npcBao = (int)(20 *sxrate[5]);
            npcjieshao = npcContext.getString(R.string.npcjieshao018);
    	break;
    case NPCID_YDNvR:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring036);
        npcHead = "";
        wuQiId = "1";
        wuQiLevel = "1";
        huJiaId = "H";
        huJiaLevel = "1";
        this.npcLeftAnim = new String[] { "/assets/npc/woman_left01.png",
                "/assets/npc/woman_left02.png", "/assets/npc/woman_left03.png"};
        this.npcRighttAnim = new String[] { "/assets/npc/woman_right01.png",
                "/assets/npc/woman_right02.png", "/assets/npc/woman_right03.png"};
        this.npcUpAnim = new String[] { "/assets/npc/woman_up01.png",
                "/assets/npc/woman_up02.png", "/assets/npc/woman_up03.png"};
        this.npcDownAnim = new String[] { "/assets/npc/woman_down01.png",
                "/assets/npc/woman_down02.png", "/assets/npc/woman_down03.png"};
        
            npcGong = (int)(1100 *sxrate[0]);
            npcFang = (int)(1100 *sxrate[1]);
            npcSheng = (int)(3000 *sxrate[2]);
            npcShan = (int)(40 * sxrate[3]);
            npcMing = (int)(70 *sxrate[4]);
            npcBao = (int)(20 *sxrate[5]);
            npcjieshao = npcContext.getString(R.string.npcjieshao019);
    	break;
    case NPCID_SLNvH:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring042);
        npcHead = "";
        wuQiId = "1";
        wuQiLevel = "1";
        huJiaId = "H";
        huJiaLevel = "1";
        this.npcLeftAnim = new String[] { "/assets/npc/nvhai_left01.png",
                "/assets/npc/nvhai_left02.png", "/assets/npc/nvhai_left03.png"};
        this.npcRighttAnim = new String[] { "/assets/npc/nvhai_right01.png",
                "/assets/npc/nvhai_right02.png", "/assets/npc/nvhai_right03.png"};
        this.npcUpAnim = new String[] { "/assets/npc/nvhai_up01.png",
                "/assets/npc/nvhai_up02.png", "/assets/npc/nvhai_up03.png"};
        this.npcDownAnim = new String[] { "/assets/npc/nvhai_down01.png",
                "/assets/npc/nvhai_down02.png", "/assets/npc/nvhai_down03.png"};
        
            npcGong = (int)(1100 *sxrate[0]);
            npcFang = (int)(1100 *sxrate[1]);
            npcSheng = (int)(3000 *sxrate[2]);
            npcShan = (int)(40 * sxrate[3]);
            npcMing = (int)(70 *sxrate[4]);
            npcBao = (int)(20 *sxrate[5]);
            npcjieshao = npcContext.getString(R.string.npcjieshao020);
    	break;
    // Same numbers as the 400 case; only the name, description and frame set differ.
    case NPCID_YDNanH:
    	sxrate = processratebyGrowType(sxrate, 6);
        npcName = npcContext.getString(R.string.npcnamestring033);
        npcHead = "";
        wuQiId = "1";
        wuQiLevel = "1";
        huJiaId = "H";
        huJiaLevel = "1";
        this.npcLeftAnim = new String[] { "/assets/npc/nanhai_left01.png",
                "/assets/npc/nanhai_left02.png", "/assets/npc/nanhai_left03.png"};
        this.npcRighttAnim = new String[] { "/assets/npc/nanhai_right01.png",
                "/assets/npc/nanhai_right02.png", "/assets/npc/nanhai_right03.png"};
        this.npcUpAnim = new String[] { "/assets/npc/nanhai_up01.png",
                "/assets/npc/nanhai_up02.png", "/assets/npc/nanhai_up03.png"};
        this.npcDownAnim = new String[] { "/assets/npc/nanhai_down01.png",
                "/assets/npc/nanhai_down02.png", "/assets/npc/nanhai_down03.png"};
        
            npcGong = (int)(1100 *sxrate[0]);
            npcFang = (int)(1100 *sxrate[1]);
            npcSheng = (int)(3000 *sxrate[2]);
            npcShan = (int)(40 * sxrate[3]);
            npcMing = (int)(70 *sxrate[4]);
            npcBao = (int)(20 *sxrate[5]);
            npcjieshao = npcContext.getString(R.string.npcjieshao021);
    	break;
    }

    //equip level effect
    if (wuQiLevel != null) {
        // Rescales the weapon level. Its numeric value is multiplied by the reshaped slot-0 rate,
        // '0' is added back, and the cast to char truncates. Since every rate is below 1 the level
        // never rises: "8" at level 60 with grow type 0 gives 8*0.953 = 7.62, so it becomes "7".
        // This must run before zhuangbeizhengfu, which reads the rescaled character.
        wuQiLevel = ""+(char)((wuQiLevel.charAt(0)-'0')*sxrate[0]+'0');
    }
    // Armor uses slot 1 instead of slot 0, and below level 40 slot 1 is the lower rate, so armor
    // levels drop further. At level 10 with grow type 0, ':' gives 10*0.073 = 0.73, which becomes
    // '0'.
    if (huJiaLevel != null) {
        huJiaLevel = ""+(char)((huJiaLevel.charAt(0)-'0')*sxrate[1]+'0');
    }

    //equip augment
    int[] zhuangbeifachang = zhuangbeizhengfu();
    // The bonus is added after the base stats, so rate and rank do not scale it. The indices must
    // stay aligned with zhuangbeizhengfu's slot order.
    npcGong+=zhuangbeifachang[0];
    npcFang+=zhuangbeifachang[1];
    npcSheng += zhuangbeifachang[2];
    npcShan +=zhuangbeifachang[3];
    npcMing +=zhuangbeifachang[4];
    npcBao += zhuangbeifachang[5];
    
    // A later call to createHero on the same object also resets this to the new full value.
    npcCurSheng =npcSheng;
    
}

}
