/*
 * Builds the data of one game task and the dialogue shown around it, writing everything into
 * public fields that other code reads afterwards. Each Create*Talk method picks a string resource
 * by adding an offset to a base resource id. It then splits that string into speaker entries on
 * '$' and '#' and replaces mPersonWords with the result. CreateTask takes one of two paths. For a
 * normal task it loads the level requirement, stage numbers, name, description and in-progress
 * dialogue from resources, then calls initTaskSuc. initTaskSuc fills targets and rewards per task
 * id and recomputes the experience reward from the level held in playerlevel. For a special task,
 * CreateTask sets fixed values and rewards itself.
 */
package com.lorneren.m3book;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds one task as public mutable fields with no reset step. Each method writes only the fields
 * it names, and every other field keeps its initializer or whatever an earlier call on the same
 * instance left there.
 */
public class MTask {
	public String taskName;
	public boolean isbosstalk = false;
	public int isoltalk = 0;
	public int ranliaocost = 0;
	public String taskDescription;
	/**
	 * Kept as this initializer for special tasks and for task ids that fall to the default branch
	 * of initTaskSuc, since only the numbered cases assign it.
	 */
	public String taskFQName = "$noop$%n";
	public String taskWCName = "";
	public int taskid = 0;
	public int specialtaskid = 0;
	public int taskreqlevel = 60;
	public int complete = -1;
	public boolean ismaintask = false;
	public boolean isspecialtask = false;
	public String leftperson = "";
	public String rightperson = "";
	public int taskreqhaoganPID = -1;
	public int taskreqhaoganvalue = 0;
	/**
	 * Twelve required counts indexed by slot. Cases 1 to 20 and 22 to 31 of initTaskSuc replace it
	 * with a new array and set some slots. Other ids leave whatever array the instance already
	 * had.
	 */
	public int[] monster_needed = new int[12];
	/**
	 * Same twelve-slot shape as monster_needed. It is allocated as zeros only inside initTaskSuc,
	 * so after the special-task path of CreateTask it stays null.
	 */
	public int[] monster_neededcur;
	/**
	 * Assigned only by special tasks 2 to 9, rising from 60 for id 2 to 10800 for id 9. Other
	 * paths keep 0 or an earlier value.
	 */
	public int leijitime = 0;
	public int taskguanka = 0;
	public int taskguankahard = 0;
	public int taskwupingid = -1;
	public int taskqishiwupingid = -1;
	public int tasktime = 0;
	public int taskrank = 0;
	public int taskpreid = 0;
	public int taskgot_nengliang = 0;
	public int taskgot_exp = 0;
	/**
	 * Paired by index with taskgot_itemnum. Every assignment in this class gives both arrays the
	 * same length; for example, special task 9 sets three entries with counts 70, 10 and 1.
	 */
	public String []taskgot_item = null;
	public int []taskgot_itemnum = null;
	public int taskgot_npcid = -1;
	public int taskgot_npcexp = -1;
	/**
	 * Written by CreateTalk and CreateTask and read only by initTaskSuc. The level formulas there
	 * therefore use the level from the latest of those calls, or 1 if neither has run.
	 */
	private int playerlevel = 1;
	public int [] taskNPC = null;
	public int [] taskNPC_EXP = null;
	/**
	 * Output of every Create*Talk method and of CreateTask on the normal path. Each call clears
	 * the list first, then appends one PersonWord per parsed entry in the order the entries appear
	 * in the string.
	 */
	public ArrayList<PersonWord> mPersonWords = new ArrayList<PersonWord>();
	public int outmapid = -1;
	public int taskshoujimapid = -1;
	public int taskshoujiX1 = -1;
	public int taskshoujiY1 = -1;
	public int taskshoujiX2 = -1;
	public int taskshoujiY2 = -1;
	/**
	 * Cases 54, 55, 56 and 74 of initTaskSuc set these three together, always with husongnpcexp
	 * 5000. Other tasks keep -1, 1000 and 0.
	 */
	public int husongnpcid = -1;
	public int husongnpcexp = 1000;
	public int husongtalkid = 0;
	public boolean chongfutask = false;
	/**
	 * Multiplier for the experience formula at the end of initTaskSuc. It is overwritten there for
	 * ids 20 and below and for 21 to 41, and set per case for many ids from 42 on.
	 */
	float jichurate = 1.0f;
	
	/**
	 * Read from MainActivity's static field when the object is constructed, so that field must be
	 * set before any MTask is created. All resource lookups in this class go through this context.
	 */
	public Context mcontext = MainActivity.mMainContext;
	
	/**
	 * Person ids accepted by CreateTalk. Each selects the base string resource of that person's
	 * lines; an id outside these leaves the base id at 0.
	 */
	private static final int PERSON_AI_INDEX = 0;
    private static final int PERSON_DZ_INDEX = 1;
    private static final int PERSON_YS_INDEX = 2;
    private static final int PERSON_CST_INDEX = 3;
    private static final int PERSON_AN_INDEX = 4;
    private static final int PERSON_MN_INDEX = 5;
    private static final int PERSON_SBR_INDEX = 6;
    
