/*
 * Defines scripted story events. Each MEvent is built from a numeric id, and one branch of a large
 * switch fills its public fields. The object then records when the event may fire, what it runs,
 * and what it leaves behind. Fields prefixed condition_ are preconditions, process_ fields
 * describe the running part, and end_ fields hold outcome data that this class only stores and
 * copies. isEventStart tests the preconditions against shared static state in MainActivity and
 * AnimView, including the event_status of the other events in MainActivity.mEvents. copyevent
 * turns one event into an independent copy of another.
 */
package com.lorneren.m3book;

import android.content.Context;

import com.lorneren.outworld.AnimView;

import java.util.ArrayList;

/**
 * Every field is public and mutable. isEventStart reads fields of sibling events in
 * MainActivity.mEvents directly, so one event's status can be another event's precondition.
 */
public class MEvent {
	/**
	 * Selects the switch branch in creatEvent, and is the value that other events list in
	 * condition_last_id. copyevent overwrites it with the source's id.
	 */
	public int id=0;
	/**
	 * Starts at -1 and is never changed in this class. isEventStart compares this field, on
	 * sibling events, with entries of condition_last_status such as -1 or 2.
	 */
	public int event_status = -1;

	/**
	 * Paired index by index with condition_last_status. Entry j asks that some event in
	 * MainActivity.mEvents has id condition_last_id[j] and status condition_last_status[j], so the
	 * status array must be at least as long whenever this one is non-null.
	 */
	public int[] condition_last_id;
	public int[] condition_last_status;

	/**
	 * Both bounds are inclusive and only indexes 0 and 1 are read, so the array must hold at least
	 * two entries. For example, {3,100} rejects levels 1 and 2 and accepts 3.
	 */
	public int[] condition_level = {1,100}; //[min, max] player level
	/**
	 * Every listed id must match the npcid of some entry in MainActivity.DNPC; null skips the
	 * check.
	 */
	public int[] condition_dnpcid = null;
	/**
	 * The default -1 turns off the whole map block in isEventStart, including the activity test.
	 * Any other value, even 99999, must first pass that activity test.
	 */
	public int condition_mapid = -1; //99999 matches any map
	/**
	 * The four bounds form an inclusive rectangle on AnimView.mHeroIndexX and mHeroIndexY. Equal
	 * X1 and X2 with equal Y1 and Y2 names a single cell, and the rectangle is ignored when
	 * condition_mapid is 99999.
	 */
	public int condition_mapindexX1 = -1;
	public int condition_mapindexX2 = -1;
	public int condition_mapindexY1 = -1;
	public int condition_mapindexY2 = -1;
	/**
	 * -1 skips the task check. Otherwise some entry of MainActivity.allTasks must have this taskid
	 * and a complete field equal to condition_taskstatus.
	 */
	public int condition_taskid = -1;
	public int condition_taskstatus = -1;
	/**
	 * If any listed id matches an npcid in MainActivity.DNPC the event cannot start; null skips
	 * the check.
	 */
	public int[] condition_nothingnpcid = null;
	
	public int process_comNpc = -1;
	public int process_comNpcType = 0;
	/**
	 * Set together with process_comNpcType only in cases 73, 74, 78 and 80, and null in every
	 * other branch.
	 */
	public int[] process_comBossId;
	/**
	 * Built from the event id by MTask.CreateEventTalk in most branches. Branches that do not
	 * build it leave it null.
	 */
	public MTask process_talk=null;
	public int[] talk_wupin=null;
	
	
	/**
	 * The three end_addNpc arrays are written together with equal lengths, so index k of each
	 * describes one entry. The type array is allocated with new int[n] and therefore holds zeros.
	 */
	public int[] end_addNpcid=null;
	public int[] end_addNpctype=null;
	public int[] end_addNpcexp=null;
	public int[] end_addNpcstatus=null;
	/**
	 * end_item and end_itemnum are parallel arrays: cases 3 and 69 each give one string, with
	 * counts 1 and 3 at the same index.
	 */
	public String[] end_item=null;
	public int[] end_itemnum=null;
	public String[] end_taskitem=null;
	
	/**
	 * -1 by default. Where set, it names another id handled by the switch, as case 1 names 18 and
	 * case 10 names 11.
	 */
	public int end_nexteventid = -1;
	/**
	 * Every branch that sets a non-negative end_guankaid also sets end_guankahard, to 0 in all of
	 * them except case 80, which uses 1.
	 */
	public int end_guankaid = -1;
	public int end_guankahard = -1;
	/**
	 * Every branch that sets end_heroLeave true also sets end_leaveHeroID and end_leaveHeroexp as
	 * parallel arrays of equal length, such as ids {5,4} with two exp values in case 23.
	 */
	public boolean end_heroLeave = false;
	public int[] end_leaveHeroID = null;
	public int[] end_leaveHeroexp = null;
	
	/**
	 * Every branch that sets condition_nothingnpcid also sets this flag true; several other
	 * branches set it as well.
	 */
	public boolean end_eventReset = false;
	
	/**
	 * The three goto fields are set only in cases 48 and 49, which point at each other's map: 48,
	 * on map 43, targets 44, and 49, on map 44, targets 43.
	 */
	public int end_gotoMapid = -1;
	public int end_gotoMapOutid = -1;
	public int end_gotoMapType = 0;
	
	/**
	 * Target map and hero cell. These are set in cases 1, 40, 43, 44, 46, 47, 82, 83 and 85, and
	 * stay -1 everywhere else.
	 */
	public int end_xunluEndMapid = -1;
	public int end_xunluEndIndexX = -1;
	public int end_xunluEndIndexY = -1;
	
	/**
	 * Set true in cases 51, 53, 58, 64 and 74. renwuid and renwuzhuangtai keep -1 in every branch
	 * and are only carried over by copyevent.
	 */
	public boolean renwukuang = false;
	public int renwuid = -1;
	public int renwuzhuangtai = -1;
	
	/**
	 * Stays -1 unless case 66 sets 1 or case 85 sets 2.
	 */
	public int eventcaozuo = -1;
	
	/**
	 * Taken from MainActivity.mMainContext at construction; copyevent does not assign it.
	 */
	Context mContext=null;
	
	/**
	 * Reads MainActivity.mMainContext first, then assigns id before calling creatEvent, because
	 * the switch branches on id. The branch body then overwrites whichever field defaults it
	 * names.
	 */
	public MEvent(int aid){
		this.mContext = MainActivity.mMainContext;
		this.id = aid;
		creatEvent();
	}
	
