package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Ad service stand-in, no network: the interstitial. loadAd loads it and tells the listener on the
 * main thread after the call returns, as the real service does; isLoaded() says whether one is loaded;
 * show() shows it once, as a plain full-screen placeholder with the word "Ad".
 */
public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * This always loads, with no ad unit ID, while the real class needs the ID and can report a
	 * failed load to the listener.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView word = new TextView(context);
		word.setText("Ad");
		ad.setContentView(word);
		ad.show();
	}
}
