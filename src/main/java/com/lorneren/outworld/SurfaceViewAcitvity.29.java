package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MImageView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.MengListFragment;
import com.lorneren.m3book.MyTaskAdapter;
import com.lorneren.m3book.POI;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

// Task detail popup: builds its text and spans, wires its buttons and shows it.
public class SurfaceViewAcitvity extends Activity {

	ToastUtil ToastUtils;

	public OutDialog gameDialog = null;
	AnimView mAnimView = null;
	public Dialog caozuoDialog = null;
	
	public PopupWindow taskpopWindow;
	public PopupWindow taskdetailwindow;
	public MyTaskAdapter ataskadapter;

	public static int autoxunlumapid = -1;
	public static int autoxunluindexX = -1;
	public static int autoxunluindexY = -1;
	

	public void showwotaskdetail(final MTask atask, int src) {
		// The popup is rebuilt on every call, so an open one is closed first.
		if (taskdetailwindow != null && taskdetailwindow.isShowing()) {
			taskdetailwindow.dismiss();
		}

		View convertView;
		int timestart = -1, timeend = -1, rankstart = -1, rankend = -1, expstart = -1, expend = -1, energystart = -1, energyend = -1, itemgotstart = -1, itemgotend = -1;
		final MTask rmtask = atask;

		// The window and adapter are created once and reused. Later calls only refill the same
		// content view and replace the listeners.
		if (taskdetailwindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.popwindow_taskdetail, null);
			taskdetailwindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			ImageView shiyong = (ImageView) convertView
					.findViewById(R.id.wupin_shiyong);
			shiyong.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[0]);
			ImageView diuqi = (ImageView) convertView
					.findViewById(R.id.wupin_diuqi);
			diuqi.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[1]);
			ImageView hecheng = (ImageView) convertView
					.findViewById(R.id.wupin_hecheng);
			hecheng.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[3]);
			ImageView xiangqian = (ImageView) convertView
					.findViewById(R.id.wupin_xiangqian);
			xiangqian.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[2]);
			ImageView youji = (ImageView) convertView
					.findViewById(R.id.wupin_youji);

			if (ataskadapter == null) {
				ataskadapter = new MyTaskAdapter(this, "/readrec.dat");
			}
		}
		convertView = taskdetailwindow.getContentView();

		final MImageView tasklocimg = (MImageView) convertView
				.findViewById(R.id.tasklocimg);
		final FrameLayout tasklocimgframe = (FrameLayout) convertView
				.findViewById(R.id.tasklocimgframe);
		TextView pop_titletxt = (TextView) convertView
				.findViewById(R.id.pop_titletxt);
		pop_titletxt.setText("【" + rmtask.taskName + "】");
		TextView wupindetail = (TextView) convertView
				.findViewById(R.id.item_detailtxt);

		String taskdetails = rmtask.taskDescription;

		final int taskguankahi = 50;

		// The time, rank and monster requirements appear only for guanka values below
		// GUANKANAMES.length or equal to 50. Otherwise their spans stay -1 and are skipped.
		if (rmtask.taskguanka < MainActivity.GUANKANAMES.length
				|| rmtask.taskguanka == taskguankahi) {
			if (rmtask.tasktime > 0) {
				taskdetails += "\n" + getString(R.string.menglisttips16);
				// Span offsets are the string length at the moment each piece is appended, so they
				// hold only while text is appended strictly in this order. toCharArray().length
				// equals length() in UTF-16 units, which is the unit SpannableStringBuilder uses.
				timestart = taskdetails.toCharArray().length;
				taskdetails += rmtask.tasktime + "s";
				timeend = taskdetails.toCharArray().length;
			}
			taskdetails += "\n" + getString(R.string.menglisttips17);
			rankstart = taskdetails.toCharArray().length;
			// Ranks outside 0..4 add no letter, leaving the rank span empty.
			switch (rmtask.taskrank) {
			case 0:
				taskdetails += " D";
				break;
			case 1:
				taskdetails += " C";
				break;
			case 2:
				taskdetails += " B";
				break;
			case 3:
				taskdetails += " A";
				break;
			case 4:
				taskdetails += " S";
				break;
			default:
				break;
			}
			rankend = taskdetails.toCharArray().length;
			
			// 完成任务的要求
			String monsterneedstr = getString(R.string.menglisttips18);
			
			boolean isjisha = false;
			// Index p is shared by monster_needed, WORMNAME and dayhitmosternum, so monster_needed
			// must not be longer than either of the others.
			for (int p = 0; p < rmtask.monster_needed.length; ++p) {
				if (rmtask.monster_needed[p] > 0) {
					isjisha = true;

					// Guanka 50 shows progress as kills/needed. Other tasks show only the needed
					// count.
					if (rmtask.taskguanka == taskguankahi) {
						monsterneedstr += "\n"
								+ MengListFragment.WORMNAME[p] + " ";
						
						monsterneedstr += MainActivity.dayhitmosternum[p]
								+ "/" + rmtask.monster_needed[p];
						
					} else {
						monsterneedstr += "\n"
								+ MengListFragment.WORMNAME[p] + " x"
								+ rmtask.monster_needed[p];
					}
				}
			}
			// 要求
			if (!isjisha) {
				monsterneedstr = "";
			}
			taskdetails += monsterneedstr;
		}

		String rewardstr = getString(R.string.menglisttips21);
		if (rmtask.taskgot_exp != 0) {
			// Reward offsets add the current length of taskdetails because rewardstr is appended
			// to it only later. For example, a 40-char taskdetails and a 5-char reward header give
			// expstart 45. Any text appended to taskdetails before rewardstr is added would shift
			// every reward span.
			expstart = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
			rewardstr += "\n" + getString(R.string.menglisttips19) + ":"
					+ rmtask.taskgot_exp;
			expend = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
		}

		if (rmtask.taskgot_nengliang != 0) {
			energystart = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
			rewardstr += "\n" + getString(R.string.item_nengliang) + ":"
					+ rmtask.taskgot_nengliang;
			energyend = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
		}

		if (rmtask.taskgot_item != null) {
			itemgotstart = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
			rewardstr += "\n" + getString(R.string.menglisttips20) + ":";
			// Item ids get a "p" prefix for the name lookup. taskgot_itemnum must be at least as
			// long as taskgot_item.
			for (int i = 0; i < rmtask.taskgot_item.length; ++i) {
				rewardstr += MainActivity
						.getNameById("p" + rmtask.taskgot_item[i]) + " x"
						+ rmtask.taskgot_itemnum[i];
				if (i != rmtask.taskgot_item.length - 1) {
					rewardstr += ",";
				}
			}
			itemgotend = taskdetails.toCharArray().length
					+ rewardstr.toCharArray().length;
		}
		taskdetails += rewardstr;

		if (rmtask.isspecialtask && rmtask.complete == 0
				&& rmtask.specialtaskid >= 2 && rmtask.specialtaskid < 10) {
			int timeleft = rmtask.leijitime - MainActivity.onlinetime;
			// The remaining time is clamped so it is never shown as negative.
			if (timeleft < 0) {
				timeleft = 0;
			}
			String leijistr = getString(R.string.menglisttips22) + timeleft
					+ "s";
			taskdetails += leijistr;
		}

		// locationstart is never -1, so the location span is always applied to guankainfostr.
		int locationstart = taskdetails.toCharArray().length;
		
		String guankainfostr;
		// This branch also takes taskguanka 0 and negatives. The checks inside then hide the image
		// and leave the place name blank.
		if (rmtask.taskguanka - 1 < MainActivity.GUANKANAMES.length) {

			if (rmtask.taskguanka >= 1) {
				// allGuankaBitmap is indexed like GUANKANAMES, by taskguanka - 1.
				if (((MainActivity) MainActivity.mMainContext).allGuankaBitmap[rmtask.taskguanka - 1] != null) {
					tasklocimgframe.setVisibility(View.VISIBLE);
					tasklocimg
							.setImageBitmap(((MainActivity) MainActivity.mMainContext).allGuankaBitmap[rmtask.taskguanka - 1]);
					tasklocimg
							.setBackgroundResource(R.drawable.corners_taskxianshi);
				} else {
					tasklocimgframe.setVisibility(View.GONE);
				}
			} else {
				tasklocimgframe.setVisibility(View.GONE);
			}

			if (rmtask.taskguanka - 1 < 0
					|| rmtask.taskguanka - 1 >= MainActivity.GUANKANAMES.length) {
				guankainfostr = getString(R.string.menglisttips23) + " ";
			} else {
				guankainfostr = getString(R.string.menglisttips23)
						+ MainActivity.GUANKANAMES[rmtask.taskguanka - 1];
			}
			switch (rmtask.taskguankahard) {
			case 0:
				guankainfostr += "-" + getString(R.string.nandu0);
				break;
			case 1:
				guankainfostr += "-" + getString(R.string.nandu1);
				break;
			case 2:
				guankainfostr += "-" + getString(R.string.nandu2);
				break;
			case 3:
				guankainfostr += "-" + getString(R.string.nandu3);
				break;
			default:
				break;
			}
		} else {
			guankainfostr = getString(R.string.menglisttips23)
					+ getString(R.string.taskpos000);
			tasklocimgframe.setVisibility(View.GONE);
		}
		taskdetails += guankainfostr;
		
		int locationend = taskdetails.toCharArray().length;

		// add ranliao
		if (rmtask.ranliaocost > 0) {
			String ranliaotxt = "\n" + getString(R.string.newconsistword41)
					+ rmtask.ranliaocost;
			taskdetails += ranliaotxt;
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(taskdetails);
		// Each segment needs its own span object, because one span instance can be attached to a
		// builder only once.
		ForegroundColorSpan aSpan = new ForegroundColorSpan(0xffec2828);
		if (timestart != -1 && timeend != -1) {
			builder.setSpan(aSpan, timestart, timeend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan1 = new ForegroundColorSpan(0xffff9245);
		if (rankstart != -1 && rankend != -1) {
			builder.setSpan(aSpan1, rankstart, rankend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan2 = new ForegroundColorSpan(0xff681296);
		if (expstart != -1 && expend != -1) {
			builder.setSpan(aSpan2, expstart, expend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan3 = new ForegroundColorSpan(0xff3fdcf8);
		if (energystart != -1 && energyend != -1) {
			builder.setSpan(aSpan3, energystart, energyend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan4 = new ForegroundColorSpan(0xffffdb70);
		if (itemgotstart != -1 && itemgotend != -1) {
			builder.setSpan(aSpan4, itemgotstart, itemgotend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan aSpan5 = new ForegroundColorSpan(0xff5ff83a);
		if (locationstart != -1 && locationend != -1) {
			builder.setSpan(aSpan5, locationstart, locationend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		wupindetail.setText(builder);

		final TextView item_faqiren = (TextView) convertView
				.findViewById(R.id.item_faqiren);
		// Empty giver names and these two fixed markers get no giver line.
		if (rmtask.taskFQName.compareTo("") != 0
				&& rmtask.taskFQName.compareTo("$noop$%n") != 0
				&& rmtask.taskFQName.compareTo("-self-") != 0) {
			String faqinamestr = getString(R.string.npctaskfqname) + ":";
			// Only the name after the label is coloured.
			int renwufaqistart = faqinamestr.toCharArray().length;
			faqinamestr += rmtask.taskFQName;
			int renwufaqiend = faqinamestr.toCharArray().length;

			item_faqiren.setVisibility(View.VISIBLE);
			item_faqiren.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			SpannableStringBuilder builder1 = new SpannableStringBuilder(
					faqinamestr);
			ForegroundColorSpan aSpan6 = new ForegroundColorSpan(0xff3fdcf8);
			if (renwufaqistart != -1 && renwufaqiend != -1) {
				builder1.setSpan(aSpan6, renwufaqistart, renwufaqiend,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			item_faqiren.setText(builder1);

			item_faqiren.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// Each listener looks up the current task with getMTaskByMTask(atask) at click
					// time instead of using rmtask. Submitting can replace the entry in allTasks
					// with a new MTask, so a captured reference could be stale.
					MTask rmtask = MainActivity.getMTaskByMTask(atask);

					if (MainActivity.mPOIs == null) {
						ToastUtils.show(SurfaceViewAcitvity.this,
								R.string.newinfostips0);
						return;
					}

					POI apoi = MainActivity.mPOIs.get(rmtask.taskFQName);
					if (apoi == null) {
						ToastUtils.show(SurfaceViewAcitvity.this,
								R.string.newinfostips2);
						return;
					}

					// The giver's map and cell are kept in static fields, which stay -1 until a
					// giver is chosen, before both popups close.
					autoxunlumapid = apoi.mapid;
					autoxunluindexX = apoi.mapposX;
					autoxunluindexY = apoi.mapposY;

					if (taskdetailwindow != null) {
						taskdetailwindow.dismiss();
					}
					if (taskpopWindow != null) {
						taskpopWindow.dismiss();
					}
				}
			});
		} else {
			item_faqiren.setVisibility(View.GONE);
		}

		ImageView shiyong = (ImageView) convertView
				.findViewById(R.id.wupin_shiyong);
		shiyong.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[0]);
		ImageView diuqi = (ImageView) convertView
				.findViewById(R.id.wupin_diuqi);
		diuqi.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[1]);
		ImageView hecheng = (ImageView) convertView
				.findViewById(R.id.wupin_hecheng);
		hecheng.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[3]);
		ImageView xiangqian = (ImageView) convertView
				.findViewById(R.id.wupin_xiangqian);
		xiangqian.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[2]);
		ImageView youji = (ImageView) convertView
				.findViewById(R.id.wupin_youji);

		// The window and its buttons are reused between calls, so visibility is reset before
		// applying the state for complete. -1 shows accept, 0 shows drop, 1 shows drop and submit,
		// and 2 shows drop and reset.
		shiyong.setVisibility(View.GONE);
		xiangqian.setVisibility(View.GONE);
		youji.setVisibility(View.GONE);

		switch (rmtask.complete) {
		case -1:
			shiyong.setVisibility(View.VISIBLE);
			diuqi.setVisibility(View.GONE);
			hecheng.setVisibility(View.GONE);
			break;
		case 0:
			diuqi.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.GONE);
			break;
		case 1:
			diuqi.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.VISIBLE);
			break;
		case 2:
			diuqi.setVisibility(View.VISIBLE);
			xiangqian.setVisibility(View.VISIBLE);
			hecheng.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		shiyong.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MTask rmtask = MainActivity.getMTaskByMTask(atask);
				
				int ranliaocurvalue = Integer.valueOf(MainActivity.cur_ranliao);
				if (ranliaocurvalue < rmtask.ranliaocost) {
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.newinfostips9);
					return;
				}

				String curlevel = ((MainActivity) MainActivity.mMainContext).cur_level;
				int levelint = 0;
				try {
					// A non-numeric level string leaves levelint at 0, so only tasks with required
					// level 0 or less pass.
					levelint = Integer.valueOf(curlevel);
				} catch (NumberFormatException nfe) {
				}

				if (levelint >= rmtask.taskreqlevel) {
					// These task ids cannot be accepted from this popup. It shows a notice and
					// closes instead.
					if (rmtask.taskid == 8 || rmtask.taskid == 9 || rmtask.taskid == 10
							|| rmtask.taskid == 12 || rmtask.taskid == 19) {
						ToastUtils.show(SurfaceViewAcitvity.this,
								R.string.taskinfo);
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}
						return;
					}

					// complete is set to 0 before the branches below. The item-limit and escort
					// failures put it back to -1 and return before any fuel is deducted.
					rmtask.complete = 0;
					((MainActivity) MainActivity.mMainContext).playMSound(0);
					if (ataskadapter != null) {
						ataskadapter.notifyDataSetChanged();
					}
					if (taskdetailwindow != null) {
						taskdetailwindow.dismiss();
					}
					if (taskpopWindow != null) {
						taskpopWindow.dismiss();
					}

					if (!rmtask.ismaintask) {
						// daily task
						if (rmtask.taskguanka == taskguankahi) {
							((MainActivity) MainActivity.mMainContext)
									.judgeDayTasks(taskguankahi, -1);
						} else if (rmtask.taskguanka == 58) {
							int k;
							if (rmtask.taskqishiwupingid == -1) {
								// mTaskItems holds one-char strings encoding an id as '0' + id.
								// The loop ends with k == size when the id is not present yet.
								for (k = 0; k < MainActivity.mTaskItems.size(); ++k) {
									final char pindex = MainActivity.mTaskItems
											.get(k).charAt(0);
									final int pableindex = pindex - '0';
									if (rmtask.taskwupingid == pableindex) {
										break;
									}
								}
								if (k > MainActivity.mTaskItems.size() - 1) {
									// At most 25 entries. When the list is full, acceptance is
									// undone.
									if (MainActivity.mTaskItems.size() >= 25) {
										rmtask.complete = -1;
										ToastUtils.show(
												SurfaceViewAcitvity.this
														.getBaseContext(),
												R.string.newconsistword60);
										return;
									}
									// (char)(id + 48) is the same encoding the search loop decodes
									// with - '0'.
									char car = (char) (rmtask.taskwupingid + 48);
									MainActivity.mTaskItems.add(car + "");
									MainActivity
											.RefreshMyTaskItemandCompleteEvent();
								}
							} else {
								for (k = 0; k < MainActivity.mTaskItems.size(); ++k) {
									final char pindex = MainActivity.mTaskItems
											.get(k).charAt(0);
									final int pableindex = pindex - '0';
									if (rmtask.taskqishiwupingid == pableindex) {
										break;
									}
								}
								if (k > MainActivity.mTaskItems.size() - 1) {
									if (MainActivity.mTaskItems.size() >= 25) {
										rmtask.complete = -1;
										ToastUtils.show(
												SurfaceViewAcitvity.this
														.getBaseContext(),
												R.string.newconsistword60);
										return;
									}
									char car = (char) (rmtask.taskqishiwupingid + 48);
									MainActivity.mTaskItems.add(car + "");
									MainActivity
											.RefreshMyTaskItemandCompleteEvent();
								}
							}
						} else if (rmtask.taskguanka == 59) {
							int i = 0;
							for (i = 0; i < MainActivity.DNPC.size(); i++) {
								final NpcHero npc = MainActivity.DNPC.get(i);
								if (npc.npcid == rmtask.husongnpcid
										&& npc.ishusongnpc) {
									break;
								}
							}
							// Acceptance fails if this escort NPC is already in DNPC or DNPC
							// already holds 8 or more entries.
							if (i < MainActivity.DNPC.size()
									|| MainActivity.DNPC.size() >= 8) {
								rmtask.complete = -1;
								ToastUtils
										.show(SurfaceViewAcitvity.this
												.getBaseContext(),
												R.string.tasklingqutost00);
								return;
							}
							addHerotoDNPC(rmtask.husongnpcid, 0,
									rmtask.husongnpcexp, true);
						}

						// Only non-main tasks are passed to StartToShowTask after acceptance.
						StartToShowTask(1, rmtask);
					}

					ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.menglisttips25) + "【" + rmtask.taskName + "】");

					// Fuel is deducted only after every check above has passed. It is stored back
					// as a string.
					ranliaocurvalue = ranliaocurvalue - rmtask.ranliaocost;
					MainActivity.cur_ranliao = ranliaocurvalue + "";
					((MainActivity) MainActivity.mMainContext).RefreshMyHaoGan();
					((MainActivity) MainActivity.mMainContext).RefreshMyTasksandSubmit();
				} else {
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.menglisttips26);
					if (taskdetailwindow != null) {
						taskdetailwindow.dismiss();
					}
				}
			}
		});

		diuqi.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MainActivity.getMTaskByMTask(atask);
				
				View proviewreg = LayoutInflater
						.from(SurfaceViewAcitvity.this).inflate(
								R.layout.gadialoglayout_fbreq, null);
				TextView fubreqtitle = (TextView) proviewreg
						.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.menglisttips27));
				TextView fubreqcontent = (TextView) proviewreg
						.findViewById(R.id.fubreqcontent);
				fubreqcontent.setText(getString(R.string.menglisttips28));

				final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,
						proviewreg);

				final GMImageView okimg = (GMImageView) fbdialog
						.findViewById(R.id.okimg);
				okimg.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}
						// Showing the pressed bitmap, then acting 200 ms later, lets the press
						// state be visible before the dialog closes.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								MTask rmtask = MainActivity
										.getMTaskByMTask(atask);

								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[1] != null) {
									okimg.setImageBitmap(tongyongInfoBitmap[1]);
								}
								if (fbdialog != null) {
									fbdialog.dismiss();
								}

								if (ataskadapter == null
										|| MainActivity.allTasks == null) {
									return;
								}

								final ArrayList<MTask> allTasks = MainActivity.allTasks;

								int i;
								// The task is found by identity, not equality, which is why rmtask
								// must be the current instance from getMTaskByMTask.
								for (i = 0; i < allTasks.size(); ++i) {
									if (allTasks.get(i) == rmtask) {
										break;
									}
								}
								if (i < allTasks.size()) {
									// Main tasks are never dropped. The dialog has already closed
									// at this point.
									if (rmtask.ismaintask) {
										ToastUtils
												.show(SurfaceViewAcitvity.this,
														R.string.menglisttips29);
										return;
									}

									allTasks.remove(i);
									if (taskdetailwindow != null) {
										taskdetailwindow.dismiss();
									}
									ataskadapter.notifyDataSetChanged();

									// The NPC command list is rebuilt only while it is on screen.
									// Otherwise it is built fresh when next shown.
									if (mAnimView.mNPCAdapter != null) {
										ListView npccmdlst = (ListView) gameDialog
												.findViewById(R.id.npccmdlist);
										if (npccmdlst.getVisibility() == View.VISIBLE) {
											ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
											ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
											ArrayList<String> npccmdstrlist = new ArrayList<String>();
											mAnimView.processNPCCMDLIST(npccmdstrlist,
													refreTaskIndex,
													refreTaskStatusIndex);
											mAnimView.mNPCAdapter.refreshContent(
													refreTaskIndex,
													npccmdstrlist,
													refreTaskStatusIndex);
										}
									}

									ToastUtils.show(SurfaceViewAcitvity.this,
											R.string.menglisttips30);
									((MainActivity) MainActivity.mMainContext)
											.RefreshMyTasksandSubmit();
								}
							}
						}, 200);
					}
				});

				final GMImageView cancelimg = (GMImageView) fbdialog
						.findViewById(R.id.cancelimg);
				cancelimg.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
							}
						}, 300);
					}
				});
			}
		});

		hecheng.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MTask rmtask = MainActivity.getMTaskByMTask(atask);
				
				if (ataskadapter == null || MainActivity.allTasks == null) {
					return;
				}

				if (rmtask.isspecialtask) {
					if (rmtask.complete == 1) {
						if (rmtask.taskgot_exp > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshExpByadd(rmtask.taskgot_exp);
						}
						if (rmtask.taskgot_nengliang > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshNengliangByadd(rmtask.taskgot_nengliang);
						}
						if (rmtask.taskgot_item != null
								&& rmtask.taskgot_itemnum != null) {
							((MainActivity) MainActivity.mMainContext)
									.addToBeiBao(rmtask.taskgot_item,
											rmtask.taskgot_itemnum);
						}
						if (rmtask.taskgot_npcid != -1
								&& rmtask.taskgot_npcexp >= 0) {
							addHerotoDNPC(rmtask.taskgot_npcid, 1,
									rmtask.taskgot_npcexp);

							((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
							MainActivity.refreshMyDNPCLocal();
						}

						if (rmtask.specialtaskid == 1
								|| rmtask.specialtaskid == 9) {
							ArrayList<MTask> allTasks = MainActivity.allTasks;
							int i;
							for (i = 0; i < allTasks.size(); ++i) {
								if (allTasks.get(i) == rmtask) {
									break;
								}
							}
							if (i < allTasks.size()) {
								MainActivity.RefreshCompleteEventDueToTask(rmtask);
								allTasks.remove(i);
								if (taskdetailwindow != null) {
									taskdetailwindow.dismiss();
								}
								ataskadapter.notifyDataSetChanged();
							}
						} else if (rmtask.specialtaskid < 9) {
							int j;
							for (j = 0; j < MainActivity.allTasks.size(); ++j) {
								final MTask stask = MainActivity.allTasks.get(j);
								if (stask.isspecialtask
										&& stask.specialtaskid == rmtask.specialtaskid) {
									break;
								}
							}
							if (j < MainActivity.allTasks.size()) {
								// Special ids 2..8 chain to id+1 in the same allTasks slot,
								// starting as not accepted (-1). Id 1 is handled by the removal
								// branch above, so it never reaches here.
								final int sid = rmtask.specialtaskid + 1;
								// rmtask now points to the new task. Everything below, including
								// the later refreshes, works on the successor and not on the
								// finished task.
								rmtask = new MTask();
								rmtask.CreateTask(0, MainActivity.curlevelint,
										sid);
								rmtask.complete = -1;
								MainActivity.allTasks.set(j, rmtask);
							}

							// reset online time
							MainActivity.onlinetime = 0;
						}
						((MainActivity) MainActivity.mMainContext).RefreshMyTasks();
						if (ataskadapter != null) {
							ataskadapter.notifyDataSetChanged();
						}
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}
						if (mAnimView.mNPCAdapter != null) {
							ListView npccmdlst = (ListView) gameDialog
									.findViewById(R.id.npccmdlist);
							if (npccmdlst.getVisibility() == View.VISIBLE) {
								ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
								ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
								ArrayList<String> npccmdstrlist = new ArrayList<String>();
								mAnimView.processNPCCMDLIST(npccmdstrlist,
										refreTaskIndex, refreTaskStatusIndex);
								mAnimView.mNPCAdapter
										.refreshContent(refreTaskIndex,
												npccmdstrlist,
												refreTaskStatusIndex);
							}
						}

						forcewaitShow();
						MainActivity.oktosubmitinfo = true;
						((MainActivity) MainActivity.mMainContext).playMSound(0);
					}
				} else {

					if (rmtask.complete == 1) {
						// raise the affection of the task's person
						if (rmtask.mPersonWords.size() > 0) {
							String personname = rmtask.mPersonWords.get(0).personname;
							if (personname != null) {
								// The first matching tag or giver name wins, so a name matching
								// several tags raises only the earliest index. Unmatched names
								// raise nothing, but the display is still refreshed.
								if (personname.indexOf("AI") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring001)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[0]++;
								} else if (personname.indexOf("AR") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring002)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[1]++;
								} else if (personname.indexOf("YS") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring013)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[2]++;
								} else if (personname.indexOf("CST") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring004)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[3]++;
								} else if (personname.indexOf("AN") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring008)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[4]++;
								} else if (personname.indexOf("MN") != -1
										|| rmtask.taskFQName
												.compareTo(getString(R.string.npcnamestring009)) == 0) {
									((MainActivity) MainActivity.mMainContext).personhaogan[5]++;
								} else if (personname.indexOf("PS") != -1) {
									((MainActivity) MainActivity.mMainContext).personhaogan[6]++;
								}
								((MainActivity) MainActivity.mMainContext).RefreshMyHaoGan();
							}
						}

						if (rmtask.taskgot_exp > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshExpByadd(rmtask.taskgot_exp);
						}
						if (rmtask.taskgot_nengliang > 0) {
							((MainActivity) MainActivity.mMainContext).
							refreshNengliangByadd(rmtask.taskgot_nengliang);
						}
						if (rmtask.taskgot_item != null
								&& rmtask.taskgot_itemnum != null) {
							((MainActivity) MainActivity.mMainContext)
									.addToBeiBao(rmtask.taskgot_item,
											rmtask.taskgot_itemnum);
						}
						// get npc reward
						if (rmtask.taskgot_npcid != -1
								&& rmtask.taskgot_npcexp >= 0) {
							addHerotoDNPC(rmtask.taskgot_npcid, 1,
									rmtask.taskgot_npcexp);

							((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
							MainActivity.refreshMyDNPCLocal();
						}
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}

						// The main chain lives at allTasks index 0. Ids below 20 are replaced by
						// the next id. From 20 on, the task stays with complete set to -2.
						if (rmtask.ismaintask) {
							if (rmtask.taskid < 20) {
								final int mid = rmtask.taskid + 1;
								rmtask = new MTask();
								rmtask.CreateTask(mid, MainActivity.curlevelint,
										0);
								rmtask.complete = -1;
								MainActivity.allTasks.set(0, rmtask);
							} else {
								rmtask.complete = -2;
								MainActivity.allTasks.set(0, rmtask);
							}
							ataskadapter.notifyDataSetChanged();
							if (taskpopWindow != null) {
								taskpopWindow.dismiss();
							}
						} else {
							// Finished daily tasks with ids 21..41 are recorded as one char each,
							// taskid + 48 (21 gives 'E'). The string is capped at 20 chars.
							if (rmtask.taskid <= 41 && rmtask.taskid >= 21) {
								if (((MainActivity) MainActivity.mMainContext).daytaskover.length() < 20) {
									((MainActivity) MainActivity.mMainContext).daytaskover += (char) (rmtask.taskid + 48);
									((MainActivity) MainActivity.mMainContext).
									refreshHitMonsterandDayTask();
								}
							}

							MainActivity.RefreshCompleteEventDueToTask(rmtask);
							processEvent();

							// chongfu task
							final int atasklevel = getResources()
									.getInteger(2131427398 + rmtask.taskid);
							// A repeatable task is reset for reuse only while the player is at
							// most 5 levels above it. For example, task level 25 stays at player
							// level 30 and is removed at 31.
							if (rmtask.chongfutask) {
								if (MainActivity.curlevelint - atasklevel <= 5) {
									rmtask.complete = -1;
								} else {
									MainActivity.allTasks.remove(rmtask);
								}
							} else {
								MainActivity.allTasks.remove(rmtask);
							}

							ataskadapter.notifyDataSetChanged();
						}

						((MainActivity) MainActivity.mMainContext).RefreshMyTasks();

						if (ataskadapter != null) {
							ataskadapter.notifyDataSetChanged();
						}
						if (taskdetailwindow != null) {
							taskdetailwindow.dismiss();
						}
						forcewaitShow();
						MainActivity.oktosubmitinfo = true;

						((MainActivity) MainActivity.mMainContext).playMSound(0);

						if (mAnimView.mNPCAdapter != null) {
							ListView npccmdlst = (ListView) gameDialog
									.findViewById(R.id.npccmdlist);
							if (npccmdlst.getVisibility() == View.VISIBLE) {
								ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
								ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
								ArrayList<String> npccmdstrlist = new ArrayList<String>();
								mAnimView.processNPCCMDLIST(npccmdstrlist,
										refreTaskIndex, refreTaskStatusIndex);
								mAnimView.mNPCAdapter
										.refreshContent(refreTaskIndex,
												npccmdstrlist,
												refreTaskStatusIndex);
							}
						}
					}
				}
			}
		});

		xiangqian.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				MTask rmtask = MainActivity.getMTaskByMTask(atask);
				
				if (rmtask.complete == 2) {
					// The cost is computed when the button is clicked. The same value is shown in
					// the dialog and later deducted.
					int nengliangxiaohao = MainActivity
							.getNengliangXiaohaoByTaskChongzhi(rmtask);
					int curnengliangint = ((MainActivity) MainActivity.mMainContext)
							.getcurnengliang();
					if (curnengliangint >= nengliangxiaohao) {
						View proviewreg = LayoutInflater
								.from(SurfaceViewAcitvity.this).inflate(
										R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView) proviewreg
								.findViewById(R.id.fubreqtitle);
						fubreqtitle
								.setText(getString(R.string.confirmgeneraltitle));
						TextView fubreqcontent = (TextView) proviewreg
								.findViewById(R.id.fubreqcontent);
						fubreqcontent
								.setText(getString(R.string.qianghuahaoneng)
										+ nengliangxiaohao);

						final GADialog fbdialog = new GADialog(
								SurfaceViewAcitvity.this,
								proviewreg);

						final GMImageView okimg = (GMImageView) fbdialog
								.findViewById(R.id.okimg);
						okimg.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[2] != null) {
									okimg.setImageBitmap(tongyongInfoBitmap[2]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
										if (tongyongInfoBitmap != null
												&& tongyongInfoBitmap[1] != null) {
											okimg.setImageBitmap(tongyongInfoBitmap[1]);
										}
										if (fbdialog != null) {
											fbdialog.dismiss();
										}

										MTask rmtask = MainActivity
												.getMTaskByMTask(atask);
										
										((MainActivity) MainActivity.mMainContext).
										refreshNengliangByadd(0
												- nengliangxiaohao);
										// Resetting sends the task back to the accepted state (0)
										// after paying the energy cost.
										rmtask.complete = 0;
										if (taskdetailwindow != null) {
											taskdetailwindow.dismiss();
										}
										ataskadapter.notifyDataSetChanged();
										if (mAnimView.mNPCAdapter != null) {
											ListView npccmdlst = (ListView) gameDialog
													.findViewById(R.id.npccmdlist);
											if (npccmdlst.getVisibility() == View.VISIBLE) {
												ArrayList<Integer> refreTaskIndex = new ArrayList<Integer>();
												ArrayList<Integer> refreTaskStatusIndex = new ArrayList<Integer>();
												ArrayList<String> npccmdstrlist = new ArrayList<String>();
												mAnimView.processNPCCMDLIST(
														npccmdstrlist,
														refreTaskIndex,
														refreTaskStatusIndex);
												mAnimView.mNPCAdapter
														.refreshContent(
																refreTaskIndex,
																npccmdstrlist,
																refreTaskStatusIndex);
											}
										}

										ToastUtils
												.show(SurfaceViewAcitvity.this,
														R.string.menglisttips31);
										((MainActivity) MainActivity.mMainContext).RefreshMyTasksandSubmit();

										((MainActivity) MainActivity.mMainContext).playMSound(0);
									}
								}, 200);
							}
						});

						final GMImageView cancelimg = (GMImageView) fbdialog
								.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[4] != null) {
									cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (fbdialog != null) {
											fbdialog.dismiss();
										}
									}
								}, 300);
							}
						});
					} else {
						ToastUtils.show(SurfaceViewAcitvity.this,
								getString(R.string.menglisttips32)
										+ nengliangxiaohao);
					}
				}

			}
		});

		// When src is 0, non-special tasks show no buttons unless they are main tasks whose giver
		// is "-self-". A completed "-self-" task always gets the submit button.
		if (src == 0)
		{
			if (!rmtask.isspecialtask) {
				if (!rmtask.ismaintask
						|| rmtask.taskFQName.compareTo("-self-") != 0) {
					shiyong.setVisibility(View.GONE);
					xiangqian.setVisibility(View.GONE);
					youji.setVisibility(View.GONE);
					diuqi.setVisibility(View.GONE);
					hecheng.setVisibility(View.GONE);
				}
				if (rmtask.taskFQName.compareTo("-self-") == 0
						&& rmtask.complete == 1) {
					hecheng.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (hecheng.getVisibility() == View.VISIBLE) {
				// The guide step runs only if its letter is absent from cur_Head. The first 300 ms
				// delay lets the popup lay out before scrolling down. The 400 ms delay lets the
				// scroll settle before the button's screen position is read.
				if (MainActivity.cur_Head.indexOf('C') == -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScrollView taskdetailscrl;
							taskdetailscrl = (ScrollView) taskdetailwindow
									.getContentView().findViewById(
											R.id.taskdetailscrollview);
							taskdetailscrl.fullScroll(ScrollView.FOCUS_DOWN);

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									final int totalWidth = AnimView.mScreenWidth;
									final int totalHight = AnimView.mScreenHeight;
									ImageView hecheng = (ImageView) taskdetailwindow
											.getContentView().findViewById(
													R.id.wupin_hecheng);
									int[] position = new int[2];
									hecheng.getLocationOnScreen(position);
									// Position is passed as a fraction of screen size; for
									// example, x 540 on a 1080-wide screen gives 0.5. The rect
									// stays in pixels.
									ShowyindaoMLF('C', (float) position[0]
											/ totalWidth,
											(float) position[1] / totalHight,
											new RectF(position[0], position[1],
													position[0]
															+ hecheng.getWidth(),
													position[1]
															+ hecheng.getHeight()));
								}
							}, 400);
						}
					}, 300);
				}
			} else if (xiangqian.getVisibility() == View.VISIBLE) {
				if (MainActivity.cur_Head.indexOf('D') == -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScrollView taskdetailscrl;
							taskdetailscrl = (ScrollView) taskdetailwindow
									.getContentView().findViewById(
											R.id.taskdetailscrollview);
							taskdetailscrl.fullScroll(ScrollView.FOCUS_DOWN);

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									final int totalWidth = AnimView.mScreenWidth;
									final int totalHight = AnimView.mScreenHeight;
									ImageView hecheng = (ImageView) taskdetailwindow
											.getContentView().findViewById(
													R.id.wupin_xiangqian);
									int[] position = new int[2];
									hecheng.getLocationOnScreen(position);
									ShowyindaoMLF('D', (float) position[0]
											/ totalWidth,
											(float) position[1] / totalHight,
											new RectF(position[0], position[1],
													position[0]
															+ hecheng.getWidth(),
													position[1]
															+ hecheng.getHeight()));
								}
							}, 400);
						}
					}, 300);
				}
			}
		}

		((MainActivity) MainActivity.mMainContext).playMSound(0);

		LinearLayout task_caozuobuttonlay = (LinearLayout) convertView
				.findViewById(R.id.task_caozuobuttonlay);
		// The button bar is hidden when no button in it is visible.
		if (shiyong.getVisibility() == View.GONE
				&& xiangqian.getVisibility() == View.GONE
				&& diuqi.getVisibility() == View.GONE
				&& hecheng.getVisibility() == View.GONE
				&& youji.getVisibility() == View.GONE) {
			task_caozuobuttonlay.setVisibility(View.GONE);
		} else {
			task_caozuobuttonlay.setVisibility(View.VISIBLE);
		}

		// While a completed task waits to be submitted, outside touches are not accepted and the
		// background is removed, so the popup is not meant to close by tapping outside.
		if (rmtask.complete == 1 && hecheng.getVisibility() == View.VISIBLE) {
			taskdetailwindow.setOutsideTouchable(false);
			taskdetailwindow.setBackgroundDrawable(null);
		} else {
			taskdetailwindow.setOutsideTouchable(true);
			ColorDrawable cd = MainActivity.toumingcolor;
			taskdetailwindow.setBackgroundDrawable(cd);
		}
		taskdetailwindow.setFocusable(true);
		taskdetailwindow.setAnimationStyle(R.style.PopupAnimation);
		// The anchor only provides a window token, since the popup is centred with zero offsets.
		// The bag button of caozuoDialog is used when gameDialog is hidden.
		GMImageView beibaoopenimg = (GMImageView) gameDialog
				.findViewById(R.id.poploc);
		if (!gameDialog.isShowing()) {
			beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
		}

		// The window settings changed above are applied before it is shown.
		taskdetailwindow.update();
		taskdetailwindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);

	}

}
