/*
 * String.format runs only after Log.isLoggable passes, so a disabled level costs no formatting. On
 * older Android releases, isLoggable rejects tags longer than 23 characters, which leaves 14 for
 * the caller's tag after the 9-character prefix.
 */
package runtime.log;

import android.util.Log;

/**
 * Logging helpers that prefix every tag with "TRuntime." and only log when
 * the level is enabled for that tag.
 */
public abstract class RuntimeLog {

	private static String tagFor(String tag) {
		return "TRuntime." + tag;
	}

	public static void debug(String tag, String format, Object arg) {
		String logTag = tagFor(tag);
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, String.format(format, arg));
		}
	}

	public static void info(String tag, String format, Object arg) {
		String logTag = tagFor(tag);
		if (Log.isLoggable(logTag, Log.INFO)) {
			Log.i(logTag, String.format(format, arg));
		}
	}

	public static void warn(String tag, String format, Object arg) {
		String logTag = tagFor(tag);
		if (Log.isLoggable(logTag, Log.WARN)) {
			Log.w(logTag, String.format(format, arg));
		}
	}

	/**
	 * Unlike the other helpers, this logs message as given without formatting and attaches the
	 * throwable.
	 */
	public static void error(String tag, String message, Throwable throwable) {
		String logTag = tagFor(tag);
		if (Log.isLoggable(logTag, Log.ERROR)) {
			Log.e(logTag, message, throwable);
		}
	}

	public static void debugArgs(String tag, String format, Object... args) {
		String logTag = tagFor(tag);
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, String.format(format, args));
		}
	}
}
