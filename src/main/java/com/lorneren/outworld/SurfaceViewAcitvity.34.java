package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

public class SurfaceViewAcitvity extends Activity {

	public EquipView mEquipWuqi;
	public Dialog caozuoDialog = null;

	private void DisWuqiTeXiao() {
		// 绘制武器特效，中间绘制武器，外层特效
		if (((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")==0){
			// A value of "0" means no weapon is equipped. The view is only stretched to the full
			// layout size, and no refresh is started.
			LinearLayout.LayoutParams alay=(LinearLayout.LayoutParams)mEquipWuqi.getLayoutParams();
			alay.width=((MainActivity)MainActivity.mMainContext).amainlaywidth;
			alay.height=((MainActivity)MainActivity.mMainContext).amainlayheight;
			mEquipWuqi.setLayoutParams(alay);
		} else {		
			String pinzhistr="N/A";
			// Either index is -1 when the id is not found. The quality text then stays "N/A" and
			// the colour falls through to the grey default below.
			int[] wuqigc=MainActivity.getGroupChildById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
			if (wuqigc[0]!=-1 && wuqigc[1]!=-1)
				pinzhistr=((MainActivity)MainActivity.mMainContext).OnLineBookWriter[wuqigc[0]][wuqigc[1]];
			int color=0xff999999;
			if (pinzhistr.compareTo(getString(R.string.item_pinzhiwanmei))==0)
				color=0xffcc27bb;
			else
			if (pinzhistr.compareTo(getString(R.string.item_pinzhizhuoyue))==0)
				color=0xff5884ff;
			else
			if (pinzhistr.compareTo(getString(R.string.item_pinzhijiechu))==0)
				color=0xff65ff58;
			else
			if (pinzhistr.compareTo(getString(R.string.item_pinzhiyouxiu))==0)
				color=0xffffffff;
			
			TextView member_wuqiname=(TextView)caozuoDialog.findViewById(R.id.member_wuqiname);
			member_wuqiname.setTextColor(color);
			
			TextView member_wuqishuxing=(TextView)caozuoDialog.findViewById(R.id.member_wuqishuxing);
			member_wuqishuxing.setTextColor(color);			
			Bitmap bmtp=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi), 120);
			// The effect image sits next to the weapon image. The last four characters, the
			// extension, are cut and "_texiao.png" is appended, so "w/p12.png" becomes
			// "w/p12_texiao.png".
			String texiaopath=((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi).substring(0,
					((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi).length()-4)+"_texiao.png";
			Bitmap bmtpTexiao=((MainActivity)MainActivity.mMainContext).bitmapService.find(texiaopath, 160);
			// When the effect is not cached, a load is requested and equipBitmapTexiao[0] keeps
			// whatever it held before.
			if (bmtpTexiao==null){
				((MainActivity)MainActivity.mMainContext).getBitmapbyCS(texiaopath, 66);
			} else {
				// The old effect bitmap is recycled before its slot is overwritten, so its pixel
				// memory is freed at once and not left to the collector.
				if (((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]!=null){
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]=null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]=bmtpTexiao;
			}
			if (bmtp!=null){
				LinearLayout layout=(LinearLayout)caozuoDialog.findViewById(R.id.wuqishuxingtxtlayout);
				LinearLayout layout1=(LinearLayout)caozuoDialog.findViewById(R.id.wuqixiangqianlayout);
				int centerX=((MainActivity)MainActivity.mMainContext).amainlaywidth/2;
				LinearLayout.LayoutParams alay=(LinearLayout.LayoutParams)mEquipWuqi.getLayoutParams();
				alay.width=((MainActivity)MainActivity.mMainContext).amainlaywidth;
				alay.height=((MainActivity)MainActivity.mMainContext).amainlayheight;
				mEquipWuqi.setLayoutParams(alay);
				// The weapon is scaled to two thirds of the layout height. With a height of 900
				// and a bitmap 300 tall, the rate is 900*2/3/300 = 2.0.
				mEquipWuqi.scalerate=((MainActivity)MainActivity.mMainContext).amainlayheight*2.0f/3.0f/bmtp.getHeight();
				
				Point texiaoPoint=new Point(0,0);
				// The effect point stays (0,0) when there is no effect bitmap.
				if (((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]!=null) {
					texiaoPoint=new Point(centerX,((MainActivity)MainActivity.mMainContext).amainlayheight/2);
				} 
				// Only the first character of the level string is read, so levels are single
				// digits from 0 to 9.
				mEquipWuqi.startRefresh(bmtp, new Point(centerX,((MainActivity)MainActivity.mMainContext).amainlayheight/2), ((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0], texiaoPoint, ((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-'0');
				// The previous weapon bitmap is recycled only after the new one has been handed to
				// the view.
				if (((MainActivity)MainActivity.mMainContext).equipBitmap[0]!=null){
					((MainActivity)MainActivity.mMainContext).equipBitmap[0].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmap[0]=null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmap[0]=bmtp;
			}
		} 
	}
	private void DisPlayMEMSH(){
		TextView member_gongji=(TextView)caozuoDialog.findViewById(R.id.gongjishuxingvalue);
		// Every '+' in the shared stat label is turned into ':' so it reads as a label here.
		member_gongji.setText(getString(R.string.equipshuxing1).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_atk);
		TextView member_gongji1=(TextView)caozuoDialog.findViewById(R.id.fangyushuxingvalue);
		member_gongji1.setText(getString(R.string.equipshuxing2).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_def);
		TextView member_gongji2=(TextView)caozuoDialog.findViewById(R.id.shengmingshuxingvalue);
		member_gongji2.setText(getString(R.string.equipshuxing3).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_hp);
		TextView member_gongji3=(TextView)caozuoDialog.findViewById(R.id.shanbishuxingvalue);
		member_gongji3.setText(getString(R.string.equipshuxing4).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_sb);
		TextView member_gongji4=(TextView)caozuoDialog.findViewById(R.id.mingzhongshuxingvalue);
		member_gongji4.setText(getString(R.string.equipshuxing5).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_mz);
		TextView member_gongji5=(TextView)caozuoDialog.findViewById(R.id.baojishuxingvalue);
		member_gongji5.setText(getString(R.string.equipshuxing6).replace('+', ':')+((MainActivity)MainActivity.mMainContext).mem_bj);
	}
	private void DisPlayHuJia(){
		// A value of "0" means no armour. Only the name is reset to "-" and the stats and socket
		// icons are left as they were.
		if (((MainActivity)MainActivity.mMainContext).mem_hujia.compareTo("0")==0){
			TextView wuqiname=(TextView)caozuoDialog.findViewById(R.id.member_zhuangjianame);
			wuqiname.setText("-");
		} else {
			String WuqiName=MainActivity.getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
			TextView wuqiname=(TextView)caozuoDialog.findViewById(R.id.member_zhuangjianame);
			wuqiname.setText(WuqiName+" +"+(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-'0'));
			TextView wuqishuxing=(TextView)caozuoDialog.findViewById(R.id.member_zhuangjiashuxing);
			int[] wuqibaseshuxing=((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
			if (wuqibaseshuxing!=null){
				// There are six bonus slots, one per stat in the order of equipshuxing1 to 6. A
				// bonus is appended as text after the base value of its stat.
				String[] baoshiplus={"","","","","",""};
				String result[]=((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_hujiaslot1);//0-物理攻击加value
				// "99" marks an empty socket. An index of 6 or more is ignored. A later socket
				// overwrites an earlier one that has the same index. A non-numeric code throws
				// NumberFormatException.
				if (result[0].compareTo("99")!=0){
					int index=Integer.valueOf(result[0]);
					if (index<baoshiplus.length)
						baoshiplus[index]=result[1];
				}
				result=((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_hujiaslot2);//0-物理攻击加value
				if (result[0].compareTo("99")!=0){
					int index=Integer.valueOf(result[0]);
					if (index<baoshiplus.length)
						baoshiplus[index]=result[1];
				}
				result=((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_hujiaslot3);//0-物理攻击加value
				if (result[0].compareTo("99")!=0){
					int index=Integer.valueOf(result[0]);
					if (index<baoshiplus.length)
						baoshiplus[index]=result[1];
				}
				// Current durability is one digit, taken from the first character.
				int curnaijiu=((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-'0';
				int naijiu=((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
				// Only defence is scaled by the level effect, read as a percentage. An effect of
				// 120 on a base of 50 shows 60. The other stats are shown unscaled.
				String shuxingstr=getString(R.string.equipshuxing7)+":"+curnaijiu+"/"+naijiu+"\n"+getString(R.string.equipshuxing2)+(int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-'0')/100.0f*wuqibaseshuxing[1])+baoshiplus[1]+"\n"
				+getString(R.string.equipshuxing1)+wuqibaseshuxing[0]+baoshiplus[0]+"\n"+
				getString(R.string.equipshuxing3)+wuqibaseshuxing[2]+baoshiplus[2]+"\n"+
				getString(R.string.equipshuxing4)+wuqibaseshuxing[3]+baoshiplus[3]+"\n"+
				getString(R.string.equipshuxing5)+wuqibaseshuxing[4]+baoshiplus[4]+"\n"+
				getString(R.string.equipshuxing6)+wuqibaseshuxing[5]+baoshiplus[5];
				
				// Below 20% of full durability the current value turns red. With a maximum of 10,
				// values under 2.0 qualify. indexOf finds the durability line because it comes
				// first, and the span covers only the digits of the current value.
				if (curnaijiu<naijiu*0.2f){
					SpannableStringBuilder builder = new SpannableStringBuilder(shuxingstr);
					ForegroundColorSpan aSpan=new ForegroundColorSpan(Color.RED);
					int startindex=shuxingstr.indexOf(curnaijiu+"/"+naijiu);
					int endindex=startindex+(curnaijiu+"").length();
					builder.setSpan(aSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					wuqishuxing.setText(builder);
				} else {
					wuqishuxing.setText(shuxingstr);
				}
			}
			ImageView member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot1);
			Bitmap bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot1), 80);
			if (bm!=null) {
				// A missing socket bitmap hides the icon with INVISIBLE, so its space in the
				// layout is kept.
				member_wuqislot1.setVisibility(View.VISIBLE);
				member_wuqislot1.setImageBitmap(bm);
				if (((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]!=null){
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0].recycle();
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]=null;
				}
				((MainActivity)MainActivity.mMainContext).slotbitmaphujia[0]=bm;
			}  else 
				member_wuqislot1.setVisibility(View.INVISIBLE);
			member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot2);
			bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot2), 80);
			if (bm!=null) {
				member_wuqislot1.setVisibility(View.VISIBLE);
				member_wuqislot1.setImageBitmap(bm);
				if (((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]!=null){
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1].recycle();
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]=null;
				}
				((MainActivity)MainActivity.mMainContext).slotbitmaphujia[1]=bm;
			} else 
				member_wuqislot1.setVisibility(View.INVISIBLE);
			member_wuqislot1=(ImageView)caozuoDialog.findViewById(R.id.member_hujiaslot3);
			bm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujiaslot3), 80);
			if (bm!=null) {
				member_wuqislot1.setVisibility(View.VISIBLE);
				member_wuqislot1.setImageBitmap(bm);
				if (((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]!=null){
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2].recycle();
					((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]=null;
				}
				((MainActivity)MainActivity.mMainContext).slotbitmaphujia[2]=bm;
			} else 
				member_wuqislot1.setVisibility(View.INVISIBLE);
		}
	}
	
	// Tasks 8, 9, 10, 12 and 19 are not shown at once
	public boolean isNotshowtaskindowatonce(MTask mtask) {
		// This returns true for every task id except 8, 9, 10, 12 and 19.
		boolean result=false;
		if ( mtask.taskid!=8
		    && mtask.taskid!=9
		    && mtask.taskid!=10
		    && mtask.taskid!=12
		    && mtask.taskid!=19)
			result=true;
		
		return result;
	}
	
}
