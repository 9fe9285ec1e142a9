package com.lorneren.m3book;

/**
 * Holds one chat line. None of the fields is checked for null.
 */
public class PersonWord{
	public String personname;	// 玩家 名字
	public String personloc;			// 玩家位置
	public String personword;		// 说的话
	
	// 构造函数 由名字 位置 和 话语构成
	public PersonWord(String pn , String pl , String pw){
		personname = pn;
		personloc = pl;
		personword = pw;
	}
}
