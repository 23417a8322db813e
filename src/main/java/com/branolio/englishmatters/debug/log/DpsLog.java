/*
 * Static logging helpers that format a message and pass it to android.util.Log at the matching
 * level. Each message is tagged with the category's enum name, so every line can be filtered by
 * viewer area.
 */
package com.branolio.englishmatters.debug.log;

import android.util.Log;

import java.util.Locale;

/** Writes formatted messages to android.util.Log, tagged with their category. */
public final class DpsLog {
	/**
	 * Private so the class only offers static methods and is never instantiated.
	 */
	private DpsLog() {
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		Log.v(category.name(), format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		Log.d(category.name(), format(format, args));
	}

	public static void i(DpsLogCategory category, String format, Object... args) {
		Log.i(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		Log.w(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.w(category.name(), format(format, args), throwable);
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		Log.e(category.name(), format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable throwable) {
		// String.valueOf turns a missing throwable message into the text null, so the stack trace
		// is still logged.
		Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.e(category.name(), format(format, args), throwable);
	}

	/**
	 * Locale.US keeps numbers and other formatted values identical whatever the device locale is.
	 */
	private static String format(String format, Object... args) {
		// A message without arguments is written as it is, so a literal % in it stays harmless.
		return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
	}
}
