/*
 * A single callback that setupIabHelper calls synchronously as its last step, passing the setup
 * result.
 */
package droidapp.venkat.commonfunctionality;

/** Told when the billing setup has finished and the premium item has been checked. */
public interface CommonFunctionalityListener {
	void onTaskCompleted_For_LocalCheckIABSetupDone(Boolean isSetupDone);
}
