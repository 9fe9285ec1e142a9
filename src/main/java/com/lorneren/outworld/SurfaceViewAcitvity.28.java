package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ShengJiDialog;
import com.lorneren.service.ToastUtil;

public class SurfaceViewAcitvity extends Activity {

	/**
	 * This is static, so the list or detail choice survives between openings of the window. The
	 * return button resets it to -1.
	 */
	public static int tujianjiemian = -1;// -1 显示图鉴概要列表，其他值显示对应项的详细内容

	/**
	 * Sized to tujianStr. Only slots 0 and 1 are read here, for the return button's resting and
	 * tapped images.
	 */
	public Bitmap[] tujianBitmap = new Bitmap[tujianStr.length];

	ToastUtil		ToastUtils;
	public Dialog	caozuoDialog		= null;

	/**
	 * 等待时显示的文字
	 */
	public static String	showLoadStr	= "";

	/**
	 * 图鉴弹出窗口
	 */
	public PopupWindow	tujianwindow;

	AnimView			mAnimView		= null;

	public ShengJiDialog shengjidialog;


	/**
	 * 显示图鉴界面的窗口
	 */
	public void showtujianView() {
		// The window and its size are built once and reused. The layout and list content below are
		// rebound on every call.
		if (tujianwindow == null){
			View convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_tujian, null);
			tujianwindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Width is 70% of the screen and height is two thirds of that. For example, a 1080 px
			// screen gives 756 × 504.
			tujianwindow.setWidth((int) (AnimView.mScreenWidth * 0.7f));
			tujianwindow.setHeight((int) (tujianwindow.getWidth() * 2.0f / 3.0f));

			tujianwindow.setFocusable(true);
			tujianwindow.setOutsideTouchable(false);
			ColorDrawable cd = MainActivity.toumingcolor;
			tujianwindow.setBackgroundDrawable(cd);
			// 设置popupwindow出现和消失动画
			tujianwindow.setAnimationStyle(R.style.PopupAnimation);
		}

		View mview = tujianwindow.getContentView();
		TujianView storeBackground = (TujianView) mview.findViewById(R.id.tujianBackground);
		storeBackground.width = tujianwindow.getWidth();
		storeBackground.height = tujianwindow.getHeight();
		LinearLayout.LayoutParams backlin = (LinearLayout.LayoutParams) storeBackground.getLayoutParams();
		backlin.width = tujianwindow.getWidth();
		backlin.height = tujianwindow.getHeight();
		storeBackground.setLayoutParams(backlin);

		ListView tujiangaiyaolist = (ListView) mview.findViewById(R.id.tujiangaiyaoList);
		ListView tujianxiangxilist = (ListView) mview.findViewById(R.id.tujianjutiList);

