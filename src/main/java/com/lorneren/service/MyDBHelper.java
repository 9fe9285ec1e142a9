/*
 * One SQLiteOpenHelper class serves several database files. The dbtype given to the constructor
 * picks which single table onCreate builds when a file is first created. The version is fixed at 1
 * and onUpgrade does nothing, so an existing file keeps its schema. Type 5 builds the mail table
 * that MMailService reads and writes.
 */
package com.lorneren.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper{
	private int mDBtype = 0; //0 图书 1音频 2图片 3分享图书信息 4 friend 5 mail
	  
	public MyDBHelper(Context context, String name, int dbtype) {
	    // Passing a null cursor factory selects the default; with the version fixed at 1, onCreate
	    // runs only once per database file.
	    super(context, name, null, 1);
	    mDBtype = dbtype;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the branch for this helper's type runs, so each file gets a single table.
		if(mDBtype == 0){
			db.execSQL("create table book (_id Integer primary key autoincrement, name varchar(20), src varchar(20),position Integer,lastposition Integer,refdb varchar(30),lrate float)");
		}else if(mDBtype == 1){
			//类型1不建表
		}else if(mDBtype == 2){
			db.execSQL("create table bitmap (_id Integer primary key autoincrement, path varchar(70), bitmap blob)");
		}else if(mDBtype == 3){
			db.execSQL("create table bookdi (_id Integer primary key autoincrement, bid varchar(4),btime varchar(16),bdown varchar(16),bzan varchar(16)," +
					"bzuozhe varchar(16),bgengxin varchar(16),bbanquan varchar(24),bpinlun varchar(2048))");	
		}else if(mDBtype == 4){
			db.execSQL("create table friend (_id Integer primary key autoincrement, username varchar(20),name varchar(20)," +
					" head varchar(6),level Integer,vip Integer,groupf Integer,wuqi varchar(1),wuqilevel varchar(1),hujia varchar(1),hujialevel varchar(1))");		
		}else if(mDBtype == 5){
			// The columns listed here must match the names used in MMailService's queries.
			db.execSQL("create table mail (_id Integer primary key autoincrement, mto varchar(20), mfrom varchar(20), " +
					"subject varchar(64),content varchar(256),date varchar(32),mailcmd varchar(8),read Integer,mailindex Integer)");		
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
