/*
 * Thread subclass carrying a public isexit flag, initially false.
 */
package com.lorneren.m3book;

public class PThread extends Thread {

	public boolean isexit = false;
	public PThread() {
	}
	
}
