/*
 * Every share path builds the same two pieces: a text carrying the player's total score, read
 * fresh from the database on each call, and the app's web store link. The web paths URL-encode
 * both pieces into one of the address templates and open the result in a viewer. Share sends both
 * in plain text, joined by a space, through the system chooser.
 */
package app.QuizMaster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.QuizMaster.database.DatabaseManager;
import app.QuizMaster00s.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shares this quiz and the player's total score through the networks' web share pages or the
 * system's share chooser.
 */
public class SocialNetworkingActivity extends Activity {
	/**
	 * Each template takes the encoded text as %1$s and the encoded link as %2$s.
	 */
	static final String FACEBOOK_SHARE = "https://www.facebook.com/sharer/sharer.php?quote=%1$s&u=%2$s";
	static final String TWITTER_SHARE = "https://twitter.com/intent/tweet?text=%1$s&url=%2$s";
	static final String GOOGLE_PLUS_SHARE = "https://plus.google.com/share?text=%1$s&url=%2$s";
	static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

	public void FacebookShare() {
		shareOnWeb(FACEBOOK_SHARE);
	}

	public void TwitterShare() {
		shareOnWeb(TWITTER_SHARE);
	}

	public void GooglePlusShare() {
		shareOnWeb(GOOGLE_PLUS_SHARE);
	}

	public void Share() {
		Intent loIntent = new Intent(Intent.ACTION_SEND);
		loIntent.setType("text/plain");
		loIntent.putExtra(Intent.EXTRA_TEXT, getShareText() + " " + getStoreLink());
		startActivity(Intent.createChooser(loIntent, getString(R.string.SHARE)));
	}

	private void shareOnWeb(String fsShareAddress) {
		try {
			// Form encoding turns spaces into "+" and "?" into "%3F", so a score of 3 gives
			// "I+scored+3+points+in+the+00s+Music+Quiz.+Can+you+beat+me%3F".
			String lsAddress = String.format(fsShareAddress, URLEncoder.encode(getShareText(), "UTF-8"),
					URLEncoder.encode(getStoreLink(), "UTF-8"));
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lsAddress)));
		}
		catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private String getStoreLink() {
		return STORE_LINK + getPackageName();
	}

	private String getShareText() {
		int liTotalScore = 0;
		DatabaseManager loDb = new DatabaseManager(this);
		loDb.open();
		Cursor loCursor = loDb.getTotalScore();
		int liColumn = loCursor.getColumnIndex("Total Score");
		// SUM gives NULL when no answer is right yet: that shares as 0.
		if (loCursor.moveToFirst() && !loCursor.isNull(liColumn)) {
			liTotalScore = loCursor.getInt(liColumn);
		}
		loCursor.close();
		loDb.close();
		return getString(R.string.SHARE_TEXT, liTotalScore);
	}
}
