/*
 * Checks the resource wiring the game code depends on. The first test inflates each layout listed
 * in LAYOUTS with an uncreated MainActivity as context. It looks up every listed id and compares
 * the view it finds with the class named for it, resolved through viewClass, and, where a parent
 * letter is given, with the exact class of its parent. The second test reads strings and integers
 * by literal numeric ids and compares them with named R entries. It then builds 77 tasks and one
 * general talk through MTask, confirming their texts split into name, description and speaker
 * lines.
 */
package com.lorneren.m3book;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner loads the app's merged resources, so getIdentifier, getString and inflate
 * below work on the real layout, id, string and integer tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	// layout, then id:Class[/P]: the class the code casts the view to, P the parent whose LayoutParams it casts (L Linear, R Relative, F Frame)
	static final String[] LAYOUTS = {
		"bookdetaildialog bdchild_face_image:ImageView bdl_gengxin:TextView bdl_image_back:ImageView bdl_laiyuan:TextView bdl_sudu:TextView bdl_title:TextView bdl_txtdetail:TextView bdl_txtmulu:TextView bdl_type_txt:TextView bdl_zuozhe:TextView detailbuy:ImageView jiguangimage:ImageView/L pinlun_edit_bdl:EditText pinlunlayout_bdl:LinearLayout second_type_txt:TextView",
		"chargelayout charge_amount_txt:TextView/L charge_headimg:GMImageView/L chongzhir2:RelativeLayout/L imgzhishi_left:GMImageView/L imgzhishi_right:GMImageView/L m_charge_button_google:GMImageView/L m_charge_button_paypal:GMImageView/L m_charge_button_zfb:GMImageView/L mchargeimg_left:GMImageView/L mchargeimg_mid:GMImageView/L mchargeimg_right:GMImageView/L",
		"customprogressdialog id_tv_loadingmsg:TextView loadingImageView:AMImageView",
		"floating contentandbottom:LinearLayout gonggaobackimg:ImageView/L gonggaobackimg1:ImageView/L img1:ImageView img2:ImageView memtotal:TextView shanliangimage:ImageView shanliangimage1:ImageView shanliangimage2:ImageView shanliangimage3:ImageView shanliangimage4:ImageView xinxilay:LinearLayout",
		"friendchildlayout chenghaotxt:TextView friendchecked:ImageView friendhead:MImageView friendnametxt:TextView friendtotallay:LinearLayout/L hujiainfo:TextView leveltxt:TextView wuqiinfo:TextView",
		"friendfatherlayout goupname:TextView type_image:ImageView",
		"gadialoglayout_beilv beilvimg0:ImageView beilvimg1:ImageView beilvimg2:ImageView beilvimg3:ImageView beilvrl0:RelativeLayout/L beilvrl1:RelativeLayout/L beilvrl2:RelativeLayout/L beilvrl3:RelativeLayout/L beilvtxt0:HBTextView beilvtxt1:HBTextView beilvtxt2:HBTextView beilvtxt3:HBTextView cancelimg:GMImageView fubreqcontent:TextView fubreqtitle:TextView okimg:GMImageView title_beilv:TextView/L",
		"gadialoglayout_buyitem buyitem_edit:EditText buyitemjiage:TextView cancelimg:GMImageView fubreqtitle:TextView okimg:GMImageView",
		"gadialoglayout_equipchange cancelimg:GMImageView compare_baoji1:TextView compare_baoji2:TextView compare_equip1:TextView compare_equip2:TextView compare_fangyu1:TextView compare_fangyu2:TextView compare_gongji1:TextView compare_gongji2:TextView compare_mingzhong1:TextView compare_mingzhong2:TextView compare_shanbi1:TextView compare_shanbi2:TextView compare_shengming1:TextView compare_shengming2:TextView fubreqtitle:TextView okimg:GMImageView",
		"gadialoglayout_fbreq cancelimg:GMImageView fubreqcontent:TextView fubreqtitle:TextView okimg:GMImageView",
		"gadialoglayout_flyconfirm cancelimg:GMImageView fubreqcontent_s:TextView fubreqtitle:TextView okimg:GMImageView",
		"gadialoglayout_youji cancelimg:GMImageView fubreqtitle:TextView okimg:GMImageView youjicontenttxt:TextView youjinameedit:EditText",
		"gamedialog exiticon:ImageView gamedetialicon:ImageView listWorm:ListView yinxiaoicon:ImageView",
		"giftitemlay giftdetailtxt:TextView gifticonimg:GMImageView gifttxtview:TextView",
		"gkdlayout lanmutxt:TextView linelayout0:LinearLayout linelayout1:LinearLayout linelayout2:LinearLayout linelayout3:LinearLayout playertxt0:TextView playertxt1:TextView playertxt2:TextView playertxt3:TextView",
		"guankalayout_sur gotoguankaimg:ImageView/L guankaenterdis:TextView guankaimg:MImageView guankaname:TextView guankarelay:RelativeLayout/L guankatuijianlevel:TextView",
		"headgriditem head_image:MImageView",
		"headsellayout headimg_gridview:GridView",
		"image_main IB_Camera:ImageButton IB_Function:ImageButton IB_LogoImg:ImageButton IB_Painting:ImageButton IB_Photo:ImageButton IB_Save:ImageButton TV_Info:TextView TV_Title:TextView WV_View:WebView",
		"image_test pager:ViewPager",
		"jinenglistlayout jinenglistitem:View jinenglistitemlin:LinearLayout/L npcjinengname:TextView npcjinengview:NPCJinengView",
		"laohujilay laohujiView:LaohujiView/L",
		"layout_title IB_LogoImg:ImageView",
		"list diannaoiconimg0:GMImageView/L diannaoiconimg1:GMImageView/L headimg1:MImageView mem_vip_imgb1:ImageView/L huanleimgview:GMImageView/L mperson1:RelativeLayout/L mperson2:RelativeLayout/L mperson3:RelativeLayout/L mperson4:RelativeLayout mperson5:RelativeLayout mperson6:RelativeLayout mperson7:RelativeLayout/L nengliangfengzhuangyiimg:GMImageView/L personimg1:GMImageView/L personimg2:GMImageView/L personimg3:GMImageView/L personimg4:GMImageView/L personimg5:GMImageView/L personimg6:GMImageView/L personimg7:GMImageView/L qianghuaup1:GMImageView/L qianghuaup2:GMImageView/L qliaotian1:ImageView qliaotian2:ImageView qliaotian3:ImageView qliaotian4:ImageView qliaotian5:ImageView qliaotian6:ImageView qliaotian7:ImageView refresh_cebian:NLPullRefreshView shenyuanimgview:GMImageView/L",
		"listtxtlay linetxt:TextView readflagimg:ImageView",
		"listtxtlay1 linetxt:TextView",
		"mailchildlayout attachimg1:ImageView attachimg2:ImageView attachimg3:ImageView attachimg4:ImageView attachimg5:ImageView attachlay:LinearLayout attachnum1:TextView attachnum2:TextView attachnum3:TextView attachnum4:TextView attachnum5:TextView contenttxt:TextView datetxt:TextView fromtxt:TextView subjecttxt:TextView unreadimg:ImageView",
		"npcrow row_icon0:GMImageView row_icon1:GMImageView row_icon2:GMImageView row_icon3:GMImageView row_title:TextView slah0:ImageView slah1:ImageView",
		"npctianfulist npctianfuimg:GMImageView npctianfujieshao:TextView npctianfuname:TextView tianfuitem:View",
		"okcancellayout btn_cancel:Button/L btn_ok:Button/L contenttxt:TextView logviewbackimg:GMImageView/L m3booklogviewid:LinearLayout/L titletxt:TextView",
		"outcaozuo baojishuxingvalue:TextView caozuo_bagimg:GMImageView caozuo_configimg:GMImageView/L caozuo_guankaimg:GMImageView caozuo_haoyouimg:GMImageView/L caozuo_infoimg:GMImageView caozuo_npcimg:GMImageView caozuo_renwuimg:GMImageView caozuo_skillimg:GMImageView caozuo_tujianimg:GMImageView caozuo_youjianimg:GMImageView caozuonamelin:LinearLayout caozuopanel0:LinearLayout caozuopanel1:LinearLayout caozuorelative:RelativeLayout chongzhiimgview:ChongzhiImgView/L downlayout:LinearLayout exprec_exp:ExpRec exprec_hp:OutRec exprec_ranliao:OutRec fangyushuxingvalue:TextView gongjishuxingvalue:TextView hujialanimg:ImageView labanumtxt:TextView mem_mainframes:FrameLayout/L mem_mainpanel1:FrameLayout mem_mainpanel2:FrameLayout mem_mainpanel3:FrameLayout mem_mainpanel4:FrameLayout member_hujiaslot1:ImageView member_hujiaslot2:ImageView member_hujiaslot3:ImageView member_hujiaview:EquipView member_wuqiname:TextView member_wuqishuxing:TextView member_wuqislot1:ImageView member_wuqislot2:ImageView member_wuqislot3:ImageView member_wuqiview:EquipView member_zhuangjianame:TextView member_zhuangjiashuxing:TextView memleveltxt:HBTextView memshuxinglv:HBTextView memshuxingps:HBTextView memshuxingrenwuimg:HeroView/L memsx:RelativeLayout memsxbackimg:GMImageView/L mingzhongshuxingvalue:TextView npc_hp:OutRec/F npc_jinengtileLay:FrameLayout npc_shuxingLay:FrameLayout npc_tianfuLay:FrameLayout npc_zhuangbeiLay:FrameLayout npcbaojivalue:TextView npccaozuo:RelativeLayout npccaozuoFram:FrameLayout/L npccaozuobackimg:GMImageView/L npccaozuohead:GMImageView npcchuzhanimg:GMImageView npcfangyuvalue:TextView npcgongjivalue:TextView npchptxt:TextView npchpvalue:TextView npcjieshaolin:LinearLayout npcjieshaotex:TextView npcjinenglist:ListView npcmingzhongvalue:TextView npcqiehuanview:NpcqiehuanView/L npcshanbivalue:TextView npcshengjiimg:GMImageView npcshuxingexp:ExpCircle/L npcshuxinglv:HBTextView/L npcshuxingname:HBTextView/L npcshuxingrank:GMImageView/L npctianfulist:ListView npcxuanzelin:LinearLayout npczhuangbeilist:ListView out_exptxtfloat:HBTextView outcaozuoname:TextView/L outheadimg:MImageView outhptxt:HBTextView outjingbiimg:GMImageView/L outmoneytxt:TextView outnengliangimg:GMImageView/L outnengliangtxt:TextView outranliaostaictxt:HBTextView outranliaotxt:HBTextView ranliaoguanimg1:GMImageView ranliaoguanimg2:GMImageView ranliaoguanimg3:GMImageView ranliaoguanimg4:GMImageView ranliaoguanimg5:GMImageView ranliaoguanimg6:GMImageView ranliaoguanimg7:GMImageView shanbishuxingvalue:TextView shengmingshuxingvalue:TextView shuxinggaiyao:NPCShuXingView shuxingjuti:LinearLayout shuxingqiehuanLay:FrameLayout talkmaincancel:Button talkmainsend:Button talkviewmain:EditText talkviewrelative:RelativeLayout talkviewtarget:EditText tfwqview:TFWQView uibackimg:GMImageView/L uibacklin:LinearLayout uplayout:LinearLayout wuqilanimg:ImageView wuqishuxingtxtlayout:LinearLayout wuqiteshuxiaoguo:TextView wuqixiangqianlayout:LinearLayout xiaoxiimg:GMImageView xiaoxiimgFlash:GMImageView zhuangjiateshuxiaoguo:TextView zuocetubiao:RelativeLayout zuocetubiao01:GMImageView zuocetubiao02:GMImageView zuocetubiao03:GMImageView zuocetubiao04:GMImageView zuocetubiaoimg:GMImageView/L zuocetubiaolin:LinearLayout/L",
		"playegggamedialog bossoutjingbao:RelativeLayout bossoutjingbaoguang:RelativeLayout dialogcontent:RelativeLayout exiticon:ImageView gamedetialicon:ImageView jingbaoView:JingbaoView/R jingbaoguangView:JingBaoGuangView/R labanumtxt:TextView listWorm:ListView mstextpanel:MSTextPanel/L personleft:GMImageView/L personright:GMImageView/L status_view:StatusView/L statusbar:LinearLayout/L talkmaincancel:Button talkmainsend:Button talkview:RelativeLayout talkviewmain:EditText talkviewrelative:RelativeLayout talkviewtarget:EditText yinxiaoicon:ImageView",
		"poi_item biaochiicon:GMImageView poidistance:TextView poiname:TextView suoicon:GMImageView typeicon:GMImageView",
		"popwindow_caozuo item_detailtxt:TextView wupin_cunru:ImageView wupin_diuqi:ImageView wupin_geiyu:ImageView wupin_hecheng:ImageView wupin_quhui:ImageView wupin_shiyong:ImageView wupin_xiangqian:ImageView wupin_youji:ImageView",
		"popwindow_dnpcdetail baojishuxingvalue:TextView chuzhanimg:ImageView dnpcdjnametxt:TextView dnpcheadimg:GMImageView dnpchuizhangimg:GMImageView dnpchujiaimg:GMImageView dnpchujiatxt:TextView dnpcwuqiimg:GMImageView dnpcwuqitxt:TextView fangyushuxingvalue:TextView gift1:RelativeLayout gift2:RelativeLayout gift3:RelativeLayout gift4:RelativeLayout gift5:RelativeLayout giftimg1:GMImageView giftimg2:GMImageView giftimg3:GMImageView giftimg4:GMImageView giftimg5:GMImageView giftlayout:LinearLayout gifttxt1:TextView gifttxt2:TextView gifttxt3:TextView gifttxt4:TextView gifttxt5:TextView gongjishuxingvalue:TextView leveltxt:TextView mingzhongshuxingvalue:TextView npc_exprec:ExpRec npccurindextxt:TextView npclivetypeimg:ImageView shanbishuxingvalue:TextView shengmingshuxingvalue:TextView",
		"popwindow_friend addfriend:ImageView deleteFriend:ImageView friendList:ExpandableListView mailMsg:ImageView mailWuPin:ImageView startFB:ImageView",
		"popwindow_fudai fudaiitemimg:GMImageView fudaiitemtxt:TextView",
		"popwindow_guanka fanye_exit:ImageView fanye_left:ImageView fanye_right:ImageView fanyelay:RelativeLayout guankaList:ListView/L guankalayr:RelativeLayout/L poiList:ListView/L poi_button_didian:Button poi_button_gongneng:Button poi_button_guanka:Button poi_button_quanbu:Button poi_button_renwu:Button poisearch:EditText",
		"popwindow_lastread lastreadlist:ListView pop_titletxt:TextView",
		"popwindow_mail mailList:ExpandableListView",
		"popwindow_mailcaozuo mailbiaoji:ImageView maildelete:ImageView mailjieshou:ImageView mailjujue:ImageView mailreply:ImageView mailshouqu:ImageView",
		"popwindow_mailreply content_edit:EditText sendmail:ImageView subject_edit:TextView to_edit:EditText",
		"popwindow_qianghua nengliangneedtxt:TextView qianghuaback:GMImageView qianghuabackfz:GMImageView qianghuado:ImageView qianghuadonghua:GMImageView qianghuadonghuafz:GMImageView qianghuaeffecttxt:TextView qianghuajinghua:GMImageView qianghuajinghuanum:TextView qianghuawuqi:GMImageView",
		"popwindow_shezhiwindow bgmkaiguanimg:ImageView bgmkaiguantex:TextView caozuobgmkaiguanlin:LinearLayout fanhuifeichuanimg:ImageView fanhuifeichuantex:TextView juchikaiguanimg:ImageView juchikaiguantex:TextView lizikaiguanimg:ImageView lizikaiguantex:TextView qiehuanyaoganimg:ImageView qiehuanyaogantex:TextView shezhibackimg:GMImageView/L shezhiviewcontents:LinearLayout/R tuichukaiguanimg:ImageView tuichukaiguantex:TextView",
		"popwindow_skilldetail skilldetail:TextView skilliconbig:GMImageView skillnamebig:TextView",
		"popwindow_store storeBackground:StoreBackground/L storeList:ListView/R tibuJinengScv:ScrollView/R tibujinengView:TibuWujiangJinengView tibuwujiangfanhui:ImageView/L tibuwujiangtianjia:ImageView/L tibuwujiangxiangxirat:RelativeLayout/R wujiangtibuxinagxiview:WujiangTibuXiangxiView",
		"popwindow_taskdetail item_detailtxt:TextView item_faqiren:TextView pop_titletxt:TextView task_caozuobuttonlay:LinearLayout taskdetailscrollview:ScrollView tasklocimg:MImageView tasklocimgframe:FrameLayout wupin_diuqi:ImageView wupin_hecheng:ImageView wupin_shiyong:ImageView wupin_xiangqian:ImageView wupin_youji:ImageView",
		"popwindow_tujian tujianBackground:TujianView/L tujianfanhuiimg:ImageView/L tujiangaiyaoList:ListView tujianjutiList:ListView",
		"popwindow_wupin beibaobiaoqian:LinearLayout beibaorenwulan:ImageView beibaowupinlan:ImageView beibaoyouji:ImageView beibaozhengli:ImageView cangkubiaoqian:LinearLayout pop_titletxt:TextView",
		"resultdialog RankImageView:GMImageView anniu_fuhuo:ImageView/L anniu_shangfangimg:ImageView/L centerofparent:LinearLayout choujianglay:RelativeLayout choujiangview:ChouJiangView contentlay:RelativeLayout daojishi_txt:HBTextView/L daojishirelay:RelativeLayout/L fuhuorelay:RelativeLayout/L gojiesuan:GMImageView gostatics:GMImageView jiesuanlayout_detail:LinearLayout/R jinbileft_img:GMImageView/L jinbileft_txt:TextView loadingImageView:GMImageView result_detail:TextView result_titleimg:GMImageView/L reward_detail:TextView statlay:RelativeLayout statlist:ListView timeimg:GMImageView/R vectorylay:RelativeLayout zhanlipinhs:HorizontalScrollView/L zhanlipinlin:LinearLayout zhanlipintxt:TextView zhanlipinview:ZhanLiPinView",
		"row row_icon:ImageView row_icon_right:ImageView row_title:TextView row_txt_right:TextView",
		"shengjidialog shengjitotal:GMImageView/L shengjiview:ShengJiView/L",
		"storeitem goumail:ImageView goumair:ImageView/L rightstore:RelativeLayout storeitemViewleft:StoreitemView/R storeitemViewright:StoreitemView/R storeitemlin:LinearLayout/L wujiangl:ImageView/L wujiangr:ImageView/L wujiangxiangxil:ImageView/L wujiangxiangxir:ImageView/L xiangqingl:ImageView xiangqingr:ImageView/L",
		"surmp btnPause1:Button btnPlayUrl1:Button btnStop1:Button skbProgress1:SeekBar surfaceView11:SurfaceView vbuffertextview1:TextView videocontrolllayout1:LinearLayout",
		"talkitem talklabel:TextView talklcontent:TextView",
		"talklayout caozuotoolid:LinearLayout contentrelay:RelativeLayout/L talkList:ListView talkbackimgview:ImageView talkbackimgview1:GMImageView talkhide:ImageView talklab1:Button talklab2:Button talklab3:Button talklab4:Button wanttalk:Button",
		"toastitem toasttxt:TextView",
		"tujiangaiyaoitem tujiangaiyaoitem1:TujianGaiyaoItemView tujiangaiyaoitem2:TujianGaiyaoItemView tujiangaiyaoitem3:TujianGaiyaoItemView tujiangaiyaoitem4:TujianGaiyaoItemView tujiangaiyaolin:LinearLayout/L",
		"tujianxiangxiitem tujianjieshaotext:TextView/L tujianxiangxiitem:TujianXiangxiItemView tujianxiangxilin:LinearLayout/R",
		"weibosharedialog abouttxtview:TextView dialog_title_image:ImageView image_typeofshare:ImageView sinaweibo_edit:EditText sinaweibo_fabu:Button sinaweibo_shouquan:Button sinaweibo_zhuxiao:Button txtview_typeofshare:TextView",
		"wormitem wormDetail:TextView wormImage:ImageView wormImagebase:ImageView",
		"yindaolayout guidejiantou:GMImageView/L guidetxt:TextView/L handzhishiview:HandZhiShiView/L userguide:RelativeLayout zhishiview:ZhiShiView/L",
		"outdialog mstextpanel:MSTextPanel/L npccmdlist:ListView personleft:GMImageView/L personright:GMImageView/L poploc:GMImageView renwuwupinimg:GMImageView/L talkview:RelativeLayout textpanelbackimg:GMImageView/L",
		"main gamestartimg:ImageView mem_mainframes:FrameLayout tfwqview:TFWQView yibiaoView:YibiaoView"
	};

	/**
	 * Resolves a short class name from LAYOUTS by trying each package prefix in order and
	 * returning the first class Class.forName finds. For example, ImageView resolves as
	 * android.widget.ImageView on the first try, while ViewPager falls through to the last prefix.
	 * If a short name existed in two of the packages, the earlier prefix would win. One-argument
	 * Class.forName also initializes the class it loads, so its static initializers run.
	 */
	static Class<?> viewClass(String c) throws Exception {
		for (String p : new String[] { "android.widget.", "android.view.", "android.webkit.", "com.lorneren.m3book.", "com.lorneren.outworld.", "android.support.v4.view." }) {
			try {
				return Class.forName(p + c);
			} catch (ClassNotFoundException e) {
			}
		}
		// Reached only when every prefix has failed. The bare name in the exception points to the
		// failing spec in the test report.
		throw new ClassNotFoundException(c);
	}

	/**
	 * Stops at the first bad row, with a message naming the layout or the layout/id pair, so one
	 * broken layout hides any problems in later rows of the array.
	 */
	@Test
	public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
		// the custom views take MainActivity as their context (attached, not created)
		Activity act = Robolectric.buildActivity(MainActivity.class).get();
		// Because only get() was called, MainActivity's onCreate never runs here, so the static is
		// assigned by hand and no game setup happens before inflation.
		MainActivity.mMainContext = act;
		// The inflater is bound to the activity, so every view is built with that activity's theme
		// and resources.
		LayoutInflater inflater = LayoutInflater.from(act);
		for (String row : LAYOUTS) {
			// Rows are split on single spaces: f[0] is the layout name and each later token is one
			// id spec.
			String[] f = row.split(" ");
			// getIdentifier returns 0 for a name missing from the layout table, and the next
			// assertion reports that case with the layout name.
			int lid = act.getResources().getIdentifier(f[0], "layout", act.getPackageName());
			assertTrue(f[0], lid != 0);
			// Inflating with a null root attaches the tree to nothing and returns the layout's top
			// view, whose own layout attributes are not turned into LayoutParams.
			View root = inflater.inflate(lid, null);
			for (int i = 1; i < f.length; i++) {
				// Splitting on a colon or a slash turns jiguangimage:ImageView/L into three parts,
				// the id, the class and the parent letter, while a spec without a slash gives just
				// two.
				String[] v = f[i].split("[:/]");
				int id = act.getResources().getIdentifier(v[0], "id", act.getPackageName());
				// findViewById searches the whole inflated tree, including the root, and returns
				// the first match, so an id repeated within one layout is checked only at its
				// first occurrence.
				View view = root.findViewById(id);
				assertNotNull(f[0] + "/" + v[0], view);
				// isInstance accepts subclasses, so a custom view that extends the named class
				// passes. When the check fails, the message prints the view's actual class.
				assertTrue(f[0] + "/" + v[0] + " is " + view.getClass(), viewClass(v[1]).isInstance(view));
				if (v.length > 2) {
					// L maps to LinearLayout, R to RelativeLayout, and any other letter, F
					// included, to FrameLayout.
					String lp = v[2].equals("L") ? "LinearLayout" : v[2].equals("R") ? "RelativeLayout" : "FrameLayout";
					// The parent's exact class name is compared rather than using instanceof, so a
					// subclass of the named layout fails. The view must also have a parent, so a
					// spec with a letter cannot name the layout's root.
					assertEquals(f[0] + "/" + v[0], "android.widget." + lp, ((ViewGroup) view.getParent()).getClass().getName());
				}
			}
		}
		// Checked separately because the framework id android.R.id.list cannot be written in
		// LAYOUTS: those lookups go through the app's own package name.
		View list = inflater.inflate(R.layout.list, null);
		assertTrue(list.findViewById(android.R.id.list) instanceof android.widget.ListView);
	}

	/**
	 * When resources are renumbered, the literal sums here stop matching their named entries and
	 * the equality checks fail, while missing ids make getString throw.
	 */
	@Test
	public void literalNumberedStringsParseAsTheirCallersRead() {
		// A plain created Activity supplies the resources, and no MainActivity is built in this
		// test.
		Activity act = Robolectric.buildActivity(Activity.class).create().get();
		MainActivity.mMainContext = act;
		// task items (2131493724 + id) and their descriptions
		for (int i = 0; i < 32; i++) {
			// Each index selects ids counting up from a literal base, 32 from each base. getString
			// throws Resources.NotFoundException when an id is absent, and the length check
			// rejects an empty string.
			assertTrue(act.getString(2131493724 + i).length() > 0);
			assertTrue(act.getString(2131493756 + i).length() > 0);
		}
		// skill needs; gift names differ from their texts; stage, difficulty and hero names
		for (int i = 1; i <= 16; i++)
			assertTrue(act.getString(2131492890 + i).length() > 0);
		// Pairs the i-th id of one block with the i-th id of the other for 52 indices, and every
		// pair must hold different text.
		for (int i = 0; i < 52; i++)
			assertFalse(act.getString(2131492907 + i).equals(act.getString(2131492959 + i)));
		// Ties literal arithmetic to the generated table: the base plus 99 must give the same
		// string as the named guankanamestring99. The next two lines check the same for a base
		// plus 3 and for a single literal.
		assertEquals(act.getString(R.string.guankanamestring99), act.getString(2131494799 + 99));
		assertEquals(act.getString(R.string.nandu3), act.getString(2131494921 + 3));
		assertEquals(act.getString(R.string.npcnamestring015), act.getString(2131494826));
		// hero intros are split at the first newline into title and body
		for (int i = 0; i < 6; i++) {
			// Both halves must be non-empty. A one-letter title, a newline and a one-letter body
			// give index 1 and length 3, and 1 lies strictly between 0 and 2. A leading newline
			// gives index 0 and a trailing one gives index length - 1, and both fail.
			String s = act.getString(2131493898 + i);
			assertTrue(s.indexOf('\n') > 0 && s.indexOf('\n') < s.length() - 1);
		}
		// task levels: literal tasklevel000 + taskid and tasklevelstart02 + taskid agree
		for (int t = 0; t < 77; t++)
			assertEquals(act.getResources().getInteger(2131427398 + t), act.getResources().getInteger(R.integer.tasklevelstart02 + t));
		// tasks read as Name#Description, and their talks as name#L|R#words$
		for (int t = 0; t < 77; t++) {
			// Builds a new MTask for each task id from 0 to 76 and fills it through CreateTask
			// with the same second and third arguments each time.
			MTask task = new MTask();
			task.CreateTask(t, 1, 0);
			assertTrue(task.taskName.length() > 0);
			// A '#' left in the description would show that the Name#Description text was not
			// split at its separator.
			assertFalse(task.taskDescription.contains("#"));
			// Each task needs at least one talk line, and every line's personloc must be exactly L
			// or R, compared case-sensitively.
			assertTrue(task.mPersonWords.size() > 0);
			for (PersonWord w : task.mPersonWords)
				assertTrue(w.personloc.equals("L") || w.personloc.equals("R"));
		}
		// A general talk built from jiejucgtalk00 must parse to exactly one PersonWord.
		MTask talk = new MTask();
		talk.CreateGeneralTalk(R.string.jiejucgtalk00, 3);
		assertEquals(1, talk.mPersonWords.size());
	}
}
