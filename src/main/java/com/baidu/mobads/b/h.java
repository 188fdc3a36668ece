/*
 * Logs under one fixed tag through android.util.Log. A call whose level fails the threshold check
 * in a(String, int) is skipped, and the method returns -1 instead of the Log result. The Object
 * varargs overloads join their arguments with spaces and pass them to the String overload of the
 * same level, which repeats the check.
 */
package com.baidu.mobads.b;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

public final class h {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm:ss.SSS");

	public static int a(String msg) {
		if (!a(Log.DEBUG))
			return -1;
		return Log.d("Mobads Proxy", msg == null ? "" : msg);
	}

	/**
	 * Logs at VERBOSE with the throwable attached; a(Throwable) routes here with an empty message,
	 * and a null msg becomes empty text.
	 */
	public static int a(String msg, Throwable tr) {
		if (!a(Log.VERBOSE))
			return -1;
		if (msg == null)
			msg = "";
		writeStackTrace("Mobads Proxy", msg, tr);
		return Log.v("Mobads Proxy", msg, tr);
	}

	public static int a(Throwable e) {
		return a("", e);
	}

	public static int a(Object... message) {
		if (!a(Log.DEBUG))
			return -1;
		return a(join(message));
	}

	/**
	 * A null throwable makes printStackTrace throw here, before any Log call is reached.
	 */
	private static void writeStackTrace(String tag, String msg,
			Throwable e) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		printWriter.close();
		try {
			writer.close();
		} catch (IOException e1) {
			Log.w("Log.debug", "", e1);
		}
	}

	public static boolean a(int wanted) {
		return a("Mobads Proxy", wanted);
	}

	public static boolean a(String tag, int wanted) {
		return wanted >= a_2.b;
	}

	public static int b(String msg) {
		if (!a(Log.WARN))
			return -1;
		return Log.w("Mobads Proxy", msg == null ? "" : msg);
	}

	public static int b(String msg, Throwable tr) {
		if (!a(Log.ERROR))
			return -1;
		if (msg == null)
			msg = "";
		writeStackTrace("Mobads Proxy",msg,tr);
		return Log.e("Mobads Proxy", msg, tr);
	}

	public static int b(Object... message) {
		if (!a(Log.ERROR))
			return -1;
		return c(join(message));
	}

	public static int c(String msg) {
		if (!a(Log.ERROR))
			return -1;
		return Log.e("Mobads Proxy", msg == null ? "" : msg);
	}

	public static int c(Object... message) {
		if (!a(Log.INFO))
			return -1;
		return d(join(message));
	}

	public static int d(String msg) {
		if (!a(Log.INFO))
			return -1;
		return Log.i("Mobads Proxy", msg == null ? "" : msg);
	}

	/**
	 * Every element, the last included, is followed by one space, and null prints as empty text,
	 * so ("a", null, 3) becomes "a  3 ".
	 */
	private static String join(Object[] message) {
		StringBuilder builder = new StringBuilder();
		for (Object element : message) {
			if (element == null)
				element = "";
			builder.append(element).append(' ');
		}
		return builder.toString();
	}
}
