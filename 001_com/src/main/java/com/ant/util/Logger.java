/*
 * Static logging helper that prefixes each message with the calling thread, file, line and method
 * and writes it to android Log under a shared tag. A single static enabled flag, set in init,
 * turns every level on or off together.
 */
package com.ant.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class Logger {
	
	public static String logTag = "com.ant.launcher";
	
	private static boolean enabled = true;
	
	public static void init(Context ctx, boolean enabled) {
		Logger.enabled = enabled;
		try {
			// The tag becomes the app's package name; if the lookup fails the previous tag stays.
			logTag = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the stack from the top and returns the first frame that is not native, not in Thread
	 * (getStackTrace itself) and not in Logger, which is the caller; output looks like [ main:
	 * Foo.java:42 doWork ], and null only when no frame qualifies.
	 */
	private static String getCallerInfo() {
		StackTraceElement[] methodStack = Thread.currentThread().getStackTrace();
		if (methodStack != null) {
			for (StackTraceElement stackTraceElement : methodStack) {
				if (!stackTraceElement.isNativeMethod()) {
					if (!stackTraceElement.getClassName().equals(java.lang.Thread.class.getName())) {
						if (!stackTraceElement.getClassName().equals(Logger.class.getName())) {
							StringBuilder sb = new StringBuilder(128);
							sb.append("[ ");
							sb.append(Thread.currentThread().getName()).append(": ");
							sb.append(stackTraceElement.getFileName()).append(":");
							sb.append(stackTraceElement.getLineNumber()).append(" ");
							sb.append(stackTraceElement.getMethodName());
							sb.append(" ]");
							return sb.toString();
						}
					}
				}
			}
		}
		return null;
	}
	
	public static void info(Object object) {
		if (enabled) {
			String callerInfo = getCallerInfo();
			if (callerInfo != null) {
				// A null object prints as null here through string concatenation.
				Log.i(logTag, callerInfo + " - " + object);
			} else {
				Log.i(logTag, object.toString());
			}
		}
	}
	
	public static void debug(Object object) {
		if (enabled) {
			String callerInfo = getCallerInfo();
			if (callerInfo != null) {
				Log.d(logTag, callerInfo + " - " + object);
			} else {
				Log.d(logTag, object.toString());
			}
		}
	}
	
	public static void warn(Object object) {
		if (enabled) {
			String callerInfo = getCallerInfo();
			if (callerInfo != null) {
				Log.w(logTag, callerInfo + " - " + object);
			} else {
				Log.w(logTag, object.toString());
			}
		}
	}

	
	public static void error(Object object) {
		if (enabled ) {
			String callerInfo = getCallerInfo();
			if (callerInfo != null) {
				Log.e(logTag, callerInfo + " - " + object);
			} else {
				Log.e(logTag, object.toString());
			}
		}
	}
}
