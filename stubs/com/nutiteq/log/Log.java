/*
 * Stand-in for the logger of the Nutiteq maps SDK, which no package registry serves here. It holds
 * only the members that the app calls and writes through android.util.Log under the tag set last.
 */
package com.nutiteq.log;

public class Log {
	private static String tag = "Log";

	public static void setTag(String newTag) {
		tag = newTag;
	}

	public static void info(String message) {
		android.util.Log.i(tag, message);
	}
}
