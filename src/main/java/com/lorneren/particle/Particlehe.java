/*
 * Holds one particle's start point, start time, speeds, radius and current position, and picks its
 * fill colour by age index from a seven-entry ARGB palette.
 */
package com.lorneren.particle;

public class Particlehe {
	double startTime;			//记录生命起始时间
	
	int startX;
	int startY;
	int x;
	int y;
	int r;
	
	double vertical_v;	//速度
	double horizontal_v;

	public static int[] colorlist={0xc83ddbff,0xc830c4f4,0xc827b4ee,
									0xc822a2e3,0xc82391e0,0xc82385e4,0xc82576e0
								};

	int color=colorlist[0];

	public Particlehe(int radius,double vertical_speed,double horizontal_speed,
						int xInit,int yInit,double startTime) {
		this.r = radius;
		this.vertical_v = vertical_speed;
		this.horizontal_v = horizontal_speed;
		this.startX = xInit;
		this.startY = yInit;
		this.x = xInit;
		this.y = yInit;
		this.startTime = startTime;
	}
	
	/**
	 * Clamps the index to 0..6, so any integer is accepted.
	 */
	public void refresh(int yindex){
		if(yindex<0){
			yindex=0;
		}else if(yindex>6){
			yindex=6;
		}
		this.color=colorlist[yindex];
	}
	
}
