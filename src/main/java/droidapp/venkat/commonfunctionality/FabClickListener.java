/*
 * Each click builds a fresh dialog with one button per FUNCTIONS entry, in order. Each button
 * dismisses the dialog, then runs its action chosen by its index. Every value is captured when the
 * listener is constructed. That includes the premium flag, so this instance keeps acting on the
 * flag as it stood then.
 */
package droidapp.venkat.commonfunctionality;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import util.BillingHelper;

/**
 * The floating button's click: a small dialog of the app's common functions, rate this app, more
 * apps, share, and remove ads.
 */
public class FabClickListener implements View.OnClickListener {
	/**
	 * The order fixes the index that run switches on. Indexes 0 to 2 are the store, more-apps and
	 * share cases; index 3 or any later entry falls into the purchase default.
	 */
	private static final String[] FUNCTIONS = { "Rate this app", "More apps", "Share", "Remove ads" };
	private final Activity activity;
	private final Context context;
	private final Typeface font;
	private final BillingHelper helper;
	/**
	 * This is a copy taken at construction, so a purchase made afterwards does not change what the
	 * fourth button does for this instance.
	 */
	private final Boolean isPremium;
	private final BillingHelper.OnPurchaseFinishedListener purchaseListener;
	private final int requestCode;
	private final String sku;
	private final String storePage;
	private final String moreApps;
	private final String shareText;

	public FabClickListener(Activity activity, Context context, Typeface font,
			BillingHelper helper, Boolean isPremium, String tag,
			BillingHelper.OnPurchaseFinishedListener purchaseListener, int requestCode,
			String sku, String storePage, String moreApps, String shareText) {
		this.activity = activity;
		this.context = context;
		this.font = font;
		this.helper = helper;
		this.isPremium = isPremium;
		this.purchaseListener = purchaseListener;
		this.requestCode = requestCode;
		this.sku = sku;
		this.storePage = storePage;
		this.moreApps = moreApps;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("More");
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < FUNCTIONS.length; i++) {
			// The inner class needs a final copy because i keeps changing. With this copy the
			// third button runs function 2.
			final int function = i;
			Button button = new Button(context);
			button.setText(FUNCTIONS[i]);
			button.setTypeface(font);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View b) {
					// Dismissing first keeps the dialog from staying behind the started activity
					// or the purchase flow.
					dialog.dismiss();
					run(function);
				}
			});
			list.addView(button);
		}
		dialog.setContentView(list);
		dialog.show();
	}

	private void run(int function) {
		switch (function) {
		case 0:
			// Cases 0 and 1 open the constant URIs with ACTION_VIEW; the tests read them back with
			// getDataString.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)));
			break;
		case 1:
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreApps)));
			break;
		case 2:
			// Sends plain text directly, with no chooser wrapped around the intent.
			context.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, shareText));
			break;
		// The premium check happens here, at click time, but it reads the flag captured at
		// construction.
		default:
			if (isPremium) {
				Toast.makeText(context, "Ads are already removed", Toast.LENGTH_SHORT).show();
			} else {
				// The result arrives only through purchaseListener. With ComFunInAppCompActivity's
				// listener, a success sets mIsPremium and a failure shows a toast.
				helper.launchPurchaseFlow(activity, sku, requestCode, purchaseListener);
			}
		}
	}
}
