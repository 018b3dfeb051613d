package com.b.a;

import android.app.Activity;

/**
 * Plain stand-in for an outside library that the app calls only by its shortened name, with the
 * activity, in onStart. Nothing here needs what it does, so both calls just return.
 */
public class c {
	public static void a(Activity activity) {
	}

	public static void b(Activity activity) {
	}
}
