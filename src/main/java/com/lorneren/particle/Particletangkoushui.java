/*
 * One coloured ball in a spray effect, holding its start and end points, radius, alpha and the arc
 * parameters that a set uses to place it. Each refresh call fades and shrinks it and sets its
 * colour from colorlist, with the index clamped to 0..4.
 */
package com.lorneren.particle;

public class Particletangkoushui {
	public static int[] colorlist = { -11605411, -96557508, -937064931,
			-1358017271, -1777979901 };
	public int livetime = 12;
	public int FZ = 300;// 力系数
	public int alpha = 255;
	public int start_degree = 45;
	public int draw_degree = 90;
	public float scalerate = 1;
	public double itemid = 0;
	int color;
	double horizontal_v;
	double vertical_v;
	int r;// ball radius
	public double startTime;
	public int startX, startY;
	public int endX, endY;
	public int x, y;

	public Particletangkoushui(double startTime) {
		this.startTime = startTime;
	}

	public Particletangkoushui(int r, double vertical_v, double horizontal_v,
			int x, int y, double startTime) {
		this.color = colorlist[0];
		this.r = r;
		this.vertical_v = vertical_v;
		this.horizontal_v = horizontal_v;
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.startTime = startTime;
	}

	public void refresh(int yindex) {
		if (yindex < 0) {
			yindex = 0;
		}
		if (yindex > 4) {
			yindex = 4;
		}
		this.color = colorlist[yindex];
		// Both compound assignments truncate to int: alpha 255 becomes 255*0.95*(0.8..1], so it
		// ends up between 193 and 242 after one call, and radius shrinks by about 0.5 to 1.5
		// percent.
		r *= (0.995f * (1 - (0.01 * Math.random())));

		alpha *= (0.95f * (1 - 0.2 * Math.random()));
	}

}
