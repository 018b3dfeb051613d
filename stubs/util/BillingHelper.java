package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the store's in-app billing, which can't be had here: setup succeeds, nothing is
 * owned, and a purchase is answered unpaid, so its listener hears a failure. No store screen is
 * ever started, so handleActivityResult handles no result. Only a test's own call to
 * answerPaidForTest makes it answer paid.
 */
public class BillingHelper {
	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(boolean success, String sku);
	}

	private static boolean paid;

	public static void answerPaidForTest(boolean answer) {
		paid = answer;
	}

	public BillingHelper(Context context, String publicKey) {
	}

	public boolean startSetup() {
		return true;
	}

	public boolean isOwned(String sku) {
		return paid;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnPurchaseFinishedListener listener) {
		listener.onPurchaseFinished(paid, sku);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
