package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Ad service stand-in, no network: the banner. loadAd loads it on the main thread after the call
 * returns, as the real service answers; a loaded banner is a plain grey strip with the word "Ad".
 */
public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize size) {
		setMinHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
	}

	/**
	 * The ID is dropped here, while the real AdView needs one set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			public void run() {
				setBackgroundColor(Color.LTGRAY);
				setTextColor(Color.BLACK);
				setText("Ad");
			}
		});
	}

	public void destroy() {
	}
}
