package com.lorneren.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class BitmapService {
	private MyDBHelper myDBHelper;
	private static final long WriteAbleID = -9526L;
	private long WritingThreadId = WriteAbleID;
	public BitmapService(Context context){
		this.myDBHelper = new MyDBHelper(context,"bitmap.db",2);
	}
	/**
	 * Inserts a new row with no duplicate check, so saving the same path twice leaves two rows and
	 * the finders read whichever the query returns first.
	 */
	public synchronized boolean save(String pathofbitmap,byte[] bitmap)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("insert into bitmap(path,bitmap) values (?,?)", new Object[]{pathofbitmap,bitmap});
		return true;
	}
	/**
	 * Rewrites path and bytes of the row with this _id; an id with no row changes nothing. The
	 * writers return true after the statement, and SQL errors surface as exceptions from execSQL
	 * instead.
	 */
	public synchronized boolean update(Integer id,String pathofbitmap,byte[] bitmap)
	{	
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("update bitmap set path=?, bitmap=? where _id = ?", new Object[]{pathofbitmap,bitmap,id});
		return true;
	}
	public synchronized boolean delete(Integer id)
	{
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("delete from bitmap where _id=?", new Object[]{id});
		return true;
	}
	/**
	 * Removes every row whose path ends with the stripped path, so one call can delete several
	 * rows; in SQLite LIKE, the characters % and _ inside the path also act as wildcards.
	 */
	public synchronized boolean delete(String path)
	{
		String rpath = dropServerPre(path);
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("delete from bitmap where path like ?", new Object[]{"%" + rpath});
		return true;
	}
	/**
	 * Runs the same suffix delete as delete(String).
	 */
	public synchronized boolean delete_onlinefiles(String path)
	{
		String rpath = dropServerPre(path);
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("delete from bitmap where path like ?", new Object[]{"%" + rpath});
		return true;
	}
	public Bitmap find(String path)//按去掉服务器前缀后的路径查询图片
	{
		String rpath = dropServerPre(path);
		Bitmap bitmap = null,rebitmap = null;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select bitmap from bitmap where path like ?", new String[]{"%" + rpath});
		if(cursor.moveToFirst()){
			byte[] abitmapbuff = null;
			int index = 0;
			// A failure while reading the blob closes the cursor and returns null.
			try{
				index = cursor.getColumnIndex("bitmap");
				abitmapbuff = cursor.getBlob(index);
			}catch(Exception e) {
				cursor.close();
				return bitmap;
			}
			
			ByteArrayInputStream  aBAIS = new ByteArrayInputStream(abitmapbuff);
			if(aBAIS != null)
			{
				// Decodes at full size (inSampleSize 1) in RGB_565, two bytes per pixel; an
				// OutOfMemoryError or SQLiteException during the decode yields null instead of
				// propagating.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inSampleSize = 1;
				ByteArrayInputStream aBAInputStream = null;
				
				try {
					aBAInputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("bitmap")));
					rebitmap = BitmapFactory.decodeStream(aBAInputStream, null, opt);
				}catch(SQLiteException e){
					rebitmap = null;
					System.gc();
				}catch(OutOfMemoryError e){
					rebitmap = null;		
					System.gc();
				}finally{
					if(aBAInputStream != null)
					{
						try {
							aBAInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}else {
				rebitmap = null;
			}
			// The cursor stays open until here because the decode reads the blob from it a second
			// time.
			cursor.close();
			bitmap = rebitmap;
		}else {
			if(cursor != null)
				cursor.close();
		}
		return bitmap;
	}
	public Bitmap find(String path,int pix)//查询图片，按pix缩小采样
	{
		String rpath = dropServerPre(path);
		Bitmap bitmap = null,rebitmap = null;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select bitmap from bitmap where path like ?", new String[]{"%" + rpath});
		if(cursor.moveToFirst()){
			byte[] abitmapbuff = null;
			int index = 0;
			try{
				index = cursor.getColumnIndex("bitmap");
				abitmapbuff = cursor.getBlob(index);
			}catch(Exception e) {
				cursor.close();
				return null;
			}
			
			ByteArrayInputStream  aBAIS = new ByteArrayInputStream(abitmapbuff);
			if(aBAIS != null)
			{
				// First pass decodes only the bounds, giving width and height without allocating
				// pixels.
				int widthtmp = 0,heighttmp =0;
				BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
				sizeOptions.inJustDecodeBounds = true;//如果该值为true，不返回任何bitmap，只返回图片尺寸，在解码的时候避免内存的分配。	
				BitmapFactory.decodeStream(aBAIS,null,sizeOptions);
				widthtmp = sizeOptions.outWidth;
				heighttmp = sizeOptions.outHeight;
				int scale=1;
				// Halves the larger side until another halving would drop below pix, doubling
				// scale each time; e.g. a 1000x600 image with pix 200 goes 1000→500→250, stops
				// since 125 < 200, and scale 4 decodes to 250x150. pix must be positive for the
				// loop to end.
				int temp = widthtmp>heighttmp?widthtmp:heighttmp;
				while(true)
				{
					if(temp/2<pix)
					{
						break;
					}
					temp=temp/2;
					scale *=2;
				}
				// The bounds pass consumed this stream, so the full decode below opens a fresh
				// stream over the blob.
				try {
					aBAIS.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inSampleSize = scale;
				ByteArrayInputStream aBAInputStream = null;
				try {
					aBAInputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("bitmap")));
					rebitmap = BitmapFactory.decodeStream(aBAInputStream, null, opt);
				}catch(SQLiteException e){
					rebitmap = null;
					System.gc();
				}catch(OutOfMemoryError e){
					rebitmap = null;		
					System.gc();
				}finally{
					if(aBAInputStream != null)
					{
						try {
							aBAInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}else {
				rebitmap = null;
			}
			cursor.close();
			bitmap = rebitmap;
		}else {
			if(cursor != null)
				cursor.close();
		}
		return bitmap;
	}
	/**
	 * Returns an unread stream over the first matching blob, or null when no stored path ends with
	 * the stripped path.
	 */
	public ByteArrayInputStream findTheStream(String path,int pix)
	{
		ByteArrayInputStream  aBAIS = null;
		String rpath = dropServerPre(path);
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select bitmap from bitmap where path like ?", new String[]{"%" + rpath});
		if(cursor.moveToFirst()){
			aBAIS = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("bitmap")));
			if(aBAIS != null)
			{
				cursor.close();
			}
			else
			{
				cursor.close();
			}
		}else{
			if(cursor != null)
				cursor.close();
		}
		return aBAIS;
	}
	public String dropServerPre(String oldPath)//去掉"http://主机/"前缀
	{
		String newPath = null;
		String reStr = null;
		newPath = oldPath;
		int index = oldPath.indexOf("http:");
		if(index != -1)
		{
			reStr = oldPath.substring(7);
			int slashindex = reStr.indexOf('/');
			if(slashindex != -1)
			{
				reStr = reStr.substring(slashindex+1);
				newPath = reStr;
			}
		}
		
		return newPath;
	}
	/**
	 * Scans every stored path and returns true on the first that equals path, either as is or
	 * after both sides are stripped; unlike find this needs full equality, so 'a.png' does not
	 * match 'img/a.png'. An empty table gives false.
	 */
	public boolean istheSameBitmap(String path)//判断指出的是不是一个内容
	{
		boolean theSame = false;
		String rpath,apath,npath0,npath1;
		int findflag = -1;
		SQLiteDatabase db = myDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select path from bitmap",null);
		if(cursor.moveToFirst()){
			do
			{
				rpath = path;
				apath = cursor.getString(cursor.getColumnIndex("path"));
				
				int index01 = apath.compareTo(rpath);
				if(index01 == 0)
				{
					findflag = 1;
					theSame = true;
					break;
				}
				else {
					npath0 = dropServerPre(rpath);
					npath1 = dropServerPre(apath);
					if(npath0.compareTo(npath1) == 0)
					{
						findflag = 1;
						theSame = true;
						break;
					}
				}
			}while(cursor.moveToNext());
		}
		if(findflag == 1)
		{
			if(cursor != null)
				cursor.close();
			return true;
		}else {
			if(cursor != null)
				cursor.close();
			return false;
		}	
	}
}
