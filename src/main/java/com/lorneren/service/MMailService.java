/*
 * Stores, changes, removes and reads rows of the mail table in mail.db, which it opens through
 * MyDBHelper with type 5. Before a write, a thread must hold a write slot: claimWriteSlot puts the
 * caller's thread id into WritingThreadId while that field holds the sentinel WriteAbleID. Other
 * writers poll the slot for about five seconds and return false if it stays taken. The statements
 * themselves run inside synchronized(this), the same monitor that the read methods take. Each
 * write opens and closes the database, then hands the slot back. A mail row is matched by the
 * triple date, mailcmd and mto.
 */
package com.lorneren.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorneren.domain.MMail;

import java.util.ArrayList;

public class MMailService {
	private MyDBHelper myDBHelper = null;
	
	/**
	 * Sentinel meaning that no thread holds the write slot; it is negative, so it never equals a
	 * thread id.
	 */
	private static final long WriteAbleID = -9527;
	/**
	 * Volatile so that the polling loops in other threads see the reset to WriteAbleID without
	 * taking the monitor.
	 */
	private volatile long WritingThreadId = WriteAbleID;
	
	public MMailService(Context context){
		myDBHelper = new MyDBHelper(context, "mail.db",5);
	}
	
	/**
	 * Synchronized so that the test and the set happen as one step. It also returns false when the
	 * caller itself already holds the slot, and the write methods handle that case separately.
	 */
	private synchronized boolean claimWriteSlot(long myThreadId){
		if(WritingThreadId == WriteAbleID){
			WritingThreadId = myThreadId;
			return true;
		}
		return false;
	}
	
	//插入一条MMail记录
	public  boolean save(MMail mMail){
		boolean saveresult = false;
		
		long myThreadId = Thread.currentThread().getId();
		boolean isInMYThread = false;
		//首先判断是否已经自己可以在写操作
		if(claimWriteSlot(myThreadId)){
			Log.i("MailWrite", "ThreadID="+myThreadId);
			isInMYThread = true;
		}else{
			// Another thread holds the slot, so this waits at most 10 × 500 ms = 5000 ms for it to
			// be released.
			if(WritingThreadId != myThreadId){
				int testwcount = 0;
				while(testwcount < 10 && WritingThreadId != WriteAbleID){
					// An interrupt is only printed; the wait goes on and still counts the attempt.
					try{Thread.sleep(500);}catch (InterruptedException e) {e.printStackTrace();}
					testwcount++;
				}
					
				// The slot is still busy after ten polls, so the write is skipped and the method
				// returns false.
				if(testwcount >= 10 && WritingThreadId != WriteAbleID){
					isInMYThread = false;
				}else{
					// The slot was seen as free, but another thread can claim it before this call
					// does, and then this write is skipped too.
					isInMYThread = claimWriteSlot(myThreadId);
				}
			}else{
				isInMYThread = true;
			}
		}
		//如果我可以在写操作
		if(isInMYThread){
			// Shares the monitor with findAllMMail, findbydateandcmd and istheSameMMail, so reads
			// never run during the statement.
			synchronized(this){
			SQLiteDatabase db = myDBHelper.getWritableDatabase();
			db.execSQL("insert into mail(mto,mfrom,subject,content,date,mailcmd,read,mailindex) values (?,?,?,?,?,?,?,?)", 
					new Object[]{mMail.mto,mMail.mfrom,mMail.subject,mMail.content,mMail.date,mMail.mailcmd,mMail.read,mMail.mailindex});
			db.close();
			}
			//可以进行写操作了
			WritingThreadId = WriteAbleID;
			saveresult = true;
		}
		return saveresult;
	}

	//更新一条MMail记录
	public  boolean update(MMail mMail){
		boolean saveresult = false;
		
		long myThreadId = Thread.currentThread().getId();
		boolean isInMYThread = false;
		//首先判断是否已经自己可以在写操作
		if(claimWriteSlot(myThreadId)){
			Log.i("MailWrite", "ThreadID="+myThreadId);
			isInMYThread = true;
		}else{
			if(WritingThreadId != myThreadId){
				int testwcount = 0;
				while(testwcount < 10 && WritingThreadId != WriteAbleID){
					try{Thread.sleep(500);}catch (InterruptedException e) {e.printStackTrace();}
					testwcount++;
				}
					
				if(testwcount >= 10 && WritingThreadId != WriteAbleID){
					isInMYThread = false;
				}else{
					isInMYThread = claimWriteSlot(myThreadId);
				}
			}else{
				isInMYThread = true;
			}
		}
		//如果我可以在写操作
		if(isInMYThread){
			synchronized(this){
			SQLiteDatabase db = myDBHelper.getWritableDatabase();
			// mto, date and mailcmd only select the row, so those three fields of the mail are
			// never changed here.
			db.execSQL("update mail set mfrom=?, subject=?, content=?, read=?, mailindex=? where date=? and mailcmd=? and mto=?", 
					new Object[]{mMail.mfrom,mMail.subject,mMail.content,mMail.read,mMail.mailindex,
					String.valueOf(mMail.date),String.valueOf(mMail.mailcmd),String.valueOf(mMail.mto)});	
			db.close();
			}
			//可以进行写操作了
			WritingThreadId = WriteAbleID;
			saveresult = true;
		}
		return saveresult;
	}	
	
