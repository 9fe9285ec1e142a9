package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.NPCJinengView;
import com.lorneren.m3book.NpcJinengAdapter;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ZhuangBeiListAdapter;
import java.util.ArrayList;
import java.util.HashMap;

public class SurfaceViewAcitvity extends Activity{
	/**
	 * There is one slot for each entry in gift_iconid.
	 */
	public Bitmap[] gifticonBitmaps = new Bitmap[gift_iconid.length]; 													//天赋的图片
	public Dialog caozuoDialog = null; 
	public void DisPlayNpcjineng(NpcHero npc)
	{
		// caozuoDialog must already be created with a layout that contains this list, or this line
		// throws a NullPointerException.
		final ListView npcjinenglist = (ListView)this.caozuoDialog.findViewById(R.id.npcjinenglist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<MainActivity.curallskills.size();i++)
		{
			HashMap<String,Object> map = new HashMap<String,Object>();
			// getString treats the sum as a string resource id. A skill id that lands outside the
			// existing ids makes it throw Resources.NotFoundException.
			map.put("JiNengName", getString(MainActivity.curallskills.get(i).intValue()+2131492866));
			map.put("JiNengView", npc);

			listItem.add(map);
		}
		
		NpcJinengAdapter listItemAdapter = new NpcJinengAdapter(SurfaceViewAcitvity.this,listItem,
					new String[]{"JiNengName","JiNengView"});
		npcjinenglist.setAdapter(listItemAdapter);	
		npcjinenglist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3 )
			{
				//小技巧:onItemClick函数里面的arg1代表的就是选中的那个View 
				NPCJinengView jinengview = (NPCJinengView)arg1.findViewById(R.id.npcjinengview);
				// Only the values 0 and 1 are flipped. Any other value stays as it is, and
				// invalidate redraws the row.
				if(jinengview.qiehuan==0)jinengview.qiehuan = 1;
				else if(jinengview.qiehuan==1)jinengview.qiehuan = 0;
				jinengview.invalidate();
			}
		});
	}
	@SuppressWarnings("static-access")
	public void DisPlayNpczhuangbei(NpcHero npc)
	{
		final ListView npczhuangbeilist = (ListView)this.caozuoDialog.findViewById(R.id.npczhuangbeilist);
		 ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		 // shuxin is read at indices 0 to 5, so the stat array must hold at least six values or
		 // building the text throws.
		 int[] shuxin = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+npc.wuQiId);						//该装备的属性
		 // Only the first character of the level string is used, as a digit: "3" gives 3, and "12"
		 // also gives 1. The effect is integer-divided by 100, so 150 becomes 1.
		 int levelup = ((MainActivity)MainActivity.mMainContext).getLevelUpEffect(npc.wuQiLevel.charAt(0)-48)/100;			//该装备等级的强化系数
		 HashMap<String,Object> hash = new HashMap<String, Object>();
		 
		 hash.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+npc.wuQiId));					//装备的图像.
		 hash.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+npc.wuQiId)+" +"+(npc.wuQiLevel.charAt(0)-48));					
		 hash.put("ZhuangBeiText", "ATK+"+(shuxin[0]*levelup)+"\nDEF+"+(shuxin[1]*levelup)+"\nHP+"+(shuxin[2]*levelup)+"\nEvade+"+(shuxin[3]*levelup)+"\nHIT+"+(shuxin[4]*levelup)+"\nCrit+"+(shuxin[5]*levelup));
		 listItem.add(hash);
		 
		 shuxin = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+npc.huJiaId);
		 levelup = ((MainActivity)MainActivity.mMainContext).getLevelUpEffect(npc.huJiaLevel.charAt(0)-48)/100;
		 hash = new HashMap<String, Object>();
		 
		 //"p"+npc.huJiaId是护甲ID，level是护甲等级，根据这两个参数就可以调出对应的图片，进而进行操作.
		 hash.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+npc.huJiaId));
		 hash.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+npc.huJiaId)+" +"+(npc.huJiaLevel.charAt(0)-48));
		 hash.put("ZhuangBeiText", "ATK+"+(shuxin[0]*levelup)+"\nDEF+"+(shuxin[1]*levelup)+"\nHP+"+(shuxin[2]*levelup)+"\nEvade+"+(shuxin[3]*levelup)+"\nHIT+"+(shuxin[4]*levelup)+"\nCrit+"+(shuxin[5]*levelup));
		 listItem.add(hash);
		 String[] appstring = new String[]{"ZhuangBeiImage","ZhuangBeiName","ZhuangBeiText"};
		 int[] appints = new int[]{R.id.npctianfuimg, R.id.npctianfuname,R.id.npctianfujieshao};
		 ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(SurfaceViewAcitvity.this,listItem,appstring,appints,1);
		 npczhuangbeilist.setAdapter(listItemAdapter);
	}
	public void DisPlayNpctianfu(NpcHero npc)
	{
		final ListView tianfulist = (ListView)this.caozuoDialog.findViewById(R.id.npctianfulist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		// Returning here skips setAdapter, so the list keeps whatever adapter it showed before.
		if(npc.mGift == null || npc.mGift.gifts == null)return;
		for(int i=0;i<npc.mGift.gifts.length;i++)
		{
			HashMap<String,Object> map = new HashMap<String,Object>();
			// Every three gift ids share one icon: ids 1 to 3 use slot 0, and 4 to 6 use slot 1.
			map.put("TianfuImage", gifticonBitmaps[(npc.mGift.gifts[i]-1)/3]);
			map.put("TianfuName", getString(2131492907+npc.mGift.gifts[i]));
			map.put("TianfuText", getString(2131492959+npc.mGift.gifts[i]));
			listItem.add(map);
		}
		ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(SurfaceViewAcitvity.this,listItem,
				new String[]{"TianfuImage","TianfuName","TianfuText"},
				new int[]{R.id.npctianfuimg, R.id.npctianfuname,R.id.npctianfujieshao},0);
	
		tianfulist.setAdapter(listItemAdapter);
	}
}
