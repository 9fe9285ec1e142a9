/*
 * Reads the total memory figure from the kernel's /proc/meminfo text by scanning lines until the
 * MemTotal entry.
 */
package com.lorneren.floatwindow;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class memInfo {

	/**
	 * Total memory in kB, the MemTotal line of /proc/meminfo; 0 if it can't be read.
	 */
	public static long getmem_TOLAL() {
		long mTotal = 0;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// For a line such as "MemTotal:   2048000 kB" the split gives "MemTotal:",
					// "2048000" and "kB", so parts[1] is the number.
					String[] parts = line.trim().split("\\s+");
					mTotal = Long.parseLong(parts[1]);
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, including a number that won't parse, leaves mTotal at 0.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return mTotal;
	}
}
