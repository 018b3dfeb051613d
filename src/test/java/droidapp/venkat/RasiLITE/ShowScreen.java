/*
 * Builds the activity the way start() does, waits with RasiLITEActivityTest.finishAsyncTasks and
 * prints the five values that the tests assert on. This lets the current screen be read from the
 * console without any assertion. It keeps no controller list, so it destroys its own activity at
 * the end.
 */
package droidapp.venkat.RasiLITE;

import static droidapp.venkat.RasiLITE.RasiLITEActivityTest.picture;
import static droidapp.venkat.RasiLITE.RasiLITEActivityTest.text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone's launcher would and prints what the screen shows. Not a *Test
 * class, so the plain test run skips it: mvn -q test -Dtest=ShowScreen
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
	@Test
	public void show() throws Exception {
		ActivityController<RasiLITEActivity> controller = Robolectric
				.buildActivity(RasiLITEActivity.class).setup();
		// Without this wait, the texts printed would be the ones from before the background
		// computation had finished.
		RasiLITEActivityTest.finishAsyncTasks();
		RasiLITEActivity a = controller.get();
		System.out.println("Rasi:      " + text(a, R.id.comment1) + "\nNakshatra: "
				+ text(a, R.id.comment2) + "\nPlace:     " + text(a, R.id.place_lbl)
				+ "\nDate:      " + text(a, R.id.date_lbl) + "\nPicture:   " + picture(a));
		// No tearDown exists here, so this line alone destroys the activity and releases what it
		// opened.
		controller.pause().stop().destroy();
	}
}
