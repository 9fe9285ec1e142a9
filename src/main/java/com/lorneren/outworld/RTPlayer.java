package com.lorneren.outworld;

import com.lorneren.m3book.OLPLAYER;

/**
 * A player seen on the same online map, kept up to date from the map server's records
 * ("name&nick&person&exp&shuxing&vip&x&y&date$"). alive marks the players found in the latest
 * record so that the others can be dropped.
 */
public class RTPlayer extends OLPLAYER {
	public String Exp = "";		// 经验和等级
	public String refDate = "";	// 服务器刷新时间
	public boolean alive = false;

	public RTPlayer(String userName, String nickyName, String expStr, String[] shuxing, String person,
			String vipHead, String indexX, String indexY, String refdate) {
		super(userName, nickyName, shuxing, person, System.currentTimeMillis(), vipHead);
		setPos(expStr, indexX, indexY, refdate);
	}

	public void refresh(String userName, String nickyName, String expStr, String[] shuxing, String person,
			String vipHead, String indexX, String indexY, String refdate) {
		UserName = userName;
		NickyName = nickyName;
		VipHead = vipHead;
		mPerson = person;
		if (shuxing != null) {
			mem_wuqi = shuxing[0];
			mem_wuqilevel = shuxing[1];
			mem_wuqislot1 = shuxing[2];
			mem_wuqislot2 = shuxing[3];
			mem_wuqislot3 = shuxing[4];
			mem_hujia = shuxing[5];
			mem_hujialevel = shuxing[6];
			mem_hujiaslot1 = shuxing[7];
			mem_hujiaslot2 = shuxing[8];
			mem_hujiaslot3 = shuxing[9];
			mem_atk = shuxing[10];
			mem_def = shuxing[11];
			mem_hp = shuxing[12];
			mem_sb = shuxing[13];
			mem_mz = shuxing[14];
			mem_bj = shuxing[15];
			mem_wuqinaijiu = shuxing[16];
			mem_hujianaijiu = shuxing[17];
		}
		LastRefTime = System.currentTimeMillis();
		setPos(expStr, indexX, indexY, refdate);
	}

	// The tile position arrives as text; a value that is not a number keeps the old one.
	private void setPos(String expStr, String x, String y, String refdate) {
		Exp = expStr;
		ExpStr = expStr;
		refDate = refdate;
		try {
			indexX[0] = indexX[1] = Integer.parseInt(x.trim());
			indexY[0] = indexY[1] = Integer.parseInt(y.trim());
		} catch (NumberFormatException e) {
		}
	}
}
