/*
 * Keeps the rate-prompt state, a count and a flag, in the app's private "QuizMaster" preferences.
 * Writes use commit, which saves before returning. Every instance reads the same named store, so a
 * value set through one is seen at once through another.
 */
package app.QuizMaster.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {
	private static final String PREFERENCES = "QuizMaster";
	private static final String RATE_COUNT = "RateCount";
	private static final String RATE_FLAG = "RateFlag";

	SharedPreferences moPreferences;

	public SharedPreferenceManager(Context foContext) {
		this.moPreferences = foContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public int getRateCount() {
		// A count that was never stored reads as 0, and the flag as false.
		return this.moPreferences.getInt(RATE_COUNT, 0);
	}

	public void setRateCount(int fiRateCount) {
		this.moPreferences.edit().putInt(RATE_COUNT, fiRateCount).commit();
	}

	public boolean getRateFlag() {
		return this.moPreferences.getBoolean(RATE_FLAG, false);
	}

	public void setRateFlag(boolean fbRateFlag) {
		this.moPreferences.edit().putBoolean(RATE_FLAG, fbRateFlag).commit();
	}
}
