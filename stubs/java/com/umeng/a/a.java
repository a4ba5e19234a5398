// Stand-in for the analytics and online-settings service, which is not rebuilt here. Online
// settings are read from a SharedPreferences file of its own; the session calls do nothing.
package com.umeng.a;

import android.content.Context;

public class a {

	/** The online setting of key, "" when unset. */
	public static String a(Context ctx, String key) {
		return ctx.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}

	/** Session pause. */
	public static void a(Context ctx) {
	}

	/** Session resume. */
	public static void b(Context ctx) {
	}

	public static void c(Context ctx) {
	}

	public static void d(Context ctx) {
	}
}