		final ImageView fanhui = (ImageView) mview.findViewById(R.id.tujianfanhuiimg);
		LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) fanhui.getLayoutParams();
		// The return button keeps its 191×50 share of a 771×514 layout. At 756 × 504 it becomes
		// 187 × 49.
		lin.width = (int) (tujianwindow.getWidth() * 191.0f / 771.0f);
		lin.height = (int) (tujianwindow.getHeight() * 50.0f / 514.0f);
		fanhui.setLayoutParams(lin);
		fanhui.setImageBitmap(tujianBitmap[0]);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fanhui.setImageBitmap(tujianBitmap[1]);
				// The tapped image stays for 300 ms before the summary list is rebuilt.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						fanhui.setImageBitmap(tujianBitmap[0]);
						tujianjiemian = -1;
						showtujianView();
					}
				}, 300);
			}
		});

		if (tujianjiemian == -1) {
			fanhui.setVisibility(View.GONE);
			tujiangaiyaolist.setVisibility(View.VISIBLE);
			tujianxiangxilist.setVisibility(View.GONE);
			TujianGaiyaoAdapter ap = new TujianGaiyaoAdapter(this);
			tujiangaiyaolist.setAdapter(ap);
		} else {
			fanhui.setVisibility(View.VISIBLE);
			tujiangaiyaolist.setVisibility(View.GONE);
			tujianxiangxilist.setVisibility(View.VISIBLE);
			TujianXiangxiAdapter ap = new TujianXiangxiAdapter(this, tujianjiemian);
			tujianxiangxilist.setAdapter(ap);
		}
		// 显示
		if (!tujianwindow.isShowing()) {
			// The anchor is needed only for the first showing. caozuoDialog must already exist and
			// contain caozuo_tujianimg. Later calls only refresh the open window.
			GMImageView beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_tujianimg);
			tujianwindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		}
		tujianwindow.update();
	}

	/**
	 * 购买书本或者装备
	 */
	public void buybookclick(final int groupPosition,final int childPosition,final int type,final boolean isjinbi) {
		//确认是否需要弹出dialog确认购买的东西
		int nengliangmbihuilv = 300;
		if (isjinbi) {
			nengliangmbihuilv = 1;
		}

		// Checks run in order: login, then download in progress, then VIP-only item for a non-VIP.
		// The first failure shows a toast and nothing is bought.
		if(!((MainActivity)MainActivity.mMainContext).islogokflag){
			ToastUtils.show(this,R.string.logfirst);
		}else if(((MainActivity)MainActivity.mMainContext).downloadprocessflag){
			ToastUtils.show(this,"Now downloading,please wait");
		}else if(!((MainActivity)MainActivity.mMainContext).isvipflag && ((MainActivity)MainActivity.mMainContext).OnLineBookState[groupPosition][childPosition].compareTo("VIP")==0){
			ToastUtils.show(this,getString(R.string.vipdesstr),true);
		}else{
			int intValue;
			try {
				// An unparsable price string aborts the purchase before any state is touched.
				intValue = Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[groupPosition][childPosition]);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this,getString(R.string.contentreunnormal),false);
				return;
			}
			// Unit cost is the listed price times an exchange rate: 1 when paying with 金币 and 300
			// otherwise. For example, a price string of "5" costs 5 金币 or 1500 能量 per item.
			final int aprice = intValue * nengliangmbihuilv;
			// Every write of buyitemtotalprice in this class comes after a passing MD5Check and is
			// followed by generateMD5Check. Any new write should keep that pairing.
			if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
				ToastUtils.show(this,R.string.cheatgot);
				finishduetocheat();
			}else{
				((MainActivity)MainActivity.mMainContext).buyitemtotalprice = aprice;
				//生成新的md5
				((MainActivity)MainActivity.mMainContext).generateMD5Check();
				((MainActivity)MainActivity.mMainContext).mchildinfo =  ((MainActivity)MainActivity.mMainContext).mNewExpAdapter.getChild(groupPosition, childPosition);

				LayoutInflater inflater = LayoutInflater.from(this);
				View proviewreg = inflater.inflate(R.layout.gadialoglayout_buyitem, null);
				TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.enterbuynumber));
				final EditText buynumedit = (EditText) proviewreg.findViewById(R.id.buyitem_edit);
				buynumedit.setText("1");
				final TextView buyitemjiage = (TextView) proviewreg.findViewById(R.id.buyitemjiage);
				if (isjinbi) {
					buyitemjiage.setText(getString(R.string.totalprice) + "\n" + aprice +getString(R.string.m_moneystr));
				}else{
					buyitemjiage.setText(getString(R.string.totalprice) + "\n" + aprice +getString(R.string.item_nengliang));
				}
				// The dialog is built here, but this method never calls show on it.
				final GADialog fbdialog = new GADialog(this,proviewreg);
				final GADialog fbdialogf = fbdialog;
				//显示价格
				buynumedit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						int abuyitemtotalprice = 0;
				    //非法值
						try {
							// Empty or non-numeric text leaves 0, which skips every check below
							// and keeps the previous total. Writing "0" below fires this listener
							// again, and the 0 path stops it from recursing.
							abuyitemtotalprice = Integer.valueOf("" + s);
						} catch (NumberFormatException e) {
						}
						if (abuyitemtotalprice != 0){
							if (isjinbi) {
								// The check uses the newly typed quantity, so an unaffordable
								// amount resets the field to "0" before any total is stored.
								if (abuyitemtotalprice * aprice > Integer.valueOf(((MainActivity)MainActivity.mMainContext).curmoney)) {
									ToastUtils.show(SurfaceViewAcitvity.this,R.string.yuebuzustring);
									buynumedit.setText("0");
									return;
								}
							}else{
								if (abuyitemtotalprice * aprice > ((MainActivity)MainActivity.mMainContext).getcurnengliang()) {
									ToastUtils.show(SurfaceViewAcitvity.this,R.string.nengliangbuzustring);
									buynumedit.setText("0");
									return;
								}
							}

							if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.cheatgot);
								finishduetocheat();
							}else{
								((MainActivity)MainActivity.mMainContext).buyitemtotalprice = abuyitemtotalprice * aprice;
								//生成新的md5
								((MainActivity)MainActivity.mMainContext).generateMD5Check();
								if (isjinbi) {
									buyitemjiage.setText(getString(R.string.totalprice) + ((MainActivity)MainActivity.mMainContext).buyitemtotalprice +getString(R.string.m_moneystr));
								}else{
									buyitemjiage.setText(getString(R.string.totalprice) + ((MainActivity)MainActivity.mMainContext).buyitemtotalprice +getString(R.string.item_nengliang));
								}
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});


				GMImageView fselectedmapimg = (GMImageView) fbdialogf.findViewById(R.id.okimg);
				final GMImageView okimg = fselectedmapimg;
				fselectedmapimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}
						Handler fromxiugaidlg = new Handler();
						// The 200 ms delay keeps the tapped image visible before the dialog closes
						// and the purchase runs.
						fromxiugaidlg.postDelayed(new Runnable() {
										@Override
										public void run() {
											Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
											if (tongyongInfoBitmap != null	&& tongyongInfoBitmap[1] != null) {
												okimg.setImageBitmap(tongyongInfoBitmap[1]);
											}
											//dialog dismiss
											if (fbdialogf != null) {
												fbdialogf.dismiss();
											}

											if(!((MainActivity)MainActivity.mMainContext).MD5Check()){
												ToastUtils.show(SurfaceViewAcitvity.this,R.string.cheatgot);
												finishduetocheat();
											}else{
												int abuyitemtotalprice = 0;
												try {
													// The quantity is re-read from the field only to
													// reject 0 or unparsable text. The amount charged is
													// the buyitemtotalprice stored by the last accepted
													// edit.
													abuyitemtotalprice = Integer.valueOf(buynumedit.getText().toString().trim());
												} catch (NumberFormatException e) {
												}
											  //购买后 add to beibao
												if (abuyitemtotalprice !=0){

													// This flag is set just before addToBeiBao. While it
													// stays set, further confirms only show a wait toast
													// and buy nothing.
													if (((MainActivity)MainActivity.mMainContext).bookdlsave_protectflag) {
														ToastUtils.show(SurfaceViewAcitvity.this,"Please wait...");
													}else{
													  if (isjinbi) {
															// Balance is checked again at confirm time, since it
															// may have changed after the quantity was typed.
															if (((MainActivity)MainActivity.mMainContext).buyitemtotalprice > Integer.valueOf(((MainActivity)MainActivity.mMainContext).curmoney)) {
																ToastUtils.show(SurfaceViewAcitvity.this,R.string.yuebuzustring);
																return;
															}
														}else{
															if (((MainActivity)MainActivity.mMainContext).buyitemtotalprice > ((MainActivity)MainActivity.mMainContext).getcurnengliang()) {
																ToastUtils.show(SurfaceViewAcitvity.this,R.string.nengliangbuzustring);
																return;
															}
														}
														// 装备每次只能买一件
														if (MainActivity.OnLineBook1.get(groupPosition).compareTo(getString(R.string.item_equip)) == 0 && (((MainActivity)MainActivity.mMainContext).buyitemtotalprice / aprice != 1)) {
															ToastUtils.show(SurfaceViewAcitvity.this,R.string.equipbuytips);
														}else {

															((MainActivity)MainActivity.mMainContext).bookdlsave_protectflag = true;
															((MainActivity)MainActivity.mMainContext).bookdlgroup_save = groupPosition;
															((MainActivity)MainActivity.mMainContext).bookdlchild_save = childPosition;
															((MainActivity)MainActivity.mMainContext).bookdlnum_save = ((MainActivity)MainActivity.mMainContext).buyitemtotalprice / aprice;

															//加入背包
															if (((MainActivity)MainActivity.mMainContext).addToBeiBao(0, ((MainActivity)MainActivity.mMainContext).bookdlgroup_save, ((MainActivity)MainActivity.mMainContext).bookdlchild_save, ((MainActivity)MainActivity.mMainContext).bookdlnum_save,null)) {

																((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
																((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
																//同时减少本地余额
																int anum = -((MainActivity)MainActivity.mMainContext).buyitemtotalprice;
																if (isjinbi) {
																	((MainActivity)MainActivity.mMainContext).refreshjb(anum);
																}else{
																	((MainActivity)MainActivity.mMainContext).refreshNengliangByadd(anum);
																}
																((MainActivity)MainActivity.mMainContext).addtobeibaoflag = true;
																MainActivity.oktosubmitinfo = true;

																// The wait indicator is requested for every 金币
																// purchase, and for other purchases only when at
																// least 50000 is deducted. For example, 2 items at
																// 30000 qualify.
																if ((isjinbi || Math.abs(anum) >= 50000)){
																	showLoadStr = getString(R.string.pleasewaitstr);
																	if (mAnimView != null) {
																		// The flag is raised only while an AnimView instance
																		// is held.
																		AnimView.timetoshowwaitprog = true;
																	}
																}
															}
														}

													}
												}
											}
									}
								}, 200); // 延时200毫秒
					}
				});



				GMImageView fcancelmapimg = (GMImageView) fbdialogf
						.findViewById(R.id.cancelimg);
				final GMImageView cancelimg = fcancelmapimg;
				fcancelmapimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}
						Handler fromxiugaidlg = new Handler();
						fromxiugaidlg.postDelayed(new Runnable() {
										@Override
										public void run() {

											// dialog dismiss
											if (fbdialogf != null) {
												fbdialogf.dismiss();
											}
										}
									}, 300); // 延时300毫秒
					}
				});
			}
		}
	}







	/**
	 * 退出游戏的确认
	 */
	public void exitGameConfirm() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View proviewreg = inflater.inflate(R.layout.gadialoglayout_fbreq,
				null);
		TextView fubreqtitle = (TextView) proviewreg
				.findViewById(R.id.fubreqtitle);
		fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
		TextView fubreqcontent = (TextView) proviewreg
				.findViewById(R.id.fubreqcontent);
		fubreqcontent.setText(MainActivity.exitgameMessage);
		final GADialog fbdialog = new GADialog(this, proviewreg);
		final GADialog fbdialogf = fbdialog;
		fbdialogf.setCancelable(false);
		  /* 该消息时不等用户确认，8秒后直接退出 */
		if (MainActivity.exitgameMessage != null && MainActivity.exitgameMessage.compareTo(getString(R.string.appviewmsg24)) == 0) {
			Handler showreloaddlg = new Handler();
			showreloaddlg.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (fbdialogf != null) {
						fbdialogf.dismiss();
					}
					// The process is killed right away. System.exit runs only if the kill returns.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}}, 8000);
		}

		// 确定button
		GMImageView fselectedmapimg = (GMImageView) fbdialogf
				.findViewById(R.id.okimg);
		final GMImageView okimg = fselectedmapimg;
		fselectedmapimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if (tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null) {
					okimg.setImageBitmap(tongyongInfoBitmap[2]);
				}
				Handler fromxiugaidlg = new Handler();
				fromxiugaidlg.postDelayed(new Runnable() {
								@Override
								public void run() {
									Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
									if (tongyongInfoBitmap != null	&& tongyongInfoBitmap[1] != null) {
										okimg.setImageBitmap(tongyongInfoBitmap[1]);
									}
									//dialog dismiss
									if (fbdialogf != null) {
										fbdialogf.dismiss();
									}
									// 获取终止当前进程的进程编号
									android.os.Process.killProcess(android.os.Process.myPid());
									// 终止虚拟机
									System.exit(1);
								}
							}, 200); // 延时200毫秒

			}
		});

		// 取消button
		GMImageView fcancelmapimg = (GMImageView) fbdialogf
				.findViewById(R.id.cancelimg);
		final GMImageView cancelimg = fcancelmapimg;
		fcancelmapimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if (tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null) {
					cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
				}
				Handler fromxiugaidlg = new Handler();
				// Cancel only restores the button image after 300 ms and leaves the dialog open.
				fromxiugaidlg.postDelayed(new Runnable() {
								@Override
								public void run() {
									Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
									if (tongyongInfoBitmap != null && tongyongInfoBitmap[3] != null) {
										cancelimg.setImageBitmap(tongyongInfoBitmap[3]);
									}

								}
							}, 300); // 延时300毫秒
			}
		});
	}


	private CustomProgressDialog loadProgDialog;
	public void forcewaitShow() {
		// If loadProgDialog is still showing 10 s later, it is closed and login is marked done.
		// Member info and the check value are then refreshed.
		resultHandler.sendEmptyMessage(5784);
		Handler fromxiugaidlg = new Handler();
		fromxiugaidlg.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadProgDialog != null && loadProgDialog.isShowing()) {
					loadProgDialog.dismissR();
					((MainActivity)MainActivity.mMainContext).islogokflag = true;
					((MainActivity)MainActivity.mMainContext).RefreshMemberinfo();
					((MainActivity)MainActivity.mMainContext).generateMD5Check();
				}
			}
		}, 10000); // 延时10秒

	}


	/**
	 * 显示ShengJiDialog
	 */
	public void showshengjiview(Context context) {
		// newInstance may return null, so showing is guarded. The context must be an Activity
		// because of the cast.
		shengjidialog = ShengJiDialog.newInstance(context);
		if (shengjidialog!=null) {
			shengjidialog.show(((Activity)context).getFragmentManager(), "shengjidialog");
		}
	}

}
