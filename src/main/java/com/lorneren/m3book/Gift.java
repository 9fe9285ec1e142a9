/*
 * Maps a hero id to two fixed lists: the gift ids the hero carries and the hero skill numbers it
 * has. Building a Gift runs createGift once. Its switch assigns fresh arrays to the public gifts
 * and heroskill fields, which callers read directly after construction, since there are no other
 * methods. GIFTCOOLTIME is a static table indexed by the same gift ids, shared by every instance
 * and every caller. Unmatched hero ids, and hero 6, leave both fields null, so readers must check
 * for null before use.
 */
package com.lorneren.m3book;

public class Gift {
	
	/**
	 * Gift ids run 1 to 51 in groups of three. Each group shares a name, and its suffix 0, 1 or 2
	 * picks a tier, so the id is 3 times the group's place (from 0) plus the tier plus 1. KUANGBAO
	 * is the fourth group, so KUANGBAO2 is 3*3+2+1 = 12. In GIFTCOOLTIME only the CHAOFENG,
	 * KUANGBAO and YANSHOU groups have non-zero entries, and within each the value falls as the
	 * tier rises, e.g. CHAOFENG 1875, 1375, 875.
	 */
	public static final int GIFT_SHENSU0 = 1;
	public static final int GIFT_SHENSU1 = 2;
	public static final int GIFT_SHENSU2 = 3;
	public static final int GIFT_CHAOFENG0 = 4;
	public static final int GIFT_CHAOFENG1 = 5;
	public static final int GIFT_CHAOFENG2 = 6;
	public static final int GIFT_JIANSHOU0 = 7;
	public static final int GIFT_JIANSHOU1 = 8;
	public static final int GIFT_JIANSHOU2 = 9;
	public static final int GIFT_KUANGBAO0 = 10;
	public static final int GIFT_KUANGBAO1 = 11;
	public static final int GIFT_KUANGBAO2 = 12;
	public static final int GIFT_YANSHOU0 = 13;
	public static final int GIFT_YANSHOU1 = 14;
	public static final int GIFT_YANSHOU2 = 15;
	public static final int GIFT_LINGDONG0 = 16;
	public static final int GIFT_LINGDONG1 = 17;
	public static final int GIFT_LINGDONG2 = 18;
	public static final int GIFT_JINGZHUN0 = 19;
	public static final int GIFT_JINGZHUN1 = 20;
	public static final int GIFT_JINGZHUN2 = 21;
	public static final int GIFT_YAOHAI0 = 22;
	public static final int GIFT_YAOHAI1 = 23;
	public static final int GIFT_YAOHAI2 = 24;	
	public static final int GIFT_FUHAO0 = 25;
	public static final int GIFT_FUHAO1 = 26;
	public static final int GIFT_FUHAO2 = 27;	
	public static final int GIFT_QIAOJIANG0 = 28;
	public static final int GIFT_QIAOJIANG1 = 29;
	public static final int GIFT_QIAOJIANG2 = 30;
	public static final int GIFT_KANGDU0 = 31;
	public static final int GIFT_KANGDU1 = 32;
	public static final int GIFT_KANGDU2 = 33;
	public static final int GIFT_NAIRE0 = 34;
	public static final int GIFT_NAIRE1 = 35;
	public static final int GIFT_NAIRE2 = 36;
	public static final int GIFT_DUNJIA0 = 37;
	public static final int GIFT_DUNJIA1 = 38;
	public static final int GIFT_DUNJIA2 = 39;
	public static final int GIFT_KANGLEI0 = 40;
	public static final int GIFT_KANGLEI1 = 41;
	public static final int GIFT_KANGLEI2 = 42;
	public static final int GIFT_SHENXING0 = 43;
	public static final int GIFT_SHENXING1 = 44;
	public static final int GIFT_SHENXING2 = 45;	
	public static final int GIFT_TANLU0 = 46;
	public static final int GIFT_TANLU1 = 47;
	public static final int GIFT_TANLU2 = 48;
	public static final int GIFT_XUNBAO0 = 49;
	public static final int GIFT_XUNBAO1 = 50;
	public static final int GIFT_XUNBAO2 = 51;		
	
