/*
 * Adapts mail records for an expandable list that has two fixed groups: group 0 holds mails whose
 * mailcmd is "msg", and group 1 holds all others. The constructor and refreshMMails copy the list
 * into the fixed array mails and count each group in groupChildNum, stopping once both groups
 * together hold 128 entries, then clear the check flags. A child view shows the read state,
 * sender, subject, date and content. For "attach" mails it also decodes an attachment suffix and
 * loads icons through BitmapService, caching them in attachbitmaps until destryBitmap recycles
 * them.
 */
package com.lorneren.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneren.domain.MMail;
import com.lorneren.m3book.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MailAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * The limit covers both groups combined, not each group separately.
	 */
	public final int CHILDMAXNUM = 128 ; //最多128条
	/**
	 * Each row is as long as the whole limit, so either group alone can hold every stored mail.
	 */
	public MMail[][] mails = new MMail[2][CHILDMAXNUM];
	public boolean[][] mailschecked = new boolean[2][CHILDMAXNUM];
	public int cur_groupPosition;
	public int cur_childPosition;
	/**
	 * Number of filled slots in each row of mails; getChildrenCount returns it.
	 */
	private int[] groupChildNum = new int[2];
	private static final int GROUPNUM = 2; //分组数量
	public ArrayList<MMail> mMMailsArray;
	public Context mcontext;
	private String[][] OnLineBookName;
	private String[][] OnLineBookId;
	private String[][] OnLineBookImg;
	private int booksize = 0;
	private HashMap<String,Bitmap> attachbitmaps = new HashMap<String,Bitmap>();
	BitmapService bitmapService;
	public String dlfilename;
	//附件显示
	int[] AttachImgId = {R.id.attachimg1,R.id.attachimg2,R.id.attachimg3,R.id.attachimg4,R.id.attachimg5 };
	int[] AttachTxtId = {R.id.attachnum1,R.id.attachnum2,R.id.attachnum3,R.id.attachnum4,R.id.attachnum5 };
	protected int aprice;
	public MailAdapter(Context context,ArrayList<MMail> mMMailsArray,int booksize,String[][] OnLineBookName,
			String[][] OnLineBookId, String[][] OnLineBookImg, BitmapService bitmapService, int maxrec) {
		this.mcontext = context;
		this.booksize = booksize;
		this.OnLineBookName = OnLineBookName;
		this.OnLineBookId = OnLineBookId;
		this.OnLineBookImg = OnLineBookImg;
		this.bitmapService = bitmapService;
		inflater = LayoutInflater.from(context);
		this.mMMailsArray = mMMailsArray;
		
		for(int i = 0;i<GROUPNUM;i++){
			groupChildNum[i] = 0;
		}
		if(mMMailsArray != null){
			MMail MMAIL;
			for(int i = 0;i<mMMailsArray.size();i++){
				MMAIL = mMMailsArray.get(i);
				if(MMAIL.mailcmd.compareTo("msg") == 0){ //系统消息
					// The limit check adds up both counts. For example, 100 "msg" mails followed
					// by 40 others keep all 100 messages but only the first 28 others.
					if((groupChildNum[0]+groupChildNum[1]) < CHILDMAXNUM ){
						mails[0][groupChildNum[0]] = MMAIL; 
						groupChildNum[0]++;
					}
				}else{ //其他消息
					if((groupChildNum[0]+groupChildNum[1]) < CHILDMAXNUM ){
						mails[1][groupChildNum[1]] = MMAIL;
						groupChildNum[1]++;
					}
				}
			}
		}
		resetChecked();
	}

	//释放资源
	public void destryBitmap() {
		//获取所有的value 
		Iterator<Map.Entry<String, Bitmap>> iter = attachbitmaps.entrySet().iterator();
		// Recycles every cached bitmap. The entries stay in the map.
		while(iter.hasNext()){
			Map.Entry<String, Bitmap> entry = iter.next();
			Bitmap val = entry.getValue();    
			if(val != null){
				val.recycle();
			}
		}
	}
	
	
	/**
	 * Redistributes the mails the same way the constructor does. Slots past the new counts keep
	 * their old references, but getChildrenCount hides them.
	 */
	public void refreshMMails(ArrayList<MMail> mMMailsArray) {
		this.mMMailsArray = mMMailsArray;
		for(int i = 0;i<GROUPNUM;i++){
			groupChildNum[i] = 0;
		}
		if(mMMailsArray != null){
			MMail MMAIL;
			for(int i = 0;i<mMMailsArray.size();i++){
				MMAIL = mMMailsArray.get(i);
				if(MMAIL.mailcmd.compareTo("msg") == 0){ //系统消息
					if((groupChildNum[0]+groupChildNum[1]) < CHILDMAXNUM ){
						mails[0][groupChildNum[0]] = MMAIL; 
						groupChildNum[0]++;
					}
				}else{ //其他消息
					if((groupChildNum[0]+groupChildNum[1]) < CHILDMAXNUM ){
						mails[1][groupChildNum[1]] = MMAIL;
						groupChildNum[1]++;
					}
				}
			}
		}
		resetChecked();
		this.notifyDataSetChanged();
	}	
	
	/**
	 * Toggles one flag and redraws the list, which shows the change through the date colour in
	 * getChildView.
	 */
	public void setChecked(int gp,int cp){
		if(mailschecked[gp][cp] == false){
			mailschecked[gp][cp] = true;
		}else{
			mailschecked[gp][cp] = false;
		}
		this.notifyDataSetChanged();
	}
	

	/**
	 * Clears all 2 × 128 flags, including unused slots, so stale marks cannot survive a refresh.
	 */
	public void resetChecked() {
		for(int i = 0;i<GROUPNUM;i++){
			for(int i2 = 0;i2<CHILDMAXNUM;i2++){
					mailschecked[i][i2] = false;
			}
		}
	}
	
	@Override
	public int getGroupCount() {
		return GROUPNUM; 
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupChildNum[groupPosition];
	}

	@Override
	public MMail[] getGroup(int groupPosition) {
		return mails[groupPosition];
	}

	@Override
	public MMail getChild(int groupPosition, int childPosition) {
		return mails[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Gives each slot a distinct id, e.g. group 1, child 5 → 1*128+5 = 133. This is what
		// hasStableIds depends on.
		return groupPosition*CHILDMAXNUM+childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friendfatherlayout, null);
		}
		ImageView plusImg;
		plusImg = (ImageView) convertView.findViewById(R.id.type_image);
		plusImg.setImageResource(R.drawable.iconyoujian);
		TextView goupname = (TextView) convertView.findViewById(R.id.goupname);
		// Counts mails whose read value is 0 as unread and appends the count and a closing ")" to
		// the group label.
		if(groupPosition == 0){ //系统消息
			int totalnum = getChildrenCount(groupPosition);
			int unreadnum = 0;
			for(int i = 0;i< totalnum;i++){
				if(mails[groupPosition][i].read.intValue() == 0){
					unreadnum += 1;
				}
			}
			goupname.setText(mcontext.getString(R.string.newconsistword04)+unreadnum+")");
		}else{
			int totalnum = getChildrenCount(groupPosition);
			int unreadnum = 0;
			for(int i = 0;i< totalnum;i++){
				if(mails[groupPosition][i].read.intValue() == 0){
					unreadnum += 1;
				}
			}
			goupname.setText(mcontext.getString(R.string.newconsistword05)+unreadnum+")");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) convertView = inflater.inflate(R.layout.mailchildlayout, null);

		ImageView unreadimg = (ImageView) convertView.findViewById(R.id.unreadimg);
		// A read value of 0 selects the unopened icon; any other value selects the opened one.
		if(mails[groupPosition][childPosition].read.intValue() == 0){
			unreadimg.setImageResource(R.drawable.txtunopen);
		}else{
			unreadimg.setImageResource(R.drawable.txtopen);
		}
		
		
		TextView formtxt = (TextView) convertView.findViewById(R.id.fromtxt);
		// Mail from "system" shows that sender name; all other mail shows the nickname instead.
		if(mails[groupPosition][childPosition].mfrom.compareTo("system") == 0){
			formtxt.setText(mcontext.getString(R.string.newconsistword06)+mails[groupPosition][childPosition].mfrom);
		}else{
			formtxt.setText(mcontext.getString(R.string.newconsistword06)+mails[groupPosition][childPosition].mnickname);
		}
		TextView subjecttxt = (TextView) convertView.findViewById(R.id.subjecttxt);
		subjecttxt.setText(mcontext.getString(R.string.newconsistword07)+mails[groupPosition][childPosition].subject);
		TextView datetxt = (TextView) convertView.findViewById(R.id.datetxt);
		datetxt.setText(mcontext.getString(R.string.newconsistword08)+mails[groupPosition][childPosition].date);
		// Marked rows get a red date. The colour is set back to black otherwise because row views
		// are reused.
		if(mailschecked[groupPosition][childPosition] == true){
			datetxt.setTextColor(Color.RED);
		}else{
			datetxt.setTextColor(Color.BLACK);
		}
		String realcontent = mails[groupPosition][childPosition].content;
		
		//附件显示处理
		LinearLayout attachlay = (LinearLayout) convertView.findViewById(R.id.attachlay);
		// The text after the last '@' is read as up to five pairs of an item character and a count
		// character, and the visible content is cut before the '@'. For example, "hi@a3b1" shows
		// "hi" with item a ×3 and item b ×1; unused slots stay '0'.
		if(mails[groupPosition][childPosition].mailcmd.compareTo("attach") == 0){ //有附件
				int realcindex = realcontent.lastIndexOf("@");
				char attachitem[] = {'0','0','0','0','0'};
				char attachitemnum[] = {'0','0','0','0','0'};
				if(realcindex == -1){ //没有附加信息
				}else{
					String attachcontent = realcontent.substring(realcindex+1);
					realcontent = realcontent.substring(0,realcindex);
					int itemindex = 0;
					// Steps over the first ten characters two at a time. With an odd tail such as
					// "a3b", charAt(3) throws and that slot falls back to '0','0'.
					for(int attachindex = 0;attachindex < 10;attachindex+=2){
						  if(attachindex < attachcontent.length()){
							  try{
								  attachitem[itemindex] = attachcontent.charAt(attachindex);
								  attachitemnum[itemindex] = attachcontent.charAt(attachindex+1);
							  }catch(StringIndexOutOfBoundsException siex){
								  attachitem[itemindex] = '0'; 
								  attachitemnum[itemindex] = '0'; 
							  }
							  itemindex++; 
						  }
					}
				}
				//设置附件显示
				ImageView attachimg;
				TextView attachnum;
				for(int j = 0;j< 5;j++){
					attachimg = (ImageView) convertView.findViewById(AttachImgId[j]);
					attachnum = (TextView) convertView.findViewById(AttachTxtId[j]);
					// A slot is shown only when both its item and its count differ from '0'.
					if(attachitem[j] != '0' && attachitemnum[j] != '0'){
						attachimg.setVisibility(View.VISIBLE);
						attachnum.setVisibility(View.VISIBLE);
						// Icons are cached under "p" plus the item character. A failed load is not
						// cached, so it is tried again on the next bind.
						if(attachbitmaps.get("p"+(attachitem[j])) == null){
							Bitmap abm = bitmapService.find(getImagePathById("p"+(attachitem[j])),60);
							if(abm != null){
								attachbitmaps.put("p"+(attachitem[j]), abm);
							}
						}
						if(attachbitmaps.get("p"+(attachitem[j])) != null){
							attachimg.setImageBitmap(attachbitmaps.get("p"+(attachitem[j])));
						}else{
							attachimg.setImageResource(R.drawable.defaultface);
						}
						// Subtracting the code of '0' turns the count character into its digit
						// value: '3' → 3.
						attachnum.setText("x"+(attachitemnum[j]-48));
						attachnum.setTextColor(Color.BLACK);
					}else{
						attachnum.setVisibility(View.GONE);
						// The image becomes INVISIBLE, so it keeps its space, while the count is
						// removed from the layout.
						attachimg.setVisibility(View.INVISIBLE);
					}
				}
				attachlay.setVisibility(View.VISIBLE);
		}else{
			attachlay.setVisibility(View.GONE);
		}
		
		//文件和文本过滤
		TextView contenttxt = (TextView) convertView.findViewById(R.id.contenttxt);
		// For these commands, the text from the last '$' onwards is hidden.
		if(mails[groupPosition][childPosition].mailcmd.compareTo("freq") == 0 ||
				mails[groupPosition][childPosition].mailcmd.compareTo("freqa") == 0
				||mails[groupPosition][childPosition].mailcmd.compareTo("fbreq") == 0
				||mails[groupPosition][childPosition].mailcmd.compareTo("msg") == 0
				){
			 int shuxinindex = realcontent.lastIndexOf('$');
			 if(shuxinindex != -1){
				 realcontent = realcontent.substring(0,shuxinindex);
			 }
		}
		contenttxt.setText(mcontext.getString(R.string.newconsistword09)+realcontent);
		
		return convertView;
	}
	
	
	//根据图书编码号找到对应图书的路径
	private String getImagePathById(String id) {
		int j,k;
		String imagpath = "none";
		for(j = 0;j < booksize;j++){
			for(k = 0;k < OnLineBookId[j].length;k++){ 
				if(OnLineBookId[j][k] != null){
					if(OnLineBookId[j][k].compareTo(id) == 0){
						imagpath = OnLineBookImg[j][k];
						return imagpath;
					}
				}
			}
		}
		return imagpath;	
	}
	
	
	//根据图书编码号找到对应图书的名称
	private String getNameById(String id) {
		int i,j;
		String rs = "";
		if(OnLineBookId == null||OnLineBookName == null){//没有书籍信息
			return rs;
		}
		for(i = 0;i < booksize;i++){
			for(j = 0;j < OnLineBookId[i].length;j++){ 
				if(OnLineBookId[i][j] != null){
					if(OnLineBookId[i][j].compareTo(id) == 0){
						rs = OnLineBookName[i][j];
						return rs;
					}
				}
			}
		}
		return rs;	
	}	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
