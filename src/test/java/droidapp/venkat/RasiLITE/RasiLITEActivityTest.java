/*
 * Drives the activity under Robolectric and checks what it shows. That covers the rasi and
 * nakshatra texts, the place, the date and the picture, plus the settings dialog, the ayanamsa
 * menu, the floating button's dialog, the ads and billing. start() records every controller so
 * tearDown can destroy it and clear the paid answer, which keeps the tests independent.
 * finishAsyncTasks runs after every action that starts background work and before any assertion
 * reads the screen.
 */
package droidapp.venkat.RasiLITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import util.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class RasiLITEActivityTest {
	/**
	 * The strings must match the screen exactly, trailing spaces included. The position gives the
	 * picture: index 3, Karkata, is drawable rasi4.
	 */
	private static final String[] RASIS = { "Mesha ", "Rishabam(Vrisabha) ", "Miduna ",
			"Kadagam(Karkata) ", "Simha ", "Kanni(Kanya) ", "Thula ", "Virchiga(Vrscika) ",
			"Dhanusu ", "Makara ", "Kumba ", "Meena " };
	private final List<ActivityController<RasiLITEActivity>> started = new ArrayList<>();

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
	static void finishAsyncTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one after another, so this latch task ends only after every
		// task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		// Idling the main looper then applies what those tasks posted back, such as onPostExecute;
		// without it the screen would still show the old values.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private RasiLITEActivity start() throws InterruptedException {
		ActivityController<RasiLITEActivity> controller = Robolectric
				.buildActivity(RasiLITEActivity.class).setup();
		started.add(controller);
		finishAsyncTasks();
		return controller.get();
	}

	@After
	public void tearDown() {
		// The paid answer is static, so a test that set it true would otherwise leak into the next
		// one.
		BillingHelper.answerPaidForTest(false);
		for (ActivityController<RasiLITEActivity> controller : started) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Through the settings dialog: picks the first city matching typed (if any), a date and a
	 * time. Returns the picked city's row in the dropdown.
	 */
	private static View settle(RasiLITEActivity a, String typed, int year, int month, int day,
			int hour, int minute) throws InterruptedException {
		a.findViewById(R.id.settings_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View row = null;
		// With null the city is left untouched and the current place is kept.
		if (typed != null) {
			AutoCompleteTextView city = dialog.findViewById(R.id.autocomp_city);
			city.setText(typed);
			city.showDropDown();
			ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
			// Row 0 is the first match for the typed text; it is built from the adapter so the
			// caller can inspect it.
			row = list.getAdapter().getView(0, null, list);
			list.performItemClick(row, 0, 0);
		}
		((DatePicker) dialog.findViewById(R.id.user_date_Picker)).updateDate(year, month, day);
		TimePicker time = dialog.findViewById(R.id.user_time_Picker);
		// The hour is on a 24-hour clock, so 21 with minute 12 gives 21:12.
		time.setHour(hour);
		time.setMinute(minute);
		// The values are applied only by this button, and the recomputation it starts is waited
		// for just after.
		dialog.findViewById(R.id.setting_sun_btn).performClick();
		finishAsyncTasks();
		return row;
	}

	static String text(RasiLITEActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertScreen(RasiLITEActivity a, String rasi, String star, String place,
			String date) {
		// comment1 holds the rasi and comment2 the nakshatra.
		assertEquals(rasi, text(a, R.id.comment1));
		assertEquals(star, text(a, R.id.comment2));
		assertEquals(place, text(a, R.id.place_lbl));
		assertEquals(date, text(a, R.id.date_lbl));
	}

	static String picture(RasiLITEActivity a) {
		// Returns the entry name of the resource the rasi view's background came from, for example
		// "rasi4".
		return a.getResources().getResourceEntryName(
				shadowOf(a.rasi.getBackground()).getCreatedFromResId());
	}

	@Test
	public void startShowsTheMoonForNowAtTheDefaultPlace() throws Exception {
		RasiLITEActivity a = start();
		int rasi = Arrays.asList(RASIS).indexOf(text(a, R.id.comment1));
		assertTrue(text(a, R.id.comment1), rasi >= 0);
		assertFalse(text(a, R.id.comment2).isEmpty());
		// The picture follows the rasi's position in RASIS: Mesha at index 0 gives "rasi1".
		assertEquals("rasi" + (rasi + 1), picture(a));
		assertEquals("Chennai", text(a, R.id.place_lbl));
		// Matches a date such as "20 Jan 2019 21:12".
		assertTrue(text(a, R.id.date_lbl).matches("\\d\\d [A-Z][a-z]{2} \\d{4} \\d\\d:\\d\\d"));
		assertTrue(ShadowToast.showedToast("'Long Press' to choose your 'Preferred Ayanamsa'"));
	}

	@Test
	public void touchesOnTheScreenHideAndShowTheFloatingButton() throws Exception {
		RasiLITEActivity a = start();
		View label = a.findViewById(R.id.settingslbl);
		View fab = a.findViewById(R.id.common_func_fab);
		ViewGroup screen = a.findViewById(R.id.comfunc_rl);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				label.getLeft() + 1, label.getTop() + 1, 0);
		// Both touches land just inside the settings label. The same event toggles the button: the
		// first hides it, the second shows it.
		screen.dispatchTouchEvent(touch);
		assertEquals(View.GONE, fab.getVisibility());
		screen.dispatchTouchEvent(touch);
		assertEquals(View.VISIBLE, fab.getVisibility());
	}

	/**
	 * Total lunar eclipse of 21 Jan 2019, greatest at 05:12 UT: the Moon stands opposite the Sun,
	 * which had entered Aquarius some 20 hours before, so near 120.8 degrees tropical, 96.7
	 * sidereal (Lahiri 24.1): Karkata, in Pushya (93.3 to 106.7). Los Angeles is 8 hours west.
	 */
	@Test
	public void settingsShowTheMoonForTheChosenPlaceAndMoment() throws Exception {
		RasiLITEActivity a = start();
		// 21:12 on 20 Jan in Los Angeles plus 8 hours gives 05:12 UT on 21 Jan.
		View row = settle(a, "Los", 2019, 0, 20, 21, 12);
		assertEquals("California USA", ((TextView) row.findViewById(R.id.item_details)).getText());
		assertScreen(a, "Kadagam(Karkata) ", "Poosam(Pushya)", "Los Angeles", "20 Jan 2019 21:12");
		assertEquals("rasi4", picture(a));
	}

	@Test
	public void theChosenPlaceIsSavedForTheNextStart() throws Exception {
		settle(start(), "Mumb", 2019, 0, 20, 21, 12);
		// The second start is a new activity, so it can only show Mumbai if the first one stored
		// it.
		assertEquals("Mumbai", text(start(), R.id.place_lbl));
	}

	/**
	 * 14 Apr 2018, 12:00 UT (17:30 in Chennai) lies between the rows 28PI08 and 11AR21; a year
	 * outside 1950-2025 picked after it is refused and that date kept, and so is the result for
	 * 1 Jan 1950 00:30, still 1949 in UT, before the first rows.
	 */
	@Test
	public void moonCrossingIntoAriesAndYearsOutOfRange() throws Exception {
		RasiLITEActivity a = start();
		settle(a, null, 2018, 3, 14, 17, 30);
		assertScreen(a, "Meena ", "Utthrattadhi(Uttara Bhadrapada)", "Chennai", "14 Apr 2018 17:30");
		settle(a, null, 1940, 0, 1, 17, 30);
		assertTrue(ShadowToast.showedToast("Pick valid date within range (1950-2025)"));
		assertScreen(a, "Meena ", "Utthrattadhi(Uttara Bhadrapada)", "Chennai", "14 Apr 2018 17:30");
		// 00:30 in Chennai minus 5:30 gives 19:00 UT on 31 Dec 1949. The year passes the 1950
		// check, but the date has no data, so a different toast appears.
		settle(a, null, 1950, 0, 1, 0, 30);
		assertTrue(ShadowToast.showedToast("No ephemeris data for this date"));
		assertScreen(a, "Meena ", "Utthrattadhi(Uttara Bhadrapada)", "Chennai", "14 Apr 2018 17:30");
	}

	/** 3 Mar 2018, 19:30 in Chennai: Lahiri and Krishnamurti end Uttara Phalguni, Raman is in Hasta. */
	@Test
	public void eachAyanamsaFromTheContextMenuRecomputes() throws Exception {
		RasiLITEActivity a = start();
		settle(a, null, 2018, 2, 3, 19, 30);
		assertEquals("Uttiram(Uttara Phalguni)", text(a, R.id.comment2));
		String[] expected = { "Hasta", "Uttiram(Uttara Phalguni)", "Hasta", "Uttiram(Uttara Phalguni)" };
		// Picking item 0 between the others makes every pick change the text, so a pick that
		// failed to recompute would leave a wrong value and fail the check.
		int[] items = { 0, 1, 0, 2 };
		for (int i = 0; i < items.length; i++) {
			a.findViewById(R.id.rl_ly).performLongClick();
			ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			// The menu item is chosen by position alone; no row view is needed.
			menu.performItemClick(null, items[i], 0);
			finishAsyncTasks();
			assertEquals(expected[i], text(a, R.id.comment2));
		}
	}

	private static void commonFunction(RasiLITEActivity a, int function) {
		a.findViewById(R.id.common_func_fab).performClick();
		// The content's first child is the LinearLayout built by FabClickListener, whose children
		// are its buttons in FUNCTIONS order.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(function).performClick();
	}

	@Test
	public void floatingButtonOpensTheCommonFunctions() throws Exception {
		RasiLITEActivity a = start();
		commonFunction(a, 0);
		// getNextStartedActivity removes the intent it returns, so each later call sees only the
		// next one started.
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(AppConstants.COM_FUN_STORE_PAGE, rate.getDataString());
		commonFunction(a, 1);
		assertEquals(AppConstants.COM_FUN_MORE_APPS, shadowOf(a).getNextStartedActivity().getDataString());
		commonFunction(a, 2);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(AppConstants.COM_FUN_SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
		commonFunction(a, 3);
		// BillingHelper answers unpaid here, so the failure toast appears and the banner keeps its
		// ad.
		assertTrue(ShadowToast.showedToast("Purchase not completed: nothing was bought"));
		assertEquals("Ad", banner(a));
	}

	private static CharSequence banner(RasiLITEActivity a) {
		// AdView shows "Ad" once loaded, so empty text means loadAd never filled the banner.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.ads)).getChildAt(0)).getText();
	}

	@Test
	public void adsLoadWhenNotPremiumAndTheInterstitialShowsAfterItsWait() throws Exception {
		RasiLITEActivity a = start();
		assertEquals("Ad", banner(a));
		assertTrue(ShadowToast.showedToast("Please wait. Ad loading ..."));
		// The interstitial, shown as a dialog once its load is reported, is the latest dialog
		// after start.
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ViewGroup content = ad.findViewById(android.R.id.content);
		assertEquals("Ad", ((TextView) content.getChildAt(0)).getText());
	}

	@Test
	public void noAdLoadsWhenPremium() throws Exception {
		// This is set before start so that setupIabHelper's isOwned check already answers true.
		BillingHelper.answerPaidForTest(true);
		RasiLITEActivity a = start();
		assertEquals("", banner(a));
		assertFalse(ShadowToast.showedToast("Please wait. Ad loading ..."));
		commonFunction(a, 3);
		assertTrue(ShadowToast.showedToast("Ads are already removed"));
	}

	@Test
	public void activityResultsGoToTheBillingHelperFirstAndTeardownReleases() throws Exception {
		RasiLITEActivity a = start();
		final List<Integer> offered = new ArrayList<>();
		// This helper records every request code it is offered and claims only RC_REQUEST.
		a.mHelper = new BillingHelper(a, "") {
			@Override
			public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
				offered.add(requestCode);
				return requestCode == AppConstants.RC_REQUEST;
			}
		};
		a.onActivityResult(AppConstants.RC_REQUEST, 0, null);
		a.onActivityResult(1, 0, null);
		assertEquals(Arrays.asList(AppConstants.RC_REQUEST, 1), offered);
		// Only the claimed result logs the message, so exactly one such line is expected.
		assertEquals(1, ShadowLog.getLogsForTag(AppConstants.TAG).stream()
				.filter(log -> log.msg.equals("onActivityResult handled by IABUtil.")).count());
		// The controller is removed so tearDown does not destroy it a second time; destroying must
		// close the cursor and drop the helper.
		started.remove(0).pause().stop().destroy();
		assertTrue(a.cursordb.isClosed());
		assertNull(a.mHelper);
	}
}
