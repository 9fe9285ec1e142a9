/*
 * Keeps rows of book detail text keyed by bid in a bookdi table and tells callers whether a cached
 * row exists, whether it is older than a day, and whether it differs from the server's time value.
 * Rows are inserted with save or save_nomemo, refreshed with update, update_nomemo or
 * updateServerTime, read back through find, and checked with istheSameDI. All values are strings;
 * btime holds a timestamp that sdf parses once underscores become spaces, and bzuozhe holds the
 * value compared against the caller's time string.
 */
package com.lorneren.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BookDIService {
	private MyDBHelper myDBHelper;
	/**
	 * Pattern for btime; stored text must match it once underscores are replaced by spaces.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public BookDIService(Context context){
		this.myDBHelper = new MyDBHelper(context,"bookdi.db",3);
	}
	/**
	 * No check for an existing bid; a second insert leaves two rows, and find reads only the
	 * first.
	 */
	public void save(String bid,String btime,String bdown,String bzan, String bzuozhe,String bgengxin,String bbanquan,String bpinlun)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("insert into bookdi(bid,btime,bdown,bzan,bzuozhe,bgengxin,bbanquan,bpinlun) values (?,?,?,?,?,?,?,?)", new String[]{bid,btime,bdown,bzan,bzuozhe,bgengxin,bbanquan,bpinlun});
	}
	public void update(String bid,String btime,String bdown,String bzan,String bzuozhe,String bgengxin,String bbanquan,String bpinlun)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("update bookdi set btime=?, bdown=?, bzan=?, bzuozhe=?, bgengxin=?, bbanquan=?, bpinlun=? where bid = ?", new String[]{btime,bdown,bzan,bzuozhe,bgengxin,bbanquan,bpinlun,bid});
	}
	
	/**
	 * 仅仅是更新bzuozhe字段中的时间
	 * @param bookid
	 * @param time
	 */
	
	public void updateServerTime(String bookid,String time)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("update bookdi set bzuozhe=? where bid = ?", new String[]{time,bookid});
	}
	
	/**
	 * Same insert as save but leaves bpinlun unset.
	 */
	public void save_nomemo(String bid,String btime,String bdown,String bzan, String bzuozhe,String bgengxin,String bbanquan)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("insert into bookdi(bid,btime,bdown,bzan,bzuozhe,bgengxin,bbanquan) values (?,?,?,?,?,?,?)", new String[]{bid,btime,bdown,bzan,bzuozhe,bgengxin,bbanquan});
	}
	
	/**
	 * Like update but leaves bpinlun as stored.
	 */
	public void update_nomemo(String bid,String btime,String bdown,String bzan,String bzuozhe,String bgengxin,String bbanquan)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("update bookdi set btime=?, bdown=?, bzan=?, bzuozhe=?, bgengxin=?, bbanquan=? where bid = ?", new String[]{btime,bdown,bzan,bzuozhe,bgengxin,bbanquan,bid});
	}
	
	public void delete(String bookID)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("delete from bookdi where bid=?", new String[]{bookID});
	}
	
	/**
	 * 查询book
	 */
	public HashMap <String,String>find(String bidstr){
		// Stays null when no row has this bid; otherwise holds the seven detail columns of the
		// first matching row, keyed by column name, with bid itself left out.
		HashMap<String,String>abdiobj= null;
		String tpstr;	
		
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from bookdi where bid = ?", new String[]{bidstr});
		if(cursor.moveToFirst()){
			abdiobj = new HashMap<String , String>();
			tpstr = cursor.getString(cursor.getColumnIndex("btime"));
			abdiobj.put("btime", tpstr);
			tpstr = cursor.getString(cursor.getColumnIndex("bdown"));
			abdiobj.put("bdown", tpstr);
			tpstr = cursor.getString(cursor.getColumnIndex("bzan"));
			abdiobj.put("bzan", tpstr);
			tpstr = cursor.getString(cursor.getColumnIndex("bzuozhe"));
			abdiobj.put("bzuozhe", tpstr);
			tpstr = cursor.getString(cursor.getColumnIndex("bgengxin"));
			abdiobj.put("bgengxin", tpstr);
			tpstr = cursor.getString(cursor.getColumnIndex("bbanquan"));
			abdiobj.put("bbanquan", tpstr);
			tpstr = cursor.getString(cursor.getColumnIndex("bpinlun"));
			abdiobj.put("bpinlun", tpstr);
			cursor.close();
		}else {
			if(cursor != null)
				cursor.close();
		}
		return abdiobj;
	}
	
	/**
	 *	result[0]: -1 本地没有, 1 本地有且不超过一天, 2 本地有但超过一天
	 *	result[1]: 1 需要更新, 0 不需要更新
	 */
	public int[] istheSameDI(String bookId,String btimestr){
		// Defaults, returned unchanged when no row has the bid: result[0] -1, result[1] 0.
		int result[] = new int[2];
		result[0] = -1;
		result[1] = 0;
		String abid,abzuozhe,abtime,temp;
		String datastr;
		Date date;
		long diff;
		long days1;
		boolean flag = false;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		// Reads every row and compares bid in Java; the first match returns in both branches, so
		// later rows with the same bid are never seen.
		Cursor cursor = db.rawQuery("select bid,btime,bzuozhe from bookdi",null);
		if(cursor.moveToFirst()){
			do
			{
				abid = cursor.getString(cursor.getColumnIndex("bid"));
				abtime = cursor.getString(cursor.getColumnIndex("btime"));
				abzuozhe = cursor.getString(cursor.getColumnIndex("bzuozhe"));
				int index = abid.compareTo(bookId);
				if(index == 0)
				{
					// Any difference between the caller's string and stored bzuozhe marks the row
					// as needing an update, independent of its age.
					if(btimestr.compareTo(abzuozhe) == 0)
					{
						result[1] = 0;//不需要更新
					}else {
						result[1] = 1;//需要更新
					}
					//先判断是不是超过了最近一天
					datastr = abtime.replace('_', ' ');
					 try {
						date=sdf.parse(datastr);
						// Age in whole seconds against the current clock: a row stored 90000 s ago
						// exceeds 86400 (24*60*60), so result[0] becomes 2, while 3600 s gives 1.
						// A btime in the future gives a negative age and counts as fresh.
						diff=System.currentTimeMillis()-date.getTime();
						days1=diff/1000;
						if(days1 <= 24*60*60)
						{
							flag = false;
						}else {
							flag = true;
							
						}
					} catch (ParseException e) {
						// An unparseable btime counts as fresh, so result[0] becomes 1.
						flag = false;
						e.printStackTrace();
					}
					
					if(flag == false)
					{
						cursor.close();
						result[0] = 1;//可以读取
						return result;
					}else {
						cursor.close();
						result[0] = 2;//超过一天
						return result;
					}
					
				}
			}while(cursor.moveToNext());
			
		}
		if(cursor != null)
			cursor.close();
		return result;	
	}
}
