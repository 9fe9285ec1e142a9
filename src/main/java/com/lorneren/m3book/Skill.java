/*
 * Keeps a table of up to four required ids for each skill, with -1 marking an empty slot, and
 * fills in eight skills in the constructor. refreshSkill checks every required id against the
 * heroskill arrays of MainActivity.DNPC from index 1 onward and records each hit in
 * curskillsmallgot. It then publishes two parallel lists to MainActivity: the skills with at least
 * one requirement met, and whether all of that skill's requirements are met.
 */
package com.lorneren.m3book;

import com.lorneren.outworld.NpcHero;

import java.util.ArrayList;

public class Skill {
	public static final int MAX_SKILLNUM=64;
	public static final int MAX_SKILLNUM_VALID=8;
	public static final int MAX_NEED=4;
	
	public static final int Skill_MIJISHEJI=0;
	public static final int Skill_LIANBANGJIANONGPAO=1;
	public static final int Skill_LIANBANGJUXINGJIQIANG=2;
	public static final int Skill_SHIWANFUTE=3;
	public static final int Skill_JUFENG=4;
	public static final int Skill_FENGHUOLUN=5;
	public static final int Skill_ZHIYU=6;
	public static final int Skill_2040HEDAN=7;
	/**
	 * One entry per skill constant, indexed the same way.
	 */
	public static int skillcool[]={875,1125,1250,875,2250,375,1875,2500};
	public int [][]skillneed=new int[MAX_SKILLNUM][MAX_NEED];///4个必须项
	public int [][]curskillsmallgot=new int[MAX_SKILLNUM][MAX_NEED];///4个必须项
	public void refreshSkill()
	{
		for(int i=0;i<MAX_SKILLNUM;i++)
			for(int j=0;j<MAX_NEED;j++)
				curskillsmallgot[i][j]=0;
		ArrayList<Integer> askillarray=new ArrayList<Integer>();
		ArrayList<Integer> askillarrayenable=new ArrayList<Integer>();
		for(int i=0;i<MAX_SKILLNUM_VALID;i++)
		{
			int jinengcount=0;
			int fuyicount=0;
			for(int j=0;j<MAX_NEED;j++)
			{
				if(skillneed[i][j]!=-1)
				{
					boolean isgotskill=false;
					// Starts at 1, so the element at index 0 of DNPC is never checked.
					for(int p=1;p<MainActivity.DNPC.size();p++)
					{
						NpcHero ahero=MainActivity.DNPC.get(p);
						if(ahero.mGift==null||ahero.mGift.heroskill==null)continue;
						int index = 0;
						for(; index < ahero.mGift.heroskill.length;index++)
						{
							if(ahero.mGift.heroskill[index]==skillneed[i][j])
								break;
						}
						if(index<ahero.mGift.heroskill.length)
						{
							isgotskill=true;
							break;
						}
					}
					if(isgotskill)
					{
						jinengcount++;
						curskillsmallgot[i][j]=1;
					}
				}
				else
				{
					jinengcount++;
					fuyicount++;
				}
			}
			// Empty slots count toward jinengcount but are offset by fuyicount. For skill 0 (ids 1
			// and 7 plus two empty slots), finding only id 1 gives 3 > 2, so the skill is listed
			// with flag 0; finding both gives 4, so the flag is 1.
			if(jinengcount>fuyicount)
			{
				askillarray.add(i);
				if(jinengcount>=MAX_NEED)
					askillarrayenable.add(1);//满足技能条件 可以施放
				else
					askillarrayenable.add(0);
			}
		}
		MainActivity.curallskills=askillarray;
		MainActivity.curskillsenable=askillarrayenable;
	}
	public Skill()
	{
		for(int i=0;i<MAX_SKILLNUM;i++)
			for(int j=0;j<MAX_NEED;j++)
			{
				skillneed[i][j]=-1;
				curskillsmallgot[i][j]=0;
			}
		skillneed[0][0]=1;
		skillneed[0][1]=7;
		
		skillneed[1][0]=3;
		skillneed[1][1]=4;
		skillneed[1][2]=9;
		
		skillneed[2][0]=7;
		skillneed[2][1]=9;
		skillneed[2][2]=11;
		
		skillneed[5][0]=1;
		skillneed[5][1]=15;
		skillneed[5][2]=11;
		
		skillneed[3][0]=4;
		skillneed[3][1]=2;
		skillneed[3][2]=13;
		skillneed[3][3]=14;
		
		skillneed[4][0]=7;
		skillneed[4][1]=8;
		skillneed[4][2]=9;
		skillneed[4][3]=15;
		
		skillneed[6][0]=6;
		skillneed[6][1]=12;
		skillneed[6][2]=16;
		skillneed[6][3]=1;
		
		skillneed[7][0]=5;
		skillneed[7][1]=2;
		skillneed[7][2]=10;
		skillneed[7][3]=16;
	}
}
