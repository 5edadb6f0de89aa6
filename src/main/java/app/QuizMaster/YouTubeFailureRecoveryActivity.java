/*
 * Subclasses supply the player through getYouTubePlayerProvider. Being an OnInitializedListener,
 * they can pass themselves to the player. A failed start shows a long toast naming the result, for
 * example "The player could not start: SERVICE_MISSING".
 */
package app.QuizMaster;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import app.QuizMaster00s.R;

/**
 * Base of the screens that play a video: tells the player when the YouTube player fails to start.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
		implements YouTubePlayer.OnInitializedListener {

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider foProvider, YouTubeInitializationResult foErrorReason) {
		Toast.makeText(this, getString(R.string.PLAYER_FAILED, foErrorReason.toString()), Toast.LENGTH_LONG).show();
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
