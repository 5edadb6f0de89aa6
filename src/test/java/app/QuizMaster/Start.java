/*
 * Builds the intent from the activity and message system properties and takes the class to run
 * from the intent's component. It then runs that class through the full Robolectric lifecycle and
 * walks the window's views depth first. Each shown, non-empty text is printed in layout order.
 */
package app.QuizMaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would and prints what the screen shows: the launcher's activity,
 * or with -Dactivity=NAME another one of app.QuizMaster, with -Dmessage=true|false as its extra.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Application loApp = RuntimeEnvironment.getApplication();
		String lsActivity = System.getProperty("activity", "");
		Intent loIntent = lsActivity.isEmpty()
				? loApp.getPackageManager().getLaunchIntentForPackage(loApp.getPackageName())
				: new Intent().setClassName(loApp, "app.QuizMaster." + lsActivity);
		String lsMessage = System.getProperty("message", "");
		if (!lsMessage.isEmpty()) {
			// Without the property the extra is left out altogether rather than set to false.
			loIntent.putExtra("message", Boolean.parseBoolean(lsMessage));
		}
		Class<? extends Activity> loClass = Class.forName(loIntent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity loScreen = Robolectric.buildActivity(loClass, loIntent).setup().get();
		printTexts(loScreen.getWindow().getDecorView());
	}

	private void printTexts(View foView) {
		// isShown is false when the view or any of its ancestors is hidden, so whole hidden
		// branches are skipped.
		if (!foView.isShown()) {
			return;
		}
		// Buttons are TextViews too, so their labels print as well.
		if (foView instanceof TextView && ((TextView) foView).getText().length() > 0) {
			System.out.println(((TextView) foView).getText());
		}
		if (foView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) foView).getChildCount(); i++) {
				printTexts(((ViewGroup) foView).getChildAt(i));
			}
		}
	}
}
