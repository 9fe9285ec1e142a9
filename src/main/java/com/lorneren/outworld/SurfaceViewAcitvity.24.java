package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.AppView;
import com.lorneren.m3book.Guide;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.PlayEgg;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ZhiShiView;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

public class SurfaceViewAcitvity extends Activity{

    public Dialog yindaoDialog = null;
    public Dialog caozuoDialog = null;
    public OutDialog gameDialog = null;
    Guide mGuide;
    ToastUtil ToastUtils;
    
    public PopupWindow beibaowindow;
    AnimView mAnimView = null;
    
    /**
     * Charges fuel, closes dialogs, fixes the hero team, and packs player, task and book data into
     * an intent for PlayEgg. Returns early with a toast when the level or fuel check fails.
     */
    public void GoToGame(final int guankaIdselected,final int guankaHardselected,String miyao,int creater,String[] fnames,int roomindex,boolean zhaoyuzhanflag)
    {
        // Guanka 0 is refused unless a free battlefield id is set or the player level is at least
        // 15.
        if(guankaIdselected == 0 && ((MainActivity)MainActivity.mMainContext).freezhanchangid == 0 && MainActivity.curlevelint < 15)
        {
            ToastUtils.show(SurfaceViewAcitvity.this, R.string.shenyuantips1);
            return;
        }
        int ranliaocost = 0;
        if(guankaIdselected > 0)
        {
            // Fuel cost uses integer division and is zero for guanka 0; e.g. guanka 9, hard 5
            // gives (9/4+1)+5/3 = 3+1 = 4.
            ranliaocost = (guankaIdselected/4+1)+guankaHardselected/3;
        }
          
        if(Integer.valueOf(MainActivity.cur_ranliao).intValue() < ranliaocost)
        {
            ToastUtils.show(SurfaceViewAcitvity.this, R.string.appviewmsg17);
            return;
        }else
        {
            if(ranliaocost > 0)
            {
                // Fuel is kept as a decimal string; e.g. "10" with cost 4 becomes "6".
                // Integer.valueOf throws NumberFormatException if it is not numeric.
                MainActivity.cur_ranliao = ""+(Integer.valueOf(MainActivity.cur_ranliao).intValue() - ranliaocost);
                ((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
                MainActivity.oktosubmitinfo = true;
            }
            
            if(caozuoDialog != null)
            {
                if(caozuoDialog.isShowing())
                    caozuoDialog.dismiss(); 
            }
            if(gameDialog != null)
            {
                if(gameDialog.isShowing())
                    gameDialog.dismiss();
            }
            // Closing the guide also pauses its ZhiShiView so it stops updating while hidden.
            if(yindaoDialog != null)//先指关闭指引
            {
                if(yindaoDialog.isShowing())
                    yindaoDialog.dismiss();
                ZhiShiView zhishiview = ((ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview));
                zhishiview.ispause = true;
            }
            
            
            // gotogameduetodelay will not launch the game until this counter drops to 0 or below.
            mAnimView.gotogamedelay  = 32;
            //停止其他逻辑
            int waitime = 0;
            // Waits at most 20 × 5 ms, about 100 ms, for protectHeroflag to clear, then takes the
            // flag regardless and holds it across changeDuiSeq and initAnimation. The sleeps block
            // the calling thread.
            while(AnimView.protectHeroflag && waitime < 20)
            {
                waitime ++;
                try 
                {
                    Thread.sleep(5);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
            AnimView.protectHeroflag = true;
            //将对启当前的Ｈｅｒｏｓｅｑ传递给NPC
            int[] newdui  = new int[4];
            int tempindex = 0;
            // Collects the DNPC indices of at most the first 4 NPCs that are npc_chuzhan and not
            // ishusongnpc. realdui is trimmed to the number found and may be empty.
            for(int i=0;i<MainActivity.DNPC.size();i++)
            {
                NpcHero npc = MainActivity.DNPC.get(i);
                if(npc.npc_chuzhan && npc.ishusongnpc == false && tempindex < 4)
                {
                    newdui[tempindex] = i;
                    tempindex ++;
                }
            }
            int[] realdui = new int[tempindex];
            for(int j=0;j<tempindex;j++)
            {
                realdui[j] = newdui[j];
            }
            
            mAnimView.changeDuiSeq(realdui,false);
            
            mAnimView.initAnimation(this);
            
            AnimView.protectHeroflag = false;
                                
            while(MainActivity.duiSeq[0] != 0)
            {
                //轮换队列，直到队首为0
                mAnimView.changeDuiIndex(true);
            }
            
            //停止背景音乐
            if(((MainActivity)MainActivity.mMainContext).mMediaPlayer.isPlaying())
                ((MainActivity)MainActivity.mMainContext).mMediaPlayer.stop();
            
            Intent playitent = new Intent(SurfaceViewAcitvity.this,PlayEgg.class);
            
            //计算当前能使用的锤子的数量
            int hnum = 0;
            try
            {
                // hnum stays 0 when hammer_email is null or not a number.
                hnum = Integer.valueOf(MainActivity.hammer_email);
            }catch(NumberFormatException e){}
            
            MainActivity.curmapzaoyu = zhaoyuzhanflag;
            
            // A non-null fnames needs at least 3 entries; when it is null, no FriendName extras
            // are sent.
            if(fnames != null)
            {
                playitent.putExtra("FriendName0", fnames[0]);
                playitent.putExtra("FriendName1", fnames[1]);
                playitent.putExtra("FriendName2", fnames[2]);
            }
                        
            int tasknum = 0;
            // alltasks is a 0/1 mask parallel to allTasks marking unfinished tasks for this guanka
            // and hardness. The second pass copies their taskids in list order. "tasks" is omitted
            // entirely when none match.
            int[] alltasks = new int[MainActivity.allTasks.size()];
            
            for(int i=0;i<MainActivity.allTasks.size();i++)
            {
                MTask atask = MainActivity.allTasks.get(i);
                if(atask.taskguanka == guankaIdselected && atask.taskguankahard == guankaHardselected && atask.complete == 0)
                {
                    alltasks[i] = 1;
                    tasknum ++;
                }else
                {
                    alltasks[i] = 0;
                }
            }
            
            if(tasknum > 0)
            {
                int[] temptasks = new int[tasknum];
                int curindex = 0;
                for(int i=0;i<alltasks.length;i++)
                {
                    if(alltasks[i] == 1)
                    {
                        MTask atask = MainActivity.allTasks.get(i);
                        temptasks[curindex] = atask.taskid;
                        curindex ++;
                    }
                }
                
                playitent.putExtra("tasks", temptasks);
            }
            
            playitent.putExtra("FreeZCID", ((MainActivity)MainActivity.mMainContext).freezhanchangid);
            playitent.putExtra("ROOMINDEX", roomindex);
            
            playitent.putExtra("Creater", creater);//用来标志房主创建
            playitent.putExtra("MIYAO", miyao);
            playitent.putExtra("GUANKAID", guankaIdselected);//关卡ID
            playitent.putExtra("GUANKAHARD",guankaHardselected);
            playitent.putExtra("vipflag", ((MainActivity)MainActivity.mMainContext).isvipflag);    
            playitent.putExtra("nickyname", MainActivity.cur_nickyname);
            playitent.putExtra("headimg", ((MainActivity)MainActivity.mMainContext).headsysindexstr);
            playitent.putExtra("sloc", ((MainActivity)MainActivity.mMainContext).storageloc);
            playitent.putExtra("packagename", ((MainActivity)MainActivity.mMainContext).packageNames);
            playitent.putExtra("hammernum", hnum);
            playitent.putExtra("happyc", ((MainActivity)MainActivity.mMainContext).mhappycode);
            playitent.putExtra("pname", MainActivity.cur_name);
            playitent.putExtra("ppass", ((MainActivity)MainActivity.mMainContext).cur_password);
            playitent.putExtra("premail", ((MainActivity)MainActivity.mMainContext).real_email);
            
            ArrayList<String> userinfo = new ArrayList<String>();
            userinfo.add("0");//member_ID
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_Company);//Company
            userinfo.add(MainActivity.cur_Address);//Address
            userinfo.add(MainActivity.cur_Tel);//Tel
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_MobiTel);//MobiTel
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_fax);//fax
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_postcode);//P_code
            userinfo.add(MainActivity.cur_ZoneId);//ZoneId
            userinfo.add(MainActivity.cur_CatId);//CatId
            userinfo.add(((MainActivity)MainActivity.mMainContext).cur_Oicq);//Oicq
            userinfo.add(MainActivity.cur_Msn);//Msn
            userinfo.add(MainActivity.cur_Head);//Head
            userinfo.add("200751515315923");
            userinfo.add(MainActivity.cur_Memo);//Memo
            playitent.putStringArrayListExtra("puserinfo", userinfo);
    

            if(MainActivity.oktosubmitinfo)
            {
                MainActivity.oktosubmitinfo = false;
            }
            
            if(AnimView.oktorefresh)
            {
                AnimView.oktorefresh = false;
            }
            
            //将书本的数据传递给下一个Activity
            Bundle bundle = new Bundle();
            // Every OnLineBook* array needs at least OnLineBook1.size() rows. Keys carry the row
            // index, e.g. "OnLineBookName0".
            int count  = MainActivity.OnLineBook1.size();
            playitent.putExtra("booksize",count);
            for(int i=0;i<count;i++)
            {
                bundle.putStringArray("OnLineBookName"+i,MainActivity.OnLineBookName[i]);
                bundle.putStringArray("OnLineBookId"+i,MainActivity.OnLineBookId[i]);
                bundle.putStringArray("OnLineBookImg"+i,((MainActivity)MainActivity.mMainContext).OnLineBookImg[i]);
                bundle.putStringArray("OnLineBookChildType"+i,((MainActivity)MainActivity.mMainContext).OnLineBookChildType[i]);
                bundle.putStringArray("OnLineBookPath"+i,((MainActivity)MainActivity.mMainContext).OnLineBookPath[i]);
                bundle.putStringArray("OnLineBookWriter"+i,((MainActivity)MainActivity.mMainContext).OnLineBookWriter[i]);
                bundle.putStringArray("OnLineBookDetail"+i,((MainActivity)MainActivity.mMainContext).OnLineBookDetail[i]);
                bundle.putStringArray("OnLineBookRecentChapter"+i,((MainActivity)MainActivity.mMainContext).OnLineBookRecentChapter[i]);
            }
            playitent.putExtras(bundle);

            // Frees the guide's bitmaps before leaving, and drops the reference so they are not
            // freed twice.
            if(mGuide !=null)
            {
                //释放资源
                mGuide.DestroyBitmap();
                mGuide = null;
            }
            
            dissmissAllWindowAndDialogs();
            gotogameduetodelay(playitent,guankaIdselected);
        }
    }
    /**
     * Re-posts itself every 100 ms while gotogamedelay is above 0. Once it is not, it waits for
     * the current frame to finish drawing, calls processBitmaps(true), and starts PlayEgg 200 ms
     * later. new Handler() binds to the calling thread's Looper, so this must run on a Looper
     * thread.
     */
    public void gotogameduetodelay(final Intent playitent,final int guankaid)
    {
        if(mAnimView.gotogamedelay > 0)
        {
            new Handler().postDelayed(new Runnable(){

                public void run() {
                    gotogameduetodelay(playitent,guankaid);
                }}, 100);
            
            return;
        }else
        {
            while(mAnimView.isnowdrawing)
            {
                //等待当前的Animation绘制完成
            }
            processBitmaps(true);
            new Handler().postDelayed(new Runnable(){

                public void run() {
                    MainActivity.isonMainActivity = false;
                    MainActivity.outActivityId = 0;
                    AppView.forceoutduetodestroyed = false;
                    
                    // Request code 1321 is what the result of PlayEgg comes back with.
                    startActivityForResult(playitent,1321);
                    // Only a non-zero guanka marks the exit state as "ingame".
                    if(guankaid != 0)
                    {
                        MainActivity.exitstateString = "ingame";
                    }
                    ((MainActivity)MainActivity.mMainContext).isareadypregame = false;
                }}, 200);
            
        }            
    }
    /**
     * Does nothing while the backpack window is null. Item i uses itemimgids[i] and itemtxtids[i],
     * so myItem must not be longer than those arrays.
     */
    public void refreshBeibaoview()
    {
        if(beibaowindow != null)
        {
            ArrayList<PItem> myItem = MainActivity.myItem;
            View convertView = beibaowindow.getContentView();
            
            ImageView beibaozhengli = (ImageView)convertView.findViewById(R.id.beibaozhengli);
            ImageView beibaoyouji = (ImageView)convertView.findViewById(R.id.beibaoyouji);
            beibaozhengli.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[7]);
            beibaoyouji.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[8]);
            
