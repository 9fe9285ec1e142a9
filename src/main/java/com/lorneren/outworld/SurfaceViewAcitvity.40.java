package com.lorneren.outworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.POI;
import com.lorneren.m3book.R;
import com.lorneren.service.ToolUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SurfaceViewAcitvity extends Activity {

	/**
	 * Static, so the panel position outlives this activity instance and is shared by every
	 * listener.
	 */
	public static int curpanelindex = 2;
	public static int npccaozuoxianshiid = 0;

	public PopupWindow dnpcwindow;

	public Bitmap[] poiBitmaps = null;
	public Bitmap[] gifticonBitmaps = new Bitmap[gift_iconid.length];

	public boolean isshowzhulinpc = true;

	AnimView mAnimView = null;

	public class StoreItem {
		public int group = 0;
		public int child = 0;
		public boolean jinbigoumai = false;

		public StoreItem() {
		};

		public StoreItem(int ag, int ac) {
			this.group = ag;
			this.child = ac;
		}

	};

	class DNPCGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDown(MotionEvent e2) {
			// Returning true claims the gesture at touch-down, so the detector keeps receiving the
			// following events and can report the fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (isshowzhulinpc) {
				if (e2.getX() < e1.getX()) {
					// A left fling (finish point left of start) moves forward. This list wraps
					// between 1 and size-1, so entry 0 is never reached by flinging; with size 4,
					// index 3 goes to 1.
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex < MainActivity.DNPC
							.size() - 1) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex += 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex = 1;

					}
				} else {
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex > 1) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex -= 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex = MainActivity.DNPC
								.size() - 1;
					}
				}
				// The index changes even when no window is showing, so the next time it opens it
				// starts at the new entry.
				if (dnpcwindow != null && dnpcwindow.isShowing()) {
					View convertView = dnpcwindow.getContentView();
					refreshViewofDNPC(
							MainActivity.DNPC,
							convertView,
							((MainActivity) MainActivity.mMainContext).cur_DNPC_ShowIndex);
					dnpcwindow.update();
				}
			} else {
				// Unlike the list above, this one wraps over the full range 0..size-1; with size
				// 4, index 3 goes to 0.
				if (e2.getX() < e1.getX()) {
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex < MainActivity.DNPC_T
							.size() - 1) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex += 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex = 0;

					}
				} else {
					if (((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex > 0) {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex -= 1;
					} else {
						((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex = MainActivity.DNPC_T
								.size() - 1;
					}
				}
				if (dnpcwindow != null && dnpcwindow.isShowing()) {
					View convertView = dnpcwindow.getContentView();
					refreshViewofDNPC(
							MainActivity.DNPC_T,
							convertView,
							((MainActivity) MainActivity.mMainContext).cur_DNPC_T_ShowIndex);
					dnpcwindow.update();
				}
			}

			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDown(MotionEvent e2) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("MAINFLING", "fling");
			boolean gonext = false;
			// The four panels form a ring: a left fling steps 0→1→2→3→0 and a right fling steps
			// back. An index outside 0..3 is left as it is, and the call below still runs with
			// gonext false.
			switch (curpanelindex) {
			case 0:
				// 0->1||3
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 1;
				} else {
					curpanelindex = 3;
				}
				break;
			case 1:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 2;
				} else {
					curpanelindex = 0;
				}
				break;
			case 2:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 3;
				} else {
					curpanelindex = 1;
				}
				break;
			case 3:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					curpanelindex = 0;
				} else {
					curpanelindex = 2;
				}
				break;

			}

			// gonext tells the panel switch which direction to animate; the index is already
			// updated at this point.
			mainpanelviewchangefuc(curpanelindex, gonext);

			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
	}

	class NPCGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDown(MotionEvent e2) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("MAINFLING", "fling");
			boolean gonext = false;
			// Same four-step ring as the main panels, driven by the shared static index.
			switch (npccaozuoxianshiid) {
			case 0:
				// 0->1||3
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 1;
				} else {
					npccaozuoxianshiid = 3;
				}
				break;
			case 1:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 2;
				} else {
					npccaozuoxianshiid = 0;
				}
				break;
			case 2:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 3;
				} else {
					npccaozuoxianshiid = 1;
				}
				break;
			case 3:
				if (e2.getX() < e1.getX()) {
					gonext = true;
					npccaozuoxianshiid = 0;
				} else {
					npccaozuoxianshiid = 2;
				}
				break;

			}

			npccaozuoqiehuan(npccaozuoxianshiid, gonext);

			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
	}

	private class GiftDetailAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int[] itemLists;

		public GiftDetailAdapter(Context context, int[] acmdLists) {
			this.mInflater = LayoutInflater.from(context);
			this.itemLists = acmdLists;
		}

		public void refreshContent(int[] acmdLists) {
			this.itemLists = acmdLists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (itemLists == null) {
				return 0;
			}
			return itemLists.length;
		}

		@Override
		public Object getItem(int arg0) {
			return itemLists[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.giftitemlay, null);
			}
			GMImageView aimg = (GMImageView) convertView
					.findViewById(R.id.gifticonimg);
			TextView atxt = (TextView) convertView
					.findViewById(R.id.gifttxtview);
			TextView adetail = (TextView) convertView
					.findViewById(R.id.giftdetailtxt);

			// each icon covers three gift levels
			int iconindex = (itemLists[position] - 1) / 3;

			// Gift 5 gives icon 1 and level 2 ((5-1)%3+1). Gift 0 gives icon 0 and level 0, so
			// item values are expected to start at 1.
			int levelstr = (itemLists[position] - 1) % 3 + 1;

			// gifticonBitmaps has the same length as gift_iconid, so this check also keeps the
			// bitmap lookup in bounds.
			if (iconindex < gift_iconid.length) {

				if (gifticonBitmaps[iconindex] != null
						&& !gifticonBitmaps[iconindex].isRecycled()) {
					aimg.setImageBitmap(gifticonBitmaps[iconindex]);
				}

				// Name and detail text are looked up at a fixed id plus the gift value, so
				// consecutive gift values need consecutive string ids.
				atxt.setText(getString(2131492907 + itemLists[position])
						+ " Lv." + levelstr);
				adetail.setText(getString(2131492959 + itemLists[position]));

			}

			return convertView;
		}
	}

	private class GuankaAdapter extends BaseAdapter {

		public int playerlevel = 1;

		private Context context;
		private String[] guankaNames;
		private String[] guankaLevel;
		/**
		 * Built when the adapter is created and calls the activity's getString, so the activity's
		 * resources must already be available.
		 */
		private final String[] nandustr = {
				getString(R.string.nandu0),
				getString(R.string.nandu1),
				getString(R.string.nandu2),
				getString(R.string.nandu3) };
		private int[] guankahard = new int[11];
		private LayoutInflater inflater;
		public int totalWidth = 0;
		public int totalHight = 0;

		public GuankaAdapter(Context context, int level, String[] gn, String[] gl) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.playerlevel = level;
			this.guankaNames = gn;
			this.guankaLevel = gl;

			this.totalWidth = ToolUtil.getWidth(context);
			this.totalHight = ToolUtil.getHeight(context);
		}

		@Override
		public int getCount() {
			// Always ten rows, so guankaNames, guankaLevel and allGuankaBitmap each need at least
			// ten entries.
			return 10;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {

			if (view == null) {
				view = inflater.inflate(R.layout.guankalayout_sur, null);
			}

			RelativeLayout guankarelay = (RelativeLayout) view
					.findViewById(R.id.guankarelay);
			// The cast requires the row's parent in the layout to be a LinearLayout.
			LinearLayout.LayoutParams alinelay = (LinearLayout.LayoutParams) guankarelay
					.getLayoutParams();
			// Both sides are scaled from screen width, which keeps a 2:1 box. A 1080-wide screen
			// gives 472 x 236.
			alinelay.width = (int) (totalWidth * 0.4371f);
			alinelay.height = (int) (totalWidth * 0.2186f);
			guankarelay.setLayoutParams(alinelay);

			MImageView guankaimg = (MImageView) view
					.findViewById(R.id.guankaimg);

			if (((MainActivity) MainActivity.mMainContext).allGuankaBitmap[position] != null
					&& !((MainActivity) MainActivity.mMainContext).allGuankaBitmap[position]
							.isRecycled()) {
				guankaimg
						.setImageBitmap(((MainActivity) MainActivity.mMainContext).allGuankaBitmap[position]);
			}

			TextView guankaname = (TextView) view.findViewById(R.id.guankaname);
			guankaname.setText(guankaNames[position]);

			TextView guankatuijianlevel = (TextView) view
					.findViewById(R.id.guankatuijianlevel);
			guankatuijianlevel
					.setText(getString(R.string.tuijiandengjistr)
							+ guankaLevel[position]);

			TextView guankaenterdis = (TextView) view
					.findViewById(R.id.guankaenterdis);

			if (isnowabletogo(guankaNames[position])) {
				guankaenterdis.setTextColor(Color.GREEN);
				guankaenterdis.setText(context
						.getString(R.string.newconsistword35));
			} else {
				guankaenterdis.setTextColor(Color.GRAY);
				guankaenterdis.setText(context
						.getString(R.string.newconsistword34));
			}

			ImageView gotoguankaimg = (ImageView) view
					.findViewById(R.id.gotoguankaimg);

			LinearLayout.LayoutParams blinelay = (LinearLayout.LayoutParams) gotoguankaimg
					.getLayoutParams();

			// On a 1080-wide screen this is 97 x 32.
			blinelay.width = (int) (totalWidth * 0.09f);
			blinelay.height = (int) (totalWidth * 0.03f);
			gotoguankaimg.setLayoutParams(blinelay);

			gotoguankaimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// position is final so the click handler shows the level for its own row.
					showflyconfirm(guankaNames[position]);
				}

			});

			return view;
		}
	}

	private class PoiAdapter extends BaseAdapter {
		LayoutInflater inflater;
		public String poiSearchName = "";
		public int curtype = 0;

		ArrayList<String> poi_names = new ArrayList<String>();
		int startoffset = 0;
		int MAX_DIS_NUM = 7;

		public PoiAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			refresh(curtype);
		}

		public PoiAdapter(Context context, int acutype) {
			inflater = LayoutInflater.from(context);
			startoffset = 0;
			curtype = acutype;
			refresh(curtype);
		}

		public void refresh(int atype) {
			poiSearchName = "";
			startoffset = 0;
			curtype = atype;
			notifyDataSetChanged();
		}

		public void refresh(String poin) {
			poiSearchName = poin;
			startoffset = 0;
			// Type is set to -1 (all types), so clearing the search through refresh(int) is needed
			// to filter by type again.
			curtype = -1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Every call rebuilds the name list in map iteration order. getView reads poi_names,
			// so it depends on this having run first.
			if (MainActivity.mPOIs != null) {
				int count = 0;
				ArrayList<String> poi_names_tp = new ArrayList<String>();
				Iterator<Map.Entry<String, POI>> iter = MainActivity.mPOIs
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, POI> entry = (Map.Entry<String, POI>) iter
							.next();
					String key = entry.getKey();
					POI val = (POI) entry.getValue();

					// without a search name, filter by type (-1 means all types)
					if (poiSearchName.compareTo("") == 0) {
						if (val.type != curtype && curtype != -1)
							continue;
						poi_names_tp.add(key);
						count++;
					} else {
						// Search is a plain substring match on the name and ignores curtype.
						if (key.indexOf(poiSearchName) != -1) {
							poi_names_tp.add(key);
							count++;
						}
					}

				}

				// With no match this returns before poi_names is replaced, so the old list
				// remains. With a count of 0 no row reads it.
				if (poi_names_tp == null || poi_names_tp.size() == 0) {
					return 0;
				}
				poi_names = poi_names_tp;

				// At most seven rows are shown; with 10 matches only the first seven in iteration
				// order appear.
				if (poi_names_tp.size() <= MAX_DIS_NUM) {

					return poi_names_tp.size();
				} else {
					return MAX_DIS_NUM;
				}
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			if (view == null) {
				view = inflater.inflate(R.layout.poi_item, null);
			}
			// startoffset is reset to 0 by every refresh, so i equals position unless it is
			// changed elsewhere.
			int i = position + startoffset;

			if (poi_names == null || i >= poi_names.size())
				return view;

			String poi_name = poi_names.get(i);

			POI apoi = MainActivity.mPOIs.get(poi_name);

			if (apoi == null) {
				return view;
			}

			TextView poidistance = (TextView) view
					.findViewById(R.id.poidistance);
			GMImageView poibiaochi = (GMImageView) view
					.findViewById(R.id.biaochiicon);

			GMImageView suoicon = (GMImageView) view.findViewById(R.id.suoicon);
			// Slots 5 and 6 hold the distance and lock icons and are indexed without a length
			// check, so poiBitmaps needs at least seven entries.
			if (poiBitmaps != null && poiBitmaps[6] != null) {
				suoicon.setImageBitmap(poiBitmaps[6]);
			}

			GMImageView poitypeicon = (GMImageView) view
					.findViewById(R.id.typeicon);

			// The type index is bounds-checked, so an unknown type just leaves the previous icon.
			if (poiBitmaps != null && apoi.type < poiBitmaps.length
					&& poiBitmaps[apoi.type] != null) {
				poitypeicon.setImageBitmap(poiBitmaps[apoi.type]);
			}

			TextView poiname = (TextView) view.findViewById(R.id.poiname);
			poiname.setText(poi_names.get(i));

			// mAnimView must be set before the list is displayed.
			int mapnumber = mAnimView.computeAutoWalkMaps(apoi.mapid,
					apoi.mapposX, apoi.mapposY);

			// -1 means the place cannot be reached yet: show the lock icon
			if (mapnumber == -1) {
				poibiaochi.setVisibility(View.GONE);
				poidistance.setVisibility(View.GONE);
				suoicon.setVisibility(View.VISIBLE);
			} else {
				suoicon.setVisibility(View.GONE);
				poibiaochi.setVisibility(View.VISIBLE);
				poidistance.setVisibility(View.VISIBLE);
				poidistance.setText(mapnumber + "");

				if (poiBitmaps != null && poiBitmaps[5] != null) {
					poibiaochi.setImageBitmap(poiBitmaps[5]);
				}
			}

			return view;
		}
	}

	private class StoreAdapter extends BaseAdapter {
		private int type = 0;
		private LayoutInflater mInflater;
		private ArrayList<StoreItem> itemLists;

		public StoreAdapter(Context context, ArrayList<StoreItem> acmdLists) {
			this.mInflater = LayoutInflater.from(context);
			this.itemLists = acmdLists;
		}

		public void refreshContent(ArrayList<StoreItem> acmdLists) {
			this.itemLists = acmdLists;
			notifyDataSetChanged();
		}

		// two store items per row
		@Override
		public int getCount() {
			// Five items make 3 rows, and the last row has only a left item.
			return (itemLists.size() + 1) / 2;
		}

		public StoreItem getItemL(int position) {

			// Valid only for position < getCount(); the left slot always exists for those rows.
			return itemLists.get(position * 2);
		}

		public StoreItem getItemR(int position) {
			// Returns null for the empty right slot of an odd-sized list.
			if (position * 2 + 1 < itemLists.size()) {
				return itemLists.get(position * 2 + 1);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
}
