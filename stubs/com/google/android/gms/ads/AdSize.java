package com.google.android.gms.ads;

/** Ad service stand-in: a banner size; BANNER is the standard 320 x 50 dp banner. */
public class AdSize {
	public static final AdSize BANNER = new AdSize(50);
	/**
	 * Only the height is kept here, unlike the real AdSize, which also gives a width.
	 */
	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
