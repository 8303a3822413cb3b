/*
 * Reads an input stream to its end, one byte at a time, and returns the collected bytes as a
 * string.
 */
package com.c.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static String readAll(InputStream stream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i;
        try {
            while ((i = stream.read()) != -1) {
                baos.write(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, the bytes read so far are still returned.
        return baos.toString();
    }
}
