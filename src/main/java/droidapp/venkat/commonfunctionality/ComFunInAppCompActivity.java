/*
 * Gives subclasses a premium flag and a billing helper. getIabHelper returns null until
 * setupIabHelper has run. setupIabHelper sets the flag from the ownership check before it calls
 * the listener, so the listener already sees the final value. A later purchase reaches
 * mPurchaseFinishedListener, which can only turn the flag on.
 */
package droidapp.venkat.commonfunctionality;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import util.BillingHelper;

/**
 * Base activity that holds the billing helper and whether the premium item (no ads) is owned.
 */
public class ComFunInAppCompActivity extends AppCompatActivity {
	/**
	 * Starts false and becomes true only through isOwned or a successful purchase of premiumSku.
	 */
	protected Boolean mIsPremium = false;
	private BillingHelper iabHelper;
	private String premiumSku;

	protected BillingHelper.OnPurchaseFinishedListener mPurchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(boolean success, String sku) {
			// A success for some other SKU changes nothing and shows no message; any failure shows
			// the toast, whatever the SKU.
			if (success && sku.equals(premiumSku)) {
				mIsPremium = true;
			} else if (!success) {
				Toast.makeText(ComFunInAppCompActivity.this,
						"Purchase not completed: nothing was bought", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Creates the billing helper from the two halves of the key, checks whether sku is owned and
	 * tells the listener once that is known.
	 */
	public void setupIabHelper(Context context, String keyPart1, String keyPart2, String tag,
			String sku, CommonFunctionalityListener listener) {
		premiumSku = sku;
		iabHelper = new BillingHelper(context, keyPart1 + keyPart2);
		boolean setupDone = iabHelper.startSetup();
		// If setup fails the flag keeps its earlier value (false on a fresh activity) and the
		// listener hears false.
		if (setupDone) {
			mIsPremium = iabHelper.isOwned(sku);
		}
		Log.d(tag, "Billing setup done: " + setupDone + ", premium: " + mIsPremium);
		listener.onTaskCompleted_For_LocalCheckIABSetupDone(setupDone);
	}

	public BillingHelper getIabHelper() {
		return iabHelper;
	}
}
