package com.lorneren.outworld;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.PopupWindow;

import com.android.vending.billing.IInAppBillingService;
import com.lorneren.m3book.ChargeDialog;
import com.lorneren.m3book.MEvent;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import com.util.butil.IabHelper;
import com.util.butil.SkuDetails;
import java.util.ArrayList;

import org.json.JSONException;

public class SurfaceViewAcitvity extends Activity {
	
	public String errormessage = "";
	public int errormessageid = 0x8898;
	
	IabHelper mHelper;
	private IInAppBillingService billingservice;
	public OutDialog gameDialog = null;
	/**
	 * Loads prices for MainActivity.skus. The lists are first reset to prices_default, so a price
	 * exists for every SKU even when the service is null or the query fails. isnowgetprice keeps a
	 * second call from starting while a query is running.
	 */
	public void getPrice() {
		if (ChargeDialog.isnowgetprice) return;
		ChargeDialog.isnowgetprice = true;
		ChargeDialog.pricevalid = false;
		MainActivity.sku_list = new ArrayList<String>(); 
		MainActivity.price_list = new ArrayList<String>(); 
		for (int q = 0; q < MainActivity.skus.length; q++) {
			MainActivity.sku_list.add(MainActivity.skus[q]);
			MainActivity.price_list.add(MainActivity.prices_default[q]);
		}
		// The query runs only if the helper already has a bound service. Otherwise the defaults
		// are kept and no thread starts.
		billingservice = mHelper.getService();
		if (billingservice != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// Querying
					ArrayList<String> skus = new ArrayList<String> ();
					for (int q = 0; q < MainActivity.skus.length; q++) {
						skus.add(MainActivity.skus[q]);
					}
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skus);
					Bundle skuDetails;
					try {
						// Billing API version 3 with item type "inapp". This call blocks, which is
						// why it runs on its own thread.
						skuDetails = billingservice.getSkuDetails(3, MainActivity.mMainContext.getPackageName(), "inapp", querySkus);
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						if (responseList != null) {
							for (String thisResponse : responseList) {
								try {
									SkuDetails d = new SkuDetails(thisResponse);
									// Each returned SKU overwrites the default at the same index.
									// SKUs the store does not return keep their default price.
									for (int i = 0; i < MainActivity.sku_list.size(); i++) {
										if (MainActivity.sku_list.get(i).equals(d.getSku())) {
											MainActivity.price_list.set(i, d.getPrice());
											Log.i("BILLING", MainActivity.price_list.get(i));
										}
									}
									// One parsed entry is enough to mark prices valid, even if
									// other entries fail to parse.
									ChargeDialog.pricevalid = true;
								} catch (JSONException e) {
									e.printStackTrace();
									// errormessage is set before the message is sent, so the
									// handler reads the text for this failure.
									errormessage = "JSONException:" + e.getMessage();
									resultHandler.sendEmptyMessage(errormessageid);
								}
							}
						}
					} catch (RemoteException e) {
						e.printStackTrace();
						errormessage = "RemoteException:" + e.getMessage();
						resultHandler.sendEmptyMessage(errormessageid);
					}
					ChargeDialog.isnowgetprice = false;
				}
			}).start();
		}
	}
	
	AnimView mAnimView = null;
	public String toaststr = null;
	ToastUtil ToastUtils;
	public PopupWindow dnpcwindow;
	public static int[] renwuwupin = null;
	public static int autoxunlumapid = -1;
	public static int autoxunluindexX = -1;
	public static int autoxunluindexY = -1;

	//返回伙伴在队列中的位置，以及是否是后备队列，返回3项int数组
	//数组中，第一项为1表示主队列、0表示后备队列;第二项为在队列中的编号；第三项为是否成功加入，1为成功 
	public int[] addHerotoDNPC(int id, int type, int exp) {
		int[] result = new int[3];
		result[2] = 1;
		if (type == 0) {	//自己的DNPC，如果超过上限，存入后备队列
			//等待其他线程释放保护标志
			int waitime = 0;
            // Waits at most 20 × 25 ms = 500 ms for the flag, then takes it anyway.
            while (AnimView.protectHeroflag && waitime < 20) {
            	waitime ++;
            	try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            AnimView.protectHeroflag = true;
			result[0] = 1;
			ArrayList<NpcHero> heroList = MainActivity.DNPC;
			//确定是否替换？
			boolean initherofalg = true;
			// A hero with the same id, exp and type that is already in the lineup is kept and not
			// re-added. One that is not in the lineup is removed so it can be reinserted at index
			// 1.
			for (int j = 0; j < heroList.size(); j++) {
				if (id == heroList.get(j).npcid 
						&& exp == heroList.get(j).npc_exp
						&& heroList.get(j).npclivetype == type) {
					if (heroList.get(j).npc_chuzhan) {
						initherofalg = false;
					} else {
						heroList.remove(j);
					}
					break;
				}
			}
			if (initherofalg) {
				if (heroList.size() < 8) {
					// Inserting at index 1 leaves index 0 in place and needs the list to hold at
					// least one hero.
					heroList.add(1, new NpcHero(id, type, exp)); 
				} else {
					// The main list holds at most 8. When it is full, the hero at index 7 moves to
					// DNPC_T before the insert, so the size stays 8.
					NpcHero heroRemove = heroList.get(7);
					MainActivity.DNPC_T.add(heroRemove);
					heroList.remove(7);
					heroList.add(1, new NpcHero(id, type, exp)); 
				}
			}
			MainActivity.DNPC = heroList;
			result[1] = 1;
			//直接加入队列？
			MainActivity.DNPC.get(1).npc_chuzhan = true;
			int[] newduilie;
			if (MainActivity.DNPC.size() < 4) {
				newduilie = new int[MainActivity.DNPC.size()];
			} else {
				newduilie = new int[4];
			}
			int curindex = 0;
			// The lineup is the first 4 flagged heroes in list order, and any later flag is
			// cleared. For example, flags at 0, 1, 3, 5 and 6 give the lineup [0, 1, 3, 5] and
			// clear 6.
			for (int i = 0; i < MainActivity.DNPC.size(); i++) {
				if (MainActivity.DNPC.get(i).npc_chuzhan && curindex < 4) {
					newduilie[curindex] = i;
					curindex ++;
				} else {
					MainActivity.DNPC.get(i).npc_chuzhan = false;
				}
			}
			int[] realduilie = new int[curindex];
			for (int j = 0; j < curindex; j++) {
				realduilie[j] = newduilie[j];
			}
			mAnimView.changeDuiSeq(realduilie, false);
			mAnimView.initAnimation(SurfaceViewAcitvity.this);
			if (dnpcwindow != null && dnpcwindow.isShowing()) {
				dnpcwindow.update();
			}
			AnimView.protectHeroflag = false;
		} else {//超过上限时放入后备队列
			if (MainActivity.DNPC.size() < 8) {
				result[0] = 1;
				MainActivity.DNPC.add(new NpcHero(id, type, exp));
				result[1] = MainActivity.DNPC.size() - 1;
			} else {
				result[0] = 0;
				MainActivity.DNPC_T.add(new NpcHero(id, type, exp));
				result[1] = MainActivity.DNPC_T.size() - 1;
			}
		}
		return result;
	}
	
	/**
	 * Same as the three-argument overload, but it also sets ishusongnpc on the new hero.
	 */
	public int[] addHerotoDNPC(int id, int type, int exp, boolean ishusong) {
		int[] result = new int[3];
		result[2] = 1;
		if (type == 0) {	//自己的DNPC，如果超过上限，存入后备队列
			//等待其他线程释放保护标志
			int waitime = 0;
            while (AnimView.protectHeroflag && waitime < 20) {
            	waitime ++;
            	try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            AnimView.protectHeroflag = true;
			result[0] = 1;
			ArrayList<NpcHero> heroList = MainActivity.DNPC;
			//确定是否替换？
			boolean initherofalg = true;
			for (int j = 0; j < heroList.size(); j++) {
				if (id == heroList.get(j).npcid 
						&& exp == heroList.get(j).npc_exp
						&& heroList.get(j).npclivetype == type) {
					if (heroList.get(j).npc_chuzhan) {
						initherofalg = false;
					} else {
						heroList.remove(j);
					}
					break;
				}
			}
			if (initherofalg) {
				if (heroList.size() < 8) {
					NpcHero addnpc = new NpcHero(id, type, exp);
					addnpc.ishusongnpc = ishusong;
					heroList.add(1, addnpc); 
				} else {
					NpcHero heroRemove = heroList.get(7);
					MainActivity.DNPC_T.add(heroRemove);
					heroList.remove(7);
					NpcHero addnpc = new NpcHero(id, type, exp);
					addnpc.ishusongnpc = ishusong;
					heroList.add(1, addnpc); 
				}
			}
			MainActivity.DNPC = heroList;
			result[1] = 1;
			//直接加入队列？
			MainActivity.DNPC.get(1).npc_chuzhan = true;
			int[] newduilie;
			if (MainActivity.DNPC.size() < 4) {
				newduilie = new int[MainActivity.DNPC.size()];
			} else {
				newduilie = new int[4];
			}
			int curindex = 0;
			for (int i = 0; i < MainActivity.DNPC.size(); i++) {
				if (MainActivity.DNPC.get(i).npc_chuzhan && curindex < 4) {
					newduilie[curindex] = i;
					curindex ++;
				} else {
					MainActivity.DNPC.get(i).npc_chuzhan = false;
				}
			}
			int[] realduilie = new int[curindex];
			for (int j = 0; j < curindex; j++) {
				realduilie[j] = newduilie[j];
			}
			mAnimView.changeDuiSeq(realduilie, false);
			mAnimView.initAnimation(SurfaceViewAcitvity.this);
			if (dnpcwindow != null && dnpcwindow.isShowing()) {
				dnpcwindow.update();
			}
			AnimView.protectHeroflag = false;
		} else {//超过上限时放入后备队列
			if (MainActivity.DNPC.size() < 8) {
				result[0] = 1;
				NpcHero addnpc = new NpcHero(id, type, exp);
				addnpc.ishusongnpc = ishusong;
				MainActivity.DNPC.add(addnpc);
				result[1] = MainActivity.DNPC.size() - 1;
			} else {
				result[0] = 0;
				NpcHero addnpc = new NpcHero(id, type, exp);
				addnpc.ishusongnpc = ishusong;
				MainActivity.DNPC_T.add(addnpc);
				result[1] = MainActivity.DNPC_T.size() - 1;
			}
		}
		return result;
	}
	
	/**
	 * removeHeroID and end_leaveHeroexp are paired by index, so the exp array must be at least as
	 * long. Only type 0 heroes are removed.
	 */
	public void removeHeroforDNPC(int[] removeHeroID, int[] end_leaveHeroexp) {
		int waitime = 0;
		while (AnimView.protectHeroflag && waitime < 20) {
			waitime ++;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		AnimView.protectHeroflag = true;
		for (int i = 0; i < removeHeroID.length; i++) {
			for (int j = 0; j < MainActivity.DNPC.size(); j++) {
				if (removeHeroID[i] == MainActivity.DNPC.get(j).npcid 
						&& end_leaveHeroexp[i] == MainActivity.DNPC.get(j).npc_exp
						&& MainActivity.DNPC.get(j).npclivetype == 0) {
					MainActivity.DNPC.remove(j);
				}
			}
		}
		//重置队列
		int[] newduilie;
		if (MainActivity.DNPC.size() < 4) {
			newduilie = new int[MainActivity.DNPC.size()];
		} else {
			newduilie = new int[4];
		}
		int curindex = 0;
		// Unlike adding, this does not clear flags past the fourth; they are only left out of the
		// lineup.
		for (int i = 0; i < MainActivity.DNPC.size(); i++) {
			if (MainActivity.DNPC.get(i).npc_chuzhan && curindex < 4) {
				newduilie[curindex] = i;
				curindex ++;
			}
		}
		int[] realduilie = new int[curindex];
		for (int j = 0; j < curindex; j++) {
			realduilie[j] = newduilie[j];
		}
		mAnimView.changeDuiSeq(realduilie, false);
		mAnimView.initAnimation(SurfaceViewAcitvity.this);
		if (dnpcwindow != null && dnpcwindow.isShowing()) {
			dnpcwindow.update();
		}
		// Skills are refreshed while the flag is still held, after the lineup is set.
		MainActivity mMain = (MainActivity)(MainActivity.mMainContext);
		mMain.mSkill.refreshSkill();
		AnimView.protectHeroflag = false;
	}
	
	/**
	 * Adds the events of map 0 that are not already in mEvents, matched by id, so repeated calls
	 * add no duplicates.
	 */
	public void addEventByChangJing() {
		ChangJingSet map = (ChangJingSet) mAnimView.mChangjing.getMapList().get(0); //先0地图
		if (map.events != null) {
			for (int j = 0; j < map.events.length; j++) {
				int i = 0;
				for (i = 0; i < MainActivity.mEvents.size(); i++) {
					if (map.events[j] == MainActivity.mEvents.get(i).id) {
						break;
					}
				}
				if (i >= MainActivity.mEvents.size()) {
					MainActivity.mEvents.add(new MEvent(map.events[j]));
				}
			}
		}
	}
	
	
	
	/**
	 * event_status runs -1 (waiting) → 0 (running) → 1 (finished) → 2 (rewarded). A call handles
	 * at most one finish or one start and then breaks.
	 */
	public void processEvent() {
		// Each toast is shown timedelay × 1500 ms later: 0, 1500, 3000 ms. A roster change also
		// takes a slot.
		int timedelay = 0;
		for (int i = 0; i < MainActivity.mEvents.size(); i++) {
			final MEvent aevent = MainActivity.mEvents.get(i);
			if (aevent.event_status == 1) {
				//获得战利品
				//发起下一个任务
				aevent.event_status = 2;
				
				if (aevent.end_heroLeave || aevent.end_addNpcid != null) {
					// Roster changes wait on the hero flag, so they run off this thread. Their
					// toast comes back through resultHandler.
					new Thread() {
						public void run() {
							if (aevent.end_heroLeave) {
								removeHeroforDNPC(aevent.end_leaveHeroID, aevent.end_leaveHeroexp);
								//将人物清空
								aevent.end_heroLeave = false;
							}
							if (aevent.end_addNpcid != null) {
								
								String disstr = "";
								for (int j = 0; j < aevent.end_addNpcid.length; j++) {
									int[] addresult = addHerotoDNPC(aevent.end_addNpcid[j], 
											aevent.end_addNpctype[j], aevent.end_addNpcexp[j]);
									if (addresult[2] == 1) {
										int[] expresult = MainActivity.getLevelFromExp(aevent.end_addNpcexp[j]);
										if (addresult[0] == 1) {
											disstr += 
											MainActivity.DNPC.get(addresult[1]).npcName 
											+ " Lv." + expresult[0] + " " +
													getString(R.string.npcaddteamstring) + "\n";
										} else {
											disstr += 
													MainActivity.DNPC_T.get(addresult[1]).npcName
													+ " Lv." + expresult[0] + " " +
															getString(R.string.npcaddteamstring1) + "\n";
										}
									} else {
										disstr += getString(R.string.npcaddteamstring1) + "\n";
									}
								}
								toaststr = disstr;
								resultHandler.sendEmptyMessage(6146); 
							}
						}
					} .start();
					MainActivity mMain = (MainActivity)(MainActivity.mMainContext);
					mMain.mSkill.refreshSkill();
					timedelay ++;
					MainActivity.refreshMyDNPCLocal();
				}
				
				if (aevent.end_item != null) {
					
					String itemstr = getString(R.string.npcaddteamstring3) + ":";
					for (int j = 0; j < aevent.end_item.length; j++) {
						
						itemstr += "\n"
								+ ((MainActivity)(MainActivity.mMainContext)).getNameById("p"+aevent.end_item[j])
						        + " x" + aevent.end_itemnum[j];
					}
					final String astrdisplay = itemstr;
					((MainActivity)(MainActivity.mMainContext)).addToBeiBao(aevent.end_item, 
							aevent.end_itemnum);
					
					// new Handler() binds to the calling thread's looper, so processEvent must run
					// on a looper thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(
									SurfaceViewAcitvity.this, astrdisplay);
						}
					}, timedelay * 1500);
					
					timedelay ++;
				}
				if (aevent.end_taskitem != null) {
					String itemstr = 
							getString(R.string.npcaddteamstring4) + ":";
					ArrayList<String> mTaskItems = MainActivity.mTaskItems;;
					for (int j = 0; j < aevent.end_taskitem.length; j++) {
						itemstr += "\n" 
						+ getString(2131493724 + (aevent.end_taskitem[j].charAt(0) - 48)); 
						int k = 0;
						for (k = 0; k < mTaskItems.size(); k++) {
							if (mTaskItems.get(k).compareTo(aevent.end_taskitem[j]) == 0) {
								break;
							}
						}
						if (k >= mTaskItems.size()) {
							mTaskItems.add(aevent.end_taskitem[j]);
						}
					}
					final String astrdisplay = itemstr;
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(
									SurfaceViewAcitvity.this, astrdisplay);
						}
					}, timedelay * 1500);
					
					timedelay ++;
				}
				
				
				if (aevent.end_nexteventid != -1) {
					int j = 0;
					for (j = 0; j < MainActivity.mEvents.size(); j++) {
						if (aevent.end_nexteventid == MainActivity.mEvents.get(j).id) {
							break;
						}
					}
					if (j >= MainActivity.mEvents.size()) {
						MainActivity.mEvents.add(new MEvent(aevent.end_nexteventid));
					}
				}
				
				if (aevent.renwukuang) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MTask aftask = MainActivity.allTasks.get(0);
							aftask.complete = 0;
							((MainActivity)(MainActivity.mMainContext)).RefreshMyTasksandSubmit();
							showwotaskdetail(aftask, 1);
						}
					},300);
				}
				
				if (aevent.end_guankaid != -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// This reads mAnimView.curEvent 500 ms later, not aevent, so it uses
							// whatever is current then.
							Message amsg = resultHandler.obtainMessage(0x1692);
							amsg.arg1 = mAnimView.curEvent.end_guankaid;
							amsg.arg2 = mAnimView.curEvent.end_guankahard;
							resultHandler.sendMessage(amsg);
							
						}
					},500);
					
				}
				
				// Only map types 0, 1, 2 and 4 are acted on. Other types do nothing, and nothing
				// happens while auto-walking.
				if (aevent.end_gotoMapid != -1 && aevent.end_gotoMapOutid != -1
						&& !mAnimView.autowalking) {
					if (aevent.end_gotoMapType == 0) {
						mAnimView.chuansongtype = 2;
						mAnimView.CSAnim.mPlayID = 8;
						mAnimView.CSAnim.mIsend = false;
						mAnimView.chuansongmapid = aevent.end_gotoMapid;
						mAnimView.chuansongoutid = aevent.end_gotoMapOutid;
					} else if (aevent.end_gotoMapType == 1) {
						mAnimView.chuansongtype = 3;
						mAnimView.CSAnim.mPlayID = 8;
						mAnimView.CSAnim.mIsend = false;
						mAnimView.chuansongmapid = aevent.end_gotoMapid;
						mAnimView.chuansongoutid = aevent.end_gotoMapOutid;
					} else if (aevent.end_gotoMapType == 2) {
						String[] str = ((ChangJingSet) mAnimView.mChangjing
							.getMapList().get(aevent.end_gotoMapid)).mapjieshaoStr;
						if (str != null) {
							// Math.random() is below 1, so the index lies in 0..length-1.
							mAnimView.mapjieshaoStr = str[(int)(Math.random() * str.length)];
						}
						mAnimView.loadingControl = 20;
						mAnimView.changeMaps(aevent.end_gotoMapid, aevent.end_gotoMapOutid, false);
						mAnimView.chuansongtype = 1;
						mAnimView.CSAnim.mPlayID = 0;
						mAnimView.CSAnim.mIsend = false;
					} else if (aevent.end_gotoMapType == 4) { //游戏内出入某位置
						mAnimView.chuansongtype = 4;
						mAnimView.chuansongmapid = aevent.end_gotoMapid;
						mAnimView.chuansongoutid = aevent.end_gotoMapOutid;
					}
				}
				
				if (aevent.end_xunluEndMapid != -1 && !mAnimView.autowalking) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.i("XUNLU", "xunlu - faqi-4");
							autoxunlumapid = aevent.end_xunluEndMapid;
							autoxunluindexX = aevent.end_xunluEndIndexX;
							autoxunluindexY = aevent.end_xunluEndIndexY; 
						}
					},500);
					
				}
				
				// Restores the speed saved when the event paused the hero. A laststep of -1 means
				// nothing is saved.
				if (AnimView.HERO_STEP <= 0 && mAnimView.laststep > 0) {
					AnimView.HERO_STEP = mAnimView.laststep;
					mAnimView.laststep = -1;
				}
				
				//清除NPC
				if (aevent.process_comNpc != -1 || aevent.process_comBossId != null) {
					mAnimView.RemoveComeNPC();
				}
				((MainActivity)(MainActivity.mMainContext)).RefreshMyTaskItemandCompleteEvent();
				MainActivity.oktosubmitinfo = true;
				break;
			} else if (aevent.event_status == -1) {
				//处理一个task
				if (aevent.isEventStart()) {
					//暂停
					if (AnimView.HERO_STEP > 0) {
						mAnimView.speedrefreshdelay = 10;
						// Pauses the hero and remembers the step so that finishing the event can
						// restore it.
						mAnimView.laststep = AnimView.HERO_STEP;
						AnimView.HERO_STEP = 0;
					}
					aevent.event_status = 0;
					//处理开头
					mAnimView.curEventid = aevent.id;
					mAnimView.curEvent.copyevent(aevent);
					if (aevent.process_comNpc != -1 || aevent.process_comBossId != null) {
						//来一个NPC
						mAnimView.npcTalk = aevent.process_talk;
						gameDialog.setCancelable(false);
						if (aevent.process_comBossId != null) {
							mAnimView.ComeNPC(null, 0, aevent.process_comNpcType, aevent.process_comBossId);
						} else { 
							mAnimView.ComeNPC(new NpcHero(aevent.process_comNpc,0,0), 0, aevent.process_comNpcType, aevent.process_comBossId);
						}
					} else if (aevent.process_talk != null){ 
						//任务对话
						gameDialog.setCancelable(false);
						StartToShowTask(0, aevent.process_talk);
					} else {
						// An event with no NPC and no talk finishes at once. The recursive call
						// handles it as status 1 in the same pass.
						aevent.event_status = 1;
						mAnimView.curEvent.event_status = 1;
						processEvent();
					}
					renwuwupin = aevent.talk_wupin;
					mAnimView.eventcaozuo = aevent.eventcaozuo;
					break;
				}
			} else if (aevent.event_status == 2) {
				if (aevent.renwukuang) {
					aevent.renwukuang = false;
				}
				if (aevent.end_eventReset) {
					// Resettable events go back to waiting so they can fire again.
					aevent.event_status = -1;
				}
			} else if (aevent.event_status == 0){
				// An event the loop reaches while still at 0 is put back to waiting.
				aevent.event_status = -1;
			}
		}
		mAnimView.eventdelay = 0;
	}
	
}
