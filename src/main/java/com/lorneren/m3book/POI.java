package com.lorneren.m3book;

public class POI {
	public static final int POI_TYPE_LOCATION = 0; // 普通位置类型
	public static final int POI_TYPE_NPC_FUCN = 1; // 具有功能的NPC类型
	public static final int POI_TYPE_NPC_TASK = 2; // 任务 类型
	public static final int POI_TYPE_TOOL = 3; // 道具类型
	public static final int POI_TYPE_GUANKA = 4; // 关卡类型
	public int mapid; // poi 地图ID
	public int mapposX; // poi 地图 位置X
	public int mapposY; // poi 地图 位置Y
	/**
	 * Neither constructor sets the type, so callers assign one of the POI_TYPE_* values
	 * themselves.
	 */
	public int type = POI_TYPE_LOCATION; // 区分这个POI的用途

	public POI(int aid, int ax, int ay){
		mapid = aid;
		mapposX = ax;
		mapposY = ay;
	}

	public POI(){

	};

}
