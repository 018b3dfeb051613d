package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (not served as a jar): a plain Activity
 * with the one member the app calls.
 */
public class AppCompatActivity extends Activity {
	public boolean supportRequestWindowFeature(int featureId) {
		return requestWindowFeature(featureId);
	}
}
