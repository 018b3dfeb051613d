package com.google.android.gms.ads;

/** Ad service stand-in: an ad request, built by c.a. */
public class c {
	public static class a {
		public c a() {
			return new c();
		}
	}
}
