package com.lorneren.particle;

/**
 * Fog particle of ParticleWuSet: a Particlehe with a group type, a bitmap index and a turn, and
 * grey colours that fade with age.
 */
public class ParticleWu extends Particlehe {
	/**
	 * Six greys whose alpha falls from 0x70 to 0x08; refresh clamps its index to 0..5.
	 */
	public static int[] colorlist = { 0x70e8e8e8, 0x60e0e0e0, 0x48d8d8d8,
			0x30d0d0d0, 0x18c8c8c8, 0x08c0c0c0 };

	int type = 0;
	int index = 0;
	int degree = 0;

	public ParticleWu(int radius, double vertical_speed,
			double horizontal_speed, int xInit, int yInit, double startTime) {
		super(radius, vertical_speed, horizontal_speed, xInit, yInit, startTime);
		this.color = colorlist[0];
	}

	@Override
	public void refresh(int yindex) {
		if (yindex < 0) {
			yindex = 0;
		} else if (yindex > 5) {
			yindex = 5;
		}
		this.color = colorlist[yindex];
	}
}
