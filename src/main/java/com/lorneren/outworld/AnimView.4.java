package com.lorneren.outworld;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import java.util.ArrayList;

//////////////////////////////////////////自制动画UI，用SurfaceView画图和触摸交互实现（分界线）
public class AnimView extends SurfaceView implements SurfaceHolder.Callback , Runnable , View.OnTouchListener
{

	/**
	 * Map ids of the transfer points, in the same order as transferpotneed.
	 */
	public int [] transferpotmapid ;

	private Context mContext ;

	ChangJingSet mMap;
	public NPCAdapter  mNPCAdapter;
	public String cur_npcname ;
	public int cur_npctype ;
	NPCExchange exchanges ;


	/**
	 * Builds the NPC menu in a fixed order: a blank row, one row per task of this NPC, an optional
	 * exchange row, the rows for the NPC type, a cancel row and a final blank row. refreTaskIndex
	 * and refreTaskStatusIndex get one entry per task row, so task row k sits at list position k+1
	 * because of the leading blank.
	 */
	public void processNPCCMDLIST(

			ArrayList <String> npccmdstrlist,
			ArrayList <Integer> refreTaskIndex,
			ArrayList <Integer> refreTaskStatusIndex

			)
	{
		npccmdstrlist.add("") ;//置空

		String anpcname = cur_npcname ;
		int anpctype = cur_npctype ;

		//要在处理这个命令之前，先把这个npc的所有任务列出来，并且给他一个任务完成的状态。
		int j = 0 ;
		for (j = 0 ; j < MainActivity.allTasks.size() ; j++)
		{
			MTask atask = MainActivity.allTasks.get(j) ;
			// Tasks belong to the NPC whose name exactly equals taskFQName.
			if (atask.taskFQName.compareTo(anpcname)==0)
			{
				refreTaskIndex.add(atask.taskid) ;
				refreTaskStatusIndex.add(atask.complete) ;
				npccmdstrlist.add(mContext.getString(R.string.npccmdstr_taskfuhao)+" "+atask.taskName) ;
			}
		}

		//----额外的action：交换----------------------------------------------------------------------
		if (exchanges!=null )
		{
			j = 0 ;
			NPCExchange.Exchange aexchange = null ;
			for (j = 0 ; j < exchanges.mExchange.size()  ;j++)
			{
				aexchange = exchanges.mExchange.get(j) ;
				if (aexchange.target_npcName.compareTo(anpcname)==0)
					break ;

			}
			// j only stays below the size when the loop hit break. If no exchange names this NPC,
			// aexchange still holds the last element, so this test, not the variable, decides
			// whether the row is added.
			if (j < exchanges.mExchange.size()  )
			{
				if (aexchange != null)
					npccmdstrlist.add(mContext.getString(R.string.npccmdstr_exchange)) ;
			}

		}




		//--------------------------------------------------------------------------------------------------------------------------------
		switch ( anpctype )
		{
		case    0 : //对话
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			break ;

		case    1 : //买药

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buymedicine)) ;

			break ;

