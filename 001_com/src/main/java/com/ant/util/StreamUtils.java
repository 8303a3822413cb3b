/*
 * Drains a stream byte by byte into memory and decodes it with the platform default charset; the
 * stream stays open.
 */
package com.ant.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	
	public static String readToString(InputStream is) {
		
		ByteArrayOutputStream  out = new ByteArrayOutputStream();
		
		try {
			int i = -1;
			while ((i = is.read()) != -1) {
				out.write(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}
}
