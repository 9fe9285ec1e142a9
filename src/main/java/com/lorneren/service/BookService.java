/*
 * Persists Book objects in a book table and maps rows back into Book instances. save, update,
 * updateLrate and delete each take a writable handle, run one statement and close the handle.
 * find, findAll and istheSameBook copy the columns _id, name, src, position, lastposition, refdb
 * and lrate into the matching Book setters. istheSameBook looks a book up by its src value and
 * returns the stored book or null. getpart1 and getpart4 return fixed strings.
 */
package com.lorneren.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorneren.domain.Book;

import java.util.ArrayList;
import java.util.List;

public class BookService {
	private MyDBHelper myDBHelper;
	
	public BookService(Context context){
		this.myDBHelper = new MyDBHelper(context,"book.db",0);
	}
	
	/**
	 * Returns a fixed base address that ends in a slash.
	 */
	public String getpart1(){
		String part1 = "http://www.bookserver.example/upfile/";
		return part1;
	}
	public String getpart4(){
		String part1 = "";
		part1 = "playeggserver.txt";
		return part1;
	}
	
	/**
	 * 保存book
	 */
	public void save(Book book)
	{
		// _id is not in the insert, so the value of book.get_id() plays no part here.
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("insert into book(name,src,position,lastposition,refdb,lrate) values (?,?,?,?,?,?)", new Object[]{book.getName(),book.getSrc(),book.getPosition(),book.getlastPosition(),book.getRefdb(),book.getLrate()});
		db.close();		
	}
	
	/**
	 * update book
	 */
	public void update(Book book)
	{
		// Overwrites all six stored fields of the row whose _id equals book.get_id(); an id with
		// no row changes nothing.
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("update book set name=?, src=?, position=?, lastposition=?, refdb=?, lrate=? where _id = ?", new Object[]{book.getName(),book.getSrc(),book.getPosition(),book.getlastPosition(),book.getRefdb(),book.getLrate(),book.get_id()});
		db.close();
	}
	public void updateLrate(Book book)
	{
		// Writes only lrate, leaving position and the other fields as stored.
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("update book set lrate=? where _id = ?", new Object[]{book.getLrate(),book.get_id()});
		db.close();
	}
	
	/**
	 * delete book
	 */
	public void delete(Integer bookID)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("delete from book where _id=?", new Object[]{bookID});
		db.close();
	}
	
	/**
	 * 查询book
	 */
	public Book find(Integer bookId)
	{
		// Stays null when no row has this id; after a hit both cursor and database handle are
		// closed, and on a miss only the cursor.
		Book book =null;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from book where _id=?", new String[]{bookId.toString()});
		if(cursor.moveToFirst()){
			book = new Book();
			int index = cursor.getColumnIndex("_id");
			int _id = cursor.getInt(index);
			index = cursor.getColumnIndex("name");
			String name = cursor.getString(index);
			index = cursor.getColumnIndex("src");
			String src = cursor.getString(index);
			index = cursor.getColumnIndex("position");
			int position = cursor.getInt(index);
			index =cursor.getColumnIndex("lastposition");
			int lastposition = cursor.getInt(index);
			index =cursor.getColumnIndex("refdb");
			String refdb = cursor.getString(index);
			
			index = cursor.getColumnIndex("lrate");
			// lrate is read as a float, position and lastposition as ints.
			float alr = cursor.getFloat(index);
			
			book.set_id(_id);
			book.setName(name);
			book.setPosition(position);
			book.setlastPosition(lastposition);
			book.setSrc(src);
			book.setRefdb(refdb);
			book.setLrate(alr);
			if(cursor != null)
				cursor.close();
			db.close();
		}else {
			if(cursor != null)
				cursor.close();
		}
		return book;
	}
	
	/**
	 * 查询全部book
	 */
	public List<Book> findAll()
	{
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		String sql = "select * from book";
		Cursor cursor = db.rawQuery(sql, null);
		List<Book> books = new ArrayList<Book>();
		int index=0;
		// moveToNext from the initial position visits every row, so an empty table yields an empty
		// list, never null.
		while(cursor.moveToNext()){
			Book book = new Book();
			index = cursor.getColumnIndex("_id");
			int _id = cursor.getInt(index);
			index = cursor.getColumnIndex("name");
			String name = cursor.getString(index);
			index = cursor.getColumnIndex("src");
			String src = cursor.getString(index);
			index = cursor.getColumnIndex("position");
			int position = cursor.getInt(index);
			index =cursor.getColumnIndex("lastposition");
			int lastposition = cursor.getInt(index);
			index =cursor.getColumnIndex("refdb");
			String refdb = cursor.getString(index);
			
			index = cursor.getColumnIndex("lrate");
			float alr = cursor.getFloat(index);
			
			book.set_id(_id);
			book.setName(name);
			book.setPosition(position);
			book.setlastPosition(lastposition);
			book.setSrc(src);
			book.setRefdb(refdb);
			book.setLrate(alr);
			
			books.add(book);
		}	
		if(cursor != null)
			cursor.close();
		return books;
	}
	
	public Book istheSameBook(String aname){//判断是不是保存过了这样一本书查询到已经存在的那本书
		Book book =null;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		// Matches src exactly, unlike the suffix LIKE in BitmapService; when several rows share a
		// src only the first is returned, and null when none does.
		Cursor cursor = db.rawQuery("select * from book where src = ?", new String[]{aname});
		if(cursor.moveToFirst()){
			book = new Book();
			int index = cursor.getColumnIndex("_id");
			int _id = cursor.getInt(index);
			index = cursor.getColumnIndex("name");
			String name = cursor.getString(index);
			index = cursor.getColumnIndex("src");
			String src = cursor.getString(index);
			index = cursor.getColumnIndex("position");
			int position = cursor.getInt(index);
			index =cursor.getColumnIndex("lastposition");
			int lastposition = cursor.getInt(index);
			index =cursor.getColumnIndex("refdb");
			String refdb = cursor.getString(index);
			
			index = cursor.getColumnIndex("lrate");
			float alr = cursor.getFloat(index);
			
			book.set_id(_id);
			book.setName(name);
			book.setPosition(position);
			book.setSrc(src);
			book.setlastPosition(lastposition);
			book.setRefdb(refdb);
			book.setLrate(alr);
			if(cursor != null)
				cursor.close();
			db.close();
		}else {
			if(cursor != null)
				cursor.close();
			db.close();
		}
		return book;
	}
}