    /**
     * Records curlevel for later use by initTaskSuc. It then loads one of the ten string entries
     * that follow the chosen person's base resource and parses it into mPersonWords.
     */
    public void CreateTalk(int personid, int curlevel, int personhaogan) {
   		
   		playerlevel = curlevel;
   		int talkstartid = 0;
   		// Math.random() returns a value in [0,1), so this gives 1 to 10. For example, 0.37 becomes
   		// 3.7, casts to 3, and yields 4, the fourth entry after the base.
   		int talkindex = (int) (Math.random()*10) + 1;
   		switch(personid) {
   		case PERSON_AI_INDEX:
   			talkstartid = R.string.persontalkAI000;
   			break;
   		case PERSON_DZ_INDEX:
   			talkstartid = R.string.persontalkAR000;
   			break;
   		case PERSON_YS_INDEX:
   			talkstartid = R.string.persontalkYS000;
   			break;
   		case PERSON_CST_INDEX:
   			talkstartid = R.string.persontalkCST000;
   			break;
   		case PERSON_AN_INDEX:
   			talkstartid = R.string.persontalkAN000;
   			break;
   		case PERSON_MN_INDEX:
   			talkstartid = R.string.persontalkMN000;
   			break;
   		case PERSON_SBR_INDEX:
   			talkstartid = R.string.persontalkMN000;
   			break;
   		default:
   			break;
   		}
   	    
   		// Adding talkindex to the base id depends on the ten lines having resource ids that follow
   		// the base id one by one.
   		String personwords = mcontext.getString(talkstartid + talkindex);
   		mPersonWords.clear();
   		// Each '$' ends one entry laid out as name#location#text. For example, "A#L#hi$B#R#yo$"
   		// yields (A,L,hi) and (B,R,yo). Any text after the last '$' is never parsed, and a string
   		// with no '$' leaves the list empty.
   		for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
   			String aword = personwords.substring(0, personindex);
   			int aindex = aword.indexOf('#');
   			// An entry containing no '#' is dropped without error.
   			if(aindex != -1) {
   				String personname = aword.substring(0, aindex);
   				aword = aword.substring(aindex+1);
   				aindex = aword.indexOf('#');
   				// Only the first two '#' split the entry, so the text part may itself contain '#'.
   				// An entry with just one '#' is dropped.
   				if(aindex != -1) {
   					String personloc = aword.substring(0, aindex);
   					String personrealword = aword.substring(aindex+1);
   					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
   				}
   			}
   			// Cutting off the consumed entry and its '$' lets the next indexOf find the following
   			// separator. Each pass shortens the string, so the loop always ends.
   			personwords = personwords.substring(personindex+1);
   		}    	
   	}
    
    /**
     * Loads the entry at prepareevent plus eventid and parses it the same way as CreateTalk. For
     * two specific events it also sets the stage number.
     */
    public void CreateEventTalk(int eventid) {
   		
   		int talkstartid = R.string.prepareevent + eventid;
   		String personwords = mcontext.getString(talkstartid);
   		mPersonWords.clear();
   		for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
   			String aword = personwords.substring(0, personindex);
   			int aindex = aword.indexOf('#');
   			if(aindex != -1) {
   				String personname = aword.substring(0, aindex);
   				aword = aword.substring(aindex+1);
   				aindex = aword.indexOf('#');
   				if(aindex != -1) {
   					String personloc = aword.substring(0, aindex);
   					String personrealword = aword.substring(aindex+1);
   					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
   				}
   			}
   			personwords = personwords.substring(personindex+1);
   		}	
   		// Only events 85 and 60 change taskguanka, to 62 and 63 respectively. Any other event
   		// leaves the earlier value in place.
   		if(eventid == 85) {
   			taskguanka = 62;
   		} else if(eventid == 60) {
   			taskguanka = 63;
   		}
   	}
    
    /**
     * Picks between the two resource series starting at boss000talka and boss000talkb, each offset
     * by bossoutid, so the same boss id can produce either of two lines. The entry format and
     * parsing are the same as in CreateTalk.
     */
    public void CreateBossOutTalk(int bossoutid) {
   		
   		int talkstartid;
   		// Values above 0.5 pick the a series. A draw of exactly 0.5 or below picks the b series,
   		// so the odds are almost exactly even.
   		if(Math.random() > 0.5) {
   			talkstartid = R.string.boss000talka + bossoutid;
   		} else {
   			talkstartid = R.string.boss000talkb + bossoutid;
   		}
   		String personwords = mcontext.getString(talkstartid);
   		mPersonWords.clear();
   		for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
   			String aword = personwords.substring(0, personindex);
   			int aindex = aword.indexOf('#');
   			if(aindex != -1) {
   				String personname = aword.substring(0, aindex);
   				aword = aword.substring(aindex+1);
   				aindex = aword.indexOf('#');
   				if(aindex != -1) {
   					String personloc = aword.substring(0, aindex);
   					String personrealword = aword.substring(aindex+1);
   					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
   				}
   			}
   			personwords = personwords.substring(personindex+1);
   		}	
   		
   	}
    
    /**
     * Loads the entry at caijitalk000 plus eventid and parses it into mPersonWords with the same
     * name#location#text$ rules.
     */
    public void CreateCaiJiTalk(int eventid) {
   		
   		int talkstartid = R.string.caijitalk000 + eventid;
   		String personwords = mcontext.getString(talkstartid);
   		mPersonWords.clear();
   		for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
   			String aword = personwords.substring(0, personindex);
   			int aindex = aword.indexOf('#');
   			if(aindex != -1) {
   				String personname = aword.substring(0, aindex);
   				aword = aword.substring(aindex+1);
   				aindex = aword.indexOf('#');
   				if(aindex != -1) {
   					String personloc = aword.substring(0, aindex);
   					String personrealword = aword.substring(aindex+1);
   					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
   				}
   			}
   			personwords = personwords.substring(personindex+1);
   		}	
   		
   	}
    
    /**
     * The caller supplies the base id, so any run of string resources in the name#location#text$
     * layout can be loaded. startid plus talkid must name an existing string, or getString throws
     * Resources.NotFoundException.
     */
    public void CreateGeneralTalk(int startid ,int talkid) {
   		
   		int talkstartid = startid + talkid;
   		String personwords = mcontext.getString(talkstartid);
   		mPersonWords.clear();
   		for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
   			String aword = personwords.substring(0, personindex);
   			int aindex = aword.indexOf('#');
   			if(aindex != -1) {
   				String personname = aword.substring(0, aindex);
   				aword = aword.substring(aindex+1);
   				aindex = aword.indexOf('#');
   				if(aindex != -1) {
   					String personloc = aword.substring(0, aindex);
   					String personrealword = aword.substring(aindex+1);
   					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
   				}
   			}
   			personwords = personwords.substring(personindex+1);
   		}	
   		
   	}
    
    /**
     * Loads the entry at searchtask000 plus id and parses it into mPersonWords in the same entry
     * format as the other talk methods.
     */
    public void CreateHusongTalk(int id) {
   		
   		int talkstartid = R.string.searchtask000 + id;
   		String personwords = mcontext.getString(talkstartid);
   		mPersonWords.clear();
   		for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
   			String aword = personwords.substring(0, personindex);
   			int aindex = aword.indexOf('#');
   			if(aindex != -1) {
   				String personname = aword.substring(0, aindex);
   				aword = aword.substring(aindex+1);
   				aindex = aword.indexOf('#');
   				if(aindex != -1) {
   					String personloc = aword.substring(0, aindex);
   					String personrealword = aword.substring(aindex+1);
   					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
   				}
   			}
   			personwords = personwords.substring(personindex+1);
   		}	
   		
   	}
    
    /**
     * Loads the entry at taskcomplet000 plus eventid and replaces mPersonWords with its parsed
     * entries.
     */
    public void CreateCompleteTalk(int eventid) {
   		
   		int talkstartid = R.string.taskcomplet000 + eventid;
   		String personwords = mcontext.getString(talkstartid);
   		mPersonWords.clear();
   		for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
   			String aword = personwords.substring(0, personindex);
   			int aindex = aword.indexOf('#');
   			if(aindex != -1) {
   				String personname = aword.substring(0, aindex);
   				aword = aword.substring(aindex+1);
   				aindex = aword.indexOf('#');
   				if(aindex != -1) {
   					String personloc = aword.substring(0, aindex);
   					String personrealword = aword.substring(aindex+1);
   					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
   				}
   			}
   			personwords = personwords.substring(personindex+1);
   		}	
   		
   	}
   	
   	/**
   	 * A specialid of 0 builds a normal task from resources indexed by taskidv. Any other specialid
   	 * builds a special task from fixed values, and taskidv is not read on that path.
   	 */
   	public void CreateTask(int taskidv, int curlevel, int specialid) {
   		if(specialid == 0) {
   			playerlevel = curlevel;
   			taskid = taskidv;
   			// Each lookup adds taskid to the base id of an integer resource series, so entry n of
   			// every series belongs to task n and must exist for that id.
   			taskreqlevel = mcontext.getResources().getInteger(R.integer.taskreqlevel000+taskid);
   			taskguanka = mcontext.getResources().getInteger(R.integer.taskguanka000+taskid);
   			taskguankahard = mcontext.getResources().getInteger(R.integer.taskguankahard000+taskid);
   			// The task text holds the name and the description separated by the first '#'. For
   			// example, "Name#Go there" sets taskName to "Name" and taskDescription to "Go there".
   			// Without a '#', taskName keeps its previous value and the whole string becomes the
   			// description.
   			taskDescription = mcontext.getString(R.string.tasktext000+taskid);
   			int tasknameindex = taskDescription.indexOf('#');
   			if(tasknameindex != -1) {
   				taskName = taskDescription.substring(0, tasknameindex);
   				taskDescription = taskDescription.substring(tasknameindex+1);
   			}
   			// The in-progress dialogue for this task uses the same name#location#text$ entry
   			// format that the talk methods parse.
   			String personwords = mcontext.getString(R.string.inprogresstasktext000+taskid);
   			mPersonWords.clear();
   			for(int personindex=personwords.indexOf('$'); personindex!=-1; personindex = personwords.indexOf('$')) {
       			String aword = personwords.substring(0, personindex);
       			int aindex = aword.indexOf('#');
       			if(aindex != -1) {
       				String personname = aword.substring(0, aindex);
       				aword = aword.substring(aindex+1);
       				aindex = aword.indexOf('#');
       				if(aindex != -1) {
       					String personloc = aword.substring(0, aindex);
       					String personrealword = aword.substring(aindex+1);
       					mPersonWords.add(new PersonWord(personname, personloc, personrealword));
       				}
       			}
       			personwords = personwords.substring(personindex+1);
       		}
   			// Called last because it reads the taskid and playerlevel assigned above; it also
   			// allocates monster_neededcur.
   			initTaskSuc();	
   		} else {
   			// Special tasks get taskid -specialid (for example, special 3 gives -3), level
   			// requirement 1 and taskguanka 999. initTaskSuc is not called on this path, so the
   			// experience formula does not run and monster_neededcur is not allocated.
   			isspecialtask = true;
   			playerlevel = curlevel; 
   			specialtaskid = specialid;
   			taskid = 0 - specialid;
   			taskreqlevel = 1;
   			taskguanka = 999;
   			taskguankahard = 0;
   			// The name and description are split on the first '#' exactly as on the normal path,
   			// but the text comes from specialtasktext offset by specialid.
   			taskDescription = mcontext.getString(R.string.specialtasktext+specialid);
   			int tasknameindex = taskDescription.indexOf('#');
   			if(tasknameindex != -1) {
   				taskName = taskDescription.substring(0, tasknameindex);
   				taskDescription = taskDescription.substring(tasknameindex+1);
   			}
   			
   			// Sets rewards per special id. Ids 2 to 9 also set leijitime. An id outside 1 to 10
   			// matches no case, so earlier reward values stay.
   			switch(specialid) {
   			case 1:
	   			taskgot_nengliang = 5000;
	   			taskgot_item = new String[]{"["};
	   			taskgot_itemnum = new int[]{1};
	   			break;
   			case 2:
   				taskgot_item = new String[]{"{"};
   				taskgot_itemnum = new int[]{10};
   				leijitime = 60;
   				break;
   			case 3:
   				taskgot_item = new String[]{"{", "W"};
   				taskgot_itemnum = new int[]{20, 2};
   				leijitime = 300;
   				break;
   			case 4:
   				taskgot_item = new String[]{"{", "|"};
   				taskgot_itemnum = new int[]{30, 5};
   				leijitime = 600;
   				break;
   			case 5:
   				taskgot_item = new String[]{"{", "X"};
   				taskgot_itemnum = new int[]{50, 1};
   				leijitime = 1200;
   				break;
   			case 6:
   				taskgot_item = new String[]{"{", "X"};
   				taskgot_itemnum = new int[]{50, 2};
   				leijitime = 1800;
   				break;
   			case 7:
   				taskgot_item = new String[]{"{", "]"};
   				taskgot_itemnum = new int[]{30, 1};
   				leijitime = 3600;
   				break;
   			case 8:
   				taskgot_nengliang = 1000;
   				taskgot_item = new String[]{"{", "^"};
   				taskgot_itemnum = new int[]{50, 2};
   				leijitime = 7200;
   				break;
   			case 9:
   				taskgot_nengliang = 1500;
   				taskgot_item = new String[]{"{", "|", "_"};
   				taskgot_itemnum = new int[]{70, 10, 1};
   				leijitime = 10800;
   				break;
   			case 10:
   				taskgot_item = new String[]{"{"};
   				taskgot_itemnum = new int[]{10};
   				break;
   			}
   			
   		}
   	}
   	
   	/**
   	 * Fills targets, rewards and the two name fields for the current taskid, then replaces the
   	 * experience reward with a value computed from jichurate and a level factor. It depends on
   	 * taskid and playerlevel being set first, which CreateTask does on the normal path.
   	 */
   	public void initTaskSuc() {
   	    // A fresh zeroed progress array on every call, so counts from an earlier task are not
   	    // carried into this one.
   	    monster_neededcur = new int[12];
   		float baserate;
   		// Cases 1 to 20 reset monster_needed and give fixed rewards. Cases 22 to 41 and several
   		// later ones scale taskgot_nengliang by the level. From 51 on, most cases also set
   		// taskwupingid, taskWCName, ranliaocost and chongfutask.
   		switch(taskid) {
   		case 1:
   			tasktime = 0;
   			taskrank = 0;
   			// The new array clears counts left by any earlier task before this case sets its own;
   			// here slot 1 requires 10.
   			monster_needed = new int[12];
   			monster_needed[1] = 10;
   			taskgot_nengliang = 4500;
   			taskgot_exp = 3000;
   			taskgot_item = new String[]{"W", "a"};
   			taskgot_itemnum = new int[]{1, 1};
   			taskFQName = mcontext.getString(R.string.npcnamestring001);
   			outmapid = 5;
   			break;
   		case 2:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[3] = 1;
   			taskgot_nengliang = 2500;
   			taskgot_exp = 5000;
   			taskgot_item = new String[]{"W", "b"};
   			taskgot_itemnum = new int[]{2, 3};
   			taskFQName = mcontext.getString(R.string.npcnamestring001);
   			outmapid = 5;
   			break;
   		case 3:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			taskgot_nengliang = 3200;
   			taskgot_exp = 7000;
   			// No slot is set after the reset, so this task requires zero of every count.
   			taskgot_item = new String[]{"2", "W", "c", "{"};
   			taskgot_itemnum = new int[]{1, 3, 5, 5};
   			taskFQName = mcontext.getString(R.string.npcnamestring001);
   			outmapid = 5;
   			break;
   		case 4:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[1] = 15;
   			monster_needed[3] = 10;
   			taskgot_nengliang = 5000;
   			taskgot_exp = 9000;
   			taskgot_item = new String[]{"2", "d", "{", "]"};
   			taskgot_itemnum = new int[]{1, 5, 70, 1};
   			taskFQName = mcontext.getString(R.string.npcnamestring001);
   			outmapid = 5;
   			break;
   		case 5:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[8] = 1;
   			taskgot_nengliang = 3700;
   			taskgot_exp = 11000; 
   			taskgot_item = new String[]{"H", "X", "e", "{", "|"};
   			taskgot_itemnum = new int[]{1, 1, 5, 5, 2};
   			// From this case through 20, taskFQName holds the literal "-self-" rather than a name
   			// looked up from resources.
   			taskFQName = "-self-";
   			outmapid = 20;
   			break;
   		case 6:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[6] = 1;
   			taskgot_nengliang = 3800;
   			taskgot_exp = 13000; 
   			taskgot_item = new String[]{"X", "f", "{", "|"};
   			taskgot_itemnum = new int[]{2, 5, 7, 3};
   			taskFQName = "-self-";
   			outmapid = 20;
   			break;
   		case 7:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[8] = 1;
   			taskgot_nengliang = 3500;
   			taskgot_exp = 15000; 
   			taskgot_item = new String[]{"X", "g", "{", "|"};
   			taskgot_itemnum = new int[]{3, 1, 10, 2};
   			taskFQName = "-self-";
   			outmapid = 20;
   			break;
   		case 8:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			taskgot_nengliang = 3800;
   			taskgot_exp = 17000; 
   			taskgot_item = new String[]{"3", "h", "{", "|"};
   			taskgot_itemnum = new int[]{1, 1, 15, 3};
   			taskFQName = "-self-";
   			outmapid = 20;
   			break;
   		case 9:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[11] = 1;
   			taskgot_nengliang = 4200;
   			taskgot_exp = 19000; 
   			taskgot_item = new String[]{"I", "h", "{", "|", "X"};
   			taskgot_itemnum = new int[]{1, 2, 15, 2, 1};
   			taskFQName = "-self-";
   			outmapid = 20;
   			break;
   		case 10:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			taskgot_nengliang = 4000;
   			taskgot_exp = 21000; 
   			taskgot_item = new String[]{"y", "{", "|", "X"};
   			taskgot_itemnum = new int[]{1, 5, 1, 1};
   			taskFQName = "-self-";
   			outmapid = 20;
   			break;
   		case 11:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			taskgot_nengliang = 6000;
   			taskgot_exp = 23000; 
   			taskgot_item = new String[]{"y", "{", "|", "X"};
   			taskgot_itemnum = new int[]{3, 15, 2, 3};
   			taskFQName = "-self-";
   			outmapid = 33;
   			break;
   		case 12:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[8] = 1;
   			taskgot_nengliang = 7000;
   			taskgot_exp = 25000; 
   			taskgot_item = new String[]{"4", "{", "|", "X"};
   			taskgot_itemnum = new int[]{1, 20, 5, 5};
   			taskFQName = "-self-";
   			outmapid = 33;
   			break;
   		case 13: 
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[9] = 1;
   			taskgot_nengliang = 7000;
   			taskgot_exp = 27000;
   			taskgot_item = new String[]{"{", "|", "X"};
   			taskgot_itemnum = new int[]{25, 10, 5};
   			taskFQName = "-self-";
   			outmapid = 33;
   			break;
   		case 14:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[9] = 1;
   			monster_needed[11] = 1;
   			taskgot_nengliang = 7500;
   			taskgot_exp = 29000;
   			taskgot_item = new String[]{"I", "{", "Y"};
   			taskgot_itemnum = new int[]{1, 20, 2};
   			taskFQName = "-self-";
   			outmapid = 54;
   			break;
   		case 15:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[10] = 1;
   			taskgot_nengliang = 8000;
   			taskgot_exp = 31000;
   			taskgot_item = new String[]{"z", "y", "{", "Y"};
   			taskgot_itemnum = new int[]{3, 5, 30, 2};
   			taskFQName = "-self-";
   			outmapid = 54;
   			break;
   		case 16:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[8] = 1;
   			monster_needed[10] = 1;
   			taskgot_nengliang = 10000;
   			taskgot_exp = 33000;
   			taskgot_item = new String[]{"y", "{", "Y", "j"};
   			taskgot_itemnum = new int[]{5, 30, 1, 1};
   			taskFQName = "-self-";
   			outmapid = 54;
   			break;
   		case 17:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[11] = 1;
   			taskgot_nengliang = 10500;
   			taskgot_exp = 35000;
   			taskgot_item = new String[]{"4", "{", "Y", "k"};
   			taskgot_itemnum = new int[]{1, 30, 1, 1};
   			taskFQName = "-self-";
   			outmapid = 54;
   			break;
   		case 18:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			monster_needed[10] = 1;
   			taskgot_nengliang = 11000;
   			taskgot_exp = 37000;
   			taskgot_item = new String[]{"Y", "i"};
   			taskgot_itemnum = new int[]{2, 1};
   			taskFQName = "-self-";
   			outmapid = 54;
   			break;
   		case 19:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			taskgot_nengliang = 12000;
   			taskgot_exp = 39000;
   			taskgot_item = new String[]{"{", "|"};
   			taskgot_itemnum = new int[]{40, 10};
   			taskFQName = "-self-";
   			outmapid = 54;
   			break;
   		case 20:
   			tasktime = 0;
   			taskrank = 0;
   			monster_needed = new int[12];
   			taskgot_nengliang = 15000;
   			taskgot_exp = 50000;
   			taskgot_item = new String[]{"5", "|", "{", "y", "z", "Z"};
   			taskgot_itemnum = new int[]{1, 10, 50, 5, 5, 1};
   			taskFQName = "-self-";
   			break;
   		case 21:
   			taskgot_nengliang = 500;
   			taskgot_exp = 500;
   			taskgot_item = new String[]{"{"};
   			// The count grows with the square of the level and is capped at 12. Level 1 gives
   			// 1/3+1 = 1, level 5 gives 25/3+1 = 9 under integer division, and level 6 gives 13,
   			// which is cut to 12.
   			int anum = (playerlevel*playerlevel/3+1);
   			if(anum > 12) anum = 12;
   			taskgot_itemnum = new int[]{anum};
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 22:
   			// playerlevel*playerlevel/1000 is integer division done before the 1.0f is added, so
   			// baserate steps by whole numbers. It is 1.0 through level 31 (961/1000 = 0), 2.0 from
   			// level 32 (1024/1000 = 1) to level 44, and 3.0 from level 45 (2025/1000 = 2).
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1500.0f * baserate);
   			// Only the sign of this value matters. The check after the switch replaces any
   			// positive experience for ids 1 to 76, so at level 20 the final value comes from
   			// jichurate, not from 1500.
   			taskgot_exp = (int) (1500.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{20};
   			monster_needed = new int[12];
			// Task 22 requires 160 in slot 0 and 320 in slot 1. Cases 22 to 31 each reset the
			// array before setting their slots.
			monster_needed[0] = 160;
			monster_needed[1] = 320;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 23:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1520.0f * baserate);
   			taskgot_exp = (int) (2220.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{20};
   			monster_needed = new int[12];
			monster_needed[2] = 150;
			monster_needed[3] = 280;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 24:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1600.0f * baserate);
   			taskgot_exp = (int) (2400.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{30};
   			monster_needed = new int[12];
			monster_needed[4] = 290;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 25:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1850.0f * baserate);
   			taskgot_exp = (int) (2630.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{30};
   			monster_needed = new int[12];
			monster_needed[5] = 260;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 26:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1900.0f * baserate);
   			taskgot_exp = (int) (2700.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{40};
   			monster_needed = new int[12];
			monster_needed[7] = 120;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 27:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1920.0f * baserate);
   			taskgot_exp = (int) (3500.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{50};
   			monster_needed = new int[12];
			monster_needed[6] = 160;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 28:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1950.0f * baserate);
   			taskgot_exp = (int) (4100.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{60};
   			monster_needed = new int[12];
			monster_needed[7] = 20;
			monster_needed[8] = 5;
			monster_needed[9] = 2;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 29:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (2000.0f * baserate);
   			taskgot_exp = (int) (5200.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{70};
   			monster_needed = new int[12];
			monster_needed[7] = 10;
			monster_needed[8] = 8;
			monster_needed[9] = 3;
			monster_needed[10] = 2;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 30:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (2050.0f * baserate);
   			taskgot_exp = (int) (6200.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{70};
   			monster_needed = new int[12];
			monster_needed[8] = 10;
			monster_needed[9] = 5;
			monster_needed[10] = 3;
			monster_needed[11] = 3;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 31:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (2050.0f * baserate);
   			taskgot_exp = (int) (7500.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{100};
   			monster_needed = new int[12];
			monster_needed[8] = 12;
			monster_needed[9] = 6;
			monster_needed[10] = 4;
			monster_needed[11] = 4;
			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			break;
   		case 32:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			// Cases 32 to 41 assign no item arrays or counts. taskgot_item, taskgot_itemnum and
   			// monster_needed therefore keep the values the instance already held.
   			taskgot_nengliang = (int) (1700.0f * baserate);
   			taskgot_exp = (int) (4000.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 33:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1800.0f * baserate);
   			taskgot_exp = (int) (4000.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 34:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (1900.0f * baserate);
   			taskgot_exp = (int) (5000.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 35:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (2000.0f * baserate);
   			taskgot_exp = (int) (6000.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 36:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (2500.0f * baserate);
   			taskgot_exp = (int) (7000.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 37:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (2700.0f * baserate);
   			taskgot_exp = (int) (8000.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 38:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (2900.0f * baserate);
   			taskgot_exp = (int) (9420.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 39:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (3200.0f * baserate);
   			taskgot_exp = (int) (9490.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 40:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (5500.0f * baserate);
   			taskgot_exp = (int) (12600.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 41:
   			baserate = (playerlevel*playerlevel/1000+1.0f);
   			taskgot_nengliang = (int) (6000.0f * baserate);
   			taskgot_exp = (int) (15000.0f * baserate);
			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			break;
   		case 42:
   			taskgot_nengliang = 1500;
   			taskgot_exp = 1000;
   			taskgot_item = new String[]{"{"};
   			// anum is the variable declared under case 21. The switch body is a single scope, so
   			// this case reuses it and assigns it before reading it.
   			anum = (playerlevel*playerlevel/3+1);
   			if(anum > 12) anum = 12;
   			taskgot_itemnum = new int[]{anum};
			taskFQName = mcontext.getString(R.string.npcnamestring004);
			// playerlevel/10 is integer division. At level 25 it gives 25/10 = 2, then 2*25 = 50,
			// 50/250 = 0.2 and 0.05*0.2 = 0.01, so jichurate is 0.46. Ids from 42 up are outside
			// the later overrides, so this value reaches the experience formula.
			jichurate = 0.47f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 43:
   			baserate = playerlevel*playerlevel/1000+1.0f;
   			taskgot_nengliang = (int) (1120.0f * baserate);
   			taskgot_exp = (int) (1000.0f * baserate);
   			// Cases 43, 45, 48 and 50 set taskrank 2 and choose taskguankahard 1, 2 or 3 from the
   			// level. Here level 10 or below gives 1, 11 to 15 gives 2, and higher levels give 3.
   			taskrank = 2;
   			if(playerlevel <= 10) {
   				taskguankahard = 1;
   			} else if(playerlevel <= 15) {
   				taskguankahard = 2;
   			} else {
   				taskguankahard = 3;
   			}
			taskFQName = mcontext.getString(R.string.npcnamestring003);
			jichurate = 0.45f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 44:
   			taskgot_nengliang = 1100;
   			taskgot_exp = 1100;
   			taskgot_item = new String[]{"|"};
   			anum = (playerlevel*playerlevel/3+1);
   			if(anum > 12) anum = 12;
   			taskgot_itemnum = new int[]{anum};
			taskFQName = mcontext.getString(R.string.npcnamestring004);
			jichurate = 0.45f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 45:
   			baserate = playerlevel*playerlevel/1000+1.0f;
   			taskgot_nengliang = (int) (1220.0f * baserate);
   			taskgot_exp = (int) (1200.0f * baserate);
   			taskrank = 2;
   			// The thresholds here are 12 and 17: level 12 or below gives 1, 13 to 17 gives 2, and
   			// 18 or above gives 3.
   			if(playerlevel <= 12) {
   				taskguankahard = 1;
   			} else if(playerlevel <= 17) {
   				taskguankahard = 2;
   			} else {
   				taskguankahard = 3;
   			}
   			taskFQName = mcontext.getString(R.string.npcnamestring003);
   			jichurate = 0.65f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 46:
   			taskgot_nengliang = 1200;
   			taskgot_exp = 1100;
   			taskFQName = mcontext.getString(R.string.npcnamestring050);
   			jichurate = 0.65f;
   			break;
   		case 47:
   			taskgot_nengliang = 1400;
   			taskgot_exp = 1200;
   			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			jichurate = 0.68f;
   			break;
   		case 48: 
   			baserate = playerlevel*playerlevel/1000+1.0f;
   			taskgot_nengliang = (int) (1220.0f * baserate);
   			taskgot_exp = (int) (1200.0f * baserate);
   			taskrank = 2;
   			// Level 17 or below gives 1, only level 18 gives 2, and level 19 or above gives 3.
   			if(playerlevel <= 17) {
   				taskguankahard = 1;
   			} else if(playerlevel <= 18) {
   				taskguankahard = 2;
   			} else {
   				taskguankahard = 3;
   			}
   			taskFQName = mcontext.getString(R.string.npcnamestring003);
   			jichurate = 0.48f;
   			break;
   		case 49:
   			taskgot_nengliang = 1300;
   			taskgot_exp = 1150;
   			taskFQName = mcontext.getString(R.string.npcnamestring004);
   			jichurate = 0.49f;
   			break;
   		case 50:
   			baserate = playerlevel*playerlevel/1000+1.0f;
   			taskgot_nengliang = (int) (1420.0f * baserate);
   			taskgot_exp = (int) (1400.0f * baserate);
   			taskrank = 2;
   			// Level 23 or below gives 1, only level 24 gives 2, and level 25 or above gives 3.
   			if(playerlevel <= 23) {
   				taskguankahard = 1;
   			} else if(playerlevel <= 24) {
   				taskguankahard = 2;
   			} else {
   				taskguankahard = 3;
   			}
   			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			jichurate = 0.46f;
   			break;
   		case 51: 
   			taskgot_nengliang = 15000;
   			taskgot_exp = 35000;
   			taskwupingid = 1;
   			taskqishiwupingid = 19;
   			taskFQName = mcontext.getString(R.string.npcnamestring004);		
   			taskWCName = mcontext.getString(R.string.npcnamestring004);	
   			ranliaocost = 2;
   			taskgot_item = new String[]{"]"};
			taskgot_itemnum = new int[]{1};
   			jichurate = 0.85f;
   			break;
   		case 52: 
   			baserate = playerlevel*playerlevel/1000+1.0f;
   			taskgot_nengliang = 5800;
   			taskgot_exp = (int) (10000.0f * baserate);
   			taskwupingid = 6;
   			taskFQName = mcontext.getString(R.string.npcnamestring025);		
   			taskWCName = mcontext.getString(R.string.npcnamestring025);	
   			chongfutask = true;
   			jichurate = 0.15f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 53:
   			baserate = playerlevel*playerlevel/1000+1.0f;
   			taskgot_nengliang = 3000;
   			taskgot_exp = (int) (12000.0f * baserate);
   			taskwupingid = 11;
   			taskFQName = mcontext.getString(R.string.npcnamestring035);		
   			taskWCName = mcontext.getString(R.string.npcnamestring035);	
   			// Cases 53, 62, 67 and 75 pair taskshoujimapid with two coordinate pairs (X1,Y1) and
   			// (X2,Y2). Here they are map 26 with (18,10) and (20,13).
   			taskshoujimapid = 26;
   			taskshoujiX1 = 18;
   			taskshoujiY1 = 10;
   			taskshoujiX2 = 20;
   			taskshoujiY2 = 13;
   			ranliaocost = 5;
   			chongfutask = true;
   			jichurate = 0.08f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 54: 
   			baserate = playerlevel*playerlevel/1000+1.0f;
   			taskgot_nengliang = 3000;
   			taskgot_exp = 15000;
   			taskshoujimapid = 20;
   			// Paired with taskshoujimapid 20 but with no coordinates, so the four taskshouji
   			// coordinate fields keep -1 or earlier values.
   			husongnpcid = 402;
   			husongnpcexp = 5000;
   			husongtalkid = 4;
   			taskFQName = mcontext.getString(R.string.npcnamestring042);		
   			taskWCName = mcontext.getString(R.string.npcnamestring042);	
   			ranliaocost = 2;
   			jichurate = 0.55f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 55: 
   			taskgot_nengliang = 1300;
   			taskgot_exp = 30000;
   			taskshoujimapid = 33;
   			husongnpcid = 403;
   			husongnpcexp = 5000;
   			husongtalkid = 3;
   			taskFQName = mcontext.getString(R.string.npcnamestring033);
   			taskWCName = mcontext.getString(R.string.npcnamestring033);
   			ranliaocost = 2;
   			jichurate = 0.5f;
   			break;
   		case 56: 
   			taskgot_nengliang = 1300;
   			taskgot_exp = 30000;
   			taskshoujimapid = 54;
   			husongnpcid = 400;
   			husongnpcexp = 5000;
   			husongtalkid = 2;
   			taskFQName = mcontext.getString(R.string.npcnamestring034);
   			taskWCName = mcontext.getString(R.string.npcnamestring034);
   			ranliaocost = 2;
   			jichurate = 0.7f;
   			break;
   		case 57:
   			taskgot_nengliang = 2000;
   			taskgot_exp = 4999;
   			taskgot_item = new String[]{"{", "|"};
   			taskgot_itemnum = new int[]{3, 1};
   			taskFQName = mcontext.getString(R.string.npcnamestring003);
   			jichurate = 0.45f;
   			break;
   		case 58:
   			taskgot_nengliang = 3500;
   			taskgot_exp = 8999;
   			taskgot_item = new String[]{"{", "|"};
   			taskgot_itemnum = new int[]{9, 3};
   			taskFQName = mcontext.getString(R.string.npcnamestring007);
   			jichurate = 0.5f;
   			break;
   		case 59: 
   			// Integer division again: at level 25, 25/10 = 2, so baserate is 0.1 + 0.3 = 0.4 and
   			// the exp line gives 20000. That value is positive, so the formula after the switch
   			// replaces it.
   			baserate = 0.1f + playerlevel/10*0.15f;
   			taskgot_nengliang = 1000;
   			taskgot_exp = (int) (50000.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{15};
   			taskwupingid = 0;
   			taskFQName = mcontext.getString(R.string.npcnamestring024);		
   			taskWCName = mcontext.getString(R.string.npcnamestring024);	
   			chongfutask = true;
   			jichurate = 0.032f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 60: 
   			taskgot_nengliang = 1500;
   			taskgot_exp = 8000;
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{5};
   			taskwupingid = 5;
   			taskFQName = mcontext.getString(R.string.npcnamestring024);		
   			taskWCName = mcontext.getString(R.string.npcnamestring024);	
   			chongfutask = true;
   			jichurate = 0.03f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 61: 
   			baserate = 0.1f + playerlevel/10*0.15f;
   			taskgot_nengliang = 2700;
   			taskgot_exp = (int) (65000.0f * baserate);
   			taskgot_item = new String[]{"{"};
   			taskgot_itemnum = new int[]{30};
   			taskwupingid = 6;
   			taskFQName = mcontext.getString(R.string.npcnamestring023);		
   			taskWCName = mcontext.getString(R.string.npcnamestring023);	
   			chongfutask = true;
   			jichurate = 0.035f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 62: 
   			taskgot_nengliang = 2500;
   			taskgot_exp = 7000;
   			taskwupingid = 7;
   			taskFQName = mcontext.getString(R.string.npcnamestring001);		
   			taskWCName = mcontext.getString(R.string.npcnamestring001);	
   			taskshoujimapid = 12;
   			taskshoujiX1 = 2;
   			taskshoujiY1 = 7;
   			taskshoujiX2 = 18;
   			taskshoujiY2 = 7;
   			ranliaocost = 3;
   			chongfutask = true;
   			jichurate = 0.2f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 63: 
   			taskgot_nengliang = 1000;
   			taskgot_exp = 1500;
   			taskwupingid = 8;
   			taskFQName = mcontext.getString(R.string.npcnamestring001);		
   			taskWCName = mcontext.getString(R.string.npcnamestring024);
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.1f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 64: 
   			taskgot_nengliang = 100;
   			taskgot_exp = 2150;
   			taskwupingid = 0;
   			taskFQName = mcontext.getString(R.string.npcnamestring023);		
   			taskWCName = mcontext.getString(R.string.npcnamestring023);	
   			ranliaocost = 10;
   			jichurate = 0.7f;
   			break;
   		case 65: 
   			taskgot_nengliang = 200;
   			taskgot_exp = 6000;
   			taskwupingid = 5;
   			taskFQName = mcontext.getString(R.string.npcnamestring023);		
   			taskWCName = mcontext.getString(R.string.npcnamestring023);	
   			ranliaocost = 20;
   			jichurate = 0.75f;
   			break;
   		case 66: 
   			taskgot_nengliang = 500;
   			taskgot_exp = 15000;
   			taskwupingid = 6;
   			taskFQName = mcontext.getString(R.string.npcnamestring023);		
   			taskWCName = mcontext.getString(R.string.npcnamestring023);	
   			ranliaocost = 30;
   			jichurate = 0.78f;
   			break;
   		case 67: 
   			taskgot_nengliang = 2000;
   			taskgot_exp = 40000;
   			taskwupingid = 13;
   			taskFQName = mcontext.getString(R.string.npcnamestring023);		
   			taskWCName = mcontext.getString(R.string.npcnamestring025);	
   			taskshoujimapid = 37;
   			taskshoujiX1 = 0;
   			taskshoujiY1 = 0;
   			taskshoujiX2 = 18;
   			taskshoujiY2 = 10;
   			ranliaocost = 3;
   			chongfutask = true;
   			jichurate = 0.032f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 68: 
   			taskgot_nengliang = 2450;
   			taskgot_exp = 8800;
   			taskwupingid = 21;
   			taskFQName = mcontext.getString(R.string.npcnamestring001);		
   			taskWCName = mcontext.getString(R.string.npcnamestring032);	
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.032f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 69: 
   			taskgot_nengliang = 5500;
   			taskgot_exp = 45000;
   			taskwupingid = 23;
   			taskqishiwupingid = 19;
   			taskFQName = mcontext.getString(R.string.npcnamestring023);		
   			taskWCName = mcontext.getString(R.string.npcnamestring030);	
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.145f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 70: 
   			taskgot_nengliang = 5000;
   			taskgot_exp = 35000;
   			taskwupingid = 22;
   			taskFQName = mcontext.getString(R.string.npcnamestring009);		
   			taskWCName = mcontext.getString(R.string.npcnamestring035);	
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.034f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 71: 
   			taskgot_nengliang = 5000;
   			taskgot_exp = 34500;
   			taskwupingid = 11;
   			taskFQName = mcontext.getString(R.string.npcnamestring008);		
   			taskWCName = mcontext.getString(R.string.npcnamestring031);	
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.033f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 72: 
   			taskgot_nengliang = 3000;
   			taskgot_exp = 35000;
   			taskwupingid = 10;
   			taskFQName = mcontext.getString(R.string.npcnamestring002);		
   			taskWCName = mcontext.getString(R.string.npcnamestring024);	
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.03f - 0.005f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 73: 
   			taskgot_nengliang = 3000;
   			taskgot_exp = 8900;
   			taskwupingid = 12;
   			taskqishiwupingid = 3;
   			taskFQName = mcontext.getString(R.string.npcnamestring036);		
   			taskWCName = mcontext.getString(R.string.npcnamestring036);	
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.15f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 74:
   			taskgot_nengliang = 4500;
   			taskgot_exp = 4800;
   			taskshoujimapid = 15;
   			husongnpcid = 3;
   			husongnpcexp = 5000;
   			husongtalkid = 1;
   			taskFQName = mcontext.getString(R.string.npcnamestring004);		
   			taskWCName = mcontext.getString(R.string.npcnamestring004);	
   			ranliaocost = 2;
   			jichurate = 0.8f;
   			break;
   		case 75: 
   			taskgot_nengliang = 2500;
   			taskgot_exp = 20000;
   			taskwupingid = 22;
   			taskFQName = mcontext.getString(R.string.npcnamestring032);		
   			taskWCName = mcontext.getString(R.string.npcnamestring032);
   			taskshoujimapid = 18;
   			taskshoujiX1 = 16;
   			taskshoujiY1 = 12;
   			taskshoujiX2 = 20;
   			taskshoujiY2 = 15;
   			ranliaocost = 5;
   			chongfutask = true;
   			jichurate = 0.07f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		case 76: 
   			taskgot_nengliang = 3500;
   			taskgot_exp = 32000;
   			taskwupingid = 14;
   			taskFQName = mcontext.getString(R.string.npcnamestring004);		
   			taskWCName = mcontext.getString(R.string.npcnamestring043);	
   			ranliaocost = 2;
   			chongfutask = true;
   			jichurate = 0.14f - 0.05f*((playerlevel/10 * playerlevel)/250.0f);
   			break;
   		// Ids outside 1 to 76 only zero tasktime and taskrank. Every other field, including
   		// rewards, keeps its prior value.
   		default:
   			tasktime = 0;
   			taskrank = 0;
   			break;
   		}
   		
   		// For ids 21 to 41, jichurate becomes a piecewise line of the level that joins without
   		// gaps. It is 0.35 through level 10, 0.31 at 15, 0.25 at 30 and 0.22 at 40, then drops
   		// 0.0015 per level, so level 50 gives 0.205.
   		if(taskid >= 21 && taskid <= 41) {
   			if(playerlevel < 11) {
   				jichurate = 0.35f;
   			} else if(playerlevel < 16) {
   				jichurate = 0.35f - (playerlevel-10)*0.008f;
   			} else if(playerlevel < 31) {
   				jichurate = 0.31f - (playerlevel-15)*0.004f;
   			} else if(playerlevel < 41) {
   				jichurate = 0.25f - (playerlevel-30)*0.003f;
   			} else {
   				jichurate = 0.22f - (playerlevel-40)*0.0015f;
   			}
   		} else if(taskid <= 20) {
   			jichurate = 1.0f + 0.9f/(taskid*0.95f);
   		}
   		
   		// The level factor has three ranges. Below level 10 it is 0.04 + 0.08*level/5, so level 5
   		// gives 0.12. From 10 to 19 it is 0.2 + 0.06*(level-10)/5, so level 15 gives 0.26. From 20
   		// up it is 0.185 + 0.00675*level, so level 20 gives 0.32 and level 40 gives 0.455.
   		float dengjizengyi = 0.04f+0.08f*(playerlevel/5.0f);
   		if(playerlevel >= 10) {
   			if(playerlevel < 20) {
   				dengjizengyi = 0.2f+0.06f*((playerlevel-10)/5.0f);
   			} else {
   				dengjizengyi = 0.185f+0.00675f*playerlevel;
   			}
   		}
   		// Tasks 1 to 76 with a positive experience value get it replaced here and truncated toward
   		// zero. Task 1 at level 5 gives 1.947*59000*0.12 ≈ 13787. Task 22 at level 20 gives
   		// 0.29*59000*0.32 ≈ 5475. Task 46 at level 20 gives 0.65*59000*0.32 ≈ 12272.
   		if(taskid >= 1 && taskid <= 76 && taskgot_exp>0) taskgot_exp = (int) (jichurate*59000.0f*dengjizengyi);
   		
   	}
   	
   	
}
