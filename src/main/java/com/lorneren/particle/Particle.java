package com.lorneren.particle;

/**
 * One particle of ParticleSet (and of the starry, meteor and black-hole sets). Positions and
 * radius are floats because the sets move them by fractions of a pixel each frame.
 */
public class Particle {
	/**
	 * Ten colours per colortype, from the newest to the oldest particle: 0 flame, 1 blue,
	 * 2 green, 3 purple.
	 */
	public static int[][] colorlist = {
			{ 0xffffffe0, 0xfffff7a0, 0xffffe060, 0xffffc030, 0xffffa020,
					0xffff8010, 0xffff5a00, 0xffe03a00, 0xffb02000, 0xff701000 },
			{ 0xffe0ffff, 0xffb0f0ff, 0xff80e0ff, 0xff50c8ff, 0xff30b0ff,
					0xff2090f0, 0xff1870e0, 0xff1050c0, 0xff0838a0, 0xff042070 },
			{ 0xffe8ffe0, 0xffc0ffb0, 0xff98ff80, 0xff70f060, 0xff50e040,
					0xff38c830, 0xff28a828, 0xff1c8820, 0xff126818, 0xff084810 },
			{ 0xfffff0ff, 0xfff0c0ff, 0xffe098ff, 0xffd070ff, 0xffc050f0,
					0xffa838e0, 0xff9028c8, 0xff7820a8, 0xff601888, 0xff401060 } };

	public int type = 0;
	public int livetime = 0;
	public int bindex = 0;
	public int colortype = 0;
	public int color = colorlist[0][0];

	public float x;
	public float y;
	public float r;
	public float alpha = 255;
	public float startdegree = 0;
	public float rotatespeed = 0;

	public int startX;
	public int startY;
	public double startTime;
	public double vertical_v;
	public double horizontal_v;

	public Particle(int r, double vertical_v, double horizontal_v, int x,
			int y, double startTime) {
		this.r = r;
		this.vertical_v = vertical_v;
		this.horizontal_v = horizontal_v;
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.startTime = startTime;
	}

	/**
	 * Picks the colour for the particle's age; indexes and colour types out of range are clamped.
	 */
	public void refresh(int yindex) {
		if (colortype < 0 || colortype >= colorlist.length) {
			colortype = 0;
		}
		int[] colors = colorlist[colortype];
		if (yindex < 0) {
			yindex = 0;
		} else if (yindex > colors.length - 1) {
			yindex = colors.length - 1;
		}
		this.color = colors[yindex];
	}
}
