/*
 * Extends YouTubeFailureRecoveryActivity but does nothing when the player initializes and returns
 * no player provider.
 */
package app.QuizMaster;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;

public class YoutubeActivity extends YouTubeFailureRecoveryActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return null;
	}
}
