package com.google.android.gms.ads;

/** Ad service stand-in: an ad request, built by AdRequest.Builder. */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