	//删除一条MMail记录
	public  boolean delete(MMail mMail){
		boolean saveresult = false;
		
		long myThreadId = Thread.currentThread().getId();
		boolean isInMYThread = false;
		//首先判断是否已经自己可以在写操作
		if(claimWriteSlot(myThreadId)){
			isInMYThread = true;
		}else{
			if(WritingThreadId != myThreadId){
				int testwcount = 0;
				while(testwcount < 10 && WritingThreadId != WriteAbleID){
					try{Thread.sleep(500);}catch (InterruptedException e) {e.printStackTrace();}
					testwcount++;
				}
					
				if(testwcount >= 10 && WritingThreadId != WriteAbleID){
					isInMYThread = false;
				}else{
					isInMYThread = claimWriteSlot(myThreadId);
				}
			}else{
				isInMYThread = true;
			}
		}
		//如果我可以在写操作
		if(isInMYThread){
			synchronized(this){
			SQLiteDatabase db = myDBHelper.getWritableDatabase();
			// The same user's mails after the removed one move down by one so mailindex stays contiguous. Deleting
			// index 2 of 0..4 turns 3 and 4 into 2 and 3. The removed row itself is not shifted
			// because the condition is strictly greater.
			int deleted = db.delete("mail", "date=? and mailcmd=? and mto=?",
					new String[]{String.valueOf(mMail.date),String.valueOf(mMail.mailcmd),String.valueOf(mMail.mto)});
			// The indexes shift only when a row was actually removed, so a delete that matches
			// nothing leaves the numbering as it is.
			if(deleted > 0){
				db.execSQL("update mail set mailindex=mailindex-1 where mto=? and mailindex>"+mMail.mailindex,
						new Object[]{String.valueOf(mMail.mto)});
			}
			db.close();
			}
			//可以进行写操作了
			WritingThreadId = WriteAbleID;
			saveresult = true;
		}
		return saveresult;
	}	

	//查询所有可以的MMail记录  使用rawQuery访问
	public synchronized ArrayList<MMail>  findAllMMail(String user){
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from mail where mto=? ORDER BY date DESC", new String[]{String.valueOf(user)});
	  
		MMail mail = null;
		ArrayList<MMail> allmaillist = new ArrayList<MMail>();
		while(cursor.moveToNext()){
			mail = new MMail();
			int mid = cursor.getInt(cursor.getColumnIndex("_id"));
			String mfrom = cursor.getString(cursor.getColumnIndex("mfrom"));
			String msubject = cursor.getString(cursor.getColumnIndex("subject"));
			String mcontent = cursor.getString(cursor.getColumnIndex("content"));
			String mdate = cursor.getString(cursor.getColumnIndex("date"));
			String mcmd = cursor.getString(cursor.getColumnIndex("mailcmd"));
			Integer mread = cursor.getInt(cursor.getColumnIndex("read"));
			Integer mmailindex = cursor.getInt(cursor.getColumnIndex("mailindex"));
			mail.id = mid;
			mail.mto = user;
			mail.mfrom = mfrom;
			mail.subject = msubject;
			mail.content = mcontent;
			mail.date = mdate;
			mail.mailcmd = mcmd;
			mail.read = mread;
			mail.mailindex = mmailindex;
			allmaillist.add(mail);
		}
		if(cursor !=null){
			cursor.close();
		}
		return allmaillist;
	}

	/**
	 * Returns the first row matching the user, date and command, or null if there is none.
	 */
	public synchronized MMail findbydateandcmd(String user, String date,String cmd){
		MMail mail = null;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from mail where date=? and mailcmd=? and mto=?",
				new String[]{String.valueOf(date),String.valueOf(cmd),String.valueOf(user)});
	    if(cursor.moveToFirst()){
	    	mail = new MMail();
	    	int mid = cursor.getInt(cursor.getColumnIndex("_id"));
			String mfrom = cursor.getString(cursor.getColumnIndex("mfrom"));
			String msubject = cursor.getString(cursor.getColumnIndex("subject"));
			String mcontent = cursor.getString(cursor.getColumnIndex("content"));
			String mdate = cursor.getString(cursor.getColumnIndex("date"));
			String mcmd = cursor.getString(cursor.getColumnIndex("mailcmd"));
			Integer mread = cursor.getInt(cursor.getColumnIndex("read"));
			Integer mmailindex = cursor.getInt(cursor.getColumnIndex("mailindex"));
			mail.id = mid;
			mail.mto = user;
			mail.mfrom = mfrom;
			mail.subject = msubject;
			mail.content = mcontent;
			mail.date = mdate;
			mail.mailcmd = mcmd;
			mail.read = mread;
			mail.mailindex = mmailindex;	
	      }
	    if(cursor !=null){
			cursor.close();
		}
		return mail;
	}

	
	/**
	 * Fetches the date and mailcmd of every row for the user and compares them in Java. It closes
	 * the cursor before returning true on the first exact match of both values.
	 */
	public synchronized boolean istheSameMMail(String user,String date,String mailcmd){
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select date,mailcmd from mail where mto=?", new String[]{String.valueOf(user)});
		String adate;
		String acmd;
		
	    if(cursor.moveToFirst()){
	      do{
	    	  adate = cursor.getString(cursor.getColumnIndex("date"));
	    	  acmd = cursor.getString(cursor.getColumnIndex("mailcmd"));
	    	  if(adate.compareTo(date) == 0 && acmd.compareTo(mailcmd) == 0){
	    		  if(cursor !=null){cursor.close();}
	    		  return true;
	    	  }
	      }while(cursor.moveToNext());
	    }
	    
	    if(cursor !=null){
			cursor.close();
		}
		return false;
	}
	
}
