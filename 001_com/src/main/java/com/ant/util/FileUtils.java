package com.ant.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 复制文件
	 * @param sourcefile
	 * @param targetFile
	 * @throws IOException
	 */
	public static void copyFile(File sourcefile, File targetFile) throws IOException {
		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			input = new FileInputStream(sourcefile);
			// targetFile needs a parent path, because getParentFile() is dereferenced when the
			// file is missing.
			if (!targetFile.exists()) {
				if (!targetFile.getParentFile().exists()) {
					targetFile.getParentFile().mkdirs();
				}
				targetFile.createNewFile();
			}
			output = new FileOutputStream(targetFile);
			// Copies in 20000-byte chunks and writes only the len bytes each read returned.
			byte[] b = new byte[20000];
			int len;
			while ((len = input.read(b)) != -1) {
				output.write(b, 0, len);
			}
		} catch (FileNotFoundException e) {
			// A missing source or a target that cannot be opened reaches the caller, as other
			// IOExceptions do.
			e.printStackTrace();
			throw e;
		} finally {
			if (input != null)
				input.close();
			if (output != null)
				output.close();
		}
	}
}
