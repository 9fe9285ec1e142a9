package com.lorneren.outworld;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PersonWord;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

/**
 * A world-map surface view. showNPCCMD builds and handles the NPC command menu shown in the
 * activity's gameDialog.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	public static float mMapPosX=0; // 相对于世界地图的绘制图片
	public static float mMapPosY=0;  // 相对于世界地图的绘制图片
	public NPCAdapter mNPCAdapter;
	
	ToastUtil ToastUtils=null;
	
	public boolean dnpcdrawflag;
	public boolean tangchuangflag;
	public int[] transferpotmapid;
	
	public String cur_npcname;
	public int cur_npctype;
	
	private int 		hprecdelay; //显示恢复图标
	
	public float yidongnpcspeed;
	public int yidongnpcfangxiang;
	public int yidongnpcindex;

	public int chuansongtype; //0是回出生点，2是传送到远方地图
	public int chuansongmapid; //远方地图ID
	public int chuansongoutid; //外边地图ID

	MAnimation CSAnim;
	MTask completeTalk;
	
	boolean heroStepLock;  // 为true是，不能移动
	float mHeroImageX;
	float mHeroImageY;
	
	private Context mContext;
	public MNPC mNpcs;
	
	/**
	 * npcindex indexes every per-NPC array in mNpcs. mContext must be a SurfaceViewAcitvity whose
	 * gameDialog holds npccmdlist.
	 */
	public void showNPCCMD(final int npcindex)
	{
		// -1 and -2 never equal the task ids or state 0 tested below. So with no main task at the
		// front of allTasks, no search result applies.
		int maintaskid=-1, maintaskstate=-2;
		MTask maintask=null;
		if (MainActivity.allTasks.size()>0)
		{
			MTask realmaintask=MainActivity.allTasks.get(0);
			if (realmaintask.ismaintask)
				maintask=realmaintask;
		}
		if (maintask!=null)
		{
			maintaskid=maintask.taskid;
			maintaskstate=maintask.complete;
		}
		final int mainid=maintaskid, mainstate=maintaskstate;
		
		cur_npcname=mNpcs.npc_names[npcindex];
		cur_npctype=mNpcs.npc_type[npcindex];
		
		if ((mNpcs.npcsteptype!=null) && (mNpcs.npcsteptype[npcindex]!=-1))
		{
			// The speed is saved only while the NPC is still moving. Reopening the menu on an NPC
			// that is already stopped must not overwrite the saved speed with 0.
			if (mNpcs.npcstepspeed[npcindex]!=0)
			{
				yidongnpcspeed=mNpcs.npcstepspeed[npcindex];
				yidongnpcfangxiang=mNpcs.npcstepfangxiang[npcindex];
				yidongnpcindex=npcindex;
				mNpcs.npcstepspeed[npcindex]=0; // 停止移动
			}
			
			// 让NPC朝向主角
			double degreed=Math.toDegrees(Math.atan2(mNpcs.npcstepposxy[npcindex][1]+mMapPosY-mHeroImageY,mNpcs.npcstepposxy[npcindex][0]+mMapPosX-mHeroImageX));
			if ((degreed>45) && (degreed<=135))
			{
				mNpcs.npcstepfangxiang[npcindex]=0;
			}
			if (((degreed>135) && (degreed<=180)) || ((degreed>=-180) && (degreed<=-135)))
			{
				mNpcs.npcstepfangxiang[npcindex]=3;
			}
			if ((degreed>-135) && (degreed<=-45))
			{
				mNpcs.npcstepfangxiang[npcindex]=1;
			}
			if (((degreed>-45) && (degreed<=0)) || ((degreed>=0) && (degreed<=45)))
			{
				mNpcs.npcstepfangxiang[npcindex]=2;
			}
		}
		
		ArrayList<Integer> refreTaskIndex=new ArrayList<Integer>();
		ArrayList<Integer> refreTaskStatusIndex=new ArrayList<Integer>();
		ArrayList<String> npccmdstrlist=new ArrayList<String>();
		processNPCCMDLIST(npccmdstrlist,refreTaskIndex,refreTaskStatusIndex);
		ListView npccmdlst=(ListView)((SurfaceViewAcitvity)mContext).gameDialog.findViewById(R.id.npccmdlist);
		// The adapter is created and bound once, then only refreshed. This relies on the dialog
		// always holding the same ListView.
		if (mNPCAdapter==null)
		{
			mNPCAdapter=new NPCAdapter(refreTaskIndex, mContext, npccmdstrlist, refreTaskStatusIndex);
			npccmdlst.setAdapter(mNPCAdapter);
		}else
			mNPCAdapter.refreshContent(refreTaskIndex, npccmdstrlist, refreTaskStatusIndex);

		// The listener is replaced on every call, so clicks use this call's npcindex, mainid and
		// mainstate.
		npccmdlst.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String cmdstr = mNPCAdapter.getItem(position);
				if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_search))==0) //搜索
				{
					// 检测其他符合搜索的内容
					boolean isseartchnoting=true;
					if (cur_npcname!=null)
					{
						if (cur_npcname.compareTo(mContext.getString(R.string.taskitemname018))==0)
						{
							// Searching counts only while main task 18 is in state 0. Otherwise
							// the "nothing found" line is shown.
							if ((mainid==18 ) && (mainstate==0))
							{
								isseartchnoting=false;
								((MainActivity)MainActivity.mMainContext).judgeDayTasks(60, -1);
								
								if (MainActivity.allTasks.size()>0)
								{
									MTask amaintask=MainActivity.allTasks.get(0);
									if (amaintask.ismaintask && (amaintask.complete==1) && (amaintask.taskFQName.compareTo("-self-")==0))
									{
										// After 500 ms, if the main task became complete with
										// taskFQName "-self-", its detail is shown. The runnable
										// reads allTasks.get(0) again when it runs.
										new Handler().postDelayed(new Runnable() {
									        @Override
									        public void run() {
									            	MTask amaintask=MainActivity.allTasks.get(0);
													((SurfaceViewAcitvity)mContext).showwotaskdetail(amaintask, 1);
									            }
									       }, 500);
									}
								}
							}
						}else if (cur_npcname.compareTo(mContext.getString(R.string.taskitemname020))==0)
						{
							if ((mainid==20 ) && (mainstate==0))
							{
								isseartchnoting=false;
								((MainActivity)MainActivity.mMainContext).judgeDayTasks(61,-1);
								PersonWord  aword = new PersonWord("PLAYER","L",mContext.getString(R.string.npccmdstr_naqipinduantiaokongyi));
								MTask atalk=new MTask();
								atalk.mPersonWords.add(aword);
								((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);	
								
								if (MainActivity.allTasks.size()>0)
								{
									MTask amaintask=MainActivity.allTasks.get(0);
									if (amaintask.ismaintask && (amaintask.complete==1) && (amaintask.taskFQName.compareTo("-self-")==0))
									{
										new Handler().postDelayed(new Runnable() {
									        @Override
									        public void run() {
									            	MTask amaintask=MainActivity.allTasks.get(0);
													((SurfaceViewAcitvity)mContext).showwotaskdetail(amaintask, 1);
									            }
									       }, 500);
									}
								}
							}}
					}
					// The menu closes whether or not the search found anything.
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
					if (isseartchnoting)
					{
						PersonWord aword = new PersonWord("PLAYER","L",mContext.getString(R.string.npccmdstr_nothingsearched));
						MTask atalk=new MTask();
						atalk.mPersonWords.add(aword);
						((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);						
					}

				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_exchange))==0)  //交换装备
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 15);
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cancel))==0) //取消
				{
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
					if ((mNpcs.npcsteptype!=null) && (mNpcs.npcsteptype[npcindex]!=-1))
					{
						// A value of -1 means nothing is saved. The saved values are cleared after
						// restoring, so a second cancel does not apply them again.
						if (yidongnpcspeed!=-1)
						{
							mNpcs.npcstepspeed[npcindex]=yidongnpcspeed;
							mNpcs.npcstepfangxiang[npcindex]=yidongnpcfangxiang;
							yidongnpcspeed=-1;
							yidongnpcindex=-1;
							yidongnpcfangxiang=-1;
						}
					}
				}else if (cmdstr.indexOf(mContext.getString(R.string.npccmdstr_taskfuhao))!=-1)  //任务编号
				{

					// Row 0 of the list is not a task, so row n maps to refreTaskIndex[n-1].
					if (((position-1)>=0) && (mNPCAdapter!=null))
					{
						Log.i("NPCCMD", "STEP1");
						ArrayList<Integer> refreTaskIndex=mNPCAdapter.refreTaskIndex;
						if ((refreTaskIndex!=null) && ((position-1)<refreTaskIndex.size())) // 双重判断
						{
							Log.i("NPCCMD", "STEP2");
							MTask rmtask= MainActivity.getMTaskByMTaskId(refreTaskIndex.get(position-1));
							if (rmtask!=null)
							{
								Log.i("NPCCMD", "STEP3");
								((SurfaceViewAcitvity)mContext).showwotaskdetail(rmtask, 1);
							}

						}
					}
						
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_talk))==0) //交谈
				{
					//获得随机聊天内容
					PersonWord  aword = new PersonWord(mNpcs.npc_head[npcindex],"L",mNpcs.npc_names[npcindex]+"\n"+mContext.getString(mNpcs.npcTalkid[npcindex][(int)(Math.random()*mNpcs.npcTalkid[npcindex].length)]));
					// The line is shown only when there is a current talk object to reuse.
					MTask atalk=((SurfaceViewAcitvity)mContext).cur_showTask;
					if (atalk!=null)
					{
						atalk.mPersonWords.clear();
						atalk.mPersonWords.add(aword);
						((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);
					}
				
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cure))==0) //恢复体力
				{
					// Slot 0 is the hero, whose missing health is mem_hp minus cur_hp. The other
					// slots use npcSheng minus npcCurSheng. Negative gaps are ignored. If mem_hp
					// cannot be parsed it counts as 0, so the hero adds nothing.
					int huixuenum=0;
					for(int dnpcIndex=0;dnpcIndex<MainActivity.DNPC.size();dnpcIndex++)
					{
						NpcHero npc=MainActivity.DNPC.get(dnpcIndex);
						if (dnpcIndex==0)
						{
							int mem_hpint=0;
							try
							{
								mem_hpint=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp).intValue();
							} catch (NumberFormatException ex) {}
							if ((mem_hpint-Integer.valueOf(MainActivity.cur_hp).intValue())>=0)
								huixuenum+=(mem_hpint-Integer.valueOf(MainActivity.cur_hp).intValue());
						}else
						{
							if ((npc.npcSheng-npc.npcCurSheng)>=0)
								huixuenum+=(npc.npcSheng-npc.npcCurSheng);
						}
					}
					// At 3 or less there is nothing worth healing. This also keeps the cost at
					// least 1, since 4 * 0.35 = 1.4 truncates to 1.
					if (huixuenum<=3)
					{
						ToastUtils.show(mContext, R.string.fuctiondis_cure0);
						return;
					}
					// The cost is 35% of the total missing health, truncated. For example, 100
					// missing gives 35 and 10 missing gives 3.
					final int energyneed=(int)(0.35f*huixuenum);
					LayoutInflater inflater=LayoutInflater.from(mContext);
					View proviewreg=inflater.inflate(R.layout.gadialoglayout_fbreq, null);
					TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
					fubreqtitle.setText(mContext.getString(R.string.equipchangetips2));
					TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
					fubreqcontent.setText(mContext.getString(R.string.fuctiondis_cure1)+energyneed);
					
					final GADialog fbdialog = new GADialog(mContext,proviewreg);
					final GMImageView okimg=(GMImageView)fbdialog.findViewById(R.id.okimg);
					okimg.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			            	// The button image is swapped at once and set back to image 1 after
			            	// 200 ms, when the dialog closes and the action runs.
			            	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
			        		if ((tongyongInfoBitmap!=null) && (tongyongInfoBitmap[2]!=null))
			        		{
			        			okimg.setImageBitmap(tongyongInfoBitmap[2]);
			        		}
			            	new Handler().postDelayed(new Runnable() {
							    @Override
							    public void run() {
							    	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
							    	if ((tongyongInfoBitmap!=null) && (tongyongInfoBitmap[1]!=null))
					            	{
					            		okimg.setImageBitmap(tongyongInfoBitmap[1]);
					            	}
					            	if (fbdialog!=null)
					            		fbdialog.dismiss();
							    	// Energy is checked when the confirm delay fires, not when the
							    	// dialog was built.
							    	if (((MainActivity)MainActivity.mMainContext).getcurnengliang()<energyneed)
									{
										ToastUtils.show(mContext, R.string.fuctiondis_cure2);
									}else{
										// 验证数据
										if (!((MainActivity)MainActivity.mMainContext).MD5Check())
										{
											ToastUtils.show(mContext, R.string.cheatgot);
											((MainActivity)MainActivity.mMainContext).finishduetocheat();
										}else{
											// hammer_email must hold an integer string. It is
											// rebuilt as a string after subtracting the cost, and
											// cur_email becomes real_email + "#" + that value.
											MainActivity.hammer_email="" + (Integer.valueOf(MainActivity.hammer_email) - energyneed);
											((MainActivity)MainActivity.mMainContext).cur_email   = ((MainActivity)MainActivity.mMainContext).real_email+ "#" + MainActivity.hammer_email;
											((MainActivity)MainActivity.mMainContext).generateMD5Check();
											MainActivity.oktosubmitinfo = true;
											// 1*11 = 11 sets the countdown for the recovery icon.
											// Movement stays locked while tangchuangflag is set.
											hprecdelay=1*11;
											tangchuangflag=true;
											heroStepLock=true;
											dnpcdrawflag=false;
										}
									}
							    }
							}, 200);
			            }  
			        });  
					final GMImageView cancelimg=(GMImageView)fbdialog.findViewById(R.id.cancelimg);
					cancelimg.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			            	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
			        		if ((tongyongInfoBitmap!=null) && (tongyongInfoBitmap[4]!=null))
			        		{
			        			cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
			        		}
			            	new Handler().postDelayed(new Runnable() {
							    @Override
							    public void run() {
							    	if (fbdialog!=null)
					            		fbdialog.dismiss();
							    }
							}, 300);
			            }  
			        });  
					
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buywuqi))==0) //购买武器
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_equip), mContext.getString(R.string.item_wuqi),(MainActivity.curlevelint/10+1)*10,0); //能购买当前级别附近的武器
				
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buyhujia))==0) //购买护甲
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_equip), mContext.getString(R.string.item_zhuangjia),(MainActivity.curlevelint/10+1)*10,0);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buyfushi))==0) //购买附属
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_fushi), mContext.getString(R.string.item_fushi),0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buyfudai))==0) //购买腰缠
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_fudai), mContext.getString(R.string.item_fudai),0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buycailiao))==0) //购买材料
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_cailiao), "",0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buynengliangbao))==0) //购买能量包
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_nengliang), mContext.getString(R.string.item_nengliangbao),0,MainActivity.curlevelint/10+1);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_buymedicine))==0) //购买药水
				{
					((SurfaceViewAcitvity)mContext).showstore(mContext.getString(R.string.item_yaoshui), "",60,0);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_qianghuawuqi))==0) //强化武器
				{
					((SurfaceViewAcitvity)mContext).showqianghualu_wuqi();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_qianghuahujia))==0) //强化护甲
				{
					((SurfaceViewAcitvity)mContext).showqianghualu_hujia();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_fushihecheng))==0) //附属合成
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 10);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_fushixiangqian))==0) //附属镶嵌
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 11);	
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_wupinyouji))==0) //物品邮寄
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 12);
					
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cangkucunru))==0) //仓库存入
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(true, 13);
					
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_cangkuquhui))==0) //仓库取回
				{
					((SurfaceViewAcitvity)mContext).showbeibaowindow(false, 14);
					
					Dialog adlg=((SurfaceViewAcitvity)mContext).gameDialog;
					
					ListView npccmdlst=(ListView)adlg.findViewById(R.id.npccmdlist);
					npccmdlst.setVisibility(View.GONE);

					adlg.dismiss();
				}else if ((cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaputong))==0) || 
						   (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankakunnan))==0) ||
						   (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankadiyu))==0) ||
						   (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaemeng))==0))
				{
					// The difficulty comes from the label suffix "<npc name> - <level>": 0 to 3 in
					// the order tested here.
					int hardindex;
					hardindex=0;
					if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaputong))==0)
						hardindex=0;
					else if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankakunnan))==0)
						hardindex=1;
					else if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankadiyu))==0)
						hardindex=2;	
					else if (cmdstr.compareTo(cur_npcname+" - "+mContext.getString(R.string.npccmdstr_guankaemeng))==0)
						hardindex=3;	
						
					((SurfaceViewAcitvity)mContext).processEnterGame(cur_npctype-100,hardindex);
				}else if ((cmdstr.compareTo(mContext.getString(R.string.npccmdstr_huanlezhanchang))==0) ||
						   (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_shenyuanzhanchang))==0))
				{
					// 战场入口在此不做处理
				}else if (cmdstr.compareTo(mContext.getString(R.string.nengliangfengzhuang))==0) //能量封装
				{
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
					((SurfaceViewAcitvity)mContext).shownengliangdabao();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_exittomainyes))==0) //回主城
				{

					// The team order is rotated until member 0 is at the front before returning.
					// changeDuiIndex(true) must eventually bring 0 there, or this loop never ends.
					while(MainActivity.duiSeq[0]!=0)
						changeDuiIndex(true);
					
					//将副本数据转入主城
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
					// Type 0 returns to the birth point. Play ID 8 with mIsend false starts the
					// transfer animation, so chuansongtype has to be set before the animation is
					// armed.
					chuansongtype=0;
					CSAnim.mPlayID = 8;
					CSAnim.mIsend =false;
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_exittomainno))==0) //不回主城
				{
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_wujiangadd))==0) //添加武将
				{
					((SurfaceViewAcitvity)mContext).iswujiangyisuosrc=true;
					((SurfaceViewAcitvity)mContext).showDNPC(false);
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_wujiangdel))==0) //删除武将
				{
					((SurfaceViewAcitvity)mContext).iswujiangyisuosrc=true;
					((SurfaceViewAcitvity)mContext).showDNPC(true);					
				}else if (cmdstr.indexOf(mContext.getString(R.string.npccmdstr_transfer))!=-1) //传送
				{
					// These labels must stay in the same order as transferpotmapid, which needs at
					// least four entries. A label containing the transfer text but matching none
					// of these four does nothing.
					String[] stroftransfer=new String[4];
					stroftransfer[0]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname000) ;
					stroftransfer[1]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname020) ;
					stroftransfer[2]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname033) ;
					stroftransfer[3]=mContext.getString(R.string.npccmdstr_transfer)+mContext.getString(R.string.outmapname054) ;
					int transongindex;
					for(transongindex=0;transongindex<stroftransfer.length;transongindex++)
					{
						if (cmdstr.compareTo(stroftransfer[transongindex])==0)
							break;
					}
					if (transongindex<stroftransfer.length)
					{
						// 有护送NPC时不能传送
						boolean chuansongflag=true;
						// Any escort NPC in the party blocks the transfer.
						for(int dnpcIndex=0;dnpcIndex<MainActivity.DNPC.size();dnpcIndex++)
						{
							NpcHero npc=MainActivity.DNPC.get(dnpcIndex);
							if (npc.ishusongnpc)
							{
								chuansongflag=false;	
								break;
							}
						}
						if (chuansongflag)
						{
							((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
							chuansongtype=2;
							CSAnim.mPlayID = 8;
							CSAnim.mIsend =false;
							chuansongmapid =transferpotmapid[transongindex];
							chuansongoutid =0;
							
						}else{
							ToastUtils.show(mContext, R.string.chuansongshibai);
						}
						
					}
				}else if (cmdstr.compareTo(mContext.getString(R.string.npccmdstr_laohuji))==0) //老虎机
				{
					((SurfaceViewAcitvity)mContext).gameDialog.dismiss();
					((SurfaceViewAcitvity)mContext).showlaohuji();
				}
			}});
		
			// Each task-item string is matched by its first character minus 48, that is '0'. So
			// "7..." matches taskwupingid 7, and only ids 0 to 9 can ever match. Only the first
			// match is kept, because both loops stop.
			boolean openwuqishangdianflag=true;
			
			ArrayList<String> mTaskItems=MainActivity.mTaskItems;
			int taskwupingid=-1;
			int taskid=-1;
			
			if (mTaskItems!=null && mTaskItems.size()>0)
			{
				
				for(int j=0;j<mTaskItems.size();j++)
				{
					for(int i=0;i<MainActivity.allTasks.size();i++)
					{
						MTask mtask = MainActivity.allTasks.get(i);
						if ((mtask.taskWCName.compareTo(cur_npcname)==0) && (mtask.complete==0)  )
						{
							if ((mtask.taskwupingid)==(mTaskItems.get(j).charAt(0)-48))
							{
								taskwupingid=mtask.taskwupingid;
								taskid=mtask.taskid;
								openwuqishangdianflag=false;
								break;
							}
						}
					}
					if (!openwuqishangdianflag)
						break;
				}
			}
			
			// If no item is handed in for a task at this NPC, the NPC says a random line instead.
			if(openwuqishangdianflag)
			{
				MTask atalk=new MTask();
				PersonWord  aword = new PersonWord(mNpcs.npc_head[npcindex],"L",mNpcs.npc_names[npcindex]+"\n"+mContext.getString(mNpcs.npcTalkid[npcindex][(int)(Math.random()*mNpcs.npcTalkid[npcindex].length)]));
				atalk.mPersonWords.add(aword);
				((SurfaceViewAcitvity)mContext).StartToShowTalk(0,atalk);
				
			}else
			{
				//将一般性的任务物品提交
				SurfaceViewAcitvity.renwuwupin = new int[] { taskwupingid} ;

				completeTalk=new MTask();
				completeTalk.CreateCompleteTalk(taskwupingid);
				((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(6145);	
				
				if (((MainActivity)MainActivity.mMainContext).judgeDayTasks(taskid, taskwupingid))
				{
					MainActivity.oktosubmitinfo=true;
				}
			}
	}



}
