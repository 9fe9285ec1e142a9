package com.lorneren.outworld;

import android.content.Context;

import com.lorneren.m3book.R;

import java.util.ArrayList;

/**
 * Trade table of the map NPCs: giving source_num of an item to the NPC named target_npcName
 * gives target_num of another. Types: 0 is a task item (…_taskitemid), 1 a bag item (…_itemid,
 * the item's type char). talkid picks the NPC's line that follows the trade.
 */
public class NPCExchange {
	public static class Exchange {
		public String target_npcName;
		public int source_type;
		public String source_itemid = "";
		public int source_taskitemid = -1;
		public int source_num;
		public int target_type;
		public String target_itemid = "";
		public int target_taskitemid = -1;
		public int target_num;
		public int talkid;
	}

	public ArrayList<Exchange> mExchange = new ArrayList<Exchange>();
	Context mContext;

	public NPCExchange(Context context) {
		mContext = context;
	}

	public void initExchange() {
		mExchange.clear();
		// 任务物品19交给npc003，换回任务物品1
		addTaskItemExchange(R.string.npcnamestring003, 19, 1);
		// 任务物品19交给npc030，换回任务物品23
		addTaskItemExchange(R.string.npcnamestring030, 19, 23);
		// 任务物品3交给npc043，换回任务物品12
		addTaskItemExchange(R.string.npcnamestring043, 3, 12);
		// 三个小能量包交给npc050，换回一个中能量包
		Exchange aexchange = new Exchange();
		aexchange.target_npcName = mContext.getString(R.string.npcnamestring050);
		aexchange.source_type = 1;
		aexchange.source_itemid = "W";
		aexchange.source_num = 3;
		aexchange.target_type = 1;
		aexchange.target_itemid = "X";
		aexchange.target_num = 1;
		aexchange.talkid = mExchange.size();
		mExchange.add(aexchange);
	}

	private void addTaskItemExchange(int npcnameid, int sourceid, int targetid) {
		Exchange aexchange = new Exchange();
		aexchange.target_npcName = mContext.getString(npcnameid);
		aexchange.source_type = 0;
		aexchange.source_taskitemid = sourceid;
		aexchange.source_num = 1;
		aexchange.target_type = 0;
		aexchange.target_taskitemid = targetid;
		aexchange.target_num = 1;
		aexchange.talkid = mExchange.size();
		mExchange.add(aexchange);
	}
}
