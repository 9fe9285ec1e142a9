/*
 * One trail ball with a fixed default colour. Each refresh call multiplies the radius by 0.735 to
 * 0.98 and alpha by about 0.71 to 0.95, truncating both to int, so the ball quickly shrinks and
 * fades.
 */
package com.lorneren.particle;

public class Particletanglang {
	public int livetime = 12;
	public int FZ = 300;// 力系数
	public int alpha = 255;
	public int start_degree = 45;
	public int draw_degree = 90;
	int color = 0xffff973b;
	double horizontal_v;
	double vertical_v;
	int r;// ball radius
	double startTime;
	int startX, startY;
	int x, y;

	public Particletanglang(int r, double vertical_v, double horizontal_v,
			int x, int y, double startTime) {
		this.r = r;
		this.vertical_v = vertical_v;
		this.horizontal_v = horizontal_v;
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.startTime = startTime;
	}

	public void refresh() {
		r *= (0.98f * (1 - (0.25f * Math.random())));

		alpha *= (0.95f * (1 - 0.25f * Math.random()));
	}

}
