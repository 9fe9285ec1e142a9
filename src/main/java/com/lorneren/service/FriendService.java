/*
 * Stores Friend records in a local SQLite table named friend, where rows are looked up by the pair
 * of owning username and friend name. Each method opens the database through the shared MyDBHelper
 * and either runs one parameterised statement or walks a cursor, copying columns into Friend
 * fields by column name. Writes close the database afterwards, while queries close only their
 * cursor.
 */
package com.lorneren.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorneren.domain.Friend;

import java.util.ArrayList;

public class FriendService {
	private MyDBHelper myDBHelper ;
	public FriendService(Context context){
		// The database file name and version number are passed to MyDBHelper.
		myDBHelper = new MyDBHelper(context,"friend.db",4);
	}
	/**
	 * Inserts a new row without checking for an existing name and username pair, so calling it
	 * twice for the same friend leaves two rows; istheSameFriend can check first.
	 */
	public void save(Friend friend){
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("insert into friend(username,name,head,level,vip,groupf,wuqi,wuqilevel,hujia,hujialevel) values (?,?,?,?,?,?,?,?,?,?)", 
				new Object[]{friend.username,friend.name,friend.head,friend.level,
				friend.vip,friend.groupf,friend.wuqi,friend.wuqilevel,friend.hujia,friend.hujialevel});
		db.close();
	}
	
	/**
	 * Overwrites every column except name and username on rows matching both, so this cannot
	 * rename a friend or move it to another owner; when nothing matches, nothing changes.
	 */
	public void update(Friend friend){
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("update friend set head=?, level=?, vip=?, groupf=?, wuqi=?, wuqilevel=?, hujia=?, hujialevel=? where name = ? and username = ?", 
				new Object[]{friend.head,friend.level,
				friend.vip,friend.groupf,friend.wuqi,friend.wuqilevel,friend.hujia,friend.hujialevel,
				String.valueOf(friend.name),String.valueOf(friend.username)});
		db.close();
	}
	
	/**
	 * Removes every row matching both name and username.
	 */
	public void delete(Friend friend){
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("delete from friend where name = ? and username = ?",
				new Object[]{String.valueOf(friend.name),String.valueOf(friend.username)});
		db.close();
	}
	
	/**
	 * Returns every friend owned by username in the order the query yields them, or an empty list
	 * when there are none. username is set from the argument rather than read back from the row.
	 */
	public ArrayList<Friend> findAllFriend(String username){
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from friend where username = ?", new String[]{String.valueOf(username)});
		ArrayList<Friend> friends = new ArrayList<Friend>();
		while(cursor.moveToNext()){
			Friend friend = new Friend();
			int fid = cursor.getInt(cursor.getColumnIndex("_id"));
			String fname = cursor.getString(cursor.getColumnIndex("name"));
			String fhead = cursor.getString(cursor.getColumnIndex("head"));
			int flevel = cursor.getInt(cursor.getColumnIndex("level"));
			int fvip = cursor.getInt(cursor.getColumnIndex("vip"));
			int fgroup = cursor.getInt(cursor.getColumnIndex("groupf"));
			String fwuqi = cursor.getString(cursor.getColumnIndex("wuqi"));
			String fwuqilevel = cursor.getString(cursor.getColumnIndex("wuqilevel"));
			String fhujia = cursor.getString(cursor.getColumnIndex("hujia"));
			String fhujialevel = cursor.getString(cursor.getColumnIndex("hujialevel"));
			friend._id = fid;friend.username = username;friend.name=fname;friend.head=fhead;friend.level=flevel;
			friend.vip = fvip;friend.groupf=fgroup;friend.wuqi=fwuqi;friend.wuqilevel=fwuqilevel;
			friend.hujia = fhujia;friend.hujialevel=fhujialevel;
			friends.add(friend);
		}
		if(cursor != null){
			cursor.close();
		}
		return friends;
	}
	
	/**
	 * Returns the first row matching both keys, or null when none matches.
	 */
	public Friend findbyname(String name,String username){
		Friend friend = null;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from friend where name = ? and username = ?",
				new String[]{String.valueOf(name),String.valueOf(username)});
		if(cursor.moveToFirst()){
		    friend = new Friend();
			int fid = cursor.getInt(cursor.getColumnIndex("_id"));
			String fname = cursor.getString(cursor.getColumnIndex("name"));
			String fhead = cursor.getString(cursor.getColumnIndex("head"));
			int flevel = cursor.getInt(cursor.getColumnIndex("level"));
			int fvip = cursor.getInt(cursor.getColumnIndex("vip"));
			int fgroup = cursor.getInt(cursor.getColumnIndex("groupf"));
			String fwuqi = cursor.getString(cursor.getColumnIndex("wuqi"));
			String fwuqilevel = cursor.getString(cursor.getColumnIndex("wuqilevel"));
			String fhujia = cursor.getString(cursor.getColumnIndex("hujia"));
			String fhujialevel = cursor.getString(cursor.getColumnIndex("hujialevel"));
			friend._id = fid;friend.username = username;friend.name=fname;friend.head=fhead;friend.level=flevel;
			friend.vip = fvip;friend.groupf=fgroup;friend.wuqi=fwuqi;friend.wuqilevel=fwuqilevel;
			friend.hujia = fhujia;friend.hujialevel=fhujialevel;
		}
		if(cursor != null){
			cursor.close();
		}
		return friend;
	}
	
	/**
	 * Walks every friend name stored for username and compares each to name exactly with
	 * compareTo. The cursor is closed both on the early true return and on the final false return.
	 */
	public boolean istheSameFriend(String name,String username){
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select name from friend where username = ?", new String[]{String.valueOf(username)});
		if(cursor.moveToFirst()) 
			do{
				String aname = cursor.getString(cursor.getColumnIndex("name"));
			    if(aname.compareTo(name) == 0) {
			    	if(cursor != null){
			    		cursor.close();
			    	}
			    	return true;
			    }
		    }while(cursor.moveToNext());
		if(cursor != null){
			cursor.close();
		}
		return false;
	}
}
