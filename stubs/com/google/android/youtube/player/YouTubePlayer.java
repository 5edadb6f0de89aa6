// Stand-in for the YouTube Android Player API, which no reachable registry serves: the player
// and its callbacks, as the app's screens name them. No player is built here.
package com.google.android.youtube.player;

/**
 * No playback methods, whereas the real interface has cueVideo, loadVideo, play and more.
 */
public interface YouTubePlayer {
	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider foProvider, YouTubePlayer foPlayer, boolean fbWasRestored);

		void onInitializationFailure(Provider foProvider, YouTubeInitializationResult foErrorReason);
	}
}
