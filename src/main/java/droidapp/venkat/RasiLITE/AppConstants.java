/*
 * Fixed values read by the activity code and checked verbatim by the tests. FabClickListener
 * receives the request code, the SKU and the three store and share targets. setupIabHelper
 * receives the key halves.
 */
package droidapp.venkat.RasiLITE;

/** Names and keys that onCreate hands to the billing helper and the common functions. */
public class AppConstants {
	public static final String TAG = "RasiLITE";
	public static final String SKU_PREMIUM = "premium";
	/**
	 * Purchase results that come back with this request code are the ones the billing helper is
	 * expected to claim in onActivityResult.
	 */
	public static final int RC_REQUEST = 10001;
	// The two halves of the store's licence key for this app.
	public static final String IAB_SETUP_PRIMARY = "YOUR_LICENSE_KEY_FIRST_HALF";
	/**
	 * setupIabHelper joins the halves with no separator, so the key is exactly PRIMARY followed by
	 * SECONDARY.
	 */
	public static final String IAB_SETUP_SECONDARY = "YOUR_LICENSE_KEY_SECOND_HALF";
	// What the common functions open: the app's store page, the maker's other apps, the text to share.
	public static final String COM_FUN_STORE_PAGE = "market://details?id=droidapp.venkat.RasiLITE";
	public static final String COM_FUN_MORE_APPS = "market://search?q=pub:YOUR_PUBLISHER_NAME";
	/**
	 * The share test compares the intent's extra text with this whole string, so both must stay
	 * identical.
	 */
	public static final String COM_FUN_SHARE_TEXT = "See the Moon's rasi and nakshatra for any date and place: "
			+ "https://play.google.com/store/apps/details?id=droidapp.venkat.RasiLITE";
}
