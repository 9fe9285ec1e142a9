package com.lorneren.m3book;

/**
 * Per-player counters start at zero, and the name starts as "$$nope".
 */
public class GKDetail {
	//属性
	public String playername = "$$nope";//名字
	public int killnum = 0;//人头
	public int max_hitbyoneshot = 0;//最终一次命中多人最大数量
	public int cur_hitbyoneshot = 0;//本次多人命中数量
	public int energygot = 0;//总能量获得
	public int expgot = 0;//总经验获得
	public int puthurt = 0;//总伤害
	public int gethurt = 0;//总承受伤害
	public int combodelay = 0;//连击计数器
	public static final int MAX_LINE = 7;
}
