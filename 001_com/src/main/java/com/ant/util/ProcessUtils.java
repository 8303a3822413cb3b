/*
 * Reads a process name from /proc/<pid>/cmdline, keeping the bytes before the first NUL; null if
 * the file cannot be read or is empty.
 */
package com.ant.util;

import java.io.FileInputStream;
import java.io.IOException;

public class ProcessUtils {
	
	public static String getProcessName(int pid) {
		
		// Only 512 bytes are read; bytes a, b, NUL give sep 2 and the result ab.
		byte[] cmdBs = new byte[512];

		int cmdNameSize = 0;
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream("/proc/" + pid + "/cmdline");
			cmdNameSize = inStream.read(cmdBs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (cmdNameSize > 0) {
			int sep = 0;
			while (sep < cmdNameSize) {
				if (cmdBs[sep] != 0) {
					++sep;
				} else {
					break;
				}
			}
			// 没有找到结束符时返回空字符串
			if (sep == cmdNameSize) {
				sep = 0;
			}
			return new String(cmdBs, 0, sep).trim();
		}
		return null;
	}
}