		case    2 : //医疗

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cure)) ;
			break ;

		case    5 : //仓库

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cangkucunru)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cangkuquhui)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_wupinyouji)) ;
			break ;

		case    6 : //材料及强化

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buycailiao)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuawuqi)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuahujia)) ;
			break ;
		case    7 : //武将增减
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_wujiangadd))    ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_wujiangdel)) ;
			break ;

		//---------------------------------------------传送点-----------------------------------------Sendpoint-----------------------------------------
		case    8 : //传送点，npc的选项要根据主线任务的进展，来显示对应的信息。

			int i = 0 ;
			// Index 0 of allTasks is taken as the main task, so the list must not be empty when a
			// type 8 NPC is opened.
			MTask mainTask = MainActivity.allTasks.get(0) ;

			int taskcomplete = mainTask.complete               ;

			//-------------------------------------------传送任务ID位置-----------------------------------------------------------
			int [] transferpotneed = {0,4,10,13 } ;//任务需要的位置。
			//-------------------------------------------传送任务ID位置-----------------------------------------------------------
			String [] stroftransfer = { mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname000 )
					                   ,mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname020 )
					                   ,mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname033 )
					                   ,mContext.getString(R.string.npccmdstr_transfer) + mContext.getString( R.string.outmapname054 )
					                    } ;


			// Counts the transfer points that are unlocked, stopping at the first threshold not
			// yet passed. A threshold counts once the main task id is past it, or equals it with
			// complete==1. With task id 10 and complete 0, i ends at 2; with complete 1 it ends at
			// 3; any id above 13 gives 4.
			for (i = 0 ; i < transferpotneed.length ; i++) //根据主线任务的进展，计算可以传送的位置数。
			{
				if ((mainTask.taskid > transferpotneed[i]))
				{
					continue ;
				}
				else if ((mainTask.taskid==transferpotneed[i]) && (taskcomplete==1))
				{
					continue ;
				}
				else
				{
					break ;
				}

			}

			// Indexes transferpotmapid, stroftransfer and transferpotneed in step, so
			// transferpotmapid needs at least as many entries as unlocked points. The point whose
			// map is the current map is left out of the menu.
			for (int youindex = 0 ; youindex < i ; youindex++)
			{
				if (transferpotmapid[youindex]==mMap.mapId)
					continue ;

				npccmdstrlist.add( stroftransfer[youindex]  ) ;
			}
			break ;
		//---------------------------------------------传送点-----------------------------------------Sendpoint-----------------------------------------

		case    9 : //福袋和能量包

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buyfudai))  ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buynengliangbao))  ;
			break ;

		case    10 : //材料及武器强化

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buycailiao)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuawuqi)) ;
			break ;

		case    11 : //材料及护甲强化

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buycailiao)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuahujia)) ;
			break ;

		case    30 : //武器
		case    31 : //武器
		case    32 : //武器
		case    33 : //武器
		case    34 : //武器
		case    35 : //武器

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buywuqi)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuawuqi)) ;
			break ;

		case    40 : //护甲
		case    41 : //护甲
		case    42 : //护甲
		case    43 : //护甲
		case    44 : //护甲
		case    45 : //护甲

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buyhujia)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_qianghuahujia)) ;
			break ;

		//----------------------------------------------符石-----------------------------------------------------------------
		case    50 : //符石
		case    51 : //符石
		case    52 : //符石

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_talk)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_buyfushi)) ;

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_fushihecheng)) ;
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_fushixiangqian)) ;
			break ;


		case    100 : //深渊战场
			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_shenyuanzhanchang)) ;
			break ;


		//-------------------------------------------------------------------------------------关卡难度------------------------------------------------------------------------------
		case   101 :  case  102 :   case  103 : case 104 :  case 105 :
		case   106  : case  107 : case 108 :    case 109 :  case 110 :
			{
				// Difficulty rows carry the NPC name as a prefix.
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankaputong) ) ;
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankakunnan) ) ;
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankadiyu) ) ;
				npccmdstrlist.add(  anpcname + " - " +  mContext.getString(R.string.npccmdstr_guankaemeng) ) ;
				break ;
			}
		case   199  : //欢乐战场

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_huanlezhanchang)) ;
			break ;



		case 999 :  //999为搜索npccmdstr

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_search)) ;
			break ;



		case 1000: //退出到主界面确认

			npccmdstrlist.add(mContext.getString(R.string.npccmdstr_exittomainyes)) ;
			break ;

		case 1001: //能量封装的标记

			npccmdstrlist.add(mContext.getString(R.string.nengliangfengzhuang)) ;

			break ;


		}
		// Added for every type, including types with no case, which then show only task rows, the
		// exchange row and cancel.
		npccmdstrlist.add(mContext.getString(R.string.npccmdstr_cancel)) ;//最后不论是谁，都加上一个退出选项。

		npccmdstrlist.add("") ;//置空


	}
//---------------------------------------------------------------------------------------------------------------
	public void NewAdapterFS(Context context ,  ArrayList <String> acmdLists ,ArrayList <Integer> arefreTaskStatusIndex)
	{
		// The adapter gets the status list, one entry per task row, not the task ids.
		mNPCAdapter = new NPCAdapter( null ,    context  ,   acmdLists  ,   arefreTaskStatusIndex );
	}
//---------------------------------------------------------------------------------------------------------------

}
