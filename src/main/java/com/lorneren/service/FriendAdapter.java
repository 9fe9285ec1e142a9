/*
 * Groups a list of Friend records into a fixed five-by-ten grid by their groupf value and serves
 * that grid to an expandable list, with one group row per slot and one child row per friend. The
 * constructor and refreshFriends both rebuild the grid and its counts, then clear the cached head
 * bitmaps and check marks. getChildView fills each row with a name, a level title, two equipment
 * lines and a head image. Heads come from bundled resources when the head index is below 9,
 * otherwise from bitmapService, and a background download starts when neither has one. That
 * download thread stores the bitmap and posts a message to ahandler, which calls
 * notifyDataSetChanged on the thread that created the adapter so rows redraw.
 */
package com.lorneren.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneren.domain.Friend;
import com.lorneren.m3book.MImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FriendAdapter extends BaseExpandableListAdapter{
	/**
	 * Fixed group count; getGroupCount always returns it, so groups with no friends still show as
	 * rows.
	 */
	public static final int GROUPNUM = 5;
	/**
	 * Per-group capacity; the friends, check-mark and head-cache grids are all sized by it, and
	 * getNextAddGroupIndex treats a group holding this many as full.
	 */
	public static final int CHILDMAXNUM = 10;
	private ArrayList<Friend> mFriendsArray;
	/**
	 * Toggle state per grid cell, flipped by setChecked and cleared by resetChecked whenever the
	 * grid is rebuilt.
	 */
	public boolean[][] friendschecked = new boolean[GROUPNUM][CHILDMAXNUM];
	/**
	 * Friends indexed [group][slot]; getChildrenCount exposes only the first groupChildNum[group]
	 * slots of each row.
	 */
	public Friend[][] friends = new Friend[GROUPNUM][CHILDMAXNUM];
	public int cur_groupPosition , cur_childPosition;
	public Context mcontext;
	private LayoutInflater inflater;
	protected int aprice;
	public String  dlfilename; 
	/**
	 * Head bitmap cache matching the friends grid; entries stay until destroyHeadBitmap recycles
	 * them.
	 */
	private Bitmap[][] friendheadBitmap = new Bitmap[GROUPNUM][CHILDMAXNUM];
	/**
	 * Marks cells whose head download has already started, so repeated getChildView calls for the
	 * same row start at most one thread until the next reset.
	 */
	private boolean[][] friendheadBitmapGet = new boolean[GROUPNUM][CHILDMAXNUM];
	private BitmapService bitmapService;
	/**
	 * Number of filled slots per group; while the grid is being built it also serves as the next
	 * free slot index.
	 */
	public int[] groupChildNum = new int[GROUPNUM];
	private int[] LEVEL_RES_STRING = new int[]{R.string.level_name1, R.string.level_name2, 
			R.string.level_name3, R.string.level_name4, R.string.level_name5, R.string.level_name6};
	/**
	 * Filled in the constructor from LEVEL_RES_STRING; getChildView picks an entry from the
	 * friend's level divided by ten.
	 */
	private String[] LEVEL_NAME = new String[LEVEL_RES_STRING.length];
	private String[][] OnLineBookName;private String[][] OnLineBookId;private String[][] OnLineBookImg;
	private int[] HeadImgId = new int[]{R.drawable.memheadimg0, R.drawable.memheadimg1, R.drawable.memheadimg2,
			R.drawable.memheadimg3, R.drawable.memheadimg4, R.drawable.memheadimg5,
			R.drawable.memheadimg6,R.drawable.memheadimg7,R.drawable.memheadimg8};
	/**
	 * Number of outer rows of the online book tables that getNameById scans.
	 */
	private int booksize = 0;
	/**
	 * Runs on the looper of the thread that created the adapter; getFriendHead's worker sends what
	 * 0xfff here so the redraw happens on that thread rather than on the worker.
	 */
	Handler ahandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0xfff){
				notifyDataSetChanged();
			}
		};
	};
	/**
	 * obn and obi are parallel tables: the id at [i][j] belongs to the name at the same position.
	 * booksint limits how many outer rows are searched.
	 */
	public FriendAdapter(Context context,ArrayList<Friend> friendsArray,int booksint,String[][] obn,String[][] obi,String[][] obimg,BitmapService bms){
		mcontext = context;
		booksize = booksint;
		OnLineBookName = obn;OnLineBookId = obi;OnLineBookImg = obimg;
		bitmapService = bms;
		// Level titles are resolved once here, so getChildView does not look up resources for each
		// row.
		for(int j=0;j<LEVEL_RES_STRING.length;j++){
			LEVEL_NAME[j] = mcontext.getString(LEVEL_RES_STRING[j]);
		}
		this.inflater = LayoutInflater.from(context);
		mFriendsArray = friendsArray;
		int i,j;
		for(j = 0 ; j < GROUPNUM ; j++){
			groupChildNum[j] = 0;
		}
		// Each friend goes to the next free slot of its group. groupf 1 to 4 selects that group,
		// and any other value (0, negative or above 4) falls into group 0. For example, friends
		// with groupf 2, 7 and 2 land at [2][0], [0][0] and [2][1], leaving counts of 2 in group 2
		// and 1 in group 0.
		if(mFriendsArray != null){
			for(i = 0 ; i < mFriendsArray.size() ; i++){
				Friend afriend = mFriendsArray.get(i);
				switch(afriend.groupf.intValue()){
				case 1:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				case 2:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				case 3:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				case 4:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				default:friends[0][groupChildNum[0]] = afriend; groupChildNum[0]++;break;
				}	
			}
		}
		// Cached heads belonged to the previous slot layout, so they are dropped and the check
		// marks cleared before the list is shown.
		destroyHeadBitmap();
		resetChecked();
	}
	
	/**
	 * Flips the check state of one cell and redraws, so a second call on the same cell undoes the
	 * first.
	 */
	public void setChecked(int gp,int cp){
		if(!friendschecked[gp][cp])
			friendschecked[gp][cp] = true;
		else friendschecked[gp][cp] = false;
		notifyDataSetChanged();
	}
	
	/**
	 * Loads a bitmap from a classpath resource path as RGB_565 with the given sample size (1 keeps
	 * full size, 2 halves each side). Returns null when the stream cannot be opened. An
	 * IOException on close is ignored because the bitmap is already decoded by then.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = ssize;
		InputStream is = getClass().getResourceAsStream(pathofassert);
		Bitmap bm;
		if(is != null){
			bm = BitmapFactory.decodeStream(is, null,opt);
			try {
				is.close();
			} catch (IOException e) {
			}
		}else {
			bm = null;
		}
		return bm;
	}
	
	public void resetChecked(){
		for(int i=0;i<GROUPNUM;i++){
			for(int j=0;j<CHILDMAXNUM;j++){
				friendschecked[i][j] = false;
			}
		}
	}
	
	/**
	 * Recycles every cached head and empties the cache, then clears the download-started flags so
	 * heads are fetched again the next time rows are shown.
	 */
	public void destroyHeadBitmap(){
		if(friendheadBitmap != null){
			for(int i=0;i<friendheadBitmap.length;i++){
				for(int j=0;j<friendheadBitmap[i].length;j++){
					if(friendheadBitmap[i][j] != null){
						friendheadBitmap[i][j].recycle();
						friendheadBitmap[i][j] = null;
					}
				}
			}
			System.gc();
		}
		for(int i=0;i<GROUPNUM;i++){
			for(int j=0;j<CHILDMAXNUM;j++){
				friendheadBitmapGet[i][j] = false;
			}
		}
	}
	
	/**
	 * Same grouping as the constructor, but the book tables are re-read from MainActivity's static
	 * and instance fields instead of being passed in, and the list is redrawn at the end.
	 */
	public void refreshFriends(ArrayList<Friend> friendsArray){
		OnLineBookName = MainActivity.OnLineBookName;
		OnLineBookId = MainActivity.OnLineBookId;
		OnLineBookImg = ((MainActivity)MainActivity.mMainContext).OnLineBookImg;
		mFriendsArray = friendsArray;
		int i,j;
		for(j = 0 ; j < GROUPNUM ; j++){
			groupChildNum[j] = 0;
		}
		if(mFriendsArray != null){
			for(i = 0 ; i < mFriendsArray.size() ; i++){
				Friend afriend = mFriendsArray.get(i);
				switch(afriend.groupf.intValue()){
				case 1:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				case 2:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				case 3:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				case 4:friends[afriend.groupf.intValue()][groupChildNum[afriend.groupf.intValue()]] = afriend;groupChildNum[afriend.groupf.intValue()]++;break;
				default:friends[0][groupChildNum[0]] = afriend; groupChildNum[0]++;break;
				}	
			}
		}
		destroyHeadBitmap();
		resetChecked();
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return GROUPNUM;
	}

	/**
	 * Count of filled slots; a group with no friends reports 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return groupChildNum[groupPosition];
	}
	
	/**
	 * Scans from group 0 and returns the first group holding fewer than CHILDMAXNUM friends; when
	 * all five are full the loop ends with i equal to GROUPNUM.
	 */
	public int getNextAddGroupIndex(){
		int i = 0;
		for(i = 0 ; i < groupChildNum.length ; i++) if(groupChildNum[i] < CHILDMAXNUM) break;
		return i;
	}

	/**
	 * Returns the whole slot row, including slots past getChildrenCount.
	 */
	@Override
	public Friend[] getGroup(int groupPosition) {
		return friends[groupPosition];
	}

	@Override
	public Friend getChild(int groupPosition, int childPosition) {
		return friends[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Encodes the id as group*10+slot, so group 3 slot 4 gives 34; pairs stay distinct because
	 * slots are below CHILDMAXNUM, which is 10.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition * 10 + childPosition;
	}
	
	/**
	 * Linear search through the first booksize rows of the id table for an exact match, returning
	 * the name at the same position. Returns an empty string when either table is null or no id
	 * matches.
	 */
	private String getNameById(String id){
		String rs = "";
		if(OnLineBookId != null && OnLineBookName != null){
			for(int i=0;i<booksize;i++){
				for(int j=0;j<OnLineBookId[i].length;j++){
					if(OnLineBookId[i][j] != null && OnLineBookId[i][j].compareTo(id) == 0){rs = OnLineBookName[i][j];return rs;}
				}
			}
		}
		return rs;
	}

	/**
	 * getGroupId and getChildId derive ids only from positions.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Reuses the recycled row view when the list supplies one.
		if(convertView == null)     
		    convertView = inflater.inflate(R.layout.friendfatherlayout, null);
		ImageView goupimg = (ImageView)convertView.findViewById(R.id.type_image);
		goupimg.setImageResource(R.drawable.iconhaoyou);
		TextView goupname = (TextView)convertView.findViewById(R.id.goupname);
		// Group 0 uses its own label with only the count appended, while groups 1 to 4 show their
		// label, the group number and the count in parentheses.
		if(groupPosition == 0)
			goupname.setText(mcontext.getString(R.string.newconsistword00)+""+getChildrenCount(groupPosition)+")");
		else
		 goupname.setText(mcontext.getString(R.string.newconsistword01)+""+groupPosition+"("+getChildrenCount(groupPosition)+")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Row width is set only when a new view is inflated, because reused views already carry
		// it.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.friendchildlayout, null);
			LinearLayout friendtotallay = (LinearLayout)convertView.findViewById(R.id.friendtotallay);
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams)friendtotallay.getLayoutParams();
			alay.width = MainActivity.width;
			friendtotallay.setLayoutParams(alay);
		}
		ImageView friendchecked = (ImageView)convertView.findViewById(R.id.friendchecked);
		// A checked cell shows txtunopen and an unchecked one shows txtopen.
		if(friendschecked[groupPosition][childPosition]){
			friendchecked.setImageResource(R.drawable.txtunopen);
		}else{
			friendchecked.setImageResource(R.drawable.txtopen);
		}
		TextView friendnametxt = (TextView)convertView.findViewById(R.id.friendnametxt);
		friendnametxt.setText(friends[groupPosition][childPosition].nickname);
		int alevel = friends[groupPosition][childPosition].level;
		TextView leveltxt = (TextView)convertView.findViewById(R.id.leveltxt);
		leveltxt.setText("Lv "+alevel);
		// Title index is level/10 clamped to the LEVEL_NAME range. Level 37 gives 3, level 85
		// gives 8 and clamps to 5, and level -15 gives -1 and clamps to 0.
		int chenghaoindex = (int)(alevel / 10);
		if(chenghaoindex < 0){
			chenghaoindex = 0;
		}else if(chenghaoindex > LEVEL_NAME.length -1){
			chenghaoindex = LEVEL_NAME.length -1;
		}
		TextView chenghaotxt = (TextView)convertView.findViewById(R.id.chenghaotxt);
		chenghaotxt.setText(LEVEL_NAME[chenghaoindex]);
		// With six titles, indices 5, 4, 3 and 2 take the four branches in order, and indices 0
		// and 1 keep the grey default.
		int color = 0xff999999;
		if(chenghaoindex >= LEVEL_NAME.length - 1) color = 0xffcc27bb;
		else if(chenghaoindex >= LEVEL_NAME.length - 2) color = 0xff5884ff;
		else if(chenghaoindex >= LEVEL_NAME.length - 3) color = 0xff65ff58;
		else if(chenghaoindex >= LEVEL_NAME.length - 4) color = 0xffffffff;
		chenghaotxt.setTextColor(color);
		TextView wuqiinfo = (TextView)convertView.findViewById(R.id.wuqiinfo);
		// Only the first character of wuqilevel is read, as a digit, so "7" gives 7. The colour
		// bands are below 5, 5 to 9, 10 to 14, 15 to 18, and 19 upward.
		int auplevel = friends[groupPosition][childPosition].wuqilevel.charAt(0) - '0';
		// The equipment id is prefixed with "p" before its display name is looked up in the book
		// tables; an id with no match shows an empty name.
		wuqiinfo.setText(mcontext.getString(R.string.newconsistword02)+""+getNameById("p"+friends[groupPosition][childPosition].wuqi)+" +"+auplevel);
		if(auplevel < 5){color = 0xffdddddd;
		}else if(auplevel < 10) color = 0xff70ff57; 
		else if(auplevel < 15) color = 0xff579aff; 
		else if(auplevel < 19) color = 0xffdd57ff; 
		else color = 0xffff8826;
		wuqiinfo.setTextColor(color);
		TextView hujiainfo = (TextView)convertView.findViewById(R.id.hujiainfo);
		// Same first-character reading and colour bands as the weapon line, applied to hujialevel
		// and hujia.
		auplevel = friends[groupPosition][childPosition].hujialevel.charAt(0) - '0';
		hujiainfo.setText(mcontext.getString(R.string.newconsistword03)+""+getNameById("p"+friends[groupPosition][childPosition].hujia)+" +"+auplevel);
		if(auplevel < 5){color = 0xffdddddd;
		}else if(auplevel < 10) color = 0xff70ff57; 
		else if(auplevel < 15) color = 0xff579aff; 
		else if(auplevel < 19) color = 0xffdd57ff; 
		else color = 0xffff8826;
		hujiainfo.setTextColor(color);
		MImageView friendHead = (MImageView)convertView.findViewById(R.id.friendhead);
		// Heads are resolved only while the cache cell is empty. A non-numeric head field falls
		// back to index 0, indices below 9 load a bundled image from MEM_HEAD_PATHS, and larger
		// indices try bitmapService first.
		if(friendheadBitmap[groupPosition][childPosition] == null){
			int headindex = 0;
			try{
				headindex = Integer.valueOf(friends[groupPosition][childPosition].head);
			}catch(java.lang.NumberFormatException e){  }
			if(headindex < 9)
				friendheadBitmap[groupPosition][childPosition] = getImageFromAssert(mcontext, MainActivity.MEM_HEAD_PATHS[headindex], 1);
			else{
				if(bitmapService != null){
					Bitmap abm = bitmapService.find(MainActivity.serveraddr+"upfile/usr/h/"+friends[groupPosition][childPosition].name+"_head.jpg",60);
					if(abm != null){
						friendheadBitmap[groupPosition][childPosition] = abm;
					}else{
						// When bitmapService has no copy, a download starts once per cell; until
						// it completes the row shows MainActivity.Bitmapdefault.
						if(!friendheadBitmapGet[groupPosition][childPosition]){
							friendheadBitmapGet[groupPosition][childPosition] = true;
							getFriendHead(groupPosition,childPosition,(MainActivity.serveraddr+"upfile/usr/h/"+friends[groupPosition][childPosition].name+"_head.jpg"),60);
						}
					}
				}
			}
		}
		if(friendheadBitmap[groupPosition][childPosition] != null)
			friendHead.setImageBitmap(friendheadBitmap[groupPosition][childPosition]);
		else
			friendHead.setImageBitmap(MainActivity.Bitmapdefault);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Downloads the head on a new thread and writes the result straight into the cache cell. When
	 * a bitmap arrives, it is saved to bitmapService as quality-100 JPEG unless istheSameBitmap
	 * reports the URL already stored, and then 0xfff is posted to ahandler to redraw. A null
	 * result posts nothing, and the download flag stays set, so no retry happens until
	 * destroyHeadBitmap.
	 */
	public void getFriendHead(final int groupPosition,final int childPosition,final String url,final int pxs){
		Thread gethead = new Thread(){
			public void run(){
				friendheadBitmap[groupPosition][childPosition] = MainActivity.returnBitMap(url,pxs);
				if(friendheadBitmap[groupPosition][childPosition] != null){
					if(!bitmapService.istheSameBitmap(url)){
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						friendheadBitmap[groupPosition][childPosition].compress(Bitmap.CompressFormat.JPEG, 100, baos);
						bitmapService.save(url,baos.toByteArray());
					}
					ahandler.sendEmptyMessage(0xfff);
				}
			}
		};
		gethead.start();
	}

}
