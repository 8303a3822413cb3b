/*
 * Computes the MD5 digest of a file as a 32-character lowercase hex string, reading the file in
 * 1024-byte chunks. It returns null when the path is not a regular file or when any exception
 * occurs while reading or hashing.
 */
package com.ant.launcher.common;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileMd5 {
    public static String computeMd5(String filename) {
        String md5 = null;
        File file = new File(filename);
        if (file != null && file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            char hexDigits[] = {'0', '1', '2', '3', '4',
                    '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f'};
            char[] str = new char[2 * 16];
            byte buffer[] = new byte[1024];
            int len;

            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                byte[] tmp = digest.digest();
                in.close();

                int k = 0;
                // Each of the 16 digest bytes becomes two hex characters, high nibble first. For
                // example, byte 0xaf is negative as a Java byte, but still gives 'a' then 'f',
                // because the mask drops the sign-extended bits.
                for (int i = 0; i < 16; i++) {
                    byte byte0 = tmp[i];
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                md5 = new String(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return md5;

        } else {
            return md5;
        }
    }
}
