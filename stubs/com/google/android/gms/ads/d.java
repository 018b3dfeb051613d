package com.google.android.gms.ads;

/** Ad service stand-in: a banner size; i is the standard 320 x 50 dp banner. */
public class d {
	public static final d i = new d(50);
	final int heightDp;

	d(int heightDp) {
		this.heightDp = heightDp;
	}
}
