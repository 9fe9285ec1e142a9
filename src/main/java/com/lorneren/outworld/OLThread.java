package com.lorneren.outworld;

/**
 * Thread of the online-map loop; the owner sets isdead to ask the loop in run() to end.
 */
public class OLThread extends Thread {

	public boolean isdead = false;
	public OLThread() {
	}

}
