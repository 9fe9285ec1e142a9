/*
 * Supplies the rows of a list in which each row holds four TujianGaiyaoItemView cells, so the row
 * count is tujian.length divided by four, rounded up. getView sizes the row container and its four
 * cells from AnimView.mScreenWidth and gives each cell the entry index position*4+k. It attaches a
 * click listener only to cells whose index falls inside tujian. Clicking a cell whose tujian entry
 * starts with 1 stores that index in the static SurfaceViewAcitvity.tujianjiemian and posts
 * message 562840 to the activity's resultHandler, so mContext must be a SurfaceViewAcitvity. The
 * cells read the same MainActivity.tujian array when they draw.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

public class TujianGaiyaoAdapter extends BaseAdapter {
	// 图鉴
	public int[][] tujian = MainActivity.tujian;// 图鉴数据
	public String[][] guaiwuimgStr;
	public Context mContext;
	private LayoutInflater mInflater;

	public TujianGaiyaoAdapter(Context c) {
		mContext = c; // 保存传递进来的上下文Context
		mInflater = LayoutInflater.from(c); // 创建一个LayoutInflater对象
		guaiwuimgStr=new String[][]{
				{"/assets/mayi1.png","/assets/mayi_y_1.png"},
				{"/assets/xiaomaochong1.png","/assets/chong_y_1.png"},
				{"/assets/chong1.png","/assets/chong_y_1.png"},
				{"/assets/hudie8.png","/assets/hudie_y_8.png","/assets/hudie1.png","/assets/hudie_y_1.png"},
				{"/assets/mifeng1.png","/assets/mifeng_y_1.png"},
				{"/assets/qingting1.png","/assets/qingting_y_1.png"},
				{"/assets/piaochong.png","/assets/piaochong_y.png"},
				{"/assets/woniu2.png","/assets/woniu_defend_1.png","/assets/woniu_y_1.png"},
				{"/assets/jiachongboss_defend_0.png","/assets/jiachongboss_y_9.png"},
				{"/assets/chan1.png","/assets/chan_y_1.png"},
				{"/assets/kuoyu1.png","/assets/kuoyu_y_1.png"},
				{"/assets/tanglang0.png","/assets/tanglang_y_0.png"},
			};
	}
	
	@Override
	public int getCount() {
		// 每行显示4个
		return (tujian.length-1)/4+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int id=position;
		// A recycled row arrives with old sizes and indices, so every value below is reassigned on
		// each call.
		if (convertView == null) { // 刚开始convertView没有东西
			convertView = mInflater.inflate(R.layout.tujiangaiyaoitem, null);
		}
		LinearLayout tujiangaiyaolin = (LinearLayout)convertView.findViewById(R.id.tujiangaiyaolin);
		LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams)tujiangaiyaolin.getLayoutParams();;
		// Both dimensions scale from 70% of the screen width. For a 1080 px screen that is 756,
		// giving a row of 756*593/771 ≈ 581 by 756*183/771 ≈ 179.
		lin.width=(int)(AnimView.mScreenWidth*0.7f*593f/771f);
		lin.height=(int)(AnimView.mScreenWidth*0.7f*183f/771f);
		tujiangaiyaolin.setLayoutParams(lin);
		TujianGaiyaoItemView tujiangaiyaoitem1=(TujianGaiyaoItemView)convertView.findViewById(R.id.tujiangaiyaoitem1);
		TujianGaiyaoItemView tujiangaiyaoitem2=(TujianGaiyaoItemView)convertView.findViewById(R.id.tujiangaiyaoitem2);
		TujianGaiyaoItemView tujiangaiyaoitem3=(TujianGaiyaoItemView)convertView.findViewById(R.id.tujiangaiyaoitem3);
		TujianGaiyaoItemView tujiangaiyaoitem4=(TujianGaiyaoItemView)convertView.findViewById(R.id.tujiangaiyaoitem4);
		// These public fields are what TujianGaiyaoItemView draws with; they are not layout
		// params. At 756 each cell is about 135 by 172.
		tujiangaiyaoitem1.width=(int)(AnimView.mScreenWidth*0.7f*138f/771f);
		tujiangaiyaoitem1.height=(int)(AnimView.mScreenWidth*0.7f*176f/771f);
		tujiangaiyaoitem2.width=(int)(AnimView.mScreenWidth*0.7f*138f/771f);
		tujiangaiyaoitem2.height=(int)(AnimView.mScreenWidth*0.7f*176f/771f);
		tujiangaiyaoitem3.width=(int)(AnimView.mScreenWidth*0.7f*138f/771f);
		tujiangaiyaoitem3.height=(int)(AnimView.mScreenWidth*0.7f*176f/771f);
		tujiangaiyaoitem4.width=(int)(AnimView.mScreenWidth*0.7f*138f/771f);
		tujiangaiyaoitem4.height=(int)(AnimView.mScreenWidth*0.7f*176f/771f);
		// Indices are assigned even past the end of tujian, because the cell's draw returns early
		// for such indices and leaves trailing cells in the last row blank.
		tujiangaiyaoitem1.monster_type=position*4+0;
		tujiangaiyaoitem2.monster_type=position*4+1;
		tujiangaiyaoitem3.monster_type=position*4+2;
		tujiangaiyaoitem4.monster_type=position*4+3;
		// Only in-range cells get a listener, so onClick never indexes past the end of tujian.
		if(position*4+0<tujian.length){
			tujiangaiyaoitem1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// The length check guards an empty inner array. A first value of 1 marks the
					// entry as unlocked, the same test the cell uses to pick its sprite, so locked
					// cells ignore clicks.
					if (tujian[id*4+0].length>0&&tujian[id*4+0][0]==1){
						// The index is stored before the message is posted, so it is already in
						// place when the handler runs.
						SurfaceViewAcitvity.tujianjiemian=id*4+0;
						((SurfaceViewAcitvity)(mContext)).resultHandler.sendEmptyMessage(562840);			
					}
				}
			});
		}
		if(position*4+1<tujian.length){
			tujiangaiyaoitem2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (tujian[id*4+1].length>0&&tujian[id*4+1][0]==1){
						SurfaceViewAcitvity.tujianjiemian=id*4+1;
						((SurfaceViewAcitvity)(mContext)).resultHandler.sendEmptyMessage(562840);			
					}
				}
			});
		}
		if(position*4+2<tujian.length){
			tujiangaiyaoitem3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (tujian[id*4+2].length>0&&tujian[id*4+2][0]==1){
						SurfaceViewAcitvity.tujianjiemian=id*4+2;
						((SurfaceViewAcitvity)(mContext)).resultHandler.sendEmptyMessage(562840);			
					}
				}
			});
		}
		if(position*4+3<tujian.length){
			tujiangaiyaoitem4.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (tujian[id*4+3].length>0&&tujian[id*4+3][0]==1){
						SurfaceViewAcitvity.tujianjiemian=id*4+3;
						((SurfaceViewAcitvity)(mContext)).resultHandler.sendEmptyMessage(562840);			
					}
				}
			});
		}
		return convertView;
	}

}