            for(int i=0;i<myItem.size();i++)
            {
                PItem aitem = myItem.get(i);
                String imgpath = aitem.itemimagpath;
                
                ImageView itemImg = (ImageView)convertView.findViewById(MainActivity.itemimgids[i]);
                TextView itemNum = (TextView)convertView.findViewById(MainActivity.itemtxtids[i]);
                
                Bitmap abitmap;
                if(imgpath.compareTo("none") != 0)
                {
                    // The old bitmap in itembitmap[i] is recycled only after a replacement loads.
                    // If find returns null, the previous image stays on screen.
                    abitmap = ((MainActivity)MainActivity.mMainContext).bitmapService.find(imgpath,60);
                    if(abitmap != null)
                    {
                        itemImg.setImageBitmap(abitmap);
                        itemImg.setAlpha(1.0f);
                        if(((MainActivity)MainActivity.mMainContext).itembitmap[i] != null)
                        {
                            ((MainActivity)MainActivity.mMainContext).itembitmap[i].recycle();
                        }
                        ((MainActivity)MainActivity.mMainContext).itembitmap[i] = abitmap;
                    }
                }else
                {
                    itemImg.setImageBitmap(MainActivity.Bitmapdefault);
                }
                
                // A -1 in either slot means the type was not found, and the count text is cleared.
                int[] gc = MainActivity.getGroupChildById("p"+aitem.type);
                
                if(gc[0] != -1 && gc[1] != -1)
                {
                    // Equipment shows "+num". Other types show "xnum", except type "0", whose text
                    // is left as it was.
                    if(MainActivity.OnLineBook1.get(gc[0]).compareTo(getString(R.string.item_equip)) == 0)
                    {
                        itemNum.setText("+"+aitem.num);
                        itemNum.setVisibility(View.VISIBLE);
                    }else if(aitem.type.compareTo("0") != 0)
                    {
                        itemNum.setText("x"+aitem.num);
                        itemNum.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    itemNum.setText("");
                }
            }
            // Applies the changed views to the popup that is already showing.
            beibaowindow.update();
        }
    }
}
