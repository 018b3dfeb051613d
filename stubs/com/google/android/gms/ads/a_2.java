package com.google.android.gms.ads;

/** Ad service stand-in: the ad listener; a() is told when an ad has loaded. */
public interface a_2 {
	void a();
}
