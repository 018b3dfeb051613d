/*
 * Shows the sidereal sign and star names from rasinstar's table for a saved place and a chosen
 * date and time, alongside banner and interstitial ads and an in-app purchase helper. onCreate
 * builds the screen, loads the saved place with readData and starts InitTask, which opens the
 * SQLite database, fetches the city list, sets dateTime to now and runs rasi_calc in the
 * background. rasi_calc reads two consecutive daily moon_deg rows from the ephem table,
 * interpolates to the time of day in the place's zone, subtracts the ayanamsa named by
 * ayan_select, and leaves result_sec and ephem_missing for the tasks' onPostExecute to show on the
 * UI thread. The settings dialog and the long-press menu change the place, dateTime or ayan_select
 * and rerun the same calculation through RasiCalcTask. Ads load only after the billing setup
 * callback runs while mIsPremium is false.
 */
package droidapp.venkat.RasiLITE;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FilterQueryProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import droidapp.venkat.commonfunctionality.CommonFunctionalityListener;
import droidapp.venkat.commonfunctionality.ComFunInAppCompActivity;
import droidapp.venkat.commonfunctionality.FabClickListener;

import util.BillingHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;

public class RasiLITEActivity extends ComFunInAppCompActivity implements
		CommonFunctionalityListener {
	/**
	 * These statics are copied from AppConstants in onCreate before setupIabHelper and the FAB
	 * listener read them.
	 */
	static int RC_REQUEST;
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	static String SKU_PREMIUM;
	static String TAG;
	public TextView comment1;
	public TextView comment2;
	public TextView settinglbl;
	private TextView place_lbl;
	private TextView date_lbl;
	private TextView rasi_lbl;
	private TextView nak_lbl;
	public ImageView rasi;
	private Typeface font;
	private String ayan_select;
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	private TextView dob;
	private TextView mTimeDisplay;
	private int mHour;
	private int mMinute;
	static final int TIME_DIALOG_ID = 1;
	private Button result;
	private Button settings_btn;
	private Dialog dialog;
	private AutoCompleteTextView auto_city;
	private DatePicker user_date_pick;
	private TimePicker user_time_pick;
	public String city_name;
	public String lat_deg;
	public String lon_deg;
	public String time_zone;
	protected Cursor cursordb;
	protected SQLiteDatabase db;
	private Cursor cursor_ephem1;
	private Cursor cursor_ephem2;
	private static final String DATABASE_NAME = "droidappdb4pnj";
	public String user_tz = "";
	/**
	 * Moon longitude minus ayanamsa in arc seconds, written by rasi_calc on a background thread;
	 * it may be negative, which rasinstar wraps by adding 360 degrees.
	 */
	private int result_sec = 0;
	/**
	 * Set by rasi_calc when either day's ephemeris row is absent; both tasks check it before
	 * touching result_sec.
	 */
	private boolean ephem_missing = false;
	final Context context = this;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title bar removed and the window made fullscreen and kept awake before setContentView
		// inflates the layout.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		container = (FrameLayout) findViewById(R.id.ads);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		container.addView(adView);

		// Create an ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("Interstital inside OnAdLoaded Listener", "onAdLoaded");
				displayInterstitial();
			}
		});

		// Copied before setupIabHelper and FabClickListener so both receive the configured values
		// rather than nulls or zero.
		TAG = AppConstants.TAG;
		SKU_PREMIUM = AppConstants.SKU_PREMIUM;
		RC_REQUEST = AppConstants.RC_REQUEST;

		setupIabHelper(context, AppConstants.IAB_SETUP_PRIMARY, AppConstants.IAB_SETUP_SECONDARY,
				AppConstants.TAG, AppConstants.SKU_PREMIUM, this);

		mHelper = getIabHelper();

		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		final FloatingActionButton fab = (FloatingActionButton) this
				.findViewById(R.id.common_func_fab);

		final RelativeLayout rl = (RelativeLayout) this
				.findViewById(R.id.comfunc_rl);
		fab.setBackgroundTintList(ColorStateList
				.valueOf(Color.parseColor("#FFEFA148")));
		fab.setOnClickListener(new FabClickListener(this, this,
				Typeface.createFromAsset(this.getAssets(), "Prociono.otf"),
				mHelper, mIsPremium, TAG, mPurchaseFinishedListener,
				RC_REQUEST, SKU_PREMIUM, AppConstants.COM_FUN_STORE_PAGE,
				AppConstants.COM_FUN_MORE_APPS, AppConstants.COM_FUN_SHARE_TEXT));

		// Each touch on the layout toggles the FAB between shown and hidden, with minMaxFab
		// tracking the state; returning false leaves the event unconsumed.
		rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (minMaxFab) {
					fab.hide();
					minMaxFab = false;
				} else {
					fab.show();
					minMaxFab = true;
				}
				return false;
			}
		});

		comment1 = (TextView) findViewById(R.id.comment1);
		comment2 = (TextView) findViewById(R.id.comment2);
		settinglbl = (TextView) findViewById(R.id.settingslbl);
		rasi = (ImageView) findViewById(R.id.rasi);
		place_lbl = (TextView) findViewById(R.id.place_lbl);
		date_lbl = (TextView) findViewById(R.id.date_lbl);
		rasi_lbl = (TextView) findViewById(R.id.rasi_lbl);
		nak_lbl = (TextView) findViewById(R.id.nak_lbl);
		RelativeLayout rl_ly = (RelativeLayout) findViewById(R.id.rl_ly);
		font = Typeface.createFromAsset(this.getAssets(), "Prociono.otf");
		settings_btn = (Button) findViewById(R.id.settings_button);

		comment1.setTypeface(font);
		comment2.setTypeface(font);
		settinglbl.setTypeface(font);
		place_lbl.setTypeface(font);
		date_lbl.setTypeface(font);
		rasi_lbl.setTypeface(font);
		nak_lbl.setTypeface(font);

		// A long press on rl_ly opens context_menu, whose three ayanamsa choices are handled in
		// onContextItemSelected.
		registerForContextMenu(rl_ly);
		// Default ayanamsa
		ayan_select = "Prof. N.C.Lahiri (Chitrapaksha)";
		// readData must run before InitTask starts, because rasi_calc parses time_zone and would
		// fail on a null value.
		readData();
		new InitTask().execute();

		settings_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh dialog is built on every click, so its pickers, adapter and listeners
				// are recreated each time.
				dialog = new Dialog(context, android.R.style.Theme_Dialog);
				dialog.setContentView(R.layout.custom_settings);
				dialog.setTitle("Location & Date Settings");

				auto_city = (AutoCompleteTextView) dialog
						.findViewById(R.id.autocomp_city);
				result = (Button) dialog.findViewById(R.id.setting_sun_btn);
				user_date_pick = (DatePicker) dialog
						.findViewById(R.id.user_date_Picker);
				user_time_pick = (TimePicker) dialog
						.findViewById(R.id.user_time_Picker);
				// The dialog's calendar starts from the last computed dateTime; picker changes
				// edit only this calendar until the result button copies it back.
				final Calendar cal = Calendar.getInstance();
				cal.setTime(dateTime);
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
				user_time_pick
						.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

							@Override
							public void onTimeChanged(TimePicker view,
									int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
								cal.set(Calendar.MINUTE, minute);

							}
						});

				user_date_pick.init(year, month, dayOfMonth,
						new DatePicker.OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								// A year outside 1950 to 2025 only shows a toast and leaves cal
								// untouched, so picking 1949 keeps the previously set year, month
								// and day.
								if (year < 1950 || year > 2025) {

									Toast.makeText(RasiLITEActivity.this,
											"Pick valid date within range (1950-2025)",
											Toast.LENGTH_SHORT).show();

								} else {

									cal.set(Calendar.YEAR, year);
									cal.set(Calendar.MONTH, monthOfYear);
									cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								}

							}
						});

				result.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();

						// The edited calendar replaces dateTime, the current place is saved to
						// Data.csv for the next launch, and the calculation reruns with both.
						dateTime = cal.getTime();
						writeData();
						new RasiCalcTask().execute();

					}
				});

				// The adapter starts from cursordb, which holds only _id and city; typing swaps in
				// rows from the filter query below.
				CityCursorAdapter adapter1 = new CityCursorAdapter(context, cursordb);

				adapter1.setFilterQueryProvider(new FilterQueryProvider() {
					@Override
					public Cursor runQuery(CharSequence constraint) {
						// The typed text is bound as an argument and wrapped in % on both sides,
						// so typing chen matches any city containing chen; SQLite's LIKE ignores
						// ASCII case by default.
						String filter = "SELECT * FROM  places  WHERE city LIKE ?";
						return db.rawQuery(filter,
								new String[] { "%" + constraint + "%" });
					}
				});

				auto_city.setAdapter(adapter1);
				auto_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The selected row comes from the filter query's SELECT *, so it carries
						// the lat, lon and time_zone columns that rasi_calc and writeData need.
						Cursor cur = (Cursor) parent.getItemAtPosition(position);
						city_name = cur.getString(cur.getColumnIndex("city"));
						lat_deg = cur.getString(cur.getColumnIndex("lat"));
						lon_deg = cur.getString(cur.getColumnIndex("lon"));
						time_zone = cur.getString(cur
								.getColumnIndex("time_zone"));
					}
				});

				dialog.show();
			}
		});

	}

	/**
	 * Covers startup: a fullscreen launch page stays up while the database is opened and the first
	 * position is computed, then the labels are filled.
	 */
	private class InitTask extends AsyncTask<Object, Object, Object> {
		private Dialog loadingDialog;

		@Override
		protected void onPreExecute() {
			loadingDialog = new Dialog(context,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			loadingDialog.requestWindowFeature(
			Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.launch_page);
			loadingDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Initialize the database tasks
			db = DatabaseHelper.getInstance(context, DATABASE_NAME).getDatabase();
			cursordb = db.rawQuery("SELECT _id, city FROM  places", null);
			// moveToFirst is called only when rows exist, so an empty places table leaves the
			// cursor before its first row.
			if (cursordb != null && cursordb.getCount() > 0) {
				cursordb.moveToFirst();
			}

			// The first calculation uses the current instant; later runs use whatever the settings
			// dialog stored in dateTime.
			dateTime = new Date();
			// Calculate the initial rasi
			rasi_calc();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Display a toast when finished
			loadingDialog.dismiss();
			// Returning here skips rasinstar and the label updates, so the screen keeps its
			// previous text.
			if (ephem_missing) {
				Toast.makeText(RasiLITEActivity.this, "No ephemeris data for this date",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// rasinstar yields entries such as 1;Mesha -Ashwini;48000, so field 1 split on the
			// hyphen gives the sign name with a trailing space for comment1 and the star name for
			// comment2.
			comment1.setText(rasinstar(result_sec).split(";")[1].split("-")[0]);
			comment2.setText(rasinstar(result_sec).split(";")[1].split("-")[1]);

			// Field 0 is the sign number 1 to 12, so the image is looked up by name as drawable
			// rasi1 through rasi12 in this package.
			String rasivisual = "rasi" + rasinstar(result_sec).split(";")[0];
			rasi.setBackgroundResource(getResources().getIdentifier(
					rasivisual, "drawable",
					"droidapp.venkat.RasiLITE"));

			place_lbl.setText(city_name);
			// Date.toString yields fields day-of-week, month, day, time, zone, year separated by
			// spaces, so indices 2, 1 and 5 give day, month and year and the time field is cut to
			// hours and minutes.
			date_lbl.setText(dateTime.toString().split(" ")[2]
					+ " "
					+ dateTime.toString().split(" ")[1]
					+ " "
					+ dateTime.toString().split(" ")[5]
					+ " "
					+ dateTime.toString().split(" ")[3].split(":")[0]
					+ ":"
					+ dateTime.toString().split(" ")[3].split(":")[1]);
			// Tells the user about the long-press ayanamsa menu registered on rl_ly.
			Toast.makeText(RasiLITEActivity.this,
					"'Long Press' to choose your 'Preferred Ayanamsa'",
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Reruns rasi_calc with the current dateTime, place and ayan_select behind a ProgressOverlay,
	 * then refreshes the same views InitTask fills.
	 */
	private class RasiCalcTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			// The overlay is skipped while the activity is finishing, so no dialog is attached to
			// a window being torn down.
			if (!isFinishing()) {
				ProgressOverlay.showProgress(context, null, null);
			}
		}

		@Override
		protected Void doInBackground(Void... v) {
			rasi_calc();
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// hideProgress dismisses ProgressOverlay's static instance, the overlay most recently
			// shown by any caller.
			ProgressOverlay.hideProgress(context);
			if (ephem_missing) {
				Toast.makeText(RasiLITEActivity.this, "No ephemeris data for this date",
						Toast.LENGTH_SHORT).show();
				return;
			}

			comment1.setText(rasinstar(result_sec).split(";")[1].split("-")[0]);
			comment2.setText(rasinstar(result_sec).split(";")[1].split("-")[1]);
			String rasivisual = "rasi" + rasinstar(result_sec).split(";")[0];
			rasi.setBackgroundResource(getResources().getIdentifier(
					rasivisual, "drawable",
					"droidapp.venkat.RasiLITE"));

			place_lbl.setText(city_name);
			date_lbl.setText(dateTime.toString().split(" ")[2]
					+ " "
					+ dateTime.toString().split(" ")[1]
					+ " "
					+ dateTime.toString().split(" ")[5]
					+ " "
					+ dateTime.toString().split(" ")[3].split(":")[0]
					+ ":"
					+ dateTime.toString().split(" ")[3].split(":")[1]);

		}

	}

	/**
	 * Returns the ayanamsa in arc seconds for a number of years after 1900. Each branch starts
	 * from its 1900 value and adds the yearly drift. If ayan_select matches no branch, or year is
	 * zero or less, the loop adds nothing.
	 */
	private int ayanamsa(int year) {
		int sec = 0;
		int min = 0;
		int deg = 0;
		// Raman drift: 50 seconds a year, plus 20 carried into incsec, which adds one second every
		// third year. For year 3 the steps give 0'40", 1'30" and 2'81" wrapped to 3'21", so
		// 21°3'21".
		if (ayan_select.contains("Dr. B.V.Raman")) {
			deg = 21;
			min = 0;
			sec = 50;
			int incsec = 0;
			for (int x = 0; x < year; x++) {
				sec = sec + 50;
				incsec = incsec + 20;
				if (incsec == 60) {
					sec = sec + 1;
					incsec = 0;
				}

				// sec stays below 60 between steps and grows by at most 51, so one subtraction
				// always brings it back under 60; min rises by one at a time, so the equality test
				// on 60 is enough.
				if (sec >= 60) {
					min = min + 1;
					sec = sec - 60;
				}

				if (min == 60) {
					deg = deg + 1;
					min = 0;
				}

			}

		}

		// Lahiri drift: 50 seconds a year plus 30 hundredths carried in incsec, so every 10 years
		// add 503 seconds to 22°27'37".
		if (ayan_select.contains("Prof. N.C.Lahiri (Chitrapaksha)")) {
			deg = 22;
			min = 27;
			sec = 37;
			int incsec = 0;
			for (int x = 0; x < year; x++) {
				sec = sec + 50;
				incsec = incsec + 30;
				if (incsec >= 100) {
					sec = sec + 1;
					incsec = incsec - 100;
				}

				if (sec >= 60) {
					min = min + 1;
					sec = sec - 60;
				}

				if (min == 60) {
					deg = deg + 1;
					min = 0;
				}

			}

		}

		// Krishnamurti drift: 50 seconds a year plus 27 hundredths, so 100 years add 5027 seconds
		// to 22°22'15".
		if (ayan_select.contains("Prof. K.S.Krishnamurti (K.P.System)")) {
			deg = 22;
			min = 22;
			sec = 15;
			int incsec = 0;
			for (int x = 0; x < year; x++) {
				sec = sec + 50;
				incsec = incsec + 27;
				if (incsec >= 100) {
					sec = sec + 1;
					incsec = incsec - 100;
				}

				if (sec >= 60) {
					min = min + 1;
					sec = sec - 60;
				}

				if (min == 60) {
					deg = deg + 1;
					min = 0;
				}

			}

		}

		// Degrees, minutes and seconds are folded into arc seconds; 22°27'37" gives 79200 + 1620 +
		// 37 = 80857.
		return deg * 60 * 60 + min * 60 + sec;
	}

	/**
	 * Stores the chosen item's text as ayan_select; ayanamsa only adds drift if the text contains
	 * one of its three branch strings, and no recalculation is started here.
	 */
	public class AyanamsaSelectListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			ayan_select = parent.getItemAtPosition(pos).toString();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Reads a six-character position: two-digit degrees, a two-letter sign code and two-digit
	 * minutes. For 15TA20 the TA entry adds 30 degrees, giving (15 + 30) * 60 + 20 = 2720 arc
	 * minutes. An unmatched code returns 0.
	 */
	private int getMin(String degrees) {
		String[] deg = { "AR;0", "TA;30", "GE;60", "CN;90", "LE;120",
				"VI;150", "LI;180", "SC;210", "SG;240", "CP;270", "AQ;300",
				"PI;330" };
		int minutes = 0;
		for (int x = 0; x <= 11; x++) {
			if (deg[x].contains(degrees.substring(2, 4))) {

				minutes = (Integer.parseInt(degrees.substring(0, 2)) + Integer
						.parseInt(deg[x].split(";")[1])) * 60
						+ Integer.parseInt(degrees.substring(4, 6));
				break;
			}

		}
		return minutes;
	}

	/**
	 * Same as getMin but counts AR as 360 degrees, so a move from the last sign into the first
	 * stays positive: 28PI00 gives 21480 and 10AR00 gives 22200, a difference of 720.
	 */
	private int getMinPIAR(String degrees) {
		String[] deg = { "AR;360", "TA;30", "GE;60", "CN;90", "LE;120",
				"VI;150", "LI;180", "SC;210", "SG;240", "CP;270", "AQ;300",
				"PI;330" };
		int minutes = 0;
		for (int x = 0; x <= 11; x++) {
			if (deg[x].contains(degrees.substring(2, 4))) {

				minutes = (Integer.parseInt(degrees.substring(0, 2)) + Integer
						.parseInt(deg[x].split(";")[1])) * 60
						+ Integer.parseInt(degrees.substring(4, 6));
				break;
			}

		}
		return minutes;
	}

	/**
	 * Entries are ordered by their third field, the cumulative upper limit in arc seconds, ending
	 * at 1296000, which is 360 degrees; the first entry whose limit is at least arc_sec is
	 * returned.
	 */
	private String rasinstar(int arc_sec) {
		String[] rasi = {
				"1;Mesha -Ashwini;48000",
				"1;Mesha -Bharani;96000",
				"1;Mesha -Karthigai(Krittika);108000",
				"2;Rishabam(Vrisabha) -Karthigai(Krittika);144000",
				"2;Rishabam(Vrisabha) -Rohini;192000",
				"2;Rishabam(Vrisabha) -Mirugaseerisha;216000",
				"3;Miduna -Mirugaseerisha;240000",
				"3;Miduna -Thiruvadurai(Ardra);288000",
				"3;Miduna -Punarpoosam(Punarvasu);324000",
				"4;Kadagam(Karkata) -Punarpoosam(Punarvasu);336000",
				"4;Kadagam(Karkata) -Poosam(Pushya);384000",
				"4;Kadagam(Karkata) -Aayilyam(Ashlesha);432000",
				"5;Simha -Magha;480000",
				"5;Simha -Pooram(Purva Phalguni);528000",
				"5;Simha -Uttiram(Uttara Phalguni);540000",
				"6;Kanni(Kanya) -Uttiram(Uttara Phalguni);576000",
				"6;Kanni(Kanya) -Hasta;624000",
				"6;Kanni(Kanya) -Chittra;648000",
				"7;Thula -Chittra;672000",
				"7;Thula -Swathi;720000",
				"7;Thula -Visagam(Vishakha);756000",
				"8;Virchiga(Vrscika) -Visagam(Vishakha);768000",
				"8;Virchiga(Vrscika) -Anusham(Anuradha);816000",
				"8;Virchiga(Vrscika) -Kettai(Jyeshtha);864000",
				"9;Dhanusu -Moola;912000",
				"9;Dhanusu -Pooradam(Purva Ashadha);960000",
				"9;Dhanusu -Utthiradam(Uttara Ashadha);972000",
				"10;Makara -Utthiradam(Uttara Ashadha);1008000",
				"10;Makara -Thiruvonam(Shravana);1056000",
				"10;Makara -Avittam(Dhanishta);1080000",
				"11;Kumba -Avittam(Dhanishta);1104000",
				"11;Kumba -Sadayam(Shatataraka);1152000",
				"11;Kumba -Poorattadhi(Purva Bhadrapada);1188000",
				"12;Meena -Poorattadhi(Purva Bhadrapada);1200000",
				"12;Meena -Utthrattadhi(Uttara Bhadrapada);1248000",
				"12;Meena -Revathi;1296000" };
		// One wrap is added for negative input, so -1000 becomes 1295000 and falls in the last
		// entry.
		if (arc_sec < 0) {
			arc_sec = arc_sec + 1296000;
		}
		String str = null;

		for (int x = 0; x < 36; x++) {

			// A value exactly on a limit belongs to the lower entry: 96000 returns the Bharani
			// entry and 100000 returns the next one. Nothing matches above 1296000 and the result
			// stays null.
			if (arc_sec <= Integer.parseInt(rasi[x].split(";")[2])) {
				str = rasi[x];
				break;
			}

		}

		return str;
	}

	/**
	 * Each choice sets ayan_select to the exact string its ayanamsa branch tests, then
	 * recalculates with the unchanged date and place.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		switch (aItem.getItemId()) {
		case R.id.raman:
			ayan_select = "Dr. B.V.Raman";
			new RasiCalcTask().execute();
			break;
		case R.id.lahiri:
			ayan_select = "Prof. N.C.Lahiri (Chitrapaksha)";
			new RasiCalcTask().execute();
			break;
		case R.id.krishnamurthi:
			ayan_select = "Prof. K.S.Krishnamurti (K.P.System)";
			new RasiCalcTask().execute();
			break;
		}

		return super.onContextItemSelected(aItem);

	}

	public void rasi_calc() {
		String str_deg1 = "";
		String str_deg2 = "";
		int star_min = 0;

		String zone = time_zone;
		int zone_hrs = 0;
		int zone_mins = 0;

		// Retrieve the date and time value into calendar object
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateTime);

		// time_zone such as +05:30 is parsed by position, so it needs a sign, two hour digits, one
		// separator and two minute digits. A plus zone is subtracted: 10:00 at +05:30 becomes
		// 04:30; a minus zone is added; any other prefix leaves the time unshifted.
		if (zone.startsWith("+")) {
			zone_hrs = Integer.parseInt(zone.substring(1, 3)) * (-1);
			zone_mins = Integer.parseInt(zone.substring(4, 6)) * (-1);
		}

		if (zone.startsWith("-")) {
			zone_hrs = Integer.parseInt(zone.substring(1, 3));
			zone_mins = Integer.parseInt(zone.substring(4, 6));
		}

		cal.add(Calendar.HOUR, zone_hrs);
		cal.add(Calendar.MINUTE, zone_mins);

		// Calendar.MONTH is zero-based, hence the +1. Adding one day rolls the month and year over
		// where needed, so the last day of a month pairs with the first day of the next month's
		// rows.
		int date = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		String month_year = month + "-" + year;
		cal.add(Calendar.DATE, 1);
		int nextdate = cal.get(Calendar.DATE);
		int nextmonth = cal.get(Calendar.MONTH) + 1;
		int nextyear = cal.get(Calendar.YEAR);
		String next_month_year = nextmonth + "-" + nextyear;

		String query1 = "SELECT * FROM  ephem WHERE dob_date LIKE  '%" + month_year
				+ "%'" + "";

		String query2 = "SELECT * FROM  ephem WHERE dob_date LIKE  '%"
				+ next_month_year + "%'" + "";

		// Local cursors: onPause and onStop must not close them while this runs in the background.
		Cursor cursor_ephem1 = db.rawQuery(query1, null);
		// The count check guards moveToPosition, which takes the day of the month minus one; this
		// relies on the month's rows coming back one per day in day order.
		if (cursor_ephem1.getCount() >= date) {
			cursor_ephem1.moveToPosition(date - 1);
			str_deg1 = cursor_ephem1.getString(cursor_ephem1
					.getColumnIndex("moon_deg"));
		}
		cursor_ephem1.close();

		Cursor cursor_ephem2 = db.rawQuery(query2, null);
		if (cursor_ephem2.getCount() >= nextdate) {

			cursor_ephem2.moveToPosition(nextdate - 1);
			str_deg2 = cursor_ephem2.getString(cursor_ephem2
					.getColumnIndex("moon_deg"));
		}
		cursor_ephem2.close();
		// Without a row for either day there is no result; the tasks report it instead.
		ephem_missing = str_deg1.length() == 0 || str_deg2.length() == 0;
		// Both strings must hold a row before getMin parses them, since substring on an empty
		// string would throw.
		if (ephem_missing) {
			return;
		}
		// star_min is the day's motion in arc minutes; 10TA00 to 23TA12 gives 3192 - 2400 = 792.
		if (str_deg1.contains("PI") && str_deg2.contains("AR")) {
			star_min = getMinPIAR(str_deg2) - getMinPIAR(str_deg1);
		} else {
			star_min = getMin(str_deg2) - getMin(str_deg1);
		}

		// Minutes elapsed in the day after the time zone correction
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		// cal is one day ahead at this point, but adding a day keeps the shifted hour and minute,
		// so 04:30 still gives day_min 270.
		int mins = cal.get(Calendar.MINUTE);
		int day_min = 60 * hours + mins;

		// Interpolate the position (in minutes of arc) and wrap at 360 degrees
		int pos_min = getMin(str_deg1)
				+ (star_min * day_min - star_min * day_min % 1440) / 1440;
		// pos_min adds the whole minutes of the day's share of motion: 792 * 270 = 213840, whose
		// remainder on 1440 is 720, so (213840 - 720) / 1440 = 148 and 2400 + 148 = 2548. A total
		// at or over 21600 minutes, 360 degrees, is brought back below it.
		if (pos_min >= 21600) {
			pos_min = pos_min - 21600;
		}

		// Moves back to the shifted date itself, so a time shifted into 31 December uses that
		// year's ayanamsa, not the next year's.
		cal.add(Calendar.DATE, -1);

		// result_sec is pos_min in seconds plus the leftover fraction, remainder * 6 / 144 being
		// remainder / 24 seconds, minus the ayanamsa for years after 1900: 2548 * 60 + 720 / 24 =
		// 152910, and subtracting 80857 gives 72053, which rasinstar maps to Bharani.
		int year2 = cal.get(Calendar.YEAR);
		// Compute ayanamsa and subtract from the position in seconds
		result_sec = pos_min * 60 + star_min * day_min % 1440 * 6 / 144
				- ayanamsa(year2 - 1900);
	}

	/**
	 * Loads the saved place as four comma-separated fields in the order writeData writes them;
	 * with no file yet, Chennai and +05:30 are used instead.
	 */
	private void readData()

	{
		// Read city details from internal memory which will be used by default
		FileInputStream fis = null;
		try {
			fis = openFileInput("Data.csv");
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer = new char[1000];
			try {
				isr.read(inputBuffer);
				isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The string keeps the buffer's unused NUL characters, so time_zone carries them after
			// its text; rasi_calc reads only its first six characters.
			String readstring = new String(inputBuffer);
			city_name = readstring.split(",")[0];
			lat_deg = readstring.split(",")[1];
			lon_deg = readstring.split(",")[2];

			time_zone = readstring.split(",")[3];

		} catch (FileNotFoundException e) {
			// Default location when no saved data exists
			city_name = "Chennai";
			lat_deg = "13.06";
			lon_deg = "80.22";
			time_zone = "+05:30";
			e.printStackTrace();
		}

	}

	/**
	 * Overwrites Data.csv with city, latitude, longitude and time zone in the order readData
	 * splits them; each failing step is only printed.
	 */
	private void writeData()
	// write city details to internal memory
	{
		FileOutputStream fos = null;
		try {
			fos = openFileOutput("Data.csv", Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		OutputStreamWriter osw = new OutputStreamWriter(fos);
		String data = city_name + "," + lat_deg + "," +
		lon_deg + "," + time_zone;
		try {
			osw.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			osw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			osw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void updateDisplay() {
		dob.setText(new StringBuilder()
		// mMonth is 0 based so add 1
				.append(mDay).append("/").append(mMonth + 1).append("/")
				.append(mYear));

	}

	private void updateDisplayTime() {
		mTimeDisplay.setText(new StringBuilder()
				.append(pad(mHour)).append(":").append(pad(mMinute)));

	}

	/**
	 * Pads to two digits for the time label: 7 becomes 07 and 12 stays 12.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Copies the picked date into the fields onCreateDialog reads and redraws the dob label.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplayTime();
		}
	};

	/**
	 * Builds the picker for DATE_DIALOG_ID or TIME_DIALOG_ID from the stored fields; the final
	 * false makes the time picker use 12-hour mode. Other ids return null.
	 */
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
			false);
		}
		return null;
	}

	@Override
	public void onDestroy() {

		// The billing helper is disposed and cleared, and the banner destroyed, before the
		// activity's own teardown.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;

		Log.d(TAG, "Destroying helper.");
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();

		com.b.a.c.a(this);
		com.b.a.c.b(this);
	}

	/**
	 * The four showProgress overloads all end in the last one, defaulting to not cancelable with
	 * no cancel listener; the static instance keeps only the newest overlay, so hideProgress
	 * dismisses that one alone.
	 */
	public static class ProgressOverlay extends Dialog {
		static ProgressOverlay instance;

		public ProgressOverlay(Context context) {

			super(context, R.style.NewDialog);
		}

		public static ProgressOverlay showProgress(Context context,
				CharSequence title,
				CharSequence message) {
			return showProgress(context, title, message, false);
		}

		public static ProgressOverlay showProgress(Context context,
				CharSequence title, CharSequence message,
				boolean indeterminate) {
			return showProgress(context, title, message,
					indeterminate, false, null);
		}

		public static ProgressOverlay showProgress(Context context,
				CharSequence title, CharSequence message,
				boolean indeterminate,
				boolean cancelable) {
			return showProgress(context, title, message,
					indeterminate, cancelable,
					null);
		}

		public static ProgressOverlay showProgress(
				Context context, CharSequence title, CharSequence message,
				boolean indeterminate, boolean cancelable,
				DialogInterface.OnCancelListener cancelListener) {
			ProgressOverlay dialog = new ProgressOverlay(
					context);
			dialog.setTitle(title);

			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(cancelListener);

			// A ProgressBar filling the dialog is its only content; the title passed in may be
			// null.
			dialog.addContentView(new ProgressBar(context),
			new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			dialog.show();
			instance = dialog;
			return instance;
		}

		public static void hideProgress(Context context) {
			instance.dismiss();

		}

	}

	/**
	 * Binds each places row as the city name over its state and country; convertToString returns
	 * the city, so the AutoCompleteTextView fills in the city name when a suggestion is picked.
	 */
	private class CityCursorAdapter extends ResourceCursorAdapter {
		public CityCursorAdapter(Context context, Cursor c) {
			super(context,
			R.layout.list_item_with_description, c);

		}

		public String getCityName(Cursor cursor) {
			return cursor.getString(cursor
					.getColumnIndexOrThrow("city"));
		}

		@Override
		public void bindView(View view, Context context,
				Cursor cursor) {

			TextView item_title = (TextView) view
					.findViewById(R.id.item_title);
			item_title.setText(cursor.getString(cursor
					.getColumnIndex("city")));

			TextView item_details = (TextView) view
					.findViewById(R.id.item_details);
			item_details
					.setText(new StringBuffer()
							.append(cursor.getString(cursor
									.getColumnIndex("state")))
							.append(" ")
							.append(cursor.getString(cursor
									.getColumnIndex("country")))

							.toString());
		}

		public CharSequence convertToString(Cursor cursor) {
			return getCityName(cursor);
		}

	}

	/**
	 * Waits five seconds on a background thread behind a toast and overlay, then shows the already
	 * loaded interstitial and removes the overlay on the UI thread; an interrupted wait is only
	 * logged and the ad still shows.
	 */
	private class InterstitialTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			Toast toast = Toast.makeText(RasiLITEActivity.this,
					"Please wait. Ad loading ...", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			if (!isFinishing()) {
				ProgressOverlay.showProgress(context, null, null);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Wait before showing the loaded ad
			try {
				// Time interval ... 5 seconds
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Log.d("YourApplicationName", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			interstitial.show();
			ProgressOverlay.hideProgress(context);
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," +
				resultCode +
				"," + data);
		// The billing helper gets the result first; only requests it does not claim go to the
		// default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper, so handle it ourselves
			super.onActivityResult(requestCode, resultCode,
					data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onStop() {
		// Each cursor field is checked for null and for being closed, so onPause followed by
		// onStop closes nothing twice.
		if (cursor_ephem1 != null && !cursor_ephem1.isClosed()) {
			cursor_ephem1.close();
		}

		if (cursor_ephem2 != null && !cursor_ephem2.isClosed()) {
			cursor_ephem2.close();
		}

		if (cursordb != null && !cursordb.isClosed()) {
			cursordb.close();
		}

		super.onStop();
	}

	@Override
	protected void onPause() {
		if (cursor_ephem1 != null && !cursor_ephem1.isClosed()) {
			cursor_ephem1.close();
		}

		if (cursor_ephem2 != null && !cursor_ephem2.isClosed()) {
			cursor_ephem2.close();
		}

		if (cursordb != null && !cursordb.isClosed()) {
			cursordb.close();
		}

		super.onPause();
	}

	/**
	 * Inflates the three ayanamsa choices that onContextItemSelected handles.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu,
			View view,
			ContextMenu.ContextMenuInfo menuinfo) {
		super.onCreateContextMenu(menu, view, menuinfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);

	}

	/**
	 * Called from the interstitial's onAdLoaded; a loaded ad is shown through InterstitialTask's
	 * delay, otherwise the call only logs.
	 */
	public void displayInterstitial() {
		// If the ad is ready, show it after a short wait.
		if (interstitial.isLoaded()) {
			new InterstitialTask().execute();
			Log.d("Displaying Interstital", "interstial Shown");
		} else {
			Log.d("Displaying Interstital", "interstial but not show");
		}
	}

	public BillingHelper mHelper;
	/**
	 * True while the FAB is shown; the layout's touch listener flips it with each touch.
	 */
	Boolean minMaxFab = true;
	private InterstitialAd interstitial;

	/**
	 * The instant used by rasi_calc: set to now in InitTask and replaced by the settings dialog's
	 * calendar.
	 */
	Date dateTime;

	private FrameLayout container;

	private AdView adView;

	/**
	 * Runs once billing setup reports back; ad requests are made only while mIsPremium is false,
	 * so premium users never trigger onAdLoaded or the interstitial.
	 */
	@Override
	public void onTaskCompleted_For_LocalCheckIABSetupDone(
			Boolean isSetupDone) {
		// If in app purchase is not done, then only load ads
		if (!mIsPremium) {
			adView.loadAd(new AdRequest.Builder().build());
			Log.d(TAG, "Testing Ad loaded.");

			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}
}
