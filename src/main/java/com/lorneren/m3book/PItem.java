package com.lorneren.m3book;

/**
 * All DB values are kept as strings. The int setters store their decimal text.
 */
public class PItem{
	// The DB information area
	public String type = ""; // M3 PItem 的 合成编号 如  3
	public String num = ""; // M3 Item 的 数量 ，如 83
	public String itemimagpath = "none"; // M3 Item 的 名称， 如 小豆子
	public String bangding = "0"; // M3 Item 的 绑定标记
	public String naijiu = "0"; // M3 Item 的 耐久

	// Java
	public boolean isbiaoji = false; // This Item is in the Select state

	public PItem(){

	}

	public PItem(String tp, String num1, String imagp, String bd, String nj){
		type = tp;
		num = num1;
		itemimagpath = imagp;
		bangding = bd;
		naijiu = nj;
	}

	public void setnaijiu(int anaijiu){
		// For example, 30 is stored as "30".
		naijiu = anaijiu + "";
	}

	public void setnaijiu(String anaijiu){
		naijiu = anaijiu;
	}

	public void setbangding(int abangding){
		bangding = abangding + "";
	}

	public void BiaoJiItem(boolean isb){
		isbiaoji = isb;
	};

}
