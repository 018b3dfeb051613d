package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Ad service stand-in, no network: the interstitial. a(c) loads it and tells the listener on the
 * main thread after the call returns, as the real service does; d() says whether one is loaded;
 * g() shows it once, as a plain full-screen placeholder with the word "Ad".
 */
public class f {
	private final Context context;
	private a_2 listener;
	private boolean loaded;

	public f(Context context) {
		this.context = context;
	}

	public void a(String adUnitId) {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public void a(c request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.a();
				}
			}
		});
	}

	public boolean d() {
		return loaded;
	}

	public void g() {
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
