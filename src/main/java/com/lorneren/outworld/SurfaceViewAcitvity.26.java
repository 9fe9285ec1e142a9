package com.lorneren.outworld;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

//一个简易的游戏界面
public class SurfaceViewAcitvity extends Activity  {

	public Bitmap weaponqianghuaBitmap=null;
	
	
	public OutDialog gameDialog=null;//Dialog
	ToastUtil ToastUtils;//提示信息

	public PopupWindow qianghuawindow;
	
	/**
	 * Shows the upgrade popup for the current weapon. It fills in the images, the crystal count,
	 * the cost and the effect text, and wires the button that starts the animation thread.
	 */
	public void showqianghualu_wuqi(){
		((MainActivity)MainActivity.mMainContext).playMSound(0);
		// The window is inflated once and reused. Later calls only refresh the views inside it.
		if(qianghuawindow==null){
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popwindow_qianghua,null);
		qianghuawindow=new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); }
		View layout=qianghuawindow.getContentView();
		GMImageView qianghuajinghua=(GMImageView)layout.findViewById(R.id.qianghuajinghua);
		Bitmap _jinghuabitmap=((MainActivity)MainActivity.mMainContext).getBitmapById("p{");
		if(_jinghuabitmap!=null)qianghuajinghua.setImageBitmap(_jinghuabitmap);
		


		
		GMImageView back=(GMImageView)layout.findViewById(R.id.qianghuaback);
		GMImageView backfz=(GMImageView)layout.findViewById(R.id.qianghuabackfz);
		// The mirrored copy of the same background bitmap forms the other half of the frame.
		backfz.isfanzhuan=true;
		backfz.setImageBitmap(((MainActivity)MainActivity.mMainContext).qianghualuback);
		back.setImageBitmap(((MainActivity)MainActivity.mMainContext).qianghualuback);
		GMImageView wuqi=(GMImageView)layout.findViewById(R.id.qianghuawuqi);
		Bitmap abm=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi),120);
		
			if(abm!=null){
			wuqi.setImageBitmap(abm);
			
				// The previous weapon bitmap is recycled before the new one is stored, so only one
				// stays alive.
				if(((MainActivity)MainActivity.mMainContext).wuqibitmap!=null){///回收Bitmap资源
					((MainActivity)MainActivity.mMainContext).wuqibitmap.recycle();
				}
				((MainActivity)MainActivity.mMainContext).wuqibitmap=abm;
			}
			TextView qianghuajinghuanum=(TextView)layout.findViewById(R.id.qianghuajinghuanum);
			((MainActivity)MainActivity.mMainContext).curjinghuanumtotal=0;
			// Sums num over every slot holding the crystal item. A num that does not parse as an
			// integer adds nothing.
			for(int i=0;i<MainActivity.myItem.size();i++){
				PItem aitem=MainActivity.myItem.get(i);
				if(MainActivity.getNameById("p"+aitem.type).compareTo(getString(R.string.item_nengliangjinghua))==0){
					try{
						((MainActivity)MainActivity.mMainContext).curjinghuanumtotal+=Integer.valueOf(aitem.num).intValue();}catch(NumberFormatException fmt){}
				}
			}
			qianghuajinghuanum.setText(((MainActivity)MainActivity.mMainContext).curjinghuanumtotal+"/"+((MainActivity)MainActivity.mMainContext).getJinghuaNeedByLevel(((MainActivity)MainActivity.mMainContext).mem_wuqilevel,false));
			// Only the first character of the level string is read, as a digit: "3" gives 3. It is
			// final because the click handler captures it, so a click uses the level as it was
			// when the popup opened.
			final int curlevel=((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
			// The energy cost grows with the square of the next level: level 3 gives 4*4*15 = 240.
			final int curhaoneng=(curlevel+1)*(curlevel+1)*15;
			 TextView nengliangneedtxt = (TextView)layout.findViewById(R.id.nengliangneedtxt);
			nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)+"" + curhaoneng);
			 TextView qianghuaeffecttxt = (TextView)layout.findViewById(R.id.qianghuaeffecttxt);
			 // The first line uses the current level, the second uses the next one (charAt(0)-47
			 // is level+1). Each shows its effect minus 100 as a percent.
			 qianghuaeffecttxt.setText(getString(R.string.qianghuashuxing1)+""+(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)-100)+"%"+"\n"+
			getString(R.string.qianghuashuxing3)+""+(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-47)-100)+"%"+"\n");
			ImageView qianghuado=(ImageView)layout.findViewById(R.id.qianghuado);	
			
				qianghuado.setOnClickListener(new View.OnClickListener(){		
					@Override
					public void onClick(View v) {
						// This flag blocks a second run while one is animating. It is set just
						// below before the thread starts.
						if(!((MainActivity)MainActivity.mMainContext).qianghuaforbidden){
						//查询其他背包面,给出能量晶华消耗情况
			
			
						String nengliangtype=new StringBuilder(String.valueOf(((MainActivity)MainActivity.mMainContext).getIdByName(getString(R.string.item_nengliangjinghua)).charAt(1))).toString();
						((MainActivity)MainActivity.mMainContext).curjinghuanumtotal=((MainActivity)MainActivity.mMainContext).getTotalNumOfAtypeInBeiBao(nengliangtype);
						if(((MainActivity)MainActivity.mMainContext).curjinghuanumtotal<(((MainActivity)MainActivity.mMainContext).getJinghuaNeedByLevel(((MainActivity)MainActivity.mMainContext).mem_wuqilevel,false))){
						ToastUtils.show(SurfaceViewAcitvity.this,getString(R.string.item_nengliangjinghua)+getString(R.string.itembuzutips1));
						return;
						}
						// hammer_email must hold a decimal integer string here.
						if(Integer.valueOf(MainActivity.hammer_email).intValue()<curhaoneng){
							ToastUtils.show(SurfaceViewAcitvity.this,R.string.nengliangbuzutip);
							return;
						}
						if(curlevel>=20){
							ToastUtils.show(SurfaceViewAcitvity.this,R.string.itembuzutips2);
							return;
						}
						// Items are removed only after all three checks pass. If removal fails,
						// nothing else has changed yet.
						if(!((MainActivity)MainActivity.mMainContext).deleteFromBeiBao(nengliangtype,(((MainActivity)MainActivity.mMainContext).getJinghuaNeedByLevel(((MainActivity)MainActivity.mMainContext).mem_wuqilevel,false)))){
							return;
						}
						
						((MainActivity)MainActivity.mMainContext).WuPinZhengLi();//整理
		
						((MainActivity)MainActivity.mMainContext).qianghuaforbidden=true;
						((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua=2;
						((MainActivity)MainActivity.mMainContext).playMSound(2);
						// Cycles the waiting frames until buybookwaitforqianghua becomes 0, for at
						// most 300 frames. Then it plays the result frames.
						final Thread qianghuaproc=new Thread(){	
							public void run() {  
								int i=1;
								boolean isprocessed=false;
								int failedcount=300;
								while(((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua!=0&&failedcount>0){
									try {
										// Each frame takes at least 100 ms, so 300 frames wait no
										// less than about 30 s.
										double start = System.currentTimeMillis();
										Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuazhenstr[i],2);
										Bitmap weapontp=getImageFromAssert(SurfaceViewAcitvity.this,weaponupdateprocbitmapStr[i],1);
										double end =System.currentTimeMillis();
										double time=end-start;
										if(time<100){
										Thread.sleep((long)(100-time));}
										// Two frames are kept. The older one is recycled, the
										// saved one moves up, and the new one becomes the saved
										// one, so at most two stay alive.
										if(((MainActivity)MainActivity.mMainContext).qianghuaproc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaproc.isRecycled()){
											((MainActivity)MainActivity.mMainContext).qianghuaproc.recycle();
										((MainActivity)MainActivity.mMainContext).qianghuaproc=null;	}						
										((MainActivity)MainActivity.mMainContext).qianghuaproc=((MainActivity)MainActivity.mMainContext).qianghuaporcsave;
										((MainActivity)MainActivity.mMainContext).qianghuaporcsave=tpbitmap;
										
										if(weaponqianghuaBitmap!=null&&!weaponqianghuaBitmap.isRecycled()){
											weaponqianghuaBitmap.recycle();
											weaponqianghuaBitmap=null;	}						
											weaponqianghuaBitmap=weapontp;
										Message amsg=resultHandler.obtainMessage(5507);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									i++;
									failedcount--;
									// Index 0 is skipped when wrapping. Message 5251 is sent once,
									// after the first full pass.
									if(i>((MainActivity)MainActivity.mMainContext).qianghuazhenstr.length-1){	
										i=1;
										if(!isprocessed){
										isprocessed=true;
									resultHandler.sendEmptyMessage(5251);
										}
									}
								}
								
								// When the result arrived, the remaining frames from the current
								// index are played so the loop ends on the last one. When the 300
								// frames ran out, 6039 is sent and both flags are reset so the
								// button works again.
								if(((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua==0){
									//显示结果//开始动画
									for(;i<=((MainActivity)MainActivity.mMainContext).qianghuazhenstr.length-1;i++){
										try{
											double start = System.currentTimeMillis();
											Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuazhenstr[i],2);
											Bitmap weapontp=getImageFromAssert(SurfaceViewAcitvity.this,weaponupdateprocbitmapStr[i],1);
									
										double end =System.currentTimeMillis();
										double time=end-start;
										if(time<100){
										Thread.sleep((long)(100-time));}
										if(((MainActivity)MainActivity.mMainContext).qianghuaproc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaproc.isRecycled()){
											((MainActivity)MainActivity.mMainContext).qianghuaproc.recycle();
										((MainActivity)MainActivity.mMainContext).qianghuaproc=null;	}						
										((MainActivity)MainActivity.mMainContext).qianghuaproc=((MainActivity)MainActivity.mMainContext).qianghuaporcsave;
										((MainActivity)MainActivity.mMainContext).qianghuaporcsave=tpbitmap;
										
										if(weaponqianghuaBitmap!=null&&!weaponqianghuaBitmap.isRecycled()){
											weaponqianghuaBitmap.recycle();
											weaponqianghuaBitmap=null;	}						
											weaponqianghuaBitmap=weapontp;
											
										Message amsg=resultHandler.obtainMessage(5507);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);}
										catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									
									((MainActivity)MainActivity.mMainContext).curqianghualevel=((MainActivity)MainActivity.mMainContext).mem_wuqilevel;
							i=0;
									// Only "suc" picks the success frames (5508). Any other value
									// plays the failure frames (5509). Both reuse the qianghuasuc
									// pair.
									if(((MainActivity)MainActivity.mMainContext).qianghuasuccessful.compareTo("suc")==0){
										for(;i<((MainActivity)MainActivity.mMainContext).qianghuasucstr.length;i++){//显示成功图片		
											try {
												double start = System.currentTimeMillis();
												Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuasucstr[i],2);
												 double end = System.currentTimeMillis();
												double time=end-start;
											
												if(((MainActivity)MainActivity.mMainContext).qianghuasuc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasuc.isRecycled()){
													((MainActivity)MainActivity.mMainContext).qianghuasuc.recycle();
												((MainActivity)MainActivity.mMainContext).qianghuasuc=null;	}						
												((MainActivity)MainActivity.mMainContext).qianghuasuc=((MainActivity)MainActivity.mMainContext).qianghuasucsave;
												((MainActivity)MainActivity.mMainContext).qianghuasucsave=tpbitmap;
												if(time<100){
												Thread.sleep((long)(100-time));}
												Message amsg=resultHandler.obtainMessage(5508);
												amsg.arg1=i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// After the loop i equals the array length. This extra
										// message carries that value past the last frame index.
										Message amsg=resultHandler.obtainMessage(5508);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);
									}
									else {
										for(;i<((MainActivity)MainActivity.mMainContext).qianghuafailstr.length;i++){//显示失败图片		
											try {
												double start = System.currentTimeMillis();
												Bitmap tpbitmap=getImageFromAssert(SurfaceViewAcitvity.this,"/assets/"+((MainActivity)MainActivity.mMainContext).qianghuafailstr[i],2);
												 double end = System.currentTimeMillis();
												double time=end-start;
												if(((MainActivity)MainActivity.mMainContext).qianghuasuc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasuc.isRecycled()){
													((MainActivity)MainActivity.mMainContext).qianghuasuc.recycle();
												((MainActivity)MainActivity.mMainContext).qianghuasuc=null;	}						
												((MainActivity)MainActivity.mMainContext).qianghuasuc=((MainActivity)MainActivity.mMainContext).qianghuasucsave;
												((MainActivity)MainActivity.mMainContext).qianghuasucsave=tpbitmap;
												if(time<100){
												Thread.sleep((long)(100-time));}
												Message amsg=resultHandler.obtainMessage(5509);
												amsg.arg1=i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Message amsg=resultHandler.obtainMessage(5509);
										amsg.arg1=i;
										resultHandler.sendMessage(amsg);
									}
								}else{resultHandler.sendEmptyMessage(6039);
								
								((MainActivity)MainActivity.mMainContext).qianghuaforbidden=false;
								((MainActivity)MainActivity.mMainContext).buybookwaitforqianghua=0;
								}
							}
							
						};
						qianghuaproc.start();}
					}	});
				
			// Being focusable and touchable outside, with a background drawable set, lets a touch
			// outside the popup close it.
			qianghuawindow.setFocusable(true);
			qianghuawindow.setOutsideTouchable(true); 
			ColorDrawable cd=MainActivity.toumingcolor;
			qianghuawindow.setBackgroundDrawable(cd);
			qianghuawindow.setAnimationStyle(R.style.PopupAnimation); 
			// The popup is anchored under a view in gameDialog, so gameDialog must be non-null
			// here.
			GMImageView beibaoopenimg=(GMImageView)gameDialog.findViewById(R.id.poploc);
			qianghuawindow.showAsDropDown(beibaoopenimg);
			qianghuawindow.update();
	}

}