	/**
	 * Hero skill numbers are simply 1 to 16, the same integers as gift ids 1 to 16. A bare value
	 * therefore cannot say which kind it is; only the array holding it, heroskill or gifts, tells.
	 */
	public static final int HEROSKILL_1 = 1;
	public static final int HEROSKILL_2 = 2;
	public static final int HEROSKILL_3 = 3;
	public static final int HEROSKILL_4 = 4;
	public static final int HEROSKILL_5 = 5;
	public static final int HEROSKILL_6 = 6;
	public static final int HEROSKILL_7 = 7;
	public static final int HEROSKILL_8 = 8;
	public static final int HEROSKILL_9 = 9;
	public static final int HEROSKILL_10 = 10;
	public static final int HEROSKILL_11 = 11;
	public static final int HEROSKILL_12 = 12;
	public static final int HEROSKILL_13 = 13;
	public static final int HEROSKILL_14 = 14;
	public static final int HEROSKILL_15 = 15;
	public static final int HEROSKILL_16 = 16;
	
	// Cool-down per gift id; ids without a cool-down stay 0
	public static int[] GIFTCOOLTIME = {0,0,0,0,1875,1375,875,0,0,0,1375,875,625,1875,1500,875,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	
	
	/**
	 * The hero id is not stored. The only lasting effect is what createGift writes into gifts and
	 * heroskill, so looking up another hero needs a new Gift.
	 */
	public Gift(int heroID)
	{
		createGift(heroID);
	}
	/**
	 * Although declared after the constructor, this initializer runs before the constructor body,
	 * so its null never overwrites what createGift assigns. The field stays null only when the
	 * switch sets nothing.
	 */
	public int[] gifts = null;
	/**
	 * Holds HEROSKILL_ values in the order listed, which is not sorted (hero 2 lists 1, 7, 3,
	 * ...), so readers must not assume ascending order. It is null under the same conditions as
	 * gifts.
	 */
	public int[] heroskill = null;
	/**
	 * Each matched case builds both arrays anew, so instances never share them, and changing one
	 * object's arrays leaves other Gift objects unchanged. There is no default branch: an
	 * unmatched id such as 0, 43 or a negative value passes through the switch and returns
	 * silently with both fields null.
	 */
	private void createGift(int heroID)
	{
		switch(heroID){
		// List lengths vary per hero, from one entry (hero 9's gifts) to nine (hero 1's skills,
		// hero 10's gifts). Callers must use each array's length rather than a fixed size.
		case 1:
			gifts = new int[]
					{
							GIFT_CHAOFENG1,GIFT_JIANSHOU1,GIFT_KUANGBAO1
					};
			heroskill = new int[]
					{
						HEROSKILL_2,HEROSKILL_5,HEROSKILL_7,HEROSKILL_8,HEROSKILL_9,HEROSKILL_10,HEROSKILL_11,HEROSKILL_15,HEROSKILL_16
					};
			// Every case ends in break. Dropping one would fall into the next case and replace
			// both arrays with that hero's lists.
			break;
		case 2:
			gifts = new int[]
					{
							GIFT_JIANSHOU2,GIFT_DUNJIA2,GIFT_KANGDU2,GIFT_KUANGBAO2,GIFT_CHAOFENG2,GIFT_YANSHOU2
					};
			heroskill = new int[]
					{
					HEROSKILL_1,HEROSKILL_7,HEROSKILL_3,HEROSKILL_4,HEROSKILL_9,HEROSKILL_8,HEROSKILL_15,HEROSKILL_11
				};
			break;
		case 3:
			gifts = new int[]
					{
							GIFT_JIANSHOU2,GIFT_TANLU2,GIFT_XUNBAO1,GIFT_KANGLEI2
					};
			heroskill = new int[]
					{
					HEROSKILL_2
					};
			break;			
		case 4:
			gifts = new int[]
					{
							GIFT_QIAOJIANG2,GIFT_LINGDONG1,GIFT_JINGZHUN2,GIFT_TANLU0,GIFT_YANSHOU2
					};
			heroskill = new int[]
					{
					HEROSKILL_1,HEROSKILL_6,HEROSKILL_8,HEROSKILL_12,HEROSKILL_16
					};
			break;
		case 5:
			gifts = new int[]
					{				
					GIFT_CHAOFENG2,GIFT_KUANGBAO2,GIFT_TANLU0
					};
			heroskill = new int[]
					{
					HEROSKILL_1,HEROSKILL_2,HEROSKILL_3,HEROSKILL_4,HEROSKILL_5,HEROSKILL_7,HEROSKILL_9,HEROSKILL_11
					};
			break;
		// 399 sits between 5 and 6, but a case's position in a switch has no effect. Hero ids 1 to
		// 42 (except 6) and 399 are the only ones that produce arrays.
		case 399:
			gifts = new int[]
					{				
					GIFT_JIANSHOU0,GIFT_JINGZHUN0
					};
			heroskill = new int[]
					{
					HEROSKILL_1
					};
			break;
		// Matched yet empty: hero 6 ends with both fields still null, exactly like an unknown id,
		// so a matching id does not guarantee arrays.
		case 6:
			
			break;
		case 7:
			gifts = new int[]
					{
							GIFT_CHAOFENG2,GIFT_JIANSHOU2,GIFT_KUANGBAO2,GIFT_YANSHOU0,GIFT_NAIRE0,GIFT_KANGLEI0,GIFT_SHENSU1
					};
			heroskill = new int[]
					{HEROSKILL_1,HEROSKILL_3,HEROSKILL_4,HEROSKILL_7,HEROSKILL_9}
					;
			break;					
		// Gift lists mix tiers. For hero 8, GIFTCOOLTIME gives 625 for KUANGBAO2 (id 12), 1375 for
		// CHAOFENG1 (id 5), 1875 for YANSHOU0 (id 13) and 0 for JINGZHUN2 (id 21).
		case 8:
			gifts = new int[]
					{
							GIFT_JINGZHUN2,GIFT_KUANGBAO2,GIFT_YANSHOU0,GIFT_CHAOFENG1,GIFT_FUHAO2,GIFT_TANLU2,GIFT_NAIRE2
					};
			heroskill = new int[]
					{HEROSKILL_9,HEROSKILL_10,HEROSKILL_11}
					;
			break;					
		case 9:
			gifts = new int[]
					{
							GIFT_JIANSHOU2
					};
			heroskill = new int[]
					{HEROSKILL_5,HEROSKILL_6}
					;
			break;			
		case 10:
			gifts = new int[]
					{
							GIFT_JINGZHUN2,GIFT_SHENSU2,GIFT_JIANSHOU2,GIFT_SHENXING2,GIFT_KANGLEI2,GIFT_KANGDU2,GIFT_KUANGBAO2,GIFT_CHAOFENG2,GIFT_YANSHOU0
					};
			heroskill = new int[]
					{HEROSKILL_15,HEROSKILL_16}
					;
			break;			
		case 11:
			gifts = new int[]
					{
							GIFT_CHAOFENG0,GIFT_JIANSHOU0
					};
			heroskill = new int[]
					{HEROSKILL_2}
					;
			break;			
		case 12:
			gifts = new int[]
					{
							GIFT_KUANGBAO0,GIFT_KANGDU0
					};
			heroskill = new int[]
					{HEROSKILL_2}
					;
			break;			
		case 13:
			gifts = new int[]
					{
							GIFT_CHAOFENG0,GIFT_JINGZHUN0,GIFT_YAOHAI0
					};
			heroskill = new int[]
					{HEROSKILL_8}
					;
			break;			
		case 14:
			gifts = new int[]
					{
							GIFT_KUANGBAO1,GIFT_DUNJIA0
					};
			heroskill = new int[]
					{HEROSKILL_3}
					;
			break;			
		case 15:
			gifts = new int[]
					{
							GIFT_KANGDU0,GIFT_NAIRE0,GIFT_YAOHAI0
					};
			heroskill = new int[]
					{HEROSKILL_3,HEROSKILL_8}
					;
			break;			
		case 16:
			gifts = new int[]
					{
							GIFT_YAOHAI0,GIFT_JINGZHUN0,GIFT_QIAOJIANG0
					};
			heroskill = new int[]
					{HEROSKILL_4}
					;
			break;			
		case 17:
			gifts = new int[]
					{
							GIFT_YANSHOU0
					};
			heroskill = new int[]
					{HEROSKILL_6}
					;
			break;		
		case 18:
			gifts = new int[]
					{
							GIFT_CHAOFENG1
					};
			heroskill = new int[]
					{HEROSKILL_7}
					;
			break;	
		case 19:
			gifts = new int[]
					{
							GIFT_CHAOFENG1,GIFT_JIANSHOU1
					};
			heroskill = new int[]
					{HEROSKILL_2}
					;
			break;	
		case 20:
			gifts = new int[]
					{
							GIFT_KUANGBAO0,GIFT_KANGDU0,GIFT_CHAOFENG1,GIFT_JIANSHOU1,GIFT_TANLU0
					};
			heroskill = new int[]
					{HEROSKILL_2}
					;
			break;		
		case 21:
			gifts = new int[]
					{
							GIFT_CHAOFENG1,GIFT_JINGZHUN1,GIFT_YAOHAI1
					};
			heroskill = new int[]
					{HEROSKILL_8}
					;
			break;	
		case 22:
			gifts = new int[]
					{
							GIFT_KUANGBAO1,GIFT_DUNJIA1,GIFT_LINGDONG0
					};
			heroskill = new int[]
					{HEROSKILL_3}
					;
			break;	
		case 23:
			gifts = new int[]
					{
							GIFT_KANGDU1,GIFT_NAIRE1,GIFT_YAOHAI1,GIFT_YANSHOU0
					};
			heroskill = new int[]
					{HEROSKILL_3,HEROSKILL_8}
					;
			break;				
		case 24:
			gifts = new int[]
					{
							GIFT_YAOHAI1,GIFT_JINGZHUN1,GIFT_QIAOJIANG0
					};
			heroskill = new int[]
					{HEROSKILL_4}
					;
			break;			
		case 25:
			gifts = new int[]
					{
							GIFT_YANSHOU0,GIFT_FUHAO0,GIFT_DUNJIA0
					};
			heroskill = new int[]
					{HEROSKILL_6}
					;
			break;				
		case 26:
			gifts = new int[]
					{
							GIFT_CHAOFENG1,GIFT_KUANGBAO0,GIFT_NAIRE0
					};
			heroskill = new int[]
					{HEROSKILL_7}
					;
			break;				
		case 27:
			gifts = new int[]
					{
							GIFT_CHAOFENG2,GIFT_JIANSHOU2,GIFT_NAIRE0
					};
			heroskill = new int[]
					{HEROSKILL_2,HEROSKILL_6}
					;
			break;			
		case 28:
			gifts = new int[]
					{
							GIFT_KUANGBAO1,GIFT_KANGDU2,GIFT_CHAOFENG2,GIFT_JIANSHOU1,GIFT_KANGLEI1,GIFT_TANLU0
					};
			heroskill = new int[]
					{HEROSKILL_2,HEROSKILL_6}
					;
			break;				
		case 29:
			gifts = new int[]
					{
							GIFT_CHAOFENG1,GIFT_JINGZHUN2,GIFT_YAOHAI1,GIFT_KANGDU0
					};
			heroskill = new int[]
					{HEROSKILL_8,HEROSKILL_10}
					;
			break;		
		case 30:
			gifts = new int[]
					{
							GIFT_KUANGBAO1,GIFT_DUNJIA1,GIFT_CHAOFENG1,GIFT_LINGDONG1
					};
			heroskill = new int[]
					{HEROSKILL_3,HEROSKILL_7}
					;
			break;		
		case 31:
			gifts = new int[]
					{
							GIFT_KANGDU1,GIFT_NAIRE1,GIFT_YAOHAI1,GIFT_YANSHOU1,GIFT_KUANGBAO0
					};
			heroskill = new int[]
					{HEROSKILL_3,HEROSKILL_8}
					;
			break;			
		case 32:
			gifts = new int[]
					{
							GIFT_YAOHAI2,GIFT_JINGZHUN1,GIFT_QIAOJIANG1
					};
			heroskill = new int[]
					{HEROSKILL_4,HEROSKILL_5}
					;
			break;				
		case 33:
			gifts = new int[]
					{
							GIFT_YANSHOU1,GIFT_FUHAO0,GIFT_DUNJIA1
					};
			heroskill = new int[]
					{HEROSKILL_6,HEROSKILL_16,HEROSKILL_15}
					;
			break;			
		case 34:
			gifts = new int[]
					{
							GIFT_CHAOFENG2,GIFT_KUANGBAO1,GIFT_NAIRE1,GIFT_YAOHAI0,GIFT_SHENSU1
					};
			heroskill = new int[]
					{HEROSKILL_7,HEROSKILL_1}
					;
			break;	
		case 35:
			gifts = new int[]
					{
							GIFT_CHAOFENG2,GIFT_JIANSHOU2,GIFT_KANGLEI2,GIFT_NAIRE1
					};
			heroskill = new int[]
					{HEROSKILL_2,HEROSKILL_6,HEROSKILL_11}
					;
			break;		
		case 36:
			gifts = new int[]
					{
							GIFT_KUANGBAO2,GIFT_KANGDU2,GIFT_CHAOFENG2,GIFT_JIANSHOU2,GIFT_KANGLEI2,GIFT_TANLU1
					};
			heroskill = new int[]
					{HEROSKILL_1,HEROSKILL_9,HEROSKILL_12}
					;
			break;						
		case 37:
			gifts = new int[]
					{
							GIFT_CHAOFENG2,GIFT_JINGZHUN2,GIFT_YAOHAI2,GIFT_KANGDU1,GIFT_DUNJIA0
					};
			heroskill = new int[]
					{HEROSKILL_8,HEROSKILL_10,HEROSKILL_13}
					;
			break;				
		case 38:
			gifts = new int[]
					{
							GIFT_KUANGBAO2,GIFT_DUNJIA1,GIFT_CHAOFENG1,GIFT_LINGDONG2,GIFT_SHENSU1
					};
			heroskill = new int[]
					{HEROSKILL_3,HEROSKILL_7,HEROSKILL_14}
					;
			break;	
		case 39:
			gifts = new int[]
					{
							GIFT_KANGDU2,GIFT_NAIRE2,GIFT_YAOHAI2,GIFT_YANSHOU2,GIFT_KUANGBAO1
					};
			heroskill = new int[]
					{HEROSKILL_3,HEROSKILL_8,HEROSKILL_13}
					;
			break;			
		case 40:
			gifts = new int[]
					{
							GIFT_YAOHAI2,GIFT_JINGZHUN2,GIFT_QIAOJIANG2,GIFT_FUHAO0
					};
			heroskill = new int[]
					{HEROSKILL_4,HEROSKILL_5,HEROSKILL_14}
					;
			break;		
		case 41:
			gifts = new int[]
					{
							GIFT_YANSHOU2,GIFT_FUHAO1,GIFT_DUNJIA2,GIFT_JIANSHOU2
					};
			heroskill = new int[]
					{HEROSKILL_6,HEROSKILL_16}
					;
			break;		
		case 42:
			gifts = new int[]
					{
							GIFT_CHAOFENG2,GIFT_KUANGBAO2,GIFT_NAIRE2,GIFT_YAOHAI1,GIFT_SHENSU2
					};
			heroskill = new int[]
					{HEROSKILL_7,HEROSKILL_1,HEROSKILL_15}
					;
			// Hero 42 is the highest sequential id handled. Any id above it, apart from 399,
			// leaves both fields null.
			break;	
		}
	}
}
