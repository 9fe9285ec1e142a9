package com.lorneren.m3book;

// Plain float point: fight rockets and missiles, particle paths, card and reel layouts.
public class MPoint {
	public float y = 0;
	public float x = 0;
	public MPoint() {
		
	}
	public MPoint(float ax, float ay) {
		x = ax;
		y = ay;
	}
	
	public float getY() {
		return y;
	}
	public float getX() {
		return x;
	}
}
