/*
 * Holds what the client knows about another online player: screen position and motion, facing,
 * timers, identity, equipment and stat strings, and VIP state. The full constructor copies the
 * received strings, stamps the creation time, sets an entry delay, and works out isvipflag by
 * comparing a date taken from VipHead with MainActivity.SysDate. The no-argument constructor
 * leaves every field at its declared default.
 */
package com.lorneren.m3book;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OLPLAYER {
	public float		x;					// npc的x位置
	public float		y;					// npc的y位置
	public float		tempx;					// npc的x位置
	public float		tempy;					// npc的y位置
	public float		yinying_x;			// npc的阴影补正x位置
	public float		yinying_y;			// npc的阴影补正y位置
	public float		jichuangX;			// 升降机床的X位置
	public float		jichuangY;			// 升降机床的Y位置
	public float		startX;				// npc的起始x位置
	public float		startY;				// npc的起始y位置
	public float		endX;				// npc的目标x位置
	public float		endY;				// npc的目标y位置
	public float		v_x;				// npc的x速度	v_x != 0,y=0,表示水平移动
	public float		v_y;				// npc的y速度	v_y != 0,x=0,表示垂直移动
	public int			chuxianDelay = 0;	// 登场延时总时间 0 表示没有
	public int 			feichuanjieduan = 0;	// 【直升机】的【登场】阶段 0 1 2 表示从 飞到船外  重复盘旋 飞走
	public int			heroId;				// 代表npc的样式，一般与编号一致
	public int 			feichuanindex = -1;	// 【直升机】的【登场】延时总时间，多架直升飞机的cavasemap中div到达bitmap的偏移
	public float 		degree = 0;			// 旋转角度
	public int[]		indexX = new int[2];// 代表数组外的npc的序号 第0格代表数组外序号，1代表数组内序号
	public int[]		indexY = new int[2];// 代表数组内的npc的序号
	public int			npcfangxiang = 1;	// 0:右 1:下 2:左 3:上
	public float		heroX = -1;			//the hero's x
	public float		heroY = -1;			//the hero's y
	public float 		degreespeed = 0;	// 旋转速度 增量
	public float 		wolundegree = 0;	// 破表专用的 旋转角度
	public long 		LastRefTime = 0;	// 收到的 同步时间
	public long 		firstAddTime = 0;	// 创建该玩家对象的 时间
	public String		UserName = "";	// 通行证，做为用户唯一标识
	public String		NickyName = ""; // 昵称，用于显示
	public String       mem_wuqi = "";
	public String       mem_wuqilevel = "";
	public String       mem_wuqislot1 = "";
	public String       mem_wuqislot2 = "";
	public String       mem_wuqislot3 = "";
	public String       mem_hujia = "";
	public String       mem_hujialevel = "";
	public String       mem_hujiaslot1 = "";
	public String       mem_hujiaslot2 = "";
	public String       mem_hujiaslot3 = "";
	public String       mem_atk = "";
	public String       mem_def = "";
	public String       mem_hp = "";
	public String       mem_sb = "";
	public String       mem_mz = "";
	public String       mem_bj = "";
	public String       mem_wuqinaijiu = "";
	public  String       mem_hujianaijiu = "";
	public String       mPerson = "";				// 我的武器 如 66666666_WWWWWWWW_X
	public String 		ExpStr = "";		// 经验和等级
	public int 			xiaoshiDelay = 0;	// 【其他玩家】的【消失】延时总时间，时到moveuser消失，防止杀技消失瞬间，未级联取消消除的Bug
	public String		VipHead = "";	// Vip状态
	public boolean		isvipflag = false;	// Vip标识
	
	public OLPLAYER (){			
	}
	
	/**
	 * shuxings, when not null, needs at least 18 entries, copied by position in the order the mem_
	 * fields are declared; a shorter array throws ArrayIndexOutOfBoundsException. alft is stored
	 * unchanged as LastRefTime, while firstAddTime comes from the clock at construction.
	 */
	public OLPLAYER (String username, String nickyname , String[] shuxings, String tfwuqiStr , long alft ,String viphead){
		UserName = username;
		NickyName = nickyname;
		VipHead = viphead;
		if(shuxings!=null){
			mem_wuqi = shuxings[0];
			mem_wuqilevel = shuxings[1];
			mem_wuqislot1 = shuxings[2];
			mem_wuqislot2 = shuxings[3];
			mem_wuqislot3 = shuxings[4];
			mem_hujia = shuxings[5];
			mem_hujialevel = shuxings[6];
			mem_hujiaslot1 = shuxings[7];
			mem_hujiaslot2 = shuxings[8];
			mem_hujiaslot3 = shuxings[9];
			mem_atk = shuxings[10];
			mem_def = shuxings[11];
			mem_hp = shuxings[12];
			mem_sb = shuxings[13];
			mem_mz = shuxings[14];
			mem_bj = shuxings[15];
			mem_wuqinaijiu = shuxings[16];
			mem_hujianaijiu = shuxings[17];
		}
		mPerson = tfwuqiStr;
		LastRefTime = alft;
		firstAddTime = System.currentTimeMillis();
		// Every player built here starts with an entry delay of 125; the no-argument constructor
		// leaves it at 0.
		chuxianDelay = 125;
		// 解析viphead 是否为有效VIP
		String VipDate = "";
		int dataindex = -1;
		int qiandaoindex = -1;
		int headstrindex = -1;
		try {
			// The date is the text after the third '#'. For "a#b#c#2030-01-01" the cuts leave
			// "b#c#2030-01-01", then "c#2030-01-01", then "2030-01-01". When a '#' is missing,
			// indexOf returns -1, so substring(0) keeps the remaining text whole and passes it to
			// the next cut.
			dataindex = VipHead.indexOf("#");
			String qiandaoandtouxiang = VipHead.substring(dataindex+1);
			qiandaoindex= qiandaoandtouxiang.indexOf("#");
			qiandaoandtouxiang = qiandaoandtouxiang.substring(qiandaoindex+1);
			headstrindex= qiandaoandtouxiang.indexOf("#");
			VipDate= qiandaoandtouxiang.substring(headstrindex+1);
		} catch (IndexOutOfBoundsException e) {
			// Each branch sets VipDate to the empty string, which the check below treats as not
			// VIP.
			if(dataindex == -1){
				VipDate = "";
			}else if(qiandaoindex == -1){
				VipDate = "";
			}else if(headstrindex == -1){
				VipDate = "";
			}
		}
		if (VipDate.compareTo("") == 0){
			isvipflag = false;
		}else{
			// Both dates are parsed with the same yyyy-MM-dd pattern, so MainActivity.SysDate must
			// use it too. A VIP date equal to the system date compares equal and still sets the
			// flag.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date vipdate = sdf.parse(VipDate);
				MainActivity mMainContext = (MainActivity) MainActivity.mMainContext;
				Date sysdate = sdf.parse(MainActivity.SysDate);
				if(vipdate.getTime()>=sysdate.getTime()){
					isvipflag = true;
				}else{
					isvipflag = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

}
