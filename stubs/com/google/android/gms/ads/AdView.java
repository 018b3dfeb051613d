package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Ad service stand-in, no network: the banner. a(c) loads it on the main thread after the call
 * returns, as the real service answers; a loaded banner is a plain grey strip with the word "Ad".
 */
public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void a(d size) {
		setMinHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
	}

	public void a(String adUnitId) {
	}

	public void a(c request) {
		post(new Runnable() {
			public void run() {
				setBackgroundColor(Color.LTGRAY);
				setTextColor(Color.BLACK);
				setText("Ad");
			}
		});
	}

	public void i() {
	}
}
