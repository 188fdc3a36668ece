/*
 * One process-wide level, Log.DEBUG at start; it is static and not final, so a test may change it
 * for every later caller in the process.
 */
package com.baidu.mobads.b;

import android.util.Log;

/**
 * The lowest android.util.Log level that h logs.
 */
public final class a_2 {
	public static int b = Log.DEBUG;
}