	/**
	 * Assigns only the fields named in the branch for id and relies on the field initializers for
	 * the rest. It therefore gives a full definition only on a freshly built object; calling it
	 * again after changing id keeps any value the new branch does not assign. An id with no case
	 * keeps every default: null NPC and earlier-event lists, and -1 map and task ids. isEventStart
	 * then gates that event on level 1 to 100 alone.
	 */
	public void creatEvent(){
		switch(id){
		case 1:
			condition_last_id = null; 
			condition_last_status = null;
			condition_level = new int[]{1,100};
			condition_dnpcid = null;
			condition_taskid = 1;
			condition_taskstatus = 0;
			condition_nothingnpcid = new int[]{1};
			// With condition_mapid 99999, isEventStart applies the activity test but skips both
			// the map id and the cell, so the 12/16 cell has no effect. The event then needs task
			// 1 at complete 0, a level from 1 to 100, and NPC 1 absent from DNPC.
			condition_mapid = 99999;
			condition_mapindexX1 = 12;
			condition_mapindexX2 = 12;
			condition_mapindexY1 = 16;
			condition_mapindexY2 = 16;
			
			process_comNpc = 1;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id);
			
			// Adds one entry: npc 1, type 0 from the zeroed array, and exp 3599999. Id 1 is the
			// same id that condition_nothingnpcid requires to be absent.
			end_addNpcid = new int[]{1};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{3599999};
			
			end_taskitem = null;
			// Names case 18, which needs task 1 at complete 0 with NPC 1 present and NPC 5 absent,
			// on map 8 at cell X 12, Y 3.
			end_nexteventid = 18;
			end_heroLeave = false;
			end_leaveHeroID = null;
			end_leaveHeroexp = null;
			end_eventReset = true;
			
			end_gotoMapid = -1;
			end_gotoMapOutid = -1;
			
			end_xunluEndMapid = 8;
			end_xunluEndIndexX = 12;
			end_xunluEndIndexY = 2;			
			break;
			
		case 2:	
			condition_taskid = 1;
			condition_taskstatus = 1;
			// Requires event 4 in MainActivity.mEvents to still hold the initial status -1. It
			// also needs task 1 at complete 1 and NPC 1 present, with the hero on map 8 between X
			// 9..15 and Y 2..3.
			condition_last_id = new int[]{4}; 
			condition_last_status = new int[]{-1};
			condition_dnpcid = new int[]{1};
			condition_mapid = 8;
			condition_mapindexX1 = 9;
			condition_mapindexX2 = 15;
			condition_mapindexY1 = 2;
			condition_mapindexY2 = 3;
			
			process_comNpc = -1;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null;
			end_itemnum = null;
			end_taskitem = null;
			end_nexteventid = 19;
			end_guankaid = -1;
			break;
			
		case 3:
			condition_taskid = 42;
			condition_taskstatus = -1;
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 1;
			condition_mapindexX1 = 6;
			condition_mapindexX2 = 12;
			condition_mapindexY1 = 19;
			condition_mapindexY2 = 20;
			
			process_comNpc = -1;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = null;
			// One reward entry, whose count sits at the same index of end_itemnum.
			end_item = new String[]{"{"};
			end_itemnum = new int[]{1};
			end_taskitem = null;
			end_nexteventid = -1;
			end_guankaid = -1;
			
			end_eventReset = false;
			break;	
			
		case 4:
			condition_taskid = 1;
			condition_taskstatus = 1;
			
			// Cases 4 and 16 use the same map 1 rectangle, X 17..23 and Y 25..26. This case needs
			// task 1 at complete 1, while case 16 needs task 2 at complete 1 and level 3 or more.
			condition_mapid = 1;
			condition_mapindexX1 = 17;
			condition_mapindexX2 = 23;
			condition_mapindexY1 = 25;
			condition_mapindexY2 = 26;
			
			process_comNpc = 5;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{5};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			end_item = null;
			end_taskitem = null;
			end_nexteventid = -1;
			end_guankaid = -1;
	
			// Lists hero 1 with exp 3599999 as leaving, while end_addNpc lists npc 5 with exp
			// 2024999.
			end_heroLeave=true;
			end_leaveHeroID = new int[]{1};
			end_leaveHeroexp = new int[]{3599999};
			
			break;
			
		case 5:
			condition_taskid = 1;
			condition_taskstatus = 1;
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 1;
			condition_mapindexX1 = 7;
			condition_mapindexX2 = 16;
			condition_mapindexY1 = 21;
			condition_mapindexY2 = 22;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = -1;
			break;
			
		case 6:
			// Requires event 24 still at -1 and event 4 at status 2. The event is therefore
			// eligible only once event 4 holds 2 and while event 24 still holds -1, with NPC 5
			// absent.
			condition_last_id = new int[]{24,4};
			condition_last_status = new int[]{-1,2};
			
			condition_nothingnpcid = new int[]{5};
			condition_mapid = 99999;
			condition_mapindexX1 = 12;
			condition_mapindexX2 = 12;
			condition_mapindexY1 = 16;
			condition_mapindexY2 = 16;
			
			process_comNpc = 5;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{5};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = -1;
			end_eventReset = true;
			break;

		case 7:
			condition_taskid = 2;
			condition_taskstatus = -1;
			condition_level = new int[]{1,100};
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 1;
			condition_mapindexX1 = 16;
			condition_mapindexX2 = 18;
			condition_mapindexY1 = 14;
			condition_mapindexY2 = 17;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = 8;
			
			end_guankaid = -1;
			
			end_eventReset = false;
			break;
			
		case 8:
			condition_taskid = 2;
			condition_taskstatus = -1;
			// {2,100} rejects level 1. Cases 8 and 9 match in every condition except the X range
			// on map 0: 7..8 here and 26..27 there.
			condition_level = new int[]{2,100};
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 0;
			condition_mapindexX1 = 7;
			condition_mapindexX2 = 8;
			condition_mapindexY1 = 17;
			condition_mapindexY2 = 18;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			end_guankaid = -1;
			
			end_eventReset = false;
			break;
			
			
		case 9:
			condition_taskid = 2;
			condition_taskstatus = -1;
			condition_level = new int[]{2,100};
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 0;
			condition_mapindexX1 = 26;
			condition_mapindexX2 = 27;
			condition_mapindexY1 = 17;
			condition_mapindexY2 = 18;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			end_guankaid = -1;
			
			end_eventReset = false;
			break;
			
		case 10:
			condition_taskid = 2;
			condition_taskstatus = -1;
			condition_level = new int[]{3,100};
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 0;
			// Bounds 0..1000 on both axes accept any hero index from 0 to 1000. On map 0 the
			// level, task and NPC conditions then decide.
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 1000;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 1000;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = 11;
			end_guankaid = -1;
			
			end_eventReset = false;
			break;
			
		case 11:
			condition_taskid = 2;
			condition_taskstatus = 0;
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 0;
			condition_mapindexX1 = 12;
			condition_mapindexX2 = 21;
			condition_mapindexY1 = 9;
			condition_mapindexY2 = 9;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = 13;
			
			end_eventReset = false;
			break;
			
		case 12:
			// This is the only branch with an upper bound below 100: levels 0 through 4 pass and
			// level 5 fails.
			condition_level = new int[]{0,4};
			
			condition_mapid = 7;
			condition_mapindexX1 = 20;
			condition_mapindexX2 = 29;
			condition_mapindexY1 = 31;
			condition_mapindexY2 = 31;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			end_guankaid = -1;
			
			end_eventReset = true;
			break;
			
		case 13:
			condition_taskid = 2;
			condition_taskstatus = 0;
			condition_level = new int[]{3,100};
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 7;
			condition_mapindexX1 = 8;
			condition_mapindexX2 = 13;
			condition_mapindexY1 = 5;
			condition_mapindexY2 = 6;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = -1;
			
			end_eventReset = false;
			break;
			
		case 14: 
			condition_taskid = 62;
			condition_taskstatus = 0;
			condition_level = new int[]{1,100};
			
			condition_mapid = 11;
			condition_mapindexX1 = 11;
			condition_mapindexX2 = 13;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 2;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			
			end_guankaid = -1;
			
			end_eventReset = false;
			break;
			
		case 15:
			condition_level = new int[]{3,100};
			condition_taskid = 2;
			condition_taskstatus = 1;
			condition_mapid = 7;
			condition_mapindexX1 = 18;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 6;
			condition_mapindexY2 = 7;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_guankaid = 1;
			end_guankahard = 0;
			break;
			
		case 16:
			condition_level = new int[]{3,100};
			condition_taskid = 2;
			condition_taskstatus = 1;
			condition_mapid = 1;
			condition_mapindexX1 = 17;
			condition_mapindexX2 = 23;
			condition_mapindexY1 = 25;
			condition_mapindexY2 = 26;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			break;
			
		case 17:
			condition_taskid = 1;
			condition_taskstatus = 1;
			condition_last_id = new int[]{4};
			condition_last_status = new int[]{-1};
			
			condition_nothingnpcid = new int[]{1};
			condition_mapid = 99999;
			condition_mapindexX1 = 12;
			condition_mapindexX2 = 12;
			condition_mapindexY1 = 16;
			condition_mapindexY2 = 16;
			
			process_comNpc = 1;
			process_talk = new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{1};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{3599999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;

			end_guankaid = -1;
			end_eventReset = true;
			break;
			
		case 18:
			// Empty arrays rather than null. The outer loop in isEventStart runs zero times, so
			// the earlier-event check passes just as it would for null.
			condition_last_id = new int[]{};
			condition_last_status = new int[]{};
			
			condition_taskid = 1;
			condition_taskstatus = 0;
			condition_dnpcid = new int[]{1};
			condition_nothingnpcid = new int[]{5};
			condition_mapid = 8;
			condition_mapindexX1 = 12;
			condition_mapindexX2 = 12;
			condition_mapindexY1 = 3;
			condition_mapindexY2 = 3;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 1;
			end_guankahard = 0;
			end_eventReset = true;
			break;
			
		case 19:
			condition_taskid = 1;
			condition_taskstatus = 1;
			condition_last_id = new int[]{4};
			condition_last_status = new int[]{-1};
			
			condition_dnpcid = new int[]{1};
			condition_mapid = 7;
			condition_mapindexX1 = 21;
			condition_mapindexX2 = 22;
			condition_mapindexY1 = 8;
			condition_mapindexY2 = 10;
			
			process_comNpc = -1;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_itemnum = null;
			end_taskitem = null;
			end_nexteventid = -1;
			end_guankaid = -1;
			
			break;
			
		case 20:
			condition_taskid = 5;
			condition_taskstatus = 0;
			// This branch builds no process_talk, so it stays null, and mapid 99999 makes the
			// rectangle below irrelevant.
			condition_mapid = 99999;
			condition_mapindexX1 = 16;
			condition_mapindexX2 = 18;
			condition_mapindexY1 = 14;
			condition_mapindexY2 = 17;
			
			end_addNpcid = new int[]{4,5};
			end_addNpctype = new int[2];
			end_addNpcexp = new int[]{2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			end_guankaid = -1;
			end_eventReset = false;
			break;
			
		case 21:
			// Worked window: event 20 must be at status 2 and event 23 still at -1, and both NPC 5
			// and NPC 4 must be absent. end_addNpcid then lists those same two ids, 4 and 5.
			condition_last_id = new int[]{20,23};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,4};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 5;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{4,5};
			end_addNpctype = new int[2];
			end_addNpcexp = new int[]{2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = -1;
			end_eventReset= true;
			break;
			
		case 22:
			condition_taskid = 6;
			condition_taskstatus = 0;
			condition_mapid = 23;
			condition_mapindexX1 = 17;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 5;
			condition_mapindexY2 = 7;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 3;
			end_guankahard = 0;
			
			break;
			
		case 23:
			condition_taskid = 7;
			condition_taskstatus = 0;
			
			condition_mapid = 99999;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_heroLeave = true;
			// Two leaving heroes, 5 and 4, each with exp 2024999 at the same index.
			end_leaveHeroID = new int[]{5,4};
			end_leaveHeroexp = new int[]{2024999,2024999};
			
			break;
			
		case 24:
			condition_taskid = 4;
			condition_taskstatus = 0;
			
			condition_dnpcid = new int[]{5};
			condition_mapid = 99999;
			condition_mapindexX1 = 16;
			condition_mapindexX2 = 18;
			condition_mapindexY1 = 14;
			condition_mapindexY2 = 17;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_heroLeave = true;
			end_leaveHeroID = new int[]{5};
			end_leaveHeroexp = new int[]{2024999};
			
			break;
			
		case 25:
			condition_taskid = 7;
			condition_taskstatus = 0;
			// Requires event 23 at status 2 and the hero on map 19 between X 11..17 and Y 0..3,
			// with task 7 at complete 0.
			condition_last_id = new int[]{23};
			condition_last_status = new int[]{2};
			
			condition_mapid = 19;
			condition_mapindexX1 = 11;
			condition_mapindexX2 = 17;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 3;
			
			process_comNpc = 2;
			process_talk = new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{2};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			break;
			
		case 26:
			condition_taskid = 8;
			condition_taskstatus = -1;
			
			condition_mapid = 99999;
			condition_mapindexX1 = 6;
			condition_mapindexX2 = 7;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 11;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{3};
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{400000};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_heroLeave = true;
			end_leaveHeroID = new int[]{2};
			end_leaveHeroexp = new int[]{2024999};
			break;
			
		case 27:
			condition_taskid = 8;
			condition_taskstatus = 0;
			
			condition_mapid = 24;
			condition_mapindexX1 = 18;
			condition_mapindexX2 = 20;
			condition_mapindexY1 = 8;
			condition_mapindexY2 = 8;
	
			process_talk = new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 4;
			end_guankahard = 0;
			break;
			
		case 28:
			condition_taskid = 7;
			condition_taskstatus = 0;
			
			// Eligible only while event 25 holds 2 and event 26 still holds -1, with NPC 2 absent,
			// task 7 at complete 0 and any position.
			condition_last_id = new int[]{25,26};;
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{2};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15; 
			condition_mapindexY2 = 19;
			
			process_comNpc = 2;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{2};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
		case 29:
			condition_taskid = 8;
			condition_taskstatus = -1;
			
			// Same window shape: event 26 at 2 and event 50 at -1, with NPC 3 absent and task 8 at
			// complete -1.
			condition_last_id = new int[]{26,50}; 
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{3};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 3;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{3};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{400000};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 30:
			// Event 50 must be at 2 and event 51 at -1. The position is ignored because mapid is
			// 99999, but the activity test still applies.
			condition_last_id = new int[]{50,51}; 
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,4};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 4;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{4,5};;
			end_addNpctype = new int[2];
			end_addNpcexp = new int[]{2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 31:
			condition_last_id = new int[]{51,53};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,4,8};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 4;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{4,5,8};;
			end_addNpctype = new int[3];
			end_addNpcexp = new int[]{2024999,2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 32:
			condition_last_id = new int[]{53,56};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,4,8,9};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 4;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{4,5,8,9};;
			end_addNpctype = new int[4];
			end_addNpcexp = new int[]{2024999,2024999,2024999,400000};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;

			
		case 33:
			// Unlike its neighbours, this branch's absent list has four ids {5,4,8,9} while
			// end_addNpcid lists only three, {4,5,8}.
			condition_last_id = new int[]{56,35};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,4,8,9};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 4;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{4,5,8};;
			end_addNpctype = new int[3];
			end_addNpcexp = new int[]{2024999,2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 34:
			condition_taskid = 6;
			condition_taskstatus = 0;
			condition_last_id = new int[]{22};
			condition_last_status = new int[]{2};
			
			condition_mapid = 23;
			condition_mapindexX1 = 5;
			condition_mapindexX2 = 6;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 15;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			break;
			
		case 35:
			condition_taskid = 11;
			condition_taskstatus = 0;
			
			condition_mapid = 99999;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			end_addNpcid = new int[]{10};
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			end_item = null; 
			end_taskitem = null;
			
			end_nexteventid = -1;
			
			end_heroLeave = true;
			end_leaveHeroID = new int[]{4,8};
			end_leaveHeroexp = new int[]{2024999,2024999};
			
			break;
			
		case 36:
			condition_last_id = new int[]{35,37};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,4,8,10};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 5;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{5,10};;
			end_addNpctype = new int[2];
			end_addNpcexp = new int[]{2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 37:
			condition_taskid = 15;
			condition_taskstatus = 0;
			
			condition_mapid = 99999;
			condition_mapindexX1 = 16;
			condition_mapindexX2 = 18;
			condition_mapindexY1 = 14;
			condition_mapindexY2 = 17;
			
			end_addNpcid = new int[]{8};
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 38:
			// The absent list {5,8,10} and the added list {5,10,8} hold the same ids in a
			// different order.
			condition_last_id = new int[]{37,74};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,8,10};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 5;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{5,10,8};;
			end_addNpctype = new int[3];
			end_addNpcexp = new int[]{2024999,2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 39:
			condition_last_id = new int[]{74,40};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{5,2,8,10};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 2;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{5,10,8,2};;
			end_addNpctype = new int[4];
			end_addNpcexp = new int[]{2024999,2024999,2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 40:
			condition_taskid = 20;
			condition_taskstatus = 0;
			
			condition_mapid = 99999;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_heroLeave = true;
			end_leaveHeroID = new int[]{10};
			end_leaveHeroexp = new int[]{2024999};
			
			end_xunluEndMapid = 1;
			end_xunluEndIndexX = 17;
			end_xunluEndIndexY = 23;
			break;
			
		case 41:
			condition_last_id = new int[]{40,85};
			condition_last_status = new int[]{2,-1};
			condition_nothingnpcid = new int[]{8,2,5};
			
			condition_mapid = 99999;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 15;
			condition_mapindexY2 = 19;
			
			process_comNpc = 2;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{8,2,5};;
			end_addNpctype = new int[3];
			end_addNpcexp = new int[]{2024999,2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 42:
			// -2 is neither -1 nor 99999, so isEventStart applies the activity test and then
			// requires AnimView.curmapid to equal -2 exactly. The same holds for ids 2000 to 2002.
			condition_mapid = -2;
			condition_mapindexX1 = 12;
			condition_mapindexX2 = 13;
			condition_mapindexY1 = 2;
			condition_mapindexY2 = 3;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			break;
		
		case 43:
			condition_mapid = 12;
			condition_mapindexX1 = 12;
			condition_mapindexX2 = 13;
			condition_mapindexY1 = 5;
			condition_mapindexY2 = 5;
			
			// (10+3) evaluates to 13, the map on which case 44 fires, and case 44 in turn targets
			// 12, the map of this case. Cases 46/47 (maps 38 and 41) and 82/83 (maps 31 and 34)
			// pair up the same way.
			end_xunluEndMapid = (10+3);
			end_xunluEndIndexX = 12;
			end_xunluEndIndexY = 14;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset =true;
			break;
			
		case 44:
			condition_mapid = 13;
			condition_mapindexX1 = 11;
			condition_mapindexX2 = 12;
			condition_mapindexY1 = 11;
			condition_mapindexY2 = 12;
			
			end_xunluEndMapid = (10+2);
			end_xunluEndIndexX = 12;
			end_xunluEndIndexY = 2;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset =true;
			break;
			
		case 45:
			condition_taskid = 5;
			condition_taskstatus = 0;
			
			// Cases 45, 78 and 79 all need map 22, task 5 at complete 0 and default level, and all
			// set end_guankaid 3. This case's 0..100 rectangle covers the cells of the other two,
			// so wherever 78 or 79 passes, 45 passes as well.
			condition_mapid = 22;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id); 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 3;
			end_guankahard = 0;
			
			break;
			
		case 46:
			condition_mapid = 38;
			condition_mapindexX1 = 22;
			condition_mapindexX2 = 22;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 10;
			
			end_xunluEndMapid = (11+30);
			end_xunluEndIndexX = 9;
			end_xunluEndIndexY = 5;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 47:
			condition_mapid = 41;
			condition_mapindexX1 = 7;
			condition_mapindexX2 = 12;
			condition_mapindexY1 = 2;
			condition_mapindexY2 = 2;
			
			end_xunluEndMapid = (10+28);
			end_xunluEndIndexX = 18;
			end_xunluEndIndexY = 9;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 48:
			// Requires event 81 at status 2. Case 84 uses the same map 43 cells (X 25, Y 9..11)
			// but requires event 81 at -1, so for any one status of event 81 at most one of the
			// two can pass.
			condition_last_id =new int[]{81};
			condition_last_status = new int[]{2};
			condition_mapid = 43;
			condition_mapindexX1 = 25;
			condition_mapindexX2 = 25;
			condition_mapindexY1 = 9;
			condition_mapindexY2 = 11;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;

			end_eventReset = true;
			end_gotoMapid = 44;
			end_gotoMapOutid = 0;
			end_gotoMapType = 4;
			
			break;
			
		case 49:
			condition_mapid = 44;
			condition_mapindexX1 = 9;
			condition_mapindexX2 = 10;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 8;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;

			end_eventReset = true;
			end_gotoMapid = 43;
			end_gotoMapOutid = 2;
			end_gotoMapType = 1;
			
			break;
			
		case 50:
			condition_taskid = 8;
			condition_taskstatus = -1;
			
			condition_mapid = 2;
			condition_mapindexX1 = 4;
			condition_mapindexX2 = 9;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 14;
			
			process_comNpc = 4;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_addNpcid = new int[]{4,5};;
			end_addNpctype = new int[2];
			end_addNpcexp = new int[]{2024999,2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_heroLeave = true;
			end_leaveHeroID = new int[]{3};
			end_leaveHeroexp = new int[]{400000};
			
			break;
			
		case 51:
			condition_taskid = 8;
			condition_taskstatus = -1;
			// Both NPC 5 and NPC 4 must be present. With only NPC 5 in DNPC, match_num ends at 1,
			// which is below 2, and the check fails.
			condition_dnpcid = new int[]{5,4};
			
			condition_mapid = 19;
			condition_mapindexX1 = 10;
			condition_mapindexX2 = 18;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 5;
			
			process_comNpc = 8;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			renwukuang = true;
			
			end_addNpcid = new int[]{8};
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;

			break;
			
		case 52:
			condition_taskid = 9;
			condition_taskstatus = -1;
			
			condition_mapid = 26;
			condition_mapindexX1 = 11;
			condition_mapindexX2 = 16;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 3;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;

		case 53:
			condition_taskid = 9;
			condition_taskstatus = -1;
			// Level at least 18, with task 9 at complete -1 on map 27.
			condition_level = new int[]{18,100};
			
			condition_mapid = 27;
			condition_mapindexX1 = 1;
			condition_mapindexX2 = 3;
			condition_mapindexY1 = 6;
			condition_mapindexY2 = 10;
			
			process_comNpc = 9;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			renwukuang = true;
			
			end_addNpcid = new int[]{9};
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{400000};
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;

			break;
			
		case 54:
			condition_taskid = 9;
			condition_taskstatus = 0;
			
			condition_mapid = 30;
			condition_mapindexX1 = 2;
			condition_mapindexX2 = 3;
			condition_mapindexY1 = 10;
			condition_mapindexY2 = 15;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 5;
			end_guankahard = 0;
			
			end_eventReset = true;
			break;
			
		case 55:
			condition_taskid = 10;
			condition_taskstatus = -1;
			condition_level = new int[]{20,100};
			
			condition_mapid = 30;
			condition_mapindexX1 = 26;
			condition_mapindexX2 = 31;
			condition_mapindexY1 = 10;
			condition_mapindexY2 = 15;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 56:
			condition_taskid = 10;
			condition_taskstatus = -1;
			condition_level = new int[]{20,100};
			
			// Cases 56, 57 and 58 share map 34 and task 10 at -1, and form a chain: 57 needs event
			// 56 at status 2, and 58 needs event 57 at status 2.
			condition_mapid = 34;
			condition_mapindexX1 = 3;
			condition_mapindexX2 = 4;
			condition_mapindexY1 = 8;
			condition_mapindexY2 = 13;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;

			end_heroLeave = true;
			end_leaveHeroID = new int[]{9};
			end_leaveHeroexp = new int[]{400000};
			break;
			
		case 57:
			condition_taskid = 10;
			condition_taskstatus = -1;
			condition_last_id = new int[]{56}; 
			condition_last_status = new int[]{2};
			
			condition_level = new int[]{20,100};
			
			condition_mapid = 34;
			condition_mapindexX1 = 3;
			condition_mapindexX2 = 5;
			condition_mapindexY1 = 8;
			condition_mapindexY2 = 13;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 58:
			condition_taskid = 10;
			condition_taskstatus = -1;
			condition_last_id = new int[]{57}; 
			condition_last_status = new int[]{2};
			
			condition_level = new int[]{20,100};
			
			condition_mapid = 34;
			condition_mapindexX1 = 6;
			condition_mapindexX2 = 7;
			condition_mapindexY1 = 8;
			condition_mapindexY2 = 13;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			renwukuang = true;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 59:
			condition_taskid = 10;
			condition_taskstatus = 0;
			
			condition_mapid = 35;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 20;
			condition_mapindexY1 = 10;
			condition_mapindexY2 = 11;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 60:
			condition_taskid = 10;
			condition_taskstatus = 0;
			
			// Cases 59, 60 and 61 overlap on map 35. Rows are 10..11 for 59, 7..12 for 60, and
			// 6..13 for 61, and 61 also needs event 60 at status 2.
			condition_mapid = 35;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 20;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 12;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 61:
			condition_taskid = 10;
			condition_taskstatus = 0;
			condition_last_id = new int[]{60};
			condition_last_status = new int[]{2};
			
			condition_mapid = 35;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 20;
			condition_mapindexY1 = 6;
			condition_mapindexY2 = 13;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 62:
			condition_taskid = 10;
			condition_taskstatus = 0;
			
			condition_mapid = 6;
			condition_mapindexX1 = 13;
			condition_mapindexX2 = 14;
			condition_mapindexY1 = 0;
			// X 13..14 with Y 0..100 makes a two-column strip across map 6.
			condition_mapindexY2 = 100;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 6;
			end_guankahard = 0;
	
			break;
			
		case 63:
			condition_taskid = 11;
			condition_taskstatus = 0;
			condition_last_id = new int[]{35};
			condition_last_status = new int[]{2};
			
			condition_mapid = 36;
			condition_mapindexX1 = 1;
			condition_mapindexX2 = 3;
			condition_mapindexY1 = 1;
			condition_mapindexY2 = 22;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 6;
			end_guankahard = 0;
	
			break;
			
		case 64:
			condition_taskid = 12;
			condition_taskstatus = -1;
			
			condition_level = new int[]{25,100};
			
			condition_mapid = 36;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			renwukuang = true;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 65:
			condition_taskid = 12;
			condition_taskstatus = 0;
			
			condition_mapid = 36;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 20;
			condition_mapindexY1 = 1;
			condition_mapindexY2 = 22;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 66:
			condition_taskid = 12;
			condition_taskstatus = 0;
			
			condition_mapid = 36;
			condition_mapindexX1 = 38;
			condition_mapindexX2 = 39;
			condition_mapindexY1 = 1;
			condition_mapindexY2 = 22;
			
			process_comNpc = 2;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			// One of the two branches that change eventcaozuo from -1.
			eventcaozuo = 1;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 67:
			condition_taskid = 13;
			condition_taskstatus = 0;
			
			condition_mapid = 37;
			condition_mapindexX1 = 3;
			condition_mapindexX2 = 4;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 11;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 7;
			end_guankahard = 0;
	
			break;
			
		case 68:
			condition_taskid = 14;
			condition_taskstatus = 0;
			
			condition_mapid = 43;
			condition_mapindexX1 = 13;
			condition_mapindexX2 = 27;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 14;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 7;
			end_guankahard = 0;
	
			break;
			
		case 69:
			condition_taskid = 15;
			condition_taskstatus = 0;
			
			condition_mapid = 44;
			condition_mapindexX1 = 14;
			condition_mapindexX2 = 15;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 9;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			// One entry with count 3 at the same index of end_itemnum.
			end_item = new String[]{","}; 
			end_itemnum = new int[]{3};
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 70:
			condition_taskid = 15;
			condition_taskstatus = 0;
			
			condition_mapid = 44;
			condition_mapindexX1 = 21;
			condition_mapindexX2 = 22;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 9;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 8;
			end_guankahard = 0;
	
			break;
			
		case 71:
			condition_taskid = 16;
			condition_taskstatus = 0;
			
			condition_mapid = 46;
			condition_mapindexX1 = 17;
			condition_mapindexX2 = 23;
			condition_mapindexY1 = 10;
			condition_mapindexY2 = 19;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 8;
			end_guankahard = 0;
			
			break;
			
		case 72:
			condition_taskid = 17;
			condition_taskstatus = 0;
			
			condition_mapid = 47;
			condition_mapindexX1 = 17;
			condition_mapindexX2 = 24;
			condition_mapindexY1 = 10;
			condition_mapindexY2 = 19;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_taskitem = null;
			end_nexteventid = -1;
	
			break;
			
		case 73:
			condition_taskid = 17;
			condition_taskstatus = 0;
			
			condition_mapid = 51;
			condition_mapindexX1 = 9;
			condition_mapindexX2 = 15;
			condition_mapindexY1 = 6;
			condition_mapindexY2 = 7;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			// Sets process_comNpcType after the talk is built. Its boss id array has three
			// entries, while case 78 uses a single one.
			process_comNpcType = 1;
			process_comBossId = new int[]{0,1,3}; 
			
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 9;
			end_guankahard = 0;
	
			break;
			
		case 74:
			condition_taskid = 19;
			condition_taskstatus = -1;
			
			condition_mapid = 53;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			process_comNpcType = 0;
			process_comBossId = new int[]{1,7,7}; 
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			renwukuang = true;
			
			end_addNpcid = new int[]{2};;
			end_addNpctype = new int[1];
			end_addNpcexp = new int[]{2024999};
			
			// A local declared in a case is in scope for the rest of the switch block, so no later
			// case can declare taskitemstr again.
			String taskitemstr = "B";
			end_taskitem = new String[]{taskitemstr};
			
			end_nexteventid = -1;
	
			break;
			
		case 75:
			condition_taskid = 19;
			condition_taskstatus = 0;
			// Requires event 74 at status 2, with task 19 at complete 0 anywhere in 0..100 on map
			// 53.
			condition_last_id = new int[]{74}; 
			condition_last_status = new int[]{2};
			
			condition_mapid = 53;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			end_guankaid = 10;
			end_guankahard = 0;
			break;
		case 76:
			condition_taskid = 20;
			condition_taskstatus = 0;
			condition_last_id = new int[]{40}; 
			condition_last_status = new int[]{2};
			
			condition_mapid = 1;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 19;
			condition_mapindexY1 = 21;
			condition_mapindexY2 = 25;
			
			process_comNpc = 4;
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			break;
		case 77:
			condition_taskid = 20;
			condition_taskstatus = 0;
			
			condition_mapid = 3;
			condition_mapindexX1 = 13;
			condition_mapindexX2 = 22;
			condition_mapindexY1 = 10;
			condition_mapindexY2 = 17;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			break;
			
		case 78:
			condition_taskid = 5;
			condition_taskstatus = 0;
			
			condition_mapid = 22;
			condition_mapindexX1 = 1;
			condition_mapindexX2 = 3;
			condition_mapindexY1 = 10;
			condition_mapindexY2 = 12;
			
			process_talk = new MTask();
			process_talk.CreateEventTalk(id); 
			process_comNpcType = 1;
			process_comBossId = new int[]{1}; 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 3;
			end_guankahard = 0;
			
			break;
			
		case 79:
			condition_taskid = 5;
			condition_taskstatus = 0;
			
			condition_mapid = 22;
			condition_mapindexX1 = 4;
			condition_mapindexX2 = 5;
			condition_mapindexY1 = 1;
			condition_mapindexY2 = 15;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 3;
			end_guankahard = 0;
			
			end_eventReset= true;
			break;
		case 80:
			condition_taskid = 12;
			condition_taskstatus = 0;
			condition_last_id = new int[]{66}; 
			condition_last_status = new int[]{2};
			
			condition_mapid = 36;
			condition_mapindexX1 = 0;
			condition_mapindexX2 = 100;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 100;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			process_comNpcType = 1;
			process_comBossId = new int[]{0,3,3}; 
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_guankaid = 6;
			end_guankahard = 1;
	
			break;
		case 81:
			condition_taskid = 15;
			condition_taskstatus = 0;
			
			condition_mapid = 43;
			condition_mapindexX1 = 23;
			condition_mapindexX2 = 23;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 13;
		
			break;
			
		case 82:
			condition_mapid = 31;
			condition_mapindexX1 = 22;
			condition_mapindexX2 = 22;
			condition_mapindexY1 = 7;
			condition_mapindexY2 = 8;
			
			end_xunluEndMapid = (10+24);
			end_xunluEndIndexX = 15;
			end_xunluEndIndexY = 3;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 83:
			condition_mapid = 34;
			condition_mapindexX1 = 15;
			condition_mapindexX2 = 16;
			condition_mapindexY1 = 0;
			condition_mapindexY2 = 1;
			
			end_xunluEndMapid = (10+21);
			end_xunluEndIndexX = 19;
			end_xunluEndIndexY = 8;
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
		
			end_eventReset = true;
			break;
			
		case 84:
			condition_last_id = new int[]{81};
			condition_last_status = new int[]{-1};
			condition_mapid = 43;
			condition_mapindexX1 = 25;
			condition_mapindexX2 = 25;
			condition_mapindexY1 = 9;
			condition_mapindexY2 = 11;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			end_item = null; 
			end_taskitem = null;
			end_nexteventid = -1;
			
			end_eventReset = true;
			break;
			
		case 85:
			condition_taskid = 20;
			// Task 20 must have complete equal to -2, a value no other branch asks for.
			condition_taskstatus = -2;
			
			condition_mapid = 99999;
			condition_mapindexX1 = 21;
			condition_mapindexX2 = 22;
			condition_mapindexY1 = 6;
			condition_mapindexY2 = 21;
			
			process_talk=new MTask();
			process_talk.CreateEventTalk(id);
			
			// Here end_xunluEndMapid is 0, a real target that differs from the -1 default.
			end_xunluEndMapid = 0;
			end_xunluEndIndexX = 17;
			end_xunluEndIndexY = 16;
			
			end_heroLeave = true;
			end_leaveHeroID = new int[]{8,2,5};
			end_leaveHeroexp = new int[]{2024999,2024999,2024999};
			
			eventcaozuo = 2;
			break;
			
		case 2000:
			// Ids 2000, 2001 and 2002 set only condition_mapid. They keep level {1,100}, null NPC
			// and earlier-event lists, taskid -1 and a null process_talk.
			condition_mapid = -2;
			break;
			
		case 2001:
			condition_mapid = -2;
			break;
			
		case 2002:
			condition_mapid = -2;
			break;
			
		// Unknown ids fall through here and keep every field initializer.
		default:
		}
	}
		
	/**
	 * Runs its checks in a fixed order and returns false at the first one that fails: earlier
	 * events, level, required NPCs, forbidden NPCs, map and cell, then task. The level check
	 * always runs; each of the others is skipped when its list is null or its id is -1. It reads
	 * shared static state and this event's fields without writing anything, so repeated calls give
	 * the same answer while that state is unchanged.
	 */
	public boolean isEventStart(){
		
		// Events are found by scanning this shared list for a matching id. An id missing from the
		// list fails the check just as a wrong status does.
		ArrayList<MEvent> mEvents = MainActivity.mEvents;
		
		int i = 0, j=0;
		int match_num;
		// Starts true and is cleared only by the task check; every earlier failure returns
		// directly.
		boolean isoktostart = true;
		
		//every listed earlier event must be in the required status
		if(condition_last_id != null){
			// For each required pair, the inner loop breaks on the first match and leaves i below
			// the size. If it runs to the end, i equals mEvents.size() and the method returns
			// false. Example: ids {50,51} with statuses {2,-1} need one event with id 50 at 2 and
			// one with id 51 at -1.
			for(j=0; j<condition_last_id.length; j++){
				for(i=0; i<mEvents.size(); i++){
					MEvent aevent = mEvents.get(i);
					if(aevent.id == condition_last_id[j] && aevent.event_status == condition_last_status[j] )
						break;
				}
				if(i >= mEvents.size())
					return false;
			}	
		}
		
		// The empty true branch means only failure matters. With condition_level {20,100},
		// curlevelint 19 returns false and 20 moves on.
		if((MainActivity.curlevelint >= condition_level[0]) && (MainActivity.curlevelint <= condition_level[1])){
			
		}
		else{
			return false;
		}
		
		//all required NPCs must be present
		if(condition_dnpcid != null){
			// match_num counts required ids that were found. A duplicate id counts once per
			// occurrence, so {5,5} passes with a single NPC 5 present.
			match_num = 0;
			for(j=0; j<condition_dnpcid.length; j++){
				for(i=0; i<MainActivity.DNPC.size(); i++){
					if(MainActivity.DNPC.get(i).npcid == condition_dnpcid[j]){
						break;
					}
				}
				if(i < MainActivity.DNPC.size()){
					match_num++;
				}
			}
			
			if(match_num < condition_dnpcid.length){
				return false;
			}		
		}
		
		//none of these NPCs may be present
		if(condition_nothingnpcid != null){
			// Compares every forbidden id with every DNPC entry and returns at the first hit; an
			// empty DNPC always passes.
			for(i=0; i<condition_nothingnpcid.length; i++){
				for(j=0; j<MainActivity.DNPC.size(); j++){
					if(condition_nothingnpcid[i] == MainActivity.DNPC.get(j).npcid){
						return false;
					}
				}	
			}
		}
		
		//map and hero position; 99999 skips both checks
		if(condition_mapid != -1){
		// Before any map comparison, MainActivity.isonMainActivity must be false and
		// MainActivity.outActivityId must be 1. This applies to every mapid other than -1,
		// including 99999.
		if(MainActivity.isonMainActivity || MainActivity.outActivityId != 1)
			return false;
		if((AnimView.curmapid == condition_mapid) || (condition_mapid == 99999)){		
		}
		else{
			return false;
		}
		
		// && binds tighter than ||, so this reads as "hero inside the inclusive X1..X2, Y1..Y2
		// rectangle" or "mapid 99999". Example: bounds X 9..15 and Y 2..3 accept hero (9,3) and
		// reject (16,2).
		if((AnimView.mHeroIndexX >= condition_mapindexX1) && (AnimView.mHeroIndexX <= condition_mapindexX2) &&(AnimView.mHeroIndexY >= condition_mapindexY1)&& (AnimView.mHeroIndexY <= condition_mapindexY2) || (condition_mapid == 99999)){
			
		}
		else{
			return false;
		}
		}
		
		//the task must exist with the required completion state
		if(condition_taskid != -1){
			
			// Breaks on the first task whose taskid and complete both match; the else continue
			// changes nothing. A task with the right id but a different complete value does not
			// count, and an empty allTasks never matches.
			for(i=0; i<MainActivity.allTasks.size(); i++){
				MTask atask = MainActivity.allTasks.get(i);
				if(atask.taskid == condition_taskid && atask.complete == condition_taskstatus)
					break;
				else
					continue;
			}
			
			// i equal to allTasks.size() means no match. Clearing the flag instead of returning
			// gives the same result, because this is the last check.
			if(i >= MainActivity.allTasks.size()){
				isoktostart = false;
			}
		}
	
		return isoktostart;
	}
	
    /**
     * Makes this object a deep copy of event. Each int or String array is rebuilt element by
     * element, so later writes to one object's arrays do not reach the other, and null arrays stay
     * null. Scalars and flags are assigned directly. The talk is rebuilt from the source id rather
     * than shared, and mContext is the only field left unassigned.
     */
    public void copyevent(MEvent event){
    	int i = 0;
    	
		// id is copied first, and the talk rebuild below also uses event.id, so the two agree.
		this.id = event.id;
		this.event_status = event.event_status;
	
		// Each array follows the same pattern: allocate the source's length, copy each slot, or
		// set null when the source is null.
		if(event.condition_last_id != null){
	    	this.condition_last_id = new int[event.condition_last_id.length];
	    	for(i = 0; i < event.condition_last_id.length; i++){
	    		this.condition_last_id[i] = event.condition_last_id[i];
	    	}
		}
		else{
			this.condition_last_id = null;
		}
		
		if(event.condition_last_status != null){
	    	this.condition_last_status = new int[event.condition_last_status.length];
	    	for(i = 0; i < event.condition_last_status.length; i++){
	    		this.condition_last_status[i] = event.condition_last_status[i];
	    	}
		}
		else{
			this.condition_last_status = null;
		}
		
		// Copied at full length; isEventStart reads indexes 0 and 1 of this array.
		if(event.condition_level != null){
	    	this.condition_level = new int[event.condition_level.length];
	    	for(i = 0; i < event.condition_level.length; i++){
	    		this.condition_level[i] = event.condition_level[i];
	    	}
		}
		else{
			this.condition_level = null;
		}
		
		if(event.condition_dnpcid != null){
	    	this.condition_dnpcid = new int[event.condition_dnpcid.length];;
	    	for(i = 0; i < event.condition_dnpcid.length; i++){
	    		this.condition_dnpcid[i] = event.condition_dnpcid[i];
	    	}
		}
		else{
			this.condition_dnpcid = null;
		}

		// Map id and rectangle are plain ints and are copied directly, including -1 and 99999.
		this.condition_mapid = event.condition_mapid;
		this.condition_mapindexX1 = event.condition_mapindexX1;
		this.condition_mapindexX2 = event.condition_mapindexX2;
		this.condition_mapindexY1 = event.condition_mapindexY1; 
		this.condition_mapindexY2 = event.condition_mapindexY2;
		
		this.condition_taskid = event.condition_taskid;
		this.condition_taskstatus = event.condition_taskstatus;

		if(event.condition_nothingnpcid != null){
	    	this.condition_nothingnpcid = new int[event.condition_nothingnpcid.length];
	    	for(i = 0; i < event.condition_nothingnpcid.length; i++){
	    		this.condition_nothingnpcid[i] = event.condition_nothingnpcid[i];
	    	}
		}
		else{
			this.condition_nothingnpcid = null;
		}

		this.process_comNpc = event.process_comNpc;
		this.process_comNpcType = event.process_comNpcType;
		
		if(event.process_comBossId != null){
	    	this.process_comBossId = new int[event.process_comBossId.length];
	    	for(i = 0; i < event.process_comBossId.length; i++){
	    		this.process_comBossId[i] = event.process_comBossId[i];
	    	}
		}
		else{
			this.process_comBossId = null;
		}
		
		// A fresh MTask from CreateEventTalk, so the copy always has a non-null process_talk, even
		// when the source's is null because its branch built none.
		this.process_talk=new MTask();
		this.process_talk.CreateEventTalk(event.id);
		
		if(event.talk_wupin != null){
	    	this.talk_wupin = new int[event.talk_wupin.length];
	    	for(i = 0; i < event.talk_wupin.length; i++){
	    		this.talk_wupin[i] = event.talk_wupin[i];
	    	}
		}
		else{
			this.talk_wupin = null;
		}
		
		if(event.end_addNpcid != null){
	    	this.end_addNpcid = new int[event.end_addNpcid.length]; ;
	    	for(i = 0; i < event.end_addNpcid.length; i++){
	    		this.end_addNpcid[i] = event.end_addNpcid[i];
	    	}
		}
		else{
			this.end_addNpcid = null;
		}
		
		if(event.end_addNpctype != null){
	    	this.end_addNpctype = new int[event.end_addNpctype.length];
	    	for(i = 0; i < event.end_addNpctype.length; i++){
	    		this.end_addNpctype[i] = event.end_addNpctype[i];
	    	}
		}
		else{
			this.end_addNpctype = null;
		}
		
		if(event.end_addNpcexp != null){
	    	this.end_addNpcexp = new int[event.end_addNpcexp.length];
	    	for(i = 0; i < event.end_addNpcexp.length; i++){
	    		this.end_addNpcexp[i] = event.end_addNpcexp[i];
	    	}
		}
		else{
			this.end_addNpcexp = null;
		}
		
		if(event.end_addNpcstatus != null){
	    	this.end_addNpcstatus = new int[event.end_addNpcstatus.length];
	    	for(i = 0; i < event.end_addNpcstatus.length; i++){
	    		this.end_addNpcstatus[i] = event.end_addNpcstatus[i];
	    	}
		}
		else{
			this.end_addNpcstatus = null;
		}
		
		// The new array holds the same String references. Strings are immutable, so sharing the
		// elements does not tie the two objects together.
		if(event.end_item != null){
	    	this.end_item = new String[event.end_item.length]; ;
	    	for(i = 0; i < event.end_item.length; i++){
	    		this.end_item[i] = event.end_item[i];
	    	}
		}
		else{
			this.end_item = null;
		}
		
		if(event.end_itemnum != null){
	    	this.end_itemnum = new int[event.end_itemnum.length]; 
	    	for(i = 0; i < event.end_itemnum.length; i++){
	    		this.end_itemnum[i] = event.end_itemnum[i];
	    	}
		}
		else{
			this.end_itemnum = null;
		}
		
		if(event.end_taskitem != null){
	    	this.end_taskitem = new String[event.end_taskitem.length];
	    	for(i = 0; i < event.end_taskitem.length; i++){
	    		this.end_taskitem[i] = event.end_taskitem[i];
	    	}
		}
		else{
			this.end_taskitem = null;
		}
		
		// Outcome scalars are copied as they stand, including -1 for unset.
		this.end_nexteventid = event.end_nexteventid;
		this.end_guankaid = event.end_guankaid;;
		this.end_guankahard = event.end_guankahard;
		
		this.end_heroLeave = event.end_heroLeave;
		if(event.end_leaveHeroID != null){
	    	this.end_leaveHeroID = new int[event.end_leaveHeroID.length];
	    	for(i = 0; i < event.end_leaveHeroID.length; i++){
	    		this.end_leaveHeroID[i] = event.end_leaveHeroID[i];
	    	}
		}
		else{
			this.end_leaveHeroID = null;
		}
		
		if(event.end_leaveHeroexp != null){
	    	this.end_leaveHeroexp = new int[event.end_leaveHeroexp.length];
	    	for(i = 0; i < event.end_leaveHeroexp.length; i++){
	    		this.end_leaveHeroexp[i] = event.end_leaveHeroexp[i];
	    	}
		}
		else{
			this.end_leaveHeroexp = null;
		}
		
		this.end_eventReset = event.end_eventReset;

		
		this.end_gotoMapid = event.end_gotoMapid;
		this.end_gotoMapOutid = event.end_gotoMapOutid;
		this.end_gotoMapType = event.end_gotoMapType;
		
		this.end_xunluEndMapid = event.end_xunluEndMapid;
		this.end_xunluEndIndexX = event.end_xunluEndIndexX;
		this.end_xunluEndIndexY = event.end_xunluEndIndexY;
		
		// renwuid and renwuzhuangtai are carried over, though creatEvent leaves both at -1 in
		// every branch.
		this.renwukuang = event.renwukuang;
		this.renwuid = event.renwuid;
		this.renwuzhuangtai = event.renwuzhuangtai;
		
		// The last field copied; mContext is the only instance field this method does not assign.
		this.eventcaozuo = event.eventcaozuo;
    }

}
