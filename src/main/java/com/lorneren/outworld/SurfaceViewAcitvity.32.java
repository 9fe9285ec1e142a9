package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.PersonWord;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import com.lorneren.service.ToolUtil;

public class SurfaceViewAcitvity extends Activity{
	
	/**
	 * This is the Message.what that resultHandler uses to open the talk view.
	 */
	private static int SHOWTALKVIEWID=5767;
	
	AnimView mAnimView=null;
	ToastUtil ToastUtils;
	

	public PopupWindow wupincaozuowindow;
	public PopupWindow beibaowindow;
	
	/**
	 * This is shared across instances. From the equip code, 0 is the weapon panel and 1 is the
	 * armour panel.
	 */
	public static int curpanelindex=2;
	/**
	 * This is set to 1 after changes that affect member stats, such as equipping or setting gems.
	 */
	public static int memshuxingchange=1;
	
    /**
     * The gem slot images are updated through this dialog. It must be showing whenever an equip or
     * gem action runs.
     */
    public Dialog caozuoDialog=null;
    

    
	//显示物品操作界面
	public void showwopincaozuo(final int cangkuid, View aview, final int group, final int child, final PItem aitem, final int itemindex, final boolean functioneb[], int jinbigoumai){
		// The item action popup is created once and reused. The text, the visible buttons and
		// every listener are set again on each call, so the handlers use the current cangkuid,
		// group, child, aitem and itemindex.
		if(wupincaozuowindow==null)
		{
			LayoutInflater layoutInflater=(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View convertView=layoutInflater.inflate(R.layout.popwindow_caozuo, null);
			wupincaozuowindow=new PopupWindow(convertView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		}
		
		View convertView=wupincaozuowindow.getContentView();
		
		TextView wupindetail=(TextView)convertView.findViewById(R.id.item_detailtxt);
		// group and child index the parallel OnLineBook arrays for this item. They must be in
		// range for every array read below.
		String realdetail="N/A";
		
		// The detail string is "text/requiredLevel/maxDurability/...". Without a '/', the whole
		// string is dropped and the text stays "N/A". Without a second '/', neither the level nor
		// the durability is shown.
		String bdetail=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[group][child];
		int detailindex=bdetail.indexOf('/');
		int requlevelreal=99;
		String requirelevel="";
		String naiujiulevel="";
		if(detailindex!=-1){
			realdetail=bdetail.substring(0, detailindex);
			String laststr=bdetail.substring(detailindex+1);
			int reqlevelindex=laststr.indexOf('/');
			if(reqlevelindex!=-1){
				String requirelevelint=laststr.substring(0,reqlevelindex);
				try{
					// An unreadable required level stays at 99, so the requirement is drawn red
					// unless the player's level is 99 or more.
					requlevelreal=Integer.valueOf(requirelevelint);
				}catch(NumberFormatException rde){
					requlevelreal=99;
				}
				requirelevel=getString(R.string.wupinmiaoshu1)+laststr.substring(0,reqlevelindex);
				laststr=laststr.substring(reqlevelindex+1);
				reqlevelindex=laststr.indexOf('/');
				if(reqlevelindex!=-1){
					// Durability shows as the item's current value over the maximum from the
					// detail string. It is shown only when a third '/' exists.
					naiujiulevel=getString(R.string.equipshuxing7)+":"+aitem.naijiu+"/"+laststr.substring(0,reqlevelindex);
				}
			}
			
		}
		
		// The price line is shown only when all five item actions are off, as in a purchase view.
		// Otherwise the block does nothing.
		if(functioneb[0] || functioneb[1] || functioneb[2] || functioneb[3] || functioneb[4]){
			
		}else{
			// Prices convert at 300 energy per unit, or 1:1 in money when jinbigoumai is 2. A list
			// price of 5 shows as 1500 energy, or as 5 money.
			int nengliangmbihuilv=300;
			if(jinbigoumai==2){
				nengliangmbihuilv=1;
			}
			try{
				int tpprice=Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[group][child]);
				if(jinbigoumai==2){
					realdetail+="\n"+getString(R.string.wupinmiaoshu8)+tpprice*nengliangmbihuilv+" "+getString(R.string.m_moneystr);	
				}else{
					realdetail+="\n"+getString(R.string.wupinmiaoshu8)+tpprice*nengliangmbihuilv+" "+getString(R.string.item_nengliang);
				}
				
			}catch(Exception pe){
				pe.printStackTrace();
			}
		}
		
		
		// Equipment gets a coloured header with its name, upgrade level and six stats. Other items
		// get name, count and detail as plain text.
		if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_equip))==0)
		{
			int[] zhuangbeishuxing=((MainActivity)MainActivity.mMainContext).getEquipShuXinById(((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child]);
			int levelreqstart=-1;
			int levelreqend=-1;
			if(requirelevel.compareTo("")!=0){
				realdetail+="\n";
				// The offsets are measured inside realdetail before the name and stat header is
				// put in front of it. The span for the level requirement is moved later, when it
				// is set.
				levelreqstart=realdetail.toCharArray().length;
				realdetail+=requirelevel;
				levelreqend=realdetail.toCharArray().length;
				realdetail+="\n"+naiujiulevel;
			}
			int uplevelstart=-1;
			int uplevelend=-1;
			// The stat order here matches the index order that getEquipShuXinById returns.
			String zhuangbeishuxingStr="\nATK+"+zhuangbeishuxing[0]+"\nDEF+"+zhuangbeishuxing[1]+"\nHP+"+zhuangbeishuxing[2]+"\nEvade+"+
					zhuangbeishuxing[3]+"\nHIT+"+zhuangbeishuxing[4]+"\nCrit+"+zhuangbeishuxing[5];
			String totaldetal=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" ";
			uplevelstart=totaldetal.toCharArray().length;
			totaldetal+=getString(R.string.othertips09)+aitem.num;
			uplevelend=totaldetal.toCharArray().length;
			totaldetal+=zhuangbeishuxingStr;
			// The header goes first and the detail text after it. The upgrade-level offsets taken
			// above are already correct in the joined text, because the header starts at index 0.
			realdetail=totaldetal+"\n"+realdetail;
						
			SpannableStringBuilder builder = new SpannableStringBuilder(realdetail);						
 			// The upgrade-level colour bands are: below 5, below 10, below 15, below 19, and 19 or
 			// more. A num that is not a number leaves the text uncoloured.
 			if(uplevelstart!=-1 && uplevelend!=-1){
 				try{
 					int auplevel=Integer.valueOf(aitem.num);
 					ForegroundColorSpan aSpan;  
 					if(auplevel<5){
 						aSpan = new ForegroundColorSpan(0xFFDDDDDD);
 					}else if(auplevel<10){
 						aSpan = new ForegroundColorSpan(0xFF70FF57);
 					}else if(auplevel<15){
 						aSpan = new ForegroundColorSpan(0xFF579AFF);
 					}else if(auplevel<19){
 						aSpan = new ForegroundColorSpan(0xFFDD57FF);
 					}else{
 						aSpan = new ForegroundColorSpan(0xFFFF8826);  
 					}
 				                  
 					builder.setSpan(aSpan, uplevelstart, uplevelend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 				}catch(NumberFormatException nfe){
 					
 				}
 				
 			}
 			if(levelreqstart!=-1 && levelreqend!=-1){
 				ForegroundColorSpan aSpan;
 				// The requirement text is red while curlevelint is below the requirement, and
 				// green once it is met.
 				if(((MainActivity)MainActivity.mMainContext).curlevelint<requlevelreal){
 					aSpan = new ForegroundColorSpan(0xFFCF0C0C); 
 				}else{
 					aSpan = new ForegroundColorSpan(0xFF5BEF42);
 				}  				         
				builder.setSpan(aSpan, totaldetal.toCharArray().length+1+levelreqstart, totaldetal.toCharArray().length+1+levelreqend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 			}
 			wupindetail.setText(builder);
		}
		else{
			wupindetail.setText(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" "+getString(R.string.othertips10)+aitem.num+"\n"+realdetail);
		}
		// The icons come from fixed buttonBitmaps indexes: 9 to 15, and 18 for give.
		ImageView shiyong=(ImageView)convertView.findViewById(R.id.wupin_shiyong);
		shiyong.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[9]);
		ImageView diuqi=(ImageView)convertView.findViewById(R.id.wupin_diuqi);
		diuqi.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[10]);
		ImageView hecheng=(ImageView)convertView.findViewById(R.id.wupin_hecheng);
		hecheng.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[11]);
		ImageView xiangqian=(ImageView)convertView.findViewById(R.id.wupin_xiangqian);
		xiangqian.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[12]);
		
		ImageView youji=(ImageView)convertView.findViewById(R.id.wupin_youji);
		youji.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[13]);
		ImageView cunru=(ImageView)convertView.findViewById(R.id.wupin_cunru);
		cunru.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[14]);
		
		ImageView quhui=(ImageView)convertView.findViewById(R.id.wupin_quhui);
		quhui.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[15]);
		
		ImageView geiyu=(ImageView)convertView.findViewById(R.id.wupin_geiyu);
		geiyu.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[18]);
		
		// The use action depends on the child type. The horn opens the talk view, weapons and
		// armour go to the equip flow, bags and energy packs and potions are consumed, and any
		// other type does nothing.
		shiyong.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
				if(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].compareTo(getString(R.string.item_xiaolaba))==0)
				{
					// The horn is handled by resultHandler, with arg1 5 in a SHOWTALKVIEWID
					// message.
					Message amsg=resultHandler.obtainMessage(SHOWTALKVIEWID);
					amsg.arg1=5;
					resultHandler.sendMessage(amsg);
					wupincaozuowindow.dismiss();
				}
				else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_wuqi))!=-1
						|| ((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_zhuangjia))!=-1){
					// Equipping needs at least one '/' in the detail string. Without it, the
					// refresh toast is shown.
					String detailstr=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[group][child];
					int detailindex=detailstr.indexOf('/');
					if(detailindex!=-1){
						String laststr=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[group][child].substring(detailindex+1);
						int reqlevelindex=laststr.indexOf('/');
						if(reqlevelindex!=-1){
							//判断等级是否满足装备要求
							try{
								int requlevel=Integer.valueOf(laststr.substring(0,reqlevelindex));
								// A required level or player level that cannot be parsed shows the
								// refresh toast and aborts. No dialog is opened.
								int curlv=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_level);
								if(curlv<requlevel){
									ToastUtils.show(getBaseContext(), R.string.dengjibuzuwufazhuangbei);
									return;
								}
							}catch(Exception e){
								ToastUtils.show(getBaseContext(), "error please refresh");
								return;
							}
						}
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						View proviewreg=inflater.inflate(R.layout.gadialoglayout_equipchange, null);
						TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.suretoequip)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"+"+rmitem.num+" ?");
						int shuxing1[];
						if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_wuqi))!=-1){
							String WuqiName=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
							TextView wuqiname=(TextView)proviewreg.findViewById(R.id.compare_equip1);
							// Equipment levels are stored as one character and read back with
							// charAt(0)-48. ":" reads as 10, so levels above 9 use characters past
							// "9".
							wuqiname.setText(getString(R.string.nowstring)+WuqiName+" +"+(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48));
							TextView wuqiname2=(TextView)proviewreg.findViewById(R.id.compare_equip2);
							wuqiname2.setText(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" +"+rmitem.num);
							//当前武器的攻击按强化等级折算
							shuxing1=((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
							// The current weapon's ATK is scaled by getLevelUpEffect as a
							// percentage. For example, an effect of 120 turns ATK 50 into 60. Only
							// ATK is scaled for weapons. The candidate's stats in shuxing2 are
							// shown as getEquipShuXinById returns them.
							shuxing1[0]=(int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)/100.0f*(float)shuxing1[0]);
						}else{
							String WuqiName=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
							TextView wuqiname=(TextView)proviewreg.findViewById(R.id.compare_equip1);
							wuqiname.setText(getString(R.string.nowstring)+WuqiName+" +"+(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48));
							TextView wuqiname2=(TextView)proviewreg.findViewById(R.id.compare_equip2);
							wuqiname2.setText(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+" +"+rmitem.num);
							//当前护甲的防御按强化等级折算
							shuxing1=((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
							// For armour only DEF is scaled, using the same percentage rule as the
							// weapon branch.
							shuxing1[1]=(int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48)/100.0f*(float)shuxing1[1]);
						}
						int shuxing2[]=((MainActivity)MainActivity.mMainContext).getEquipShuXinById(((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child]);
						TextView comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_gongji1);
						TextView comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_gongji2);
						// Green means the candidate is higher and red means it is lower. A tie
						// keeps the layout's default colour. The same rule repeats for all six
						// stats, by index: ATK, DEF, HP, Evade, HIT, Crit.
						if(shuxing2[0]>shuxing1[0]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[0]<shuxing1[0]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing1)+shuxing1[0]);
						comparetxt2.setText(getString(R.string.equipshuxing1)+shuxing2[0]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_fangyu1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_fangyu2);
						if(shuxing2[1]>shuxing1[1]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[1]<shuxing1[1]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing2)+shuxing1[1]);
						comparetxt2.setText(getString(R.string.equipshuxing2)+shuxing2[1]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_shengming1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_shengming2);
						if(shuxing2[2]>shuxing1[2]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[2]<shuxing1[2]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing3)+shuxing1[2]);
						comparetxt2.setText(getString(R.string.equipshuxing3)+shuxing2[2]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_shanbi1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_shanbi2);
						if(shuxing2[3]>shuxing1[3]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[3]<shuxing1[3]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing4)+shuxing1[3]);
						comparetxt2.setText(getString(R.string.equipshuxing4)+shuxing2[3]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_mingzhong1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_mingzhong2);
						if(shuxing2[4]>shuxing1[4]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[4]<shuxing1[4]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing5)+shuxing1[4]);
						comparetxt2.setText(getString(R.string.equipshuxing5)+shuxing2[4]);
						comparetxt1=(TextView)proviewreg.findViewById(R.id.compare_baoji1);
						comparetxt2=(TextView)proviewreg.findViewById(R.id.compare_baoji2);
						if(shuxing2[5]>shuxing1[5]){
							comparetxt2.setTextColor(0xFF00FF00);
						}else if(shuxing2[5]<shuxing1[5]){
							comparetxt2.setTextColor(0xFFFF0000);
						}
						comparetxt1.setText(getString(R.string.equipshuxing6)+shuxing1[5]);
						comparetxt2.setText(getString(R.string.equipshuxing6)+shuxing2[5]);
						
						final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
						final GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new OnClickListener(){
							public void onClick(View arg0) {
								if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
									okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
								}
								// The pressed image stays up for the delay, then the normal image
								// comes back and the action runs. Everything that changes state
								// happens inside the Runnable.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
											okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if(fbdialog!=null){
											fbdialog.dismiss();
										}
										
										// The item is fetched again at confirm time rather than
										// reused from the outer click, because the backpack can
										// change while the dialog is open.
										PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
										if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_wuqi))!=-1){
											//武器上已镶嵌的宝石
											String showdis="";
											if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot1)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot2)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot3)+" ";
											}
											// If any gem is set, a second confirmation is shown.
											// Equipping returns those gems to the backpack and
											// clears all three slots. With no gems, the swap
											// happens at once.
											if(showdis.compareTo("")!=0){
												View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
												TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
												fubreqtitle.setText(getString(R.string.equipchangetips2));
												TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
												fubreqcontent.setText(showdis+getString(R.string.equipchangetips1));
												final GADialog fbdialog1=new GADialog(SurfaceViewAcitvity.this,proviewreg);
												final GMImageView okimg1=(GMImageView)fbdialog1.findViewById(R.id.okimg);
												okimg1.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
															okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
																	okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
																}
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
																// Stats are recomputed before any inventory change.
																// If this returns false, nothing else is touched and
																// only a toast is shown. Levels travel as a single
																// character: level n is (char)(n+48), so 3 gives "3"
																// and 10 gives ":".
																if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_wuqi, ((MainActivity)MainActivity.mMainContext).mem_wuqilevel,
																		rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), false)){
																	ToastUtils.show(getBaseContext(), "error please refresh");
																}else{
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot1, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot2, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot3, "0");
																	// The slot gems must be captured before the slot
																	// fields are reset to "0" further down. Otherwise
																	// the gems returned to the backpack would be empty
																	// entries.
																	PItem items[]={new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot1,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot2,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot3,"1","none","0","0")};
																	((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
																	// The old weapon is rebuilt from the
																	// single-character level and durability fields and
																	// put back at itemindex. This way it takes the place
																	// of the item being equipped. The removed gems are
																	// added only after this, so they cannot take that
																	// index first.
																	PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqi, (((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)+"",
																			((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi),"0","0");
																	tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48);
																	((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
																	((MainActivity)MainActivity.mMainContext).mem_wuqi=rmitem.type;
																	((MainActivity)MainActivity.mMainContext).mem_wuqilevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
																	((MainActivity)MainActivity.mMainContext).mem_wuqislot1="0";
																	((MainActivity)MainActivity.mMainContext).mem_wuqislot2="0";
																	((MainActivity)MainActivity.mMainContext).mem_wuqislot3="0";
																	((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
																	((ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3)).setImageResource(R.drawable.nobaoshi);
																	((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
																	((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
																	refreshBeibaoview();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
																	MainActivity.oktosubmitinfo=true;
																	wupincaozuowindow.dismiss();
																}
															}
														}, 200);
													}
												});
												final GMImageView cancelimg=(GMImageView)fbdialog1.findViewById(R.id.cancelimg);
												cancelimg.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
															cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																wupincaozuowindow.dismiss();
															}
														}, 300);
													}
												});
											}else{
												// This is the same equip sequence as the confirm
												// path above, run directly because no gems are set.
												// A stats failure returns before the backpack or the
												// equipment fields change.
												if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_wuqi, ((MainActivity)MainActivity.mMainContext).mem_wuqilevel,
														rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), false)){
													ToastUtils.show(getBaseContext(), "error please refresh");
													return;
												}
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot1, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot2, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_wuqislot3, "0");
												// Each slot value becomes a one-count PItem with no
												// image, using the same format the delete and add
												// calls use elsewhere.
												PItem items[]=new PItem[3];
												items[0]=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot1,"1","none","0","0");
												items[1]=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot2,"1","none","0","0");
												items[2]=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqislot3,"1","none","0","0");
												((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
												// Same swap as the gem path: the old weapon goes
												// into the index freed by deleteFromBeiBao, before
												// the new fields are written.
												PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_wuqi, (((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)+"",
														((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi),"0","0");
												tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48);
												((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
												((MainActivity)MainActivity.mMainContext).mem_wuqi=rmitem.type;
												((MainActivity)MainActivity.mMainContext).mem_wuqilevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
												((MainActivity)MainActivity.mMainContext).mem_wuqislot1="0";
												((MainActivity)MainActivity.mMainContext).mem_wuqislot2="0";
												((MainActivity)MainActivity.mMainContext).mem_wuqislot3="0";
												((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
												ImageView wuqislotimg=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1);
												wuqislotimg.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg1=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2);
												wuqislotimg1.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg2=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3);
												wuqislotimg2.setImageResource(R.drawable.nobaoshi);
												((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
												((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
												refreshBeibaoview();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
												MainActivity.oktosubmitinfo=true;
												memshuxingchange=1;
												wupincaozuowindow.dismiss();
											}
											// Panel 0 is selected after a weapon change and panel
											// 1 after an armour change. This runs as soon as the
											// confirm handler finishes, even when the gem warning
											// dialog is still open and waiting.
											if(curpanelindex!=0){
												curpanelindex=0;
												mainpanelviewchangefuc(curpanelindex, true);
											}
										}else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_zhuangjia))!=-1){
											//护甲上已镶嵌的宝石
											String showdis="";
											if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot1)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot2)+" ";
											}
											if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")!=0){
												showdis+=((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot3)+" ";
											}
											if(showdis.compareTo("")!=0){
												View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
												TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
												fubreqtitle.setText(getString(R.string.equipchangetips2));
												TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
												fubreqcontent.setText(showdis+getString(R.string.equipchangetips1));
												final GADialog fbdialog1=new GADialog(SurfaceViewAcitvity.this,proviewreg);
												final GMImageView okimg1=(GMImageView)fbdialog1.findViewById(R.id.okimg);
												okimg1.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
															okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
																	okimg1.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
																}
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
																if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_hujia, ((MainActivity)MainActivity.mMainContext).mem_hujialevel,
																		rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), true)){
																	ToastUtils.show(getBaseContext(), "error please refresh");
																}else{
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2, "0");
																	((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3, "0");
																	PItem items[]={new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2,"1","none","0","0"),
																			new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3,"1","none","0","0")};
																	((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
																	PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujia, (((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48)+"",
																			((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia),"0","0");
																	tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-48);
																	((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
																	((MainActivity)MainActivity.mMainContext).mem_hujia=rmitem.type;
																	((MainActivity)MainActivity.mMainContext).mem_hujialevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
																	((MainActivity)MainActivity.mMainContext).mem_hujiaslot1="0";
																	((MainActivity)MainActivity.mMainContext).mem_hujiaslot2="0";
																	((MainActivity)MainActivity.mMainContext).mem_hujiaslot3="0";
																	((MainActivity)MainActivity.mMainContext).mem_hujianaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
																	((ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2)).setImageResource(R.drawable.nobaoshi);
																	((ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3)).setImageResource(R.drawable.nobaoshi);
																	((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
																	((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
																	refreshBeibaoview();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
																	((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
																	MainActivity.oktosubmitinfo=true;
																	memshuxingchange=1;
																	wupincaozuowindow.dismiss();
																}
															}
														}, 200);
													}
												});
												final GMImageView cancelimg=(GMImageView)fbdialog1.findViewById(R.id.cancelimg);
												cancelimg.setOnClickListener(new OnClickListener(){
													public void onClick(View arg0) {
														if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
															cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
														}
														new Handler().postDelayed(new Runnable() {
															public void run() {
																if(fbdialog1!=null){
																	fbdialog1.dismiss();
																}
																wupincaozuowindow.dismiss();
															}
														}, 300);
													}
												});
											}else{
												if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToEquipChange(((MainActivity)MainActivity.mMainContext).mem_hujia, ((MainActivity)MainActivity.mMainContext).mem_hujialevel,
														rmitem.type, ""+(char)(Integer.valueOf(rmitem.num)+48), true)){
													ToastUtils.show(getBaseContext(), "error please refresh");
													return;
												}
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2, "0");
												((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3, "0");
												PItem items[]=new PItem[3];
												items[0]=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1,"1","none","0","0");
												items[1]=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2,"1","none","0","0");
												items[2]=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3,"1","none","0","0");
												((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
												PItem tpItem=new PItem(((MainActivity)MainActivity.mMainContext).mem_hujia, (((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48)+"",
														((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia),"0","0");
												tpItem.setnaijiu(((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-48);
												((MainActivity)MainActivity.mMainContext).addToBeiBaoAtIndex(tpItem, itemindex);
												((MainActivity)MainActivity.mMainContext).mem_hujia=rmitem.type;
												((MainActivity)MainActivity.mMainContext).mem_hujialevel=(char)(Integer.valueOf(rmitem.num)+48)+"";
												((MainActivity)MainActivity.mMainContext).mem_hujiaslot1="0";
												((MainActivity)MainActivity.mMainContext).mem_hujiaslot2="0";
												((MainActivity)MainActivity.mMainContext).mem_hujiaslot3="0";
												((MainActivity)MainActivity.mMainContext).mem_hujianaijiu=(char)(Integer.valueOf(rmitem.naijiu)+48)+"";
												ImageView wuqislotimg=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1);
												wuqislotimg.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2);
												wuqislotimg1.setImageResource(R.drawable.nobaoshi);
												ImageView wuqislotimg2=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3);
												wuqislotimg2.setImageResource(R.drawable.nobaoshi);
												((MainActivity)MainActivity.mMainContext).addToBeiBao(items, true);
												((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
												refreshBeibaoview();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
												((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
												MainActivity.oktosubmitinfo=true;
												memshuxingchange=1;
												wupincaozuowindow.dismiss();
											}
											if(curpanelindex!=1){
												curpanelindex=1;
												mainpanelviewchangefuc(curpanelindex, true);
											}
										}
									}
								}, 300);
							}
						});
						final GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener(){
							public void onClick(View arg0) {
								if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
									cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(fbdialog!=null){
											fbdialog.dismiss();
										}
										wupincaozuowindow.dismiss();
									}
								}, 300);
							}
						});
					}else{
						ToastUtils.show(getBaseContext(), "error please refresh");
					}
				}else{
					// The three bag types share one confirmation dialog. The action is then chosen
					// by the item's exact name.
					if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_warriorfudai))!=-1
							|| ((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_xingyunfudai))!=-1
							|| ((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_xinshoufudai))!=-1)
					{
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						final View proviewreg=inflater.inflate(R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.ruheshiyong1)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"?");
						TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);

						fubreqcontent.setText(getString(R.string.ruheshiyong2));
						
						final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
						final GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new OnClickListener(){

							
							public void onClick(View arg0) {
									if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
										okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
									}
								new Handler().postDelayed(new Runnable() {

									
									public void run() {
										if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
											okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if(fbdialog!=null){
											fbdialog.dismiss();
										}
										
										final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
										// Every use of a consumable is checked with MD5Check
										// first. On failure the activity ends through
										// finishduetocheat, and the item is not consumed.
										if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
											ToastUtils.show(getBaseContext(), R.string.cheatgot);
											finishduetocheat();
											return;
										}
										
										String aitemstr="p"+rmitem.type;
										int nengliangadd=0;
										String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
										// This bag is matched by its exact name. It gives 100000
										// energy plus a fixed item list, and uses up one from the
										// stack. At zero, the slot becomes the empty form: type
										// "0", num "0", image "none".
										if(nengliangname.compareTo(getString(R.string.item_zhizunxinshoufudai))==0){
											nengliangadd=100000;
											Integer anum=Integer.valueOf(rmitem.num);
											anum-=1;
											if(anum==0){
												rmitem.type="0";
												rmitem.num="0";
												rmitem.itemimagpath="none";
											}else{
												rmitem.num=anum+"";
											}
											// The id characters and the counts pair up by index.
											// Both arrays must stay the same length.
											String zhizunfudailist[]={">","P","{","|","y"};
											int zhizunfudainum[]={1,1,550,70,10};
											((MainActivity)MainActivity.mMainContext).addToBeiBao(zhizunfudailist, zhizunfudainum);
											((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
											refreshBeibaoview();
											((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
											//增加至尊新手福袋的能量
											Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
											// Energy is kept as a decimal string in hammer_email.
											// Each change here is followed by rebuilding cur_email
											// as real_email + "#" + hammer_email and calling
											// generateMD5Check. Keep those steps together and in
											// that order.
											nownengliang+=nengliangadd;
											((MainActivity)MainActivity.mMainContext).hammer_email=nownengliang+"";
											((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
											((MainActivity)MainActivity.mMainContext).generateMD5Check();
											MainActivity.oktosubmitinfo=true;
											
										}else if(nengliangname.compareTo(getString(R.string.item_warriorfudai))==0){
											showpopfudai(60, 0, rmitem);
										}else if(nengliangname.compareTo(getString(R.string.item_zhizunfudai))==0){
											showpopfudai(60, 1, rmitem);
										}else if(nengliangname.compareTo(getString(R.string.item_wangzhefudai))==0){
											showpopfudai(60, 2, rmitem);
										}else{
											// An unknown bag name returns before dismiss, so the
											// item window stays open.
											ToastUtils.show(getBaseContext(), "error please refresh");
											return;
										}
										wupincaozuowindow.dismiss();
									}
								}, 200);
							}								
						});
						GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener(){

							
							public void onClick(View arg0) {
								if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
									cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}
								
							new Handler().postDelayed(new Runnable() {
							
							public void run() {
								if(fbdialog!=null){
									fbdialog.dismiss();
								}
							}
							}, 300);
							}								
						});
					}else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_nengliangbao))!=-1)
					{
						// Energy packs use a two-button dialog. OK uses one pack, and the second
						// button uses the whole stack.
						Dialog mLogDialogView = new Dialog(SurfaceViewAcitvity.this,R.style.MyAboutDialog);
						mLogDialogView.show();
						
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						View mLogView= inflater.inflate(R.layout.okcancellayout, null);
						mLogDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
				        mLogDialogView.getWindow().setContentView(mLogView);

						ToolUtil.getWidth(SurfaceViewAcitvity.this);
						int ascreenHight= ToolUtil.getHeight(SurfaceViewAcitvity.this);
				        GMImageView logviewbackimg=(GMImageView)mLogView.findViewById(R.id.logviewbackimg);
				        LinearLayout.LayoutParams logviewbackimgbacklay=(LinearLayout.LayoutParams)logviewbackimg.getLayoutParams();
				        // The dialog is sized from screen height only. Its height is 0.9 of the
				        // screen, and its width is that height divided by 1.3. For a 1000 px
				        // screen the background is 692 × 900.
				        logviewbackimgbacklay.width=(int)(ascreenHight*0.9f/1.3f);
				        logviewbackimgbacklay.height= (int)(ascreenHight*0.9f);
				        logviewbackimg.setLayoutParams(logviewbackimgbacklay);
				        
						    LinearLayout m3booklogviewid=(LinearLayout)mLogView.findViewById(R.id.m3booklogviewid);
						    LinearLayout.LayoutParams m3booklogviewidlay=(LinearLayout.LayoutParams)m3booklogviewid.getLayoutParams();
						    // The inner content area covers 0.69 × 0.746 of the background and is
						    // offset by fixed fractions of its own size. For a 1000 px screen that
						    // is 477 × 671, with margins of 84 left and 114 top.
						    m3booklogviewidlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f);
						    m3booklogviewidlay.height=(int)(ascreenHight*0.9f*0.746f);
						    m3booklogviewidlay.leftMargin=(int)(m3booklogviewidlay.width*0.178f);
						    m3booklogviewidlay.topMargin=(int)(m3booklogviewidlay.height*0.17f);
						    m3booklogviewid.setLayoutParams(m3booklogviewidlay);
						    //对话框背景
							if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null && !((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled()){
								((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
								((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
							}
							((MainActivity)MainActivity.mMainContext).alertbackBitmap=getImageFromAssert((MainActivity.mMainContext),"/assets/denglukuang.png",1);
				        	// The earlier alertbackBitmap is recycled before the new one is
				        	// loaded, so only one dialog background is held at a time.
				        	logviewbackimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).alertbackBitmap);

				        	TextView titletxt=(TextView)mLogDialogView.findViewById(R.id.titletxt);
				        	titletxt.setText(getString(R.string.ruheshiyong1)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"?");
				        	TextView contenttxt=(TextView)mLogDialogView.findViewById(R.id.contenttxt);
				        	contenttxt.setText(getString(R.string.ruheshiyong3));
				        	Button btn_ok=(Button)mLogView.findViewById(R.id.btn_ok);
				        	LinearLayout.LayoutParams okbuttonlay=(LinearLayout.LayoutParams)btn_ok.getLayoutParams();
				        	// Each button is 0.45 of the content width, with a tenth of that as
				        	// the gap. For a 1000 px screen that is 214 px wide with a 21 px
				        	// margin.
				        	okbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	okbuttonlay.rightMargin=(int)(okbuttonlay.width/10);
				        	btn_ok.setLayoutParams(okbuttonlay);
				        	btn_ok.setText(getString(R.string.ruheshiyong4));
				        	btn_ok.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(getBaseContext(), R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_nengliangbaoxiao))==0){
										nengliangadd=200;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaozhong))==0){
										nengliangadd=1000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoda))==0){
										nengliangadd=2000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoteda))==0){
										nengliangadd=10000;
									}
									// One item is used up per tap. A name that none of the four
									// packs match adds 0 energy but still uses up the item.
									Integer anum=Integer.valueOf(rmitem.num);
									anum-=1;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									// The item is written back at itemindex before the backpack is
									// sorted and redrawn. After WuPinZhengLi, itemindex may no
									// longer point to the same item.
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									//增加能量
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
									nownengliang+=nengliangadd;
									((MainActivity)MainActivity.mMainContext).hammer_email=nownengliang+"";
									((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
									((MainActivity)MainActivity.mMainContext).generateMD5Check();
									
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
				        	Button btn_cancel=(Button)mLogView.findViewById(R.id.btn_cancel);
				        	LinearLayout.LayoutParams cancelbuttonlay=(LinearLayout.LayoutParams)btn_cancel.getLayoutParams();
				        	cancelbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	cancelbuttonlay.leftMargin=(int)(cancelbuttonlay.width/10);
				        	btn_cancel.setLayoutParams(cancelbuttonlay);
				        	btn_cancel.setText(getString(R.string.ruheshiyong5));
				        	btn_cancel.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(getBaseContext(), R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_nengliangbaoxiao))==0){
										nengliangadd=200;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaozhong))==0){
										nengliangadd=1000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoda))==0){
										nengliangadd=2000;
									}else if(nengliangname.compareTo(getString(R.string.item_nengliangbaoteda))==0){
										nengliangadd=10000;
									}
									//全部使用
									Integer anum=Integer.valueOf(rmitem.num);
									// The total is the per-pack energy times the whole stack. For
									// example, 3 medium packs give 3 × 1000 = 3000. The stack is
									// then always emptied.
									int nengliangaddtotal=anum*nengliangadd;
									anum=0;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									//增加能量
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
									nownengliang+=nengliangaddtotal;
									((MainActivity)MainActivity.mMainContext).hammer_email=nownengliang+"";
									((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
									((MainActivity)MainActivity.mMainContext).generateMD5Check();
									
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
					}else if(((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child].indexOf(getString(R.string.item_yaoshui))!=-1)
					{
						// Potions use the same two-button layout. OK drinks one, and the second
						// button drinks the whole stack.
						Dialog mLogDialogView = new Dialog(SurfaceViewAcitvity.this,R.style.MyAboutDialog);
						mLogDialogView.show();
						
						LayoutInflater inflater=LayoutInflater.from(SurfaceViewAcitvity.this);
						View mLogView= inflater.inflate(R.layout.okcancellayout, null);
						mLogDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
				        mLogDialogView.getWindow().setContentView(mLogView);

						ToolUtil.getWidth(SurfaceViewAcitvity.this);
						int ascreenHight= ToolUtil.getHeight(SurfaceViewAcitvity.this);
				        GMImageView logviewbackimg=(GMImageView)mLogView.findViewById(R.id.logviewbackimg);
				        LinearLayout.LayoutParams logviewbackimgbacklay=(LinearLayout.LayoutParams)logviewbackimg.getLayoutParams();
				        logviewbackimgbacklay.width=(int)(ascreenHight*0.9f/1.3f);
				        logviewbackimgbacklay.height= (int)(ascreenHight*0.9f);
				        logviewbackimg.setLayoutParams(logviewbackimgbacklay);
				        
						    LinearLayout m3booklogviewid=(LinearLayout)mLogView.findViewById(R.id.m3booklogviewid);
						    LinearLayout.LayoutParams m3booklogviewidlay=(LinearLayout.LayoutParams)m3booklogviewid.getLayoutParams();
						    m3booklogviewidlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f);
						    m3booklogviewidlay.height=(int)(ascreenHight*0.9f*0.746f);
						    m3booklogviewidlay.leftMargin=(int)(m3booklogviewidlay.width*0.178f);
						    m3booklogviewidlay.topMargin=(int)(m3booklogviewidlay.height*0.17f);
						    m3booklogviewid.setLayoutParams(m3booklogviewidlay);
						    //对话框背景
							if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null && !((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled()){
								((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
								((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
							}
							((MainActivity)MainActivity.mMainContext).alertbackBitmap=getImageFromAssert((MainActivity.mMainContext),"/assets/denglukuang.png",1);
				        	logviewbackimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).alertbackBitmap);

				        	TextView titletxt=(TextView)mLogDialogView.findViewById(R.id.titletxt);
				        	titletxt.setText(getString(R.string.ruheshiyong1)+" "+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"?");
				        	TextView contenttxt=(TextView)mLogDialogView.findViewById(R.id.contenttxt);
				        	contenttxt.setText(getString(R.string.ruheshiyong3));
				        	Button btn_ok=(Button)mLogView.findViewById(R.id.btn_ok);
				        	LinearLayout.LayoutParams okbuttonlay=(LinearLayout.LayoutParams)btn_ok.getLayoutParams();
				        	okbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	okbuttonlay.rightMargin=(int)(okbuttonlay.width/10);
				        	btn_ok.setLayoutParams(okbuttonlay);
				        	btn_ok.setText(getString(R.string.ruheshiyong4));
				        	btn_ok.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_lifepotionsmall))==0){
										nengliangadd=500;
									}else if(nengliangname.compareTo(getString(R.string.item_lifepotionbig))==0){
										nengliangadd=3000;
									}
									Integer anum=Integer.valueOf(rmitem.num);
									anum-=1;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp);
									Integer nowhaogan=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_hp);
									// HP is capped at mem_hp. For example, 800 of 1000 plus a 500
									// potion gives 1000, not 1300.
									if(nowhaogan+nengliangadd>=nownengliang){
										((MainActivity)MainActivity.mMainContext).cur_hp=nownengliang+"";
									}else{
										((MainActivity)MainActivity.mMainContext).cur_hp=(nowhaogan+nengliangadd)+"";
									}
									((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
				        	Button btn_cancel=(Button)mLogView.findViewById(R.id.btn_cancel);
				        	LinearLayout.LayoutParams cancelbuttonlay=(LinearLayout.LayoutParams)btn_cancel.getLayoutParams();
				        	cancelbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
				        	cancelbuttonlay.leftMargin=(int)(cancelbuttonlay.width/10);
				        	btn_cancel.setLayoutParams(cancelbuttonlay);
				        	btn_cancel.setText(getString(R.string.ruheshiyong5));
				        	btn_cancel.setOnClickListener(new OnClickListener(){

								
								public void onClick(View arg0) {
									if(mLogDialogView!=null){
										mLogDialogView.dismiss();
									}
									
									PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
										ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
										finishduetocheat();
										return;
									}
									String aitemstr="p"+rmitem.type;
									int nengliangadd=0;
									String nengliangname=((MainActivity)MainActivity.mMainContext).getNameById(aitemstr);
									if(nengliangname.compareTo(getString(R.string.item_lifepotionsmall))==0){
										nengliangadd=200;
									}else if(nengliangname.compareTo(getString(R.string.item_lifepotionbig))==0){
										nengliangadd=1000;
									}
									//全部使用
									Integer anum=Integer.valueOf(rmitem.num);
									// When the whole stack is used, each potion gives 200 (small)
									// or 1000 (big). Three big potions add 3000, still capped at
									// mem_hp below.
									int nengliangaddtotal=anum*nengliangadd;
									anum=0;
									if(anum==0){
										rmitem.type="0";
										rmitem.num="0";
										rmitem.itemimagpath="none";
									}else{
										rmitem.num=anum+"";
									}
									((MainActivity)MainActivity.mMainContext).myItem.set(itemindex, rmitem);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									Integer nownengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp);
									Integer nowhaogan=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_hp);
									if(nowhaogan+nengliangaddtotal>=nownengliang){
										((MainActivity)MainActivity.mMainContext).cur_hp=nownengliang+"";
									}else{
										((MainActivity)MainActivity.mMainContext).cur_hp=(nowhaogan+nengliangaddtotal)+"";
									}
									((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
									((AnimView)mAnimView).oktorefresh=true;
									wupincaozuowindow.dismiss();
								}
				        		
				        	});
					}
				}
			}
		});
		// Discarding removes the whole entry at itemindex, not just one from the stack.
		diuqi.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
				String titlestr="";
				// The confirmation shows equipment as "+level" and other items as "xcount".
				if(((MainActivity)MainActivity.mMainContext).getTypeByitemtype(rmitem.type).compareTo(getString(R.string.item_equip))==0){
					titlestr=getString(R.string.quedingdiuqi)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"+"+rmitem.num+" ？";
				}else{
					titlestr=getString(R.string.quedingdiuqi)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+"x"+rmitem.num+" ？";
				}
				
				 View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
				 TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
				 fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
				 TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
				 fubreqcontent.setText(titlestr);
				 final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
				 GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
			
				 okimg.setOnClickListener(new OnClickListener(){

						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
								okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
							}
							
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
										okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
									}
									if(fbdialog!=null){
										fbdialog.dismiss();
									}
									
									//丢弃物品
									((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(itemindex);
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshBeibaoview();
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
									
									wupincaozuowindow.dismiss();
								}
							}, 200);
						}								
					});
					GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
					cancelimg.setOnClickListener(new OnClickListener(){

						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
								cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
							}
							
						new Handler().postDelayed(new Runnable() {
						
						public void run() {
							if(fbdialog!=null){
								fbdialog.dismiss();
							}
							wupincaozuowindow.dismiss();
						}
						}, 300);
						}								
					});
				
			}
		});
		// Upgrading applies only to gem items, and a gem already at the top level is turned away
		// with a toast.
		hecheng.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_fushi))==0){
					if(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].indexOf(getString(R.string.item_fushimaxlevel))!=-1){
						ToastUtils.show(getBaseContext(), R.string.fushihechengtips01);
					}else{
						
						// Upgrading a gem needs at least 10 of its type in the backpack. The count
						// is by type character, which is the id with its leading "p" removed.
						if(((MainActivity)MainActivity.mMainContext).getTotalNumOfAtypeInBeiBao(((MainActivity)MainActivity.mMainContext).getIdByName(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]).charAt(1)+"")
								<10){
							ToastUtils.show(getBaseContext(), R.string.fushihechengtips02);
						}else{
							int levelindex=0;
							char numchar='\0';
							// The level is the first character in the range '0' to ':'. The range
							// includes ':', so level 10 is still found. A name with no such
							// character gives the "error please refresh" toast.
							for(levelindex=0;levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length;levelindex++){
								numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex);
								if(numchar>='0' && ((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex)<=(':')){
									break;
								}
							}
							if(levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length){
								// The next gem's name is the same prefix with the level character
								// raised by one. For example, a name ending in "3" becomes the
								// same name ending in "4".
								final String nextbaoshiname=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].substring(0, levelindex)+(char)(numchar+1);
								final char hechengfulevel=(char)(numchar+1);
								
								String hechengfustr ="";
								// Making a level-2 gem needs the low-tier charm. Every higher
								// level needs the high-tier charm.
								if(hechengfulevel=='2'){
									hechengfustr=getString(R.string.fushihechengtips03);
								}else{
									hechengfustr=getString(R.string.fushihechengtips04);
								}
								
								String titlestr=getString(R.string.fushihechengtips05)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+getString(R.string.fushihechengtips06)+nextbaoshiname+"】？"+
										hechengfustr;
								
								
								View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
								TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
								fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
								TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
								fubreqcontent.setText(titlestr);
								 final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
								 GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
								final int i1=group;
								final int i2=child;
								 okimg.setOnClickListener(new OnClickListener(){

										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
												okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
														okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
													}
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													
													String hechengfuname="";
													if(hechengfulevel=='2'){
														hechengfuname=getString(R.string.item_dijihechengfu);
													}else{
														hechengfuname=getString(R.string.item_gaojihechengfu);
													}
													
													int hechengfuindex;
													// Only the first backpack stack with the charm's
													// name is checked. If that stack shows num "0", the
													// charm counts as missing.
													for(hechengfuindex=0;hechengfuindex<((MainActivity)MainActivity.mMainContext).myItem.size();hechengfuindex++){
														if(((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).myItem.get(hechengfuindex).type).compareTo(hechengfuname)==0){
															break;
														}
													}
													if(hechengfuindex<((MainActivity)MainActivity.mMainContext).myItem.size() && ((MainActivity)MainActivity.mMainContext).myItem.get(hechengfuindex).num.compareTo("0")!=0){
														//删除10个宝石,1个合成符
														PItem deleitem[]=new PItem[2];
														// Ten gems and one charm are removed whether the
														// upgrade succeeds or not. Only the new gem depends
														// on the roll.
														deleitem[0]=new PItem(((MainActivity)MainActivity.mMainContext).OnLineBookId[i1][i2].charAt(1)+"", "10", "none","0","0");
														deleitem[1]=new PItem(((MainActivity)MainActivity.mMainContext).getIdByName(hechengfuname).charAt(1)+"", "1", "none","0","0");
														((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(deleitem, false);
														//尝试添加合成的宝石
														PItem addItem[]=new PItem[1];
														addItem[0]=new PItem(((MainActivity)MainActivity.mMainContext).getIdByName(nextbaoshiname).charAt(1)+"", "1", 
																((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).getIdByName(nextbaoshiname)),"0","0");
														// The success chance is 1/8 = 12.5%, or 24.5% when
														// making a level-2 gem. Math.random() is in [0,1),
														// so a rate of 0 would never succeed.
														float sucrate=((float)1)/8;
														if(hechengfulevel=='2'){
															sucrate=0.245f;
														}
														if(Math.random()<sucrate)
														{
															((MainActivity)MainActivity.mMainContext).addToBeiBao(addItem, false);
															ToastUtils.show(getBaseContext(), getString(R.string.fushihechengtips07));
															((MainActivity)MainActivity.mMainContext).playMSound(6);
														}else{
															ToastUtils.show(getBaseContext(), getString(R.string.fushihechengtips08));
															((MainActivity)MainActivity.mMainContext).playMSound(7);
														}
														((MainActivity)MainActivity.mMainContext).judgeDayTasks(55, -1);
														((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
														refreshBeibaoview();
														((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
														((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
														return;
														
													}else{
														ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.fushihechengtips09)+hechengfuname);
														return;
													}
												}
											}, 200);
										}								
									});
									GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
									cancelimg.setOnClickListener(new OnClickListener(){

										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
												cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
											}
											
										new Handler().postDelayed(new Runnable() {
										public void run() {
											if(fbdialog!=null){
												fbdialog.dismiss();
											}
											wupincaozuowindow.dismiss();
										}
										}, 300);
										}								
									});
							}else{
								ToastUtils.show(SurfaceViewAcitvity.this, "error please refresh");
								return;
							}
							
						}
					}
				}
			}
		});
		// Setting a gem always costs the gem itself and 1000 energy. It fails before any cost if
		// the target's three slots are full.
		xiangqian.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Gem families decide the target. One group of names is armour-only (1), another
				// is weapon-only (0), and any other name can go on either (2).
				int wuqiorhujia=0;	//0 镶嵌到武器；1 镶嵌到护甲；2 武器、护甲均可
				final String nameofthisbaoshi=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child];
				if(nameofthisbaoshi.indexOf(getString(R.string.item_heibaoshi))!=-1 || nameofthisbaoshi.indexOf(getString(R.string.item_huyanshi))!=-1
						|| nameofthisbaoshi.indexOf(getString(R.string.item_huangbaoshi))!=-1){
					wuqiorhujia=1;
				}else if(nameofthisbaoshi.indexOf(getString(R.string.item_hongbaoshi))!=-1 || nameofthisbaoshi.indexOf(getString(R.string.item_zumulv))!=-1
						|| nameofthisbaoshi.indexOf(getString(R.string.item_maoyanshi))!=-1){
					wuqiorhujia=0;
				}else{
					wuqiorhujia=2;
				}
				// A gem that fits either piece goes on the weapon, unless all three weapon slots
				// are already filled.
				if(wuqiorhujia==2){
					if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0 && ((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0
							&& ((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0){
						wuqiorhujia=1;
					}else{
						wuqiorhujia=0;
					}
				}
				FrameLayout wuqipanel=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel1);
				FrameLayout hujiapanel=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel2);
				if(wuqiorhujia==0){
					if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0 && ((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0
							&& ((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0){
						ToastUtils.show(getBaseContext(), R.string.xiangqiantips01);
					}else{
						
						// This only lets weapon gems through at this point. An armour-only name
						// gets the xiangqiantips02 toast.
						if(nameofthisbaoshi.indexOf(getString(R.string.item_heibaoshi))==-1 && nameofthisbaoshi.indexOf(getString(R.string.item_huyanshi))==-1
								&& nameofthisbaoshi.indexOf(getString(R.string.item_huangbaoshi))==-1){
							int levelindex=0;
							char numchar='\0';
							for(levelindex=0;levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length;levelindex++){
								numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex);
								if(numchar>='0' && ((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex)<=(':')){
									break;
								}
							}
							if(levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length){
								// The family is the name before the level digit. An item can hold
								// only one gem of each family, whatever its level.
								final String curtypename=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].substring(0, levelindex);
								//同类宝石不能重复镶嵌
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot1).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot2).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")!=0 && 
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot3).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								
								// The gem goes into the first empty slot, checked in order 1, 2,
								// 3. A slot value of "0" means empty.
								int kongindex=0;
								if(((MainActivity)MainActivity.mMainContext).mem_wuqislot1.compareTo("0")==0){
									kongindex=1;
								}else if(((MainActivity)MainActivity.mMainContext).mem_wuqislot2.compareTo("0")==0){
									kongindex=2;
								}else if(((MainActivity)MainActivity.mMainContext).mem_wuqislot3.compareTo("0")==0){
									kongindex=3;
								}
								
								final int kongrealindex=kongindex;
								if(kongindex!=0){
									View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
									TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
									fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
									TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
									fubreqcontent.setText(getString(R.string.xiangqiantips04)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+getString(R.string.xiangqiantips05)+kongindex+getString(R.string.xiangqiantips06));
									final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
									GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
									okimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
												okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
														okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
													}
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													
													PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
													if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
														ToastUtils.show(getBaseContext(), R.string.cheatgot);
														finishduetocheat();
														return;
													}
													
													// Setting a gem costs 1000 energy. With less than
													// that, nothing is removed. At exactly 1000 it
													// passes and leaves 0.
													if(Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email)<1000){
														ToastUtils.show(getBaseContext(), R.string.nengliangbuzutip);
													}else{
														//成功挂载该宝石，消耗该宝石以及1000能量
														int curnengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
														curnengliang-=1000;
														((MainActivity)MainActivity.mMainContext).hammer_email=curnengliang+"";
														// The energy and the gem are taken before the stats
														// update. If that update returns false, only the
														// "error" toast follows, and the slot, cur_email and
														// MD5 are not updated.
														PItem deleitem[]=new PItem[1];
														deleitem[0]=new PItem(rmitem.type,"1","none","0","0");
														((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(deleitem, false);
														if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian("0", ((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"")){
															ToastUtils.show(getBaseContext(), "error");
														}else{
															Bitmap bm=null;
															switch(kongrealindex){
															case 1:	
																((MainActivity)MainActivity.mMainContext).mem_wuqislot1=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1);
																// The slot icon changes only when a bitmap is found.
																// The old slot bitmap is recycled after the new one
																// is set, so the view never draws a recycled bitmap.
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot1.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmap[0]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmap[0].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmap[0]=bm;
																}
																break;
															case 2:
																((MainActivity)MainActivity.mMainContext).mem_wuqislot2=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot2=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot2.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmap[1]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmap[1].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmap[1]=bm;
																}
																break;
															case 3:
																((MainActivity)MainActivity.mMainContext).mem_wuqislot3=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot3=(ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot3.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmap[2]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmap[2].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmap[2]=bm;
																}
																break;
															}
															((MainActivity)MainActivity.mMainContext).judgeDayTasks(53, -1);
															((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
															refreshBeibaoview();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
															((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
															((MainActivity)MainActivity.mMainContext).generateMD5Check();
															MainActivity.oktosubmitinfo=true;
															memshuxingchange=1;
															wupincaozuowindow.dismiss();
															ToastUtils.show(getBaseContext(), R.string.xiangqiantips07);
															((MainActivity)MainActivity.mMainContext).playMSound(5);
														}
														
													}
												}
											}, 200);
										}								
									});
									GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
									cancelimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
												cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													wupincaozuowindow.dismiss();
												}
											}, 300);
										}								
									});
								}
							}else{
								ToastUtils.show(getBaseContext(), "error");
							}
							
						}else{
							ToastUtils.show(getBaseContext(), R.string.xiangqiantips02);
						}
					}
				}else if(wuqiorhujia==1){
					if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")!=0 && ((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")!=0
							&& ((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")!=0){
						ToastUtils.show(getBaseContext(), R.string.xiangqiantips08);
					}else{
						
						if(nameofthisbaoshi.indexOf(getString(R.string.item_hongbaoshi))==-1 && nameofthisbaoshi.indexOf(getString(R.string.item_zumulv))==-1
								&& nameofthisbaoshi.indexOf(getString(R.string.item_maoyanshi))==-1){
							int levelindex=0;
							char numchar='\0';
							for(levelindex=0;levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length;levelindex++){
								numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex);
								if(numchar>='0' && ((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].charAt(levelindex)<=(':')){
									break;
								}
							}
							if(levelindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].toCharArray().length){
								final String curtypename=((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].substring(0, levelindex);
								//同类宝石不能重复镶嵌
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot1).indexOf(curtypename)!=-1){
									ToastUtils.show(getBaseContext(), R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")!=0 &&
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot2).indexOf(curtypename)!=-1){
									ToastUtils.show(SurfaceViewAcitvity.this, R.string.xiangqiantips03);
									return ;
								}
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")!=0 && 
										((MainActivity)MainActivity.mMainContext).getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot3).indexOf(curtypename)!=-1){
									ToastUtils.show(SurfaceViewAcitvity.this, R.string.xiangqiantips03);
									return ;
								}
								
								int kongindex=0;
								if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1.compareTo("0")==0){
									kongindex=1;
								}else if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2.compareTo("0")==0){
									kongindex=2;
								}else if(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3.compareTo("0")==0){
									kongindex=3;
								}
								
								final int kongrealindex=kongindex;
								if(kongindex!=0){
									View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
									TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
									fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
									TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
									fubreqcontent.setText(getString(R.string.xiangqiantips04)+((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child]+getString(R.string.xiangqiantips05)+kongindex+getString(R.string.xiangqiantips06));
									
									final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
									GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
									okimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
												okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
														okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
													}
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													
													PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
													if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
														ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
														finishduetocheat();
														return;
													}
													
													if(Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email)<1000){
														ToastUtils.show(SurfaceViewAcitvity.this, R.string.nengliangbuzutip);
													}else{
														//成功挂载该宝石，消耗该宝石以及1000能量
														int curnengliang=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email);
														curnengliang-=1000;
														((MainActivity)MainActivity.mMainContext).hammer_email=curnengliang+"";
														PItem deleitem[]=new PItem[1];
														deleitem[0]=new PItem(rmitem.type,"1","none","0","0");
														((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(deleitem, false);
														if(!((MainActivity)MainActivity.mMainContext).refreshShuXingDueToXiangQian("0", ((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"")){
															ToastUtils.show(SurfaceViewAcitvity.this, "error");
														}else{
															Bitmap bm=null;
															switch(kongrealindex){
															case 1:	
																((MainActivity)MainActivity.mMainContext).mem_hujiaslot1=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot1.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]=bm;
																}
																break;
															case 2:
																((MainActivity)MainActivity.mMainContext).mem_hujiaslot2=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot2=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot2.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]=bm;
																}
																break;
															case 3:
																((MainActivity)MainActivity.mMainContext).mem_hujiaslot3=((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child].charAt(1)+"";
																ImageView member_wuqislot3=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3);
																bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[group][child],80);
																if(bm!=null){
																	member_wuqislot3.setImageBitmap(bm);
																	if(((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]!=null){
																		((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2].recycle();
																	}
																	((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]=bm;
																}
																break;
															}
															((MainActivity)MainActivity.mMainContext).judgeDayTasks(53, -1);
															((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
															refreshBeibaoview();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
															((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
															((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
															((MainActivity)MainActivity.mMainContext).generateMD5Check();
															MainActivity.oktosubmitinfo=true;
															memshuxingchange=1;
															wupincaozuowindow.dismiss();
															ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.xiangqiantips07));
															((MainActivity)MainActivity.mMainContext).playMSound(5);
														}
														
													}
												}
											}, 200);
										}								
									});
									GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
									cancelimg.setOnClickListener(new OnClickListener(){
										public void onClick(View arg0) {
											if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
												cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
											}
											new Handler().postDelayed(new Runnable() {
												public void run() {
													if(fbdialog!=null){
														fbdialog.dismiss();
													}
													wupincaozuowindow.dismiss();
												}
											}, 300);
										}								
									});
								}
							}else{
								ToastUtils.show(getBaseContext(), "error");
							}
							
						}else{
							ToastUtils.show(getBaseContext(), R.string.xiangqiantips09);
						}
					}
				}
				
			}
		});
		// Marking only changes the isbiaoji flag and redraws the backpack. Nothing is submitted.
		youji.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItemAndIndex(cangkuid, aitem, itemindex);
				// This toggles the mark on the exact entry at itemindex. The other handlers look
				// the item up without the index.
				if(rmitem.isbiaoji){
					rmitem.isbiaoji=false;
				}else{
					rmitem.isbiaoji=true;
				}
				
				if(beibaowindow!=null)
				{
					View conView=beibaowindow.getContentView();
					// Every backpack cell is redrawn. itemimgids, itemtxtids and itembitmap must
					// have at least myItem.size() entries.
					for(int i=0;i<((MainActivity)MainActivity.mMainContext).myItem.size();i++)
					{
						PItem rmitem1=((MainActivity)MainActivity.mMainContext).myItem.get(i);
						String imgpath=rmitem1.itemimagpath;
						
						ImageView itemImg=(ImageView)conView.findViewById(((MainActivity)MainActivity.mMainContext).itemimgids[i]);
						
						TextView itemNum=(TextView)conView.findViewById(((MainActivity)MainActivity.mMainContext).itemtxtids[i]);
						if(imgpath.compareTo("none")!=0)
						{
							Bitmap abitmap=((MainActivity)MainActivity.mMainContext).bitmapService.find(imgpath,60);
							if(abitmap!=null){
								itemImg.setImageBitmap(abitmap);	
								// Marked items are drawn at one-third opacity.
								if(rmitem1.isbiaoji){
									itemImg.setAlpha(0.33f);
								}else{
									itemImg.setAlpha(1.0f);
								}
								// The previous bitmap for this cell is recycled only after the new
								// one is in the ImageView.
								if(((MainActivity)MainActivity.mMainContext).itembitmap[i]!=null){
									((MainActivity)MainActivity.mMainContext).itembitmap[i].recycle();
								}
								((MainActivity)MainActivity.mMainContext).itembitmap[i]=abitmap;	
							}
								
						}
						else{
							itemImg.setImageBitmap(MainActivity.Bitmapdefault);
						}
						// Equipment shows "+level". Other items show "xcount". An empty slot keeps
						// its old text, and an unknown id clears the text.
						int groupchild[]=((MainActivity)MainActivity.mMainContext).getGroupChildById("p"+rmitem1.type);
						if(groupchild[0]!=-1 && groupchild[1]!=-1){
							if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(groupchild[0]).compareTo(getString(R.string.item_equip))==0)
							{
								itemNum.setText("+"+rmitem1.num);
							}
							else if(rmitem1.type.compareTo("0")!=0){
								itemNum.setText("x"+rmitem1.num);
							}
						}else{
							itemNum.setText("");
						}
					}
					if(wupincaozuowindow!=null){
						wupincaozuowindow.dismiss();
					}
				}
			}
		});
		// All action buttons start hidden, and the item type turns some of them on. The functioneb
		// flags below can only hide buttons again. functioneb needs at least 5 entries. Entries 6
		// to 8 are optional and checked by length.
		shiyong.setVisibility(View.GONE);
		diuqi.setVisibility(View.GONE);
		hecheng.setVisibility(View.GONE);
		xiangqian.setVisibility(View.GONE);
		youji.setVisibility(View.GONE);
		String childtype=((MainActivity)MainActivity.mMainContext).OnLineBookChildType[group][child];
		if(((MainActivity)MainActivity.mMainContext).OnLineBookName[group][child].compareTo(getString(R.string.item_xiaolaba))==0)
		{
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		else if(childtype.indexOf(getString(R.string.item_zhuangjia))!=-1 || childtype.indexOf(getString(R.string.item_wuqi))!=-1){
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.VISIBLE);
			// The mark button is shown for equipment only at +0. A level that cannot be parsed
			// stays at 1, so the button is hidden.
			int qianghualevel=1;
			try{
				qianghualevel=Integer.valueOf(aitem.num);
			}catch(NumberFormatException  npe){
				//物品等级错误
			}
			if(qianghualevel==0){
				youji.setVisibility(View.VISIBLE);
			}else{
				youji.setVisibility(View.GONE);
			}
		}
		else if(childtype.indexOf(getString(R.string.item_fudai))!=-1 || childtype.indexOf(getString(R.string.item_nengliangbao))!=-1
				|| childtype.indexOf(getString(R.string.item_yaoshui))!=-1){
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		else if(childtype.indexOf(getString(R.string.item_fushi))!=-1){
			diuqi.setVisibility(View.VISIBLE);
			xiangqian.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		else{
			diuqi.setVisibility(View.VISIBLE);
			youji.setVisibility(View.VISIBLE);
		}
		
		
		// Focusable, touchable outside, and a background drawable together let a tap outside close
		// the popup.
		wupincaozuowindow.setFocusable(true);
		wupincaozuowindow.setOutsideTouchable(true);

		ColorDrawable cd = MainActivity.toumingcolor; 
		wupincaozuowindow.setBackgroundDrawable(cd);
		wupincaozuowindow.setAnimationStyle(R.style.PopupAnimation);
		
		//仓库菜单-----------------------------------
		if(!functioneb[0]){
			shiyong.setVisibility(View.GONE);
		}
		if(!functioneb[1]){
			diuqi.setVisibility(View.GONE);
		}
		if(!functioneb[2]){
			hecheng.setVisibility(View.GONE);
		}
		if(!functioneb[3]){
			xiangqian.setVisibility(View.GONE);
		}
		if(!functioneb[4]){
			youji.setVisibility(View.GONE);
		}
		// Deposit and withdraw are offered only when functioneb is long enough and the flag is
		// set. Otherwise the button is hidden and keeps no new listener.
		if(functioneb.length>=6 && functioneb[5]){
			cunru.setVisibility(View.VISIBLE);
			cunru.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
					
					// These changes hold the myItem lock. Other code that edits the list from
					// another thread needs to lock the same object.
					synchronized(((MainActivity)MainActivity.mMainContext).myItem)
					{
						// Storage areas 1 to 5 are tried in order, and the first that takes the
						// item and lets it be deleted from the backpack (id 0) wins. Equipment
						// moves one piece at a time, and other items move as a whole stack.
						int f=0;
						for(f=0;f<5;f++){
							int anum=Integer.valueOf(rmitem.num);
							if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_equip))==0){
								anum=1;
							}
							if(((MainActivity)MainActivity.mMainContext).addToBeiBao(f+1,group,child,anum,rmitem)){
								if(((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(0, rmitem)){
									((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
									refreshbeibaowupin(0, true, 13);
									((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
									mAnimView.oktorefresh=true;
									wupincaozuowindow.dismiss();
									// The loop stops only when both the add and the delete
									// succeed. The toast then shows the area number as f+1.
									break;
								}
							}
						}
						// If f reaches 5, no area accepted the item, and the failure toast is
						// shown.
						if(f>=5)
						{						
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips5);
						}else{							
							ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newinfostips6)+(f+1));
						}	
						return;
					}
					
					
				}
			});
		}else{
			cunru.setVisibility(View.GONE);
		}
		if(functioneb.length>=7 && functioneb[6]){
			quhui.setVisibility(View.VISIBLE);
			quhui.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
					
					synchronized(((MainActivity)MainActivity.mMainContext).myItem)
					{
						int anum=Integer.valueOf(rmitem.num);
						if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(group).compareTo(getString(R.string.item_equip))==0){
							anum=1;
						}
						
						// Withdrawing adds the item to the backpack (id 0) first, then deletes it
						// from cangkuid. Either failure shows the same toast.
						if(((MainActivity)MainActivity.mMainContext).addToBeiBao(0,group,child,anum,rmitem)){
							if(((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(cangkuid, rmitem)){
								((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
								refreshbeibaowupin(cangkuid, true, 14);
								((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
								mAnimView.oktorefresh=true;
								wupincaozuowindow.dismiss();
								ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips7);
							}else{							
								ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips8);
							}
						}else{							
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newinfostips8);
						}
						return;
					}
					
					
				}
			});
		}else{
			quhui.setVisibility(View.GONE);
		}
		
		if(functioneb.length>=8 && functioneb[7]){
			geiyu.setVisibility(View.VISIBLE);
			// Giving hands this item to the current NPC through the first matching exchange. It
			// needs a confirmation first.
			geiyu.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					View proviewreg=LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
					TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
					fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
					TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
					fubreqcontent.setText(getString(R.string.newconsistword65));
					final GADialog fbdialog=new GADialog(SurfaceViewAcitvity.this,proviewreg);
					GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
					okimg.setOnClickListener(new OnClickListener(){
						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null){
								okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null){
										okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
									}
									if(fbdialog!=null){
										fbdialog.dismiss();
									}
									
									final PItem rmitem=((MainActivity)MainActivity.mMainContext).getPItemByPItem(cangkuid, aitem);
									
									synchronized(((MainActivity)MainActivity.mMainContext).myItem)
									{
										try{
											// Giving works only while the view has exchanges
											// loaded. With exchanges null, the dialog just closes.
											NPCExchange exchanges=mAnimView.exchanges;
											if(exchanges!=null){
												int j=0;
												NPCExchange.Exchange aexchange=null;
												for(j=0;j<exchanges.mExchange.size();j++){
													aexchange=exchanges.mExchange.get(j);
													if(aexchange.target_npcName.compareTo(mAnimView.cur_npcname)==0 && ("p"+aexchange.source_itemid).compareTo(((MainActivity)MainActivity.mMainContext).OnLineBookId[group][child])==0){
														if(Integer.valueOf(rmitem.num)>=aexchange.source_num){
															break;
														}
														
													}
												}
												boolean fanyinflag=false;
												boolean renwubeibaoful=false;
												
												// Only source_type 1 (an item trade) is handled. Any
												// other type, or no match, leaves fanyinflag false,
												// so the "nothing to exchange" toast is shown.
												if(j<exchanges.mExchange.size() && aexchange!=null){
													if(aexchange.source_type==1){
														//物品替换
														if(((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(rmitem.type,aexchange.source_num)){
															// The task item list holds at most 25 entries. For
															// example, with 20 held, a reward of 4 passes (20 <
															// 21) but a reward of 5 does not (20 < 20 fails). On
															// failure the source items are already deleted, and
															// only the full-bag toast is shown.
															if(aexchange.target_type==0){
																//consist
																//先判断任务物品栏是否放得下
																if((MainActivity.mTaskItems.size()<25-aexchange.target_num)){
																		for(int q=0;q<aexchange.target_num;q++){
																			// Task items are stored as one character each: the
																			// id plus 48. Id 3 becomes "3", and id 12 becomes
																			// "<".
																			MainActivity.mTaskItems.add(((char)(aexchange.target_taskitemid+48))+"");
																		}
																		fanyinflag=true;
																}else{
																	renwubeibaoful=true;
																}
															}else if(aexchange.target_type==1){
																//item
																if(((MainActivity)MainActivity.mMainContext).addToBeiBao(new String[]{aexchange.target_itemid},new int[]{aexchange.target_num})){
																	fanyinflag=true;
																}
															}
														}
													}
												}
												String wuphuodestr="";
												if(fanyinflag){
													if(aexchange.target_type==0){
														MainActivity.RefreshMyTaskItemandCompleteEvent();
														// The task item's name is looked up by adding
														// target_taskitemid to a fixed resource id. Those
														// string resources must stay consecutive and in the
														// same order as the task item ids.
														wuphuodestr=getString(2131493724+aexchange.target_taskitemid)+"x"+aexchange.target_num;
													}else if(aexchange.target_type==1){
														wuphuodestr=((MainActivity)MainActivity.mMainContext).getNameById("p"+aexchange.target_itemid)+"x"+aexchange.target_num;
													}
													 
												}
												if(fanyinflag){
													
													ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newconsistword66)+((MainActivity)MainActivity.mMainContext).getNameById("p"+rmitem.type)+"x"+aexchange.source_num);
													final String diswupinstr=wuphuodestr;
													// The second toast waits 2.5 s so that the "given"
													// toast and the "received" toast don't replace each
													// other on screen.
													new Handler().postDelayed(new Runnable() {
														public void run() {
															ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newconsistword67)+diswupinstr);
														}
													}, 2500);
													
												}
												// renwubeibaoful only separates a full task bag from
												// every other failure, including no matching
												// exchange and a failed delete or add.
												if(!fanyinflag){
													if(renwubeibaoful){
														ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.newconsistword68));
													}else{
														ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword64);
													}
												}else{
													refreshbeibaowupin(0, true, 15);
													((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
													((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
													((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
													
													//对话框
													MTask atalk=new MTask();
													// The talk is built and then its words are replaced
													// with one line from the NPC. isoltalk -1 is passed
													// on to StartToShowTalk.
													atalk.CreateGeneralTalk(R.string.exchangetalk_000, aexchange.talkid);
													atalk.mPersonWords.clear();
													// The NPC's line is chosen the same way, by adding
													// talkid to a fixed resource id. Reordering those
													// strings changes which line each exchange shows.
													atalk.mPersonWords.add(new PersonWord(getPNbyName(mAnimView.cur_npcname),"L",mAnimView.cur_npcname+":\n"+getString(2131493347+aexchange.talkid)));
													atalk.isoltalk=-1;
													StartToShowTalk(0, atalk);
												}
											}
										}catch(NumberFormatException nfe){
											
										}
										
									}
									// The window closes on every path, including the
									// NumberFormatException path above, which is swallowed without
									// a message.
									wupincaozuowindow.dismiss();
								}
							}, 200);
						}								
					});
					GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
					cancelimg.setOnClickListener(new OnClickListener(){
						public void onClick(View arg0) {
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null && ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null){
								cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(fbdialog!=null){
										fbdialog.dismiss();
									}
									wupincaozuowindow.dismiss();
								}
							}, 300);
						}								
					});
				}
			});
		}else{
			geiyu.setVisibility(View.GONE);
		}
				
		// The popup opens centred in the window that contains aview. update() applies the settings
		// changed above to a popup that was already shown.
		wupincaozuowindow.showAtLocation(aview, Gravity.CENTER, 0, 0);
		wupincaozuowindow.update();
	}
}
