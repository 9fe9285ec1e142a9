package com.lorneren.outworld;

/**
 * NPC set of one map: entry i of every array describes NPC i. npcIndexX/npcIndexY hold the
 * first and last tile column/row the NPC covers; npcsteptype -1 means the NPC stands still.
 */
public class MNPC {
	int mapId;
	String[] npc_head;//头像名
	String[] npc_names;//名字
	String[][] npc_frame;//站立动画帧
	int[] npc_type;//种类，-1为隐藏
	int[] npc_id;
	int[][] npcIndexX;//所在格子列 {起,止}
	int[][] npcIndexY;//所在格子行 {起,止}
	int[][] npcTalkid;//随机对话的字符串id
	int[][] npcTalkid_condition;
	int[] npcstepfangxiang;//行走方向
	int[] npcsteptype;//行走动画种类，-1为不行走
	float[][] npcstepposxy;//行走位置
	float[] npcstepspeed;//行走速度

	public MNPC() {
		mapId = -1;
		npc_head = new String[0];
		npc_names = new String[0];
		npc_frame = new String[0][];
		npc_type = new int[0];
		npc_id = new int[0];
		npcIndexX = new int[0][];
		npcIndexY = new int[0][];
		npcTalkid = new int[0][];
		npcTalkid_condition = new int[0][];
		npcstepfangxiang = new int[0];
		npcsteptype = new int[0];
		npcstepposxy = new float[0][];
		npcstepspeed = new float[0];
	}

	/**
	 * Makes this set a deep copy of src, so that changes made while the map is shown (hidden
	 * NPCs, walking positions, talk ids) leave the map's template untouched.
	 */
	public void copyNPCs(MNPC src) {
		mapId = src.mapId;
		npc_head = src.npc_head.clone();
		npc_names = src.npc_names.clone();
		npc_frame = copy(src.npc_frame);
		npc_type = src.npc_type.clone();
		npc_id = src.npc_id.clone();
		npcIndexX = copy(src.npcIndexX);
		npcIndexY = copy(src.npcIndexY);
		npcTalkid = copy(src.npcTalkid);
		npcTalkid_condition = copy(src.npcTalkid_condition);
		npcstepfangxiang = src.npcstepfangxiang.clone();
		npcsteptype = src.npcsteptype.clone();
		npcstepposxy = copy(src.npcstepposxy);
		npcstepspeed = src.npcstepspeed.clone();
	}

	/**
	 * Appends every NPC of extra after the NPCs of this set.
	 */
	public void addNPCs(MNPC extra) {
		npc_head = join(npc_head, extra.npc_head);
		npc_names = join(npc_names, extra.npc_names);
		npc_frame = join(npc_frame, copy(extra.npc_frame));
		npc_type = join(npc_type, extra.npc_type);
		npc_id = join(npc_id, extra.npc_id);
		npcIndexX = join(npcIndexX, copy(extra.npcIndexX));
		npcIndexY = join(npcIndexY, copy(extra.npcIndexY));
		npcTalkid = join(npcTalkid, copy(extra.npcTalkid));
		npcTalkid_condition = join(npcTalkid_condition, copy(extra.npcTalkid_condition));
		npcstepfangxiang = join(npcstepfangxiang, extra.npcstepfangxiang);
		npcsteptype = join(npcsteptype, extra.npcsteptype);
		npcstepposxy = join(npcstepposxy, copy(extra.npcstepposxy));
		npcstepspeed = join(npcstepspeed, extra.npcstepspeed);
	}

	private static int[][] copy(int[][] a) {
		int[][] b = new int[a.length][];
		for (int i = 0; i < a.length; i++)
			b[i] = a[i].clone();
		return b;
	}
	private static float[][] copy(float[][] a) {
		float[][] b = new float[a.length][];
		for (int i = 0; i < a.length; i++)
			b[i] = a[i].clone();
		return b;
	}
	private static String[][] copy(String[][] a) {
		String[][] b = new String[a.length][];
		for (int i = 0; i < a.length; i++)
			b[i] = a[i].clone();
		return b;
	}
	private static int[] join(int[] a, int[] b) {
		int[] c = new int[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	private static float[] join(float[] a, float[] b) {
		float[] c = new float[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	private static String[] join(String[] a, String[] b) {
		String[] c = new String[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	private static int[][] join(int[][] a, int[][] b) {
		int[][] c = new int[a.length + b.length][];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	private static float[][] join(float[][] a, float[][] b) {
		float[][] c = new float[a.length + b.length][];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	private static String[][] join(String[][] a, String[][] b) {
		String[][] c = new String[a.length + b.length][];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
