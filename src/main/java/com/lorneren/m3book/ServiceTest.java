/*
 * Empty test-style methods; getpart2 returns the fixed path segment "files/".
 */
package com.lorneren.m3book;

public class ServiceTest {



	public void ServiceTest() {
	}

	public String getpart2(){
		String part2 = "files/";
		return part2;
	}

	public void testFindAll(){
	}

	public void testFind(){
	}

	public void testUpdate(){
	}

}
