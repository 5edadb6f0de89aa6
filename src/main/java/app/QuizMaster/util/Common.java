/*
 * Static helpers for opening another app and for stamping the current time.
 */
package app.QuizMaster.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Common {
	public static final String STORE_PAGE = "market://details?id=";

	/**
	 * Opens the installed app of that package, else its store page.
	 */
	public static void startAppFromPackagename(Context foContext, String fsPackageName) {
		Intent loIntent = foContext.getPackageManager().getLaunchIntentForPackage(fsPackageName);
		if (loIntent == null) {
			loIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + fsPackageName));
		}
		foContext.startActivity(loIntent);
	}

	public static String getCurrentDateTimeString() {
		// Locale.US keeps the digits and the format the same whatever the device language.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
